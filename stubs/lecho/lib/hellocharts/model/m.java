/*
 * Small working replacement for hellocharts (not served by any registry), only what the app
 * calls: a chart point; b() is x, c() is y, b(x, y) sets both.
 */
package lecho.lib.hellocharts.model;

public class m {

	private float x;
	private float y;

	public m(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float b() {
		return x;
	}

	public float c() {
		return y;
	}

	public m b(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}
}
