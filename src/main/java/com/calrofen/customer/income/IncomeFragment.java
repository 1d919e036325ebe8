/*
 * Drives the my-income screen: total and today's income texts plus a seven-day line chart.
 * resetChart builds the chart with zero values and date labels and then calls showIncome, so
 * chartData holds a line before showIncome reads it. onResume either loads the summary through
 * IncomeManager when logged in or resets to zeros. The request-513 answer stops the spinner, shows
 * the summary after 200 ms through ShowIncomeTask, and binds the top panel to
 * LoginCheckClickListener.
 */
package com.calrofen.customer.income;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.account.IncomeSummary;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.manager.IncomeManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 
 * @类描述：“我的收益”界面
 * 
 */
public class IncomeFragment extends BaseFragment {

	/** 折线图实体数据 */
	private lecho.lib.hellocharts.model.k chartData;
	/** 图表视图 */
	private LineChartView chartView;
	/** 最高点数据 */
	private float maxValue = 0f;
	/** 日期标签集合 */
	private List<String> dateLabels = new ArrayList<String>();
	/** 天数 */
	private int dayCount = 7;
	private TextView todayText;
	private TextView totalText;
	private View loadingView;
	private View topPanel;
	private View detailButton;
	/**
	 * Built once by getLoadingAnimation and null until the first load, so onEvent skips hiding the
	 * spinner if no load has started.
	 */
	private RotateAnimation loadingAnimation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_income, container, false);
		initViews(v);
		return v;
	}

	@Override
	public void onResume() {

		// Login state is checked on every resume, so logging in elsewhere and coming back triggers
		// a fresh load.
		if (DeviceInfo.getInstance(getActivity()).isLoggedIn()) {
			loadWhenLoggedIn();
		} else {

			// Logged-out users see the zero chart with freshly built date labels.
			resetChart();
		}

		super.onResume();
	}

	private void loadWhenLoggedIn() {
		// Without a network nothing is requested and no spinner is started, so the values already
		// shown remain.
		if (NetworkUtil.isNetworkAvailable(getActivity(), false)) {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.startAnimation(getLoadingAnimation());
			IncomeManager.getInstance().loadIncome(this);
		}
	}

	private RotateAnimation getLoadingAnimation() {
		if (loadingAnimation == null) {
			// One turn from 0 to 359 degrees about the view's centre every 700 ms, repeated
			// without end until onEvent cancels it.
			loadingAnimation = new RotateAnimation(0, 359,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			loadingAnimation.setInterpolator(new LinearInterpolator());
			loadingAnimation.setDuration(700);
			loadingAnimation.setRepeatCount(Animation.INFINITE);
			loadingAnimation.setRepeatMode(Animation.RESTART);
		}
		return loadingAnimation;
	}

	public void initViews(View v) {
		loadingView = v.findViewById(R.id.income_loading_view);
		topPanel = v.findViewById(R.id.income_top_panel);
		totalText = (TextView) v.findViewById(R.id.income_total_text);
		todayText = (TextView) v.findViewById(R.id.income_today_text);
		detailButton = v.findViewById(R.id.income_detail);
		detailButton.setOnClickListener(new DetailClickListener(this));

		chartView = (LineChartView) v.findViewById(R.id.income_chart);

		/** 图表初始化 */
		resetChart();
	}

	/**
	 * 
	 * @方法描述：显示收益的图表和值
	 */
	void showIncome(IncomeSummary data) {

		totalText.setText(data.total);

		todayText.setText(data.today);// 今日的收益显示

		// weekMax must parse as a float, or parseFloat throws NumberFormatException.
		maxValue = Float.parseFloat(data.weekMax);
		lecho.lib.hellocharts.model.j line = chartData
				.l().get(0);

		// weekIncome needs at least dayCount entries, read by index; entry i is parsed with
		// Float.valueOf and passed, together with that point's own b() value, to the point at
		// index i.
		for (int i = 0; i < dayCount; i++) {
			lecho.lib.hellocharts.model.m pointValue = line.b()
					.get(i);

			pointValue.b(pointValue.b(),
					Float.valueOf(data.weekIncome.get(i)));

		}

		chartView.setViewportCalculationEnabled(false);
		/** 显示数据 */
		chartView.setValueSelectionEnabled(true);
		/** 显示数据，点击事件 */
		chartView.setOnValueTouchListener(new ChartValueTouchListener(this));

		// The top bound is the truncated maximum plus one, so weekMax "12.7" gives 13 and "0"
		// gives 1; the x range 0 to 6 spans the indices of the seven points.
		Viewport viewport = new Viewport(0, (int) maxValue + 1, 6, 0);

		// Both the maximum and the current viewport are set after automatic viewport calculation
		// was turned off, so this range is what is shown.
		chartView.setMaximumViewport(viewport);
		chartView.setCurrentViewport(viewport);
		chartView.a(300);
		chartView.setZoomType(lecho.lib.hellocharts.d.h.HORIZONTAL);
	}

	/**
	 * 
	 * @方法描述：图表相关初始化，以及默认值0
	 *                图表的样式，就是那条红红的线
	 */
	private void resetChart() {

		// Labels are rebuilt first because the axis entries below read dateLabels by index.
		buildDateLabels();
		chartView.b();

		/** 重置data */
		List<lecho.lib.hellocharts.model.c> mAxisXValues = new ArrayList<lecho.lib.hellocharts.model.c>();
		List<lecho.lib.hellocharts.model.m> mPointValues = new ArrayList<lecho.lib.hellocharts.model.m>();
		for (int i = 0; i < dayCount; i++) {
			/** 填入0值 */
			mPointValues.add(new lecho.lib.hellocharts.model.m(i, 0));
			/** 填入X轴日期 */
			mAxisXValues.add(new lecho.lib.hellocharts.model.c(i)
					.a(dateLabels.get(i)));
		}
		lecho.lib.hellocharts.model.j line = new lecho.lib.hellocharts.model.j(mPointValues);
		line.a(getResources().getColor(R.color.color_global_red)).e(
				false);
		line.a(new ChartLabelFormatter(this));
		line.d(true);

		List<lecho.lib.hellocharts.model.j> lines = new ArrayList<lecho.lib.hellocharts.model.j>();
		lines.add(line);
		chartData = new lecho.lib.hellocharts.model.k(lines);
		chartData.a(new lecho.lib.hellocharts.model.b(mAxisXValues)
				.b(true));
		chartData.b(new lecho.lib.hellocharts.model.b().b(true).d(3));
		chartView.setLineChartData(chartData);

		/** 重置视图 */
		IncomeSummary data = new IncomeSummary();

		data.today = "0";
		data.total = "0";
		data.weekMax = "0";
		// One zero per day, so showIncome finds an entry for every index.
		for (int i = 0; i < dayCount; i++)
			data.weekIncome.add("0");
		// Goes through showIncome so the texts and the viewport are reset as well.
		showIncome(data);
	}

	/**
	 * @方法描述：创建日期标签
	 */
	public void buildDateLabels() {

		// Cleared first, so repeated calls keep exactly dayCount labels.
		dateLabels.clear();
		Date date = new Date();// 取时间
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		Date dd;
		// The calendar moves back one day before each label, so index 0 is yesterday and index 6
		// is seven days ago; today never appears.
		for (int i = 0; i < dayCount; i++) {
			// 把日期往前减一天，若想把日期向后推一天则将负数改为正数
			calendar.add(Calendar.DATE, -1);
			dd = calendar.getTime();
			// MM-dd gives month and day, each as two digits.
			SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
			String str = formatter.format(dd);
			dateLabels.add(str);

		}

	}

	@Override
	public void onEvent(ResponseEvent event) {
		switch (event.requestType) {
		
		case 513:
			// Stops the spinner only if a load started it; the animation is null otherwise.
			if (loadingAnimation != null) {
				loadingAnimation.cancel();
				loadingView.clearAnimation();
				loadingView.setVisibility(View.GONE);
			}

			IncomeSummary value = (IncomeSummary) event.data;
			if (value != null) {
				if (value.code == 0) {

					// Shown 200 ms later on this thread's looper through ShowIncomeTask.
					new Handler().postDelayed(new ShowIncomeTask(this, value),
							200);

				} else {
					CustomToast.makeText(getActivity(), value.message, Toast.LENGTH_SHORT).show();
				}
			} else {

				CustomToast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
			}

			// Bound on every 513 answer, even a null one, in which case the listener passes a null
			// withdraw maximum.
			topPanel.setOnClickListener(new LoginCheckClickListener(this,
					value));

			break;

		default:
			break;

		}
	}

}
