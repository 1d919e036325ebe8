/*
 * Small working replacement for hellocharts (not served by any registry), only what the app
 * calls: line value label formatter; writes into the buffer, returns the number of chars.
 */
package lecho.lib.hellocharts.c;

public interface d {

	int a(char[] formattedValue, lecho.lib.hellocharts.model.m value);
}
