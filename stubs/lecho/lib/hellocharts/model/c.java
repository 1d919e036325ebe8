/*
 * Small working replacement for hellocharts (not served by any registry), only what the app
 * calls: an axis value (position and label).
 */
package lecho.lib.hellocharts.model;

public class c {

	public final float value;
	public String label;

	public c(float value) {
		this.value = value;
	}

	/** 设置标签 */
	public c a(String label) {
		this.label = label;
		return this;
	}
}
