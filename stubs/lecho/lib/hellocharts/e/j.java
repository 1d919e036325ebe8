/*
 * Small working replacement for hellocharts (not served by any registry), only what the app
 * calls: value touch listener: a(line, point, value) on a touched point, a() when none.
 */
package lecho.lib.hellocharts.e;

public interface j {

	void a();

	void a(int lineIndex, int pointIndex, lecho.lib.hellocharts.model.m value);
}
