/*
 * Hosts a two-tab pager whose pages are new ArticleFragments, passed to CategoryPagerAdapter with
 * "adapter_from_spread" and one category per tab. A RadioGroup built in initTabs serves as the tab
 * strip, and SpreadPageListener keeps it and the tabBar indicator in step with the pager. When
 * event 260 arrives, the title bar takes the new city name and a 259 event with
 * "adapter_from_spread" is posted, so the spread article lists reload.
 */
package com.calrofen.customer.index.article;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.cyratec.customer.R;
import com.calrofen.cmn.adapter.CategoryPagerAdapter;
import com.calrofen.cmn.entity.NamedEntry;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventListener;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.model.CategoryList;
import com.calrofen.cmn.model.ListItem;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.app.MyApplication;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class SpreadFragment extends BaseFragment implements EventListener {

	private CategoryPagerAdapter pagerAdapter;
	private MyApplication app;
	private TitleBarView titleBar;

	/**
	 * Parallel arrays indexed together: titles gives the tab text and category value, and tabTypes
	 * gives the category name, so both must have the same length.
	 */
	private String[] titles = new String[] {"推广排行", "进行中" };
	private String[] tabTypes = new String[] {"0", "1" };
	ViewPager viewPager;
	RadioGroup tabGroup;
	View tabBar;
	ViewPager.OnPageChangeListener pageListener = new SpreadPageListener(this);
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Set by SpreadPageListener while the user drags the pager, and cleared when the pager goes
	 * idle or a page is selected.
	 */
	boolean dragging = false;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_spread, null);
		UiUtil.init(getActivity());
		app = (MyApplication) this.getActivity().getApplication();

		tabGroup = (RadioGroup) view.findViewById(R.id.spread_tab_radio_group);
		initTabs();

		titleBar = (TitleBarView) view.findViewById(R.id.spread_title_bar);
		titleBar.setOnTitleBarListener(this);
		titleBar.setBottomLineInvisible();
		titleBar.setTitle("乐享");
		titleBar.setTaskCenterShow();
		titleBar.setCityViewVisible();
		titleBar.setCityName(app.getSecondaryConfig().cityName);
		titleBar.setTitleColor(getResources().getColor(R.color.color_white));
		titleBar.setTitleBackground(getResources().getColor(R.color.color_app_main));
		tabBar = view.findViewById(R.id.spread_group_tab_bar);

		CategoryList categories = new CategoryList();
		// Cleared first so that a recreated view does not append a second set of pages to the
		// list.
		fragments.clear();
		for (int i = 0; i < titles.length; i++) {
			NamedEntry category = new NamedEntry();
			category.name = tabTypes[i];
			category.value = titles[i];
			categories.categories.add(category);

			fragments.add(new ArticleFragment());
		}

		viewPager = (ViewPager) view.findViewById(R.id.spread_viewPager);
		pagerAdapter = new CategoryPagerAdapter(
				this.getFragmentManager(), "adapter_from_spread");
		pagerAdapter.setData(fragments, categories);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(pageListener);


		EventBus.getInstance().register(this,
				"index_eventsource", 260);

		return view;
	}


	/**
	 * Places the 64sp-wide indicator centred under the first half of the screen. With a 1080 px
	 * screen and spToPx giving 192, leftMargin is (540 - 192) / 2 = 174.
	 */
	@Override
	public void onResume() {
		// 初始化底部指示条位置
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				UiUtil.spToPx(getActivity(), 64), ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = (UiUtil.screenWidth / 2 - UiUtil.spToPx(getActivity(), 64)) / 2;

		layoutParams.addRule(RelativeLayout.BELOW, R.id.spread_tab_radio_group);
		tabBar.setLayoutParams(layoutParams);
		super.onResume();
	}

	private void initTabs() {
		tabGroup.removeAllViews();
		// One shared params object with width 0 and weight 1 splits the row equally between the
		// tabs.
		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		for (int i = 0; i < titles.length; i++) {
			RadioButton button = new RadioButton(this.getActivity());
			button.setGravity(Gravity.CENTER);
			button.setButtonDrawable(android.R.color.transparent);
			button.setTextSize(15);
			button.setTextColor(this.getResources().getColorStateList(R.drawable.selector_title_bar_text));
			button.setText(titles[i]);
			// Button ids equal page indices, so SpreadPageListener can check the tab for a pager
			// position directly.
			button.setId(i);
			if (i == 0) {
				button.setChecked(true);
			}
			tabGroup.addView(button, layoutParams);
		}
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
	}

	@Override
	public void onDestroy() {
		EventBus.getInstance().unregister(this,
				"index_eventsource", 260);
		super.onDestroy();
	}

	/**
	 * Only code 260 is subscribed. It reads the city from the app's secondary config at the time
	 * of the event.
	 */
	@Override
	public void onEvent(EventMessage message) {
		switch (message.eventCode) {
			case 260:
				ListItem cityItem = app.getSecondaryConfig();
				titleBar.setCityName(cityItem.cityName);
				// 通知推广列表刷新
				EventBus.getInstance().post(new EventMessage("index_eventsource",
						259, "adapter_from_spread"));
				break;
			default:
				break;
		}
	}
}
