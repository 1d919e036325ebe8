/*
 * Small working replacement for material-calendarview (not served by any registry), only what
 * the app calls: a month grid (title with previous/next arrows, week-day row, 6 rows of 7 day
 * cells). The arrows page by month (not past the maximum date) and tell the month-changed
 * listener; each shown day gets the decorators whose shouldDecorate(day) is true, their
 * background and spans applied to the cell.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MaterialCalendarView extends LinearLayout {

	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

	private final Calendar month = Calendar.getInstance();
	private final List<DayViewDecorator> decorators = new ArrayList<DayViewDecorator>();
	private final TextView[] cells = new TextView[42];
	private TextView title;
	private Calendar maximum;
	private p monthListener;
	private int selectionColor = Color.GRAY;

	public MaterialCalendarView(Context context) {
		this(context, null);
	}

	public MaterialCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		month.set(Calendar.DAY_OF_MONTH, 1);

		LinearLayout header = row();
		TextView previous = cell(header, "‹");
		title = cell(header, "");
		((LayoutParams) title.getLayoutParams()).weight = 5;
		TextView next = cell(header, "›");
		previous.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				page(-1);
			}
		});
		next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				page(1);
			}
		});

		LinearLayout week = row();
		for (String name : WEEK) {
			cell(week, name).setTextColor(Color.GRAY);
		}
		for (int r = 0; r < 6; r++) {
			LinearLayout days = row();
			for (int i = 0; i < 7; i++) {
				cells[r * 7 + i] = cell(days, "");
			}
		}
		refresh();
	}

	private LinearLayout row() {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
		return row;
	}

	private TextView cell(LinearLayout row, String text) {
		TextView view = new TextView(getContext());
		view.setGravity(Gravity.CENTER);
		view.setText(text);
		view.setTextColor(Color.BLACK);
		row.addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		return view;
	}

	private void page(int delta) {
		Calendar target = (Calendar) month.clone();
		target.add(Calendar.MONTH, delta);
		if (maximum != null && target.after(maximum)) {
			return;
		}
		month.setTime(target.getTime());
		refresh();
		if (monthListener != null) {
			monthListener.a(this, new CalendarDay(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1));
		}
	}

	/** 重画当前月：日期数字与装饰 */
	private void refresh() {
		int year = month.get(Calendar.YEAR);
		int shownMonth = month.get(Calendar.MONTH);
		title.setText(year + "年" + (shownMonth + 1) + "月");
		int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int count = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < cells.length; i++) {
			TextView view = cells[i];
			int day = i - offset + 1;
			view.setBackgroundDrawable(null);
			if (day < 1 || day > count) {
				view.setText("");
				continue;
			}
			CalendarDay calendarDay = new CalendarDay(year, shownMonth, day);
			DayViewFacade facade = new DayViewFacade();
			for (DayViewDecorator decorator : decorators) {
				if (decorator.shouldDecorate(calendarDay)) {
					decorator.decorate(facade);
				}
			}
			SpannableString text = new SpannableString(String.valueOf(day));
			for (Object span : facade.spans) {
				text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			view.setText(text);
			Drawable background = facade.background;
			if (background != null && background.getConstantState() != null) {
				background = background.getConstantState().newDrawable();
			}
			view.setBackgroundDrawable(background);
		}
	}

	public void setOnMonthChangedListener(p listener) {
		monthListener = listener;
	}

	/** 最晚可翻到的日期（所在的月） */
	public void setMaximumDate(Date date) {
		maximum = Calendar.getInstance();
		maximum.setTime(date);
	}

	/** 加装饰 */
	public void a(DayViewDecorator... added) {
		decorators.addAll(Arrays.asList(added));
		refresh();
	}

	/** 去掉所有装饰 */
	public void b() {
		decorators.clear();
		refresh();
	}

	/**
	 * The colour is stored but never drawn, as this widget has no day selection; in
	 * material-calendarview it colours the selected day.
	 */
	public void setSelectionColor(int color) {
		selectionColor = color;
	}
}
