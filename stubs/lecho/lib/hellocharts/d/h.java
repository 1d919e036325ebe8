/*
 * Small working replacement for hellocharts (not served by any registry), only what the app
 * calls: zoom direction (kept; this chart does not zoom).
 */
package lecho.lib.hellocharts.d;

public enum h {
	HORIZONTAL
}
