/*
 * Small working replacement for hellocharts (not served by any registry), only what the app
 * calls: an axis, with given values (labels) or, without them, plain numbers; b(true) draws
 * grid lines, d(n) caps the label length.
 */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class b {

	public final List<c> values;
	public boolean hasLines;
	public int maxLabelChars = 4;

	public b() {
		values = new ArrayList<c>();
	}

	public b(List<c> values) {
		this.values = values;
	}

	/** 是否画网格线 */
	public b b(boolean hasLines) {
		this.hasLines = hasLines;
		return this;
	}

	/** 标签最多字符数 */
	public b d(int maxLabelChars) {
		this.maxLabelChars = maxLabelChars;
		return this;
	}
}
