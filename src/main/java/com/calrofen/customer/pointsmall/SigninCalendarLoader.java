/*
 * Runnable that replaces the sign-in detail activity's two calendar decorators, reapplies them to
 * its calendar view and shows a progress dialog. It then asks the activity to load attendance for
 * a key built from the given day.
 */
package com.calrofen.customer.pointsmall;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.calrofen.cmn.ui.BaseDialogHelper;

/**
 * 签到日历加载器
 * 重设日历装饰并加载当月签到数据
 *
 */
class SigninCalendarLoader implements Runnable {
    final SigninDetailActivity activity;
    private final CalendarDay day;

    SigninCalendarLoader(SigninDetailActivity activity, CalendarDay day) {
        this.activity = activity;
        this.day = day;
    }

    @Override
    public void run() {
        activity.selectedDecorator = new com.prolificinteractive.materialcalendarview.a.c(activity);
        activity.todayDecorator = new com.prolificinteractive.materialcalendarview.a.a_2(activity);
        activity.calendarView.b();
        activity.calendarView.a(activity.selectedDecorator, activity.todayDecorator);
        BaseDialogHelper.showProgress(activity, null, "正在获取数据", false, true);
        // The key joins day.b(), a hyphen and day.c() plus one; for example, values 7 and 4 give
        // "7-5".
        activity.loadMonthAttend(new StringBuilder().append(day.b()).append("-").append(day.c() + 1).toString());
    }
}
