/*
 * Small working replacement for material-calendarview (not served by any registry): the
 * signed-in days decorator; a holds the days of the shown month to mark (a.set(day, true)),
 * marked with a filled circle.
 */
package com.prolificinteractive.materialcalendarview.a;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.BitSet;

public class c implements DayViewDecorator {

	public final BitSet a = new BitSet(32);

	public c(Context context) {
	}

	@Override
	public boolean shouldDecorate(CalendarDay day) {
		return a.get(day.d());
	}

	@Override
	public void decorate(DayViewFacade view) {
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(0xFFFFB74D);
		view.setBackgroundDrawable(circle);
	}
}
