/*
 * Small working replacement for material-calendarview (not served by any registry), only what
 * the app calls: month-changed listener; the day is the first of the new month.
 */
package com.prolificinteractive.materialcalendarview;

public interface p {

	void a(MaterialCalendarView widget, CalendarDay date);
}
