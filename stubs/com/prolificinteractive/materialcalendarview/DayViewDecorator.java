/*
 * Small working replacement for material-calendarview (not served by any registry): a day
 * decorator; decorate(facade) runs for each shown day where shouldDecorate(day) is true.
 */
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {

	boolean shouldDecorate(CalendarDay day);

	void decorate(DayViewFacade view);
}
