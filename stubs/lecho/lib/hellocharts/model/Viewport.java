/*
 * Small working replacement for hellocharts (not served by any registry), only what the app
 * calls: the visible value range (left, top, right, bottom).
 */
package lecho.lib.hellocharts.model;

public class Viewport {

	public float left;
	public float top;
	public float right;
	public float bottom;

	public Viewport(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
