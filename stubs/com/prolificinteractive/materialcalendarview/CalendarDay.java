/*
 * Small working replacement for material-calendarview (not served by any registry), only what
 * the app calls: a day; b() year, c() month (0-11), d() day of month.
 */
package com.prolificinteractive.materialcalendarview;

import java.util.Calendar;

public final class CalendarDay {

	private final int year;
	private final int month;
	private final int day;

	public CalendarDay(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public static CalendarDay today() {
		Calendar c = Calendar.getInstance();
		return new CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	public int b() {
		return year;
	}

	public int c() {
		return month;
	}

	public int d() {
		return day;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CalendarDay)) {
			return false;
		}
		CalendarDay other = (CalendarDay) o;
		return year == other.year && month == other.month && day == other.day;
	}

	@Override
	public int hashCode() {
		return (year * 12 + month) * 32 + day;
	}
}
