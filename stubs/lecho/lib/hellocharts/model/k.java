/*
 * Small working replacement for hellocharts (not served by any registry), only what the app
 * calls: line chart data: the lines, the bottom (x) axis and the left (y) axis.
 */
package lecho.lib.hellocharts.model;

import java.util.List;

public class k {

	public final List<j> lines;
	public b axisX;
	public b axisY;

	public k(List<j> lines) {
		this.lines = lines;
	}

	/** 所有线 */
	public List<j> l() {
		return lines;
	}

	/** 底部 X 轴 */
	public void a(b axis) {
		axisX = axis;
	}

	/** 左侧 Y 轴 */
	public void b(b axis) {
		axisY = axis;
	}
}
