/*
 * Small working replacement for hellocharts (not served by any registry), only what the app
 * calls: a line chart. onDraw maps the current viewport onto the view and draws the grid, the
 * bottom axis labels and each line with its points; a tap finds the nearest point and calls the
 * value-touch listener (a() when no point is near).
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.model.c;
import lecho.lib.hellocharts.model.j;
import lecho.lib.hellocharts.model.k;
import lecho.lib.hellocharts.model.m;

import java.util.List;

public class LineChartView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private k data;
	private Viewport maxViewport;
	private Viewport viewport;
	private boolean viewportCalculation = true;
	private boolean valueSelection;
	private lecho.lib.hellocharts.e.j touchListener;
	private lecho.lib.hellocharts.d.h zoomType;
	private int selectedLine = -1;
	private int selectedPoint = -1;

	public LineChartView(Context context) {
		this(context, null);
	}

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
	}

	public void setLineChartData(k data) {
		this.data = data;
		invalidate();
	}

	public void setViewportCalculationEnabled(boolean enabled) {
		viewportCalculation = enabled;
	}

	public void setValueSelectionEnabled(boolean enabled) {
		valueSelection = enabled;
	}

	public void setOnValueTouchListener(lecho.lib.hellocharts.e.j listener) {
		touchListener = listener;
	}

	/**
	 * Only stored, never read: in hellocharts the maximum viewport bounds how far the chart can be
	 * zoomed and scrolled.
	 */
	public void setMaximumViewport(Viewport v) {
		maxViewport = new Viewport(v.left, v.top, v.right, v.bottom);
	}

	public void setCurrentViewport(Viewport v) {
		viewport = new Viewport(v.left, v.top, v.right, v.bottom);
		invalidate();
	}

	/**
	 * Only stored: this view never zooms, unlike hellocharts, which zooms along the set type by
	 * pinch or double tap.
	 */
	public void setZoomType(lecho.lib.hellocharts.d.h zoomType) {
		this.zoomType = zoomType;
	}

	/** 数据动画：这里直接重画 */
	public void a(int duration) {
		invalidate();
	}

	/** 清掉选中的点 */
	public void b() {
		selectedLine = -1;
		selectedPoint = -1;
		invalidate();
	}

	/** 画图用的视口：设了就用，否则按数据算 */
	private Viewport currentViewport() {
		if (viewport != null && (!viewportCalculation || data == null)) {
			return viewport;
		}
		Viewport v = new Viewport(0, 1, 1, 0);
		boolean first = true;
		if (data != null) {
			for (j line : data.lines) {
				for (m p : line.values) {
					if (first) {
						v = new Viewport(p.b(), p.c(), p.b(), p.c());
						first = false;
					}
					v.left = Math.min(v.left, p.b());
					v.right = Math.max(v.right, p.b());
					v.top = Math.max(v.top, p.c());
					v.bottom = Math.min(v.bottom, p.c());
				}
			}
		}
		return v;
	}

	private float left() {
		return getPaddingLeft() + 36 * density;
	}

	private float right() {
		return getWidth() - getPaddingRight() - 12 * density;
	}

	private float top() {
		return getPaddingTop() + 12 * density;
	}

	private float bottom() {
		return getHeight() - getPaddingBottom() - 24 * density;
	}

	private float px(Viewport v, float x) {
		float w = v.right - v.left;
		return left() + (w == 0 ? 0.5f : (x - v.left) / w) * (right() - left());
	}

	private float py(Viewport v, float y) {
		float h = v.top - v.bottom;
		return bottom() - (h == 0 ? 0f : (y - v.bottom) / h) * (bottom() - top());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null) {
			return;
		}
		Viewport v = currentViewport();
		paint.setTextSize(11 * density);
		paint.setStyle(Paint.Style.FILL);

		// Y 轴：网格线和数值
		paint.setTextAlign(Paint.Align.RIGHT);
		// The left axis always gets five evenly spaced steps from bottom to top and ignores the
		// axis's own values, whereas hellocharts draws given values and otherwise picks rounded
		// steps.
		for (int i = 0; i <= 4; i++) {
			float value = v.bottom + (v.top - v.bottom) * i / 4f;
			float y = py(v, value);
			if (data.axisY != null && data.axisY.hasLines) {
				paint.setColor(0xFFE0E0E0);
				paint.setStrokeWidth(1);
				canvas.drawLine(left(), y, right(), y, paint);
			}
			if (data.axisY != null) {
				paint.setColor(Color.GRAY);
				String label = value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
				if (label.length() > data.axisY.maxLabelChars) {
					label = label.substring(0, data.axisY.maxLabelChars);
				}
				canvas.drawText(label, left() - 4 * density, y + 4 * density, paint);
			}
		}

		// X 轴：标签
		if (data.axisX != null) {
			paint.setTextAlign(Paint.Align.CENTER);
			// An X axis built without values draws nothing here, whereas hellocharts generates
			// values for such an axis.
			for (c axisValue : data.axisX.values) {
				float x = px(v, axisValue.value);
				if (data.axisX.hasLines) {
					paint.setColor(0xFFE0E0E0);
					canvas.drawLine(x, top(), x, bottom(), paint);
				}
				if (axisValue.label != null) {
					paint.setColor(Color.GRAY);
					canvas.drawText(axisValue.label, x, bottom() + 16 * density, paint);
				}
			}
		}

		// 线和点
		canvas.save();
		canvas.clipRect(left() - 6 * density, top() - 6 * density, right() + 6 * density, bottom() + 6 * density);
		for (int li = 0; li < data.lines.size(); li++) {
			j line = data.lines.get(li);
			List<m> points = line.values;
			Path path = new Path();
			for (int pi = 0; pi < points.size(); pi++) {
				float x = px(v, points.get(pi).b());
				float y = py(v, points.get(pi).c());
				if (pi == 0) {
					path.moveTo(x, y);
				} else {
					// Points are always joined by straight segments, even on a line set cubic,
					// which hellocharts draws as a smooth curve.
					path.lineTo(x, y);
				}
			}
			paint.setColor(line.color);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2 * density);
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);
			for (int pi = 0; pi < points.size(); pi++) {
				boolean selected = valueSelection && li == selectedLine && pi == selectedPoint;
				canvas.drawCircle(px(v, points.get(pi).b()), py(v, points.get(pi).c()),
						(selected ? 6 : 3) * density, paint);
			}
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (event.getAction() != MotionEvent.ACTION_UP || data == null) {
			return super.onTouchEvent(event);
		}
		// 找离手指最近的点（24dp 以内）
		Viewport v = currentViewport();
		float best = 24 * density;
		int bestLine = -1;
		int bestPoint = -1;
		for (int li = 0; li < data.lines.size(); li++) {
			List<m> points = data.lines.get(li).values;
			for (int pi = 0; pi < points.size(); pi++) {
				float dx = px(v, points.get(pi).b()) - event.getX();
				float dy = py(v, points.get(pi).c()) - event.getY();
				float d = (float) Math.sqrt(dx * dx + dy * dy);
				if (d <= best) {
					best = d;
					bestLine = li;
					bestPoint = pi;
				}
			}
		}
		selectedLine = bestLine;
		selectedPoint = bestPoint;
		invalidate();
		if (touchListener != null) {
			if (bestLine >= 0) {
				touchListener.a(bestLine, bestPoint, data.lines.get(bestLine).values.get(bestPoint));
			} else {
				touchListener.a();
			}
		}
		return true;
	}
}
