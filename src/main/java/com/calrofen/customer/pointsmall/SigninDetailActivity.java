/*
 * Shows the user's sign-in record: today's reward points, the current streak, the point total, and
 * a calendar with signed-in days marked. onCreate builds the views, caps the calendar at the last
 * day of the current year, opens a progress dialog and requests the full record. onEvent fills the
 * texts from request 5638 and marks days from both 5638 and 5639. This Activity is registered as
 * the calendar's month-change listener, and its a(widget, date) posts a SigninCalendarLoader for
 * that date after 100 ms.
 */
package com.calrofen.customer.pointsmall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.cyratec.customer.R;
import com.calrofen.cmn.model.SignInInfo;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.manager.points.PointsMallApi;

import java.util.Calendar;

/**
 * 签到页面
 *
 */
public class SigninDetailActivity extends Activity implements com.prolificinteractive.materialcalendarview.p,ResponseListener{

	private TextView todayCreditsText;
	
	private TextView creditsText;
	
	private TextView daysumText;
	
	private View backView;
	
	private View guideView;
	
	MaterialCalendarView calendarView;
	
	com.prolificinteractive.materialcalendarview.a.a_2 todayDecorator;
	
	com.prolificinteractive.materialcalendarview.a.c selectedDecorator ;
	
	private boolean firstLoad = true;
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_signin_detail);
		
		backView = findViewById(R.id.id_back);
		backView.setOnClickListener(new SigninCloseListener(this));
		
		todayCreditsText = (TextView)findViewById(R.id.id_attend_today_credits);
		daysumText = (TextView)findViewById(R.id.id_attend_daysum);
		creditsText = (TextView)findViewById(R.id.id_attend_credits);
		
		guideView = findViewById(R.id.id_signin_guide);
		guideView.setOnClickListener(new SigninRuleClickListener(this));
		
		calendarView = (MaterialCalendarView)findViewById(R.id.id_attend_calendar);
		calendarView.setOnMonthChangedListener(this);
		selectedDecorator = new com.prolificinteractive.materialcalendarview.a.c(this);
		todayDecorator = new com.prolificinteractive.materialcalendarview.a.a_2(this);
		
		Calendar c = Calendar.getInstance();
		// Only the month and day change; the year and time of day stay as they are now. The
		// maximum is therefore December 31 of the current year.
		c.set(c.get(Calendar.YEAR), Calendar.DECEMBER, 31);
		calendarView.setMaximumDate(c.getTime());
		
		// This dialog stays up until onEvent, which closes it first for any response.
		BaseDialogHelper.showProgress(this, null, "正在获取数据", false, true);
		loadSigninData();
	}
	
	private void loadSigninData() {
		PointsMallApi.getInstance().fetchSignInRecords(this, this);
	}
	
	/**
	 * Package-visible. It passes the month string through unchanged to PointsMallApi, with this
	 * Activity given twice.
	 */
	void loadMonthAttend(String month){
		PointsMallApi.getInstance().fetchMonthSignIn(this, this,month);
	}
	
	@Override
	public void onEvent(ResponseEvent event) {
		// This runs for every response, before the request type is checked.
		BaseDialogHelper.closeProgress();
		if(event.requestType == 5638) {
			SignInInfo allData = (SignInInfo)event.data;
			if (allData != null && allData.code==0) {
				todayCreditsText.setText("今日签到奖励积分："+allData.todayPoint+"积分");
				SpannableString ss = new SpannableString("已经连续签到第"+allData.day+"天");
				// The colored span starts after the fixed prefix and stops one character before
				// the end, so the trailing 天 stays uncolored. For example, day 12 gives
				// 已经连续签到第12天, a prefix of 7 characters and a length of 10, so only characters 7 to
				// 9, "12", are colored.
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_points_text)),
						"已经连续签到第".length(), ss.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				daysumText.setText(ss);
				SpannableString pointsSpan = new SpannableString("我的总积分："+allData.point);
				// Here the span runs to the end, because no suffix follows the total.
				pointsSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_points_text)),
						"我的总积分：".length(), pointsSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				creditsText.setText(pointsSpan);
				Calendar c = Calendar.getInstance();
				// Each key must look like month-day with integer parts: "03-15" gives month 3 and
				// day 15. A key without '-' or with non-digits throws. Only the day number is
				// passed to selectedDecorator.a.set.
				for(String currentDay:allData.signInMap.keySet()){
					int month = Integer.valueOf(currentDay.split("-")[0]);
					int day = Integer.valueOf(currentDay.split("-")[1]);
					c.set(c.get(Calendar.YEAR), month-1, day);
					selectedDecorator.a.set(day, true);
				}
				calendarView.a(selectedDecorator,todayDecorator);
				calendarView.setSelectionColor(getResources().getColor(R.color.color_normal_text_color_black));
				calendarView.setEnabled(false);
			
			}
		}
		
		// A month response repeats the day marking but leaves the texts alone. Days marked by
		// earlier responses stay set, because nothing in this Activity clears selectedDecorator.a.
		if(event.requestType == 5639) {
			SignInInfo allData = (SignInInfo)event.data;
			if (allData != null && allData.code==0) {
			    Calendar c = Calendar.getInstance();
			    for(String currentDay:allData.signInMap.keySet()){
			    	int month = Integer.valueOf(currentDay.split("-")[0]);
			    	int day = Integer.valueOf(currentDay.split("-")[1]);
			    	c.set(c.get(Calendar.YEAR), month-1, day);
					selectedDecorator.a.set(day, true);
			    }
			    calendarView.a(selectedDecorator,todayDecorator);
			    calendarView.setSelectionColor(getResources().getColor(R.color.color_normal_text_color_black));
			    calendarView.setEnabled(false);
			}
			
		}
		
		
	}

	@Override
	public void a(MaterialCalendarView widget, CalendarDay date) {
				// A Handler made with no arguments binds to the calling thread's looper. The 100
				// ms delay starts the loader after this callback has returned, not inside it.
				new Handler().postDelayed(new SigninCalendarLoader(this, date), 100L);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.g.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.g.a(this);
	}
	
	
}
