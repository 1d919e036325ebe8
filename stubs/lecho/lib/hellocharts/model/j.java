/*
 * Small working replacement for hellocharts (not served by any registry), only what the app
 * calls: a line of points with its colour; e(..) curved or straight, d(..) labels on touch,
 * a(formatter) the label formatter (kept; labels are not drawn).
 */
package lecho.lib.hellocharts.model;

import java.util.List;

public class j {

	public final List<m> values;
	public int color = 0xFF33B5E5;
	public boolean cubic;
	public boolean labelsForSelected;
	public lecho.lib.hellocharts.c.d formatter;

	public j(List<m> values) {
		this.values = values;
	}

	/** 线的颜色 */
	public j a(int color) {
		this.color = color;
		return this;
	}

	/** 曲线（true）或折线（false） */
	public j e(boolean cubic) {
		this.cubic = cubic;
		return this;
	}

	public j a(lecho.lib.hellocharts.c.d formatter) {
		this.formatter = formatter;
		return this;
	}

	public j d(boolean labelsForSelected) {
		this.labelsForSelected = labelsForSelected;
		return this;
	}

	/** 点列表 */
	public List<m> b() {
		return values;
	}
}
