/*
 * Small working replacement for material-calendarview (not served by any registry): the today
 * decorator; today's number is bold and red.
 */
package com.prolificinteractive.materialcalendarview.a;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class a_2 implements DayViewDecorator {

	public a_2(Context context) {
	}

	@Override
	public boolean shouldDecorate(CalendarDay day) {
		return CalendarDay.today().equals(day);
	}

	@Override
	public void decorate(DayViewFacade view) {
		view.addSpan(new StyleSpan(Typeface.BOLD));
		view.addSpan(new ForegroundColorSpan(0xFFE53935));
	}
}
