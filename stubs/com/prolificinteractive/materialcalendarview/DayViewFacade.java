/*
 * Small working replacement for material-calendarview (not served by any registry): what a
 * decorator may set on a day cell: a background and text spans.
 */
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class DayViewFacade {

	Drawable background;
	final List<Object> spans = new ArrayList<Object>();

	public void setBackgroundDrawable(Drawable drawable) {
		background = drawable;
	}

	public void addSpan(Object span) {
		spans.add(span);
	}
}
