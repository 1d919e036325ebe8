/*
 * Builds the city picker. It shows the city list cached in the application, or requests it through
 * FansCityManager with this fragment as listener; onEvent then caches and renders the reply. Hot
 * cities are laid out as a grid of four per row. The cities under each initial letter flow into
 * fixed-height rows, wrapped using each button's measured width. currentRow and currentRowWidth
 * carry the flow state between showCityList and addToRow. Each item's click listener keeps the
 * list and index.
 */
package com.calrofen.customer.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.CityListResponse;
import com.calrofen.cmn.model.ListItem;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.CustomImageText;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.app.MyApplication;
import com.calrofen.customer.util.UiUtil;
import com.calrofen.manager.FansCityManager;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ChooseCityFragment extends BaseFragment {
	/**
	 * Set in onCreateView; CityClickListener reads it to store the chosen city.
	 */
	MyApplication app;
	private LinearLayout container;
	/**
	 * The row addToRow is currently filling; replaced when a row overflows and at the start of
	 * each letter group.
	 */
	private LinearLayout currentRow;
	private LinearLayout.LayoutParams itemParams;
	/**
	 * maxRowWidth is the screen width minus 14dp, and currentRowWidth is the sum of item widths
	 * placed in the current row.
	 */
	private int maxRowWidth, currentRowWidth = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_change_city, null);
		app = (MyApplication) getActivity().getApplication();
		this.container = (LinearLayout) view.findViewById(R.id.change_city_container);
		maxRowWidth = UiUtil.screenWidth - UiUtil.dipToPx(14);
		// An empty hot-city list also counts as not loaded and triggers a new request.
		if(app.getCityList()==null || app.getCityList().hotCities.size()==0){
			FansCityManager.getInstance().loadFansCities(this);
		}else{
			showCityList(app.getCityList());
		}
		return view;
	}

	/**
	 * Needs an attached activity; it is called from onCreateView or from the load reply.
	 */
	public void showCityList(CityListResponse cityList) {
		showHotCities(cityList.hotCities);
		Set<String> keySet = cityList.citiesByLetter.keySet();
		Iterator it = keySet.iterator();
		while (it.hasNext()) {
			View v = getActivity().getLayoutInflater() .inflate(R.layout.item_change_city, null);
			TextView letter = (TextView) v.findViewById(R.id.item_choose_city_letter);
			// This local container holds the rows for one letter; the whole letter view goes into
			// the fragment's container below.
			LinearLayout container = (LinearLayout) v.findViewById(R.id.item_choose_city_container);
			String key = (String) it.next();
			letter.setText(key);
			List<ListItem> citys = cityList.citiesByLetter.get(key);

			// 新建第一行
			currentRow = new LinearLayout(getActivity());
			// The first row is created up front so addToRow has a row to fill.
			itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dipToPx(54));
			currentRow.setLayoutParams(itemParams);
			currentRow.setOrientation(LinearLayout.HORIZONTAL);
			container.addView(currentRow);

			// 横向遍历列表项目，将它们置入currentRow中
			for (int i = 0; i < citys.size(); i++) {
				final Button btn = new Button(getActivity());
				btn.setBackgroundResource(R.drawable.ic_filter_item_normal);
				btn.setTextSize(14);
				btn.setText(citys.get(i).cityName);
				btn.setTextColor(getResources().getColor(R.color.color_normal_text_color_black));
				btn.setOnClickListener(new CityClickListener(this, citys, i));
				addToRow(container, btn);
			}
			this.container.addView(v);
			// Reset so the next letter starts with an empty row width.
			currentRowWidth = 0;
		}

	}

	private void showHotCities(List<ListItem> citys) {
		// Null or empty means no hot-city header at all.
		if(citys==null || citys.size()==0){
			return;
		}
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_change_city_header, null);
		LinearLayout.LayoutParams itemSize = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout hotCityContainer = (LinearLayout) v.findViewById(R.id.choose_city_hot_city_container);
		LinearLayout rowContainer = new LinearLayout(getActivity());
		rowContainer.setLayoutParams(itemSize);
		rowContainer.setOrientation(LinearLayout.HORIZONTAL);
		hotCityContainer.addView(rowContainer);
		for (int i = 0; i < citys.size(); i++) {
			// After four items a new row starts. Nine cities give rows of 4, 4 and 1, and the zero
			// width with weight 1 splits each row equally among its items.
			if (rowContainer.getChildCount() >= 4) {
				// 新建一个横向的的容器添加即将插入的一行item项
				rowContainer = new LinearLayout(getActivity());
				rowContainer.setOrientation(LinearLayout.HORIZONTAL);
				hotCityContainer.addView(rowContainer);
			}
			itemSize = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
			itemSize.weight = 1;
			itemSize.leftMargin = UiUtil.dipToPx(5);
			itemSize.rightMargin = UiUtil.dipToPx(5);
			CustomImageText imageText = new CustomImageText(getActivity());
			imageText.setLayoutParams(itemSize);
			// The icon is found by name from cityCode; getIdentifier yields 0 when no such
			// drawable exists.
			int drawableId = getActivity().getResources().getIdentifier("ic_city_" + citys.get(i).cityCode, "drawable",getActivity().getPackageName());
			imageText.setImageResource(drawableId);
			imageText.setText(citys.get(i).cityName);
			imageText.setOnClickListener(new ItemSelectListener(this, citys,i));
			rowContainer.addView(imageText);
		}
		container.addView(v);
	}

	@Override
	public void onEvent(ResponseListener.ResponseEvent event) {
		switch (event.requestType) {
		case 6:
			CityListResponse info = (CityListResponse)event.data;
			// Only a reply with code 0 is cached and drawn. A non-zero code shows the server's
			// message, and a null reply shows a generic failure toast.
			if(info!=null){
				if(info.code==0){
					app.setCityList(info);
					showCityList(info);
				}else{
					CustomToast.makeText(getActivity(), info.message, Toast.LENGTH_SHORT).show();
				}
			}else{
				CustomToast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	// 往容器中添加一个需要放入的View
	private void addToRow(LinearLayout ll, View child) {
		// Each button gets 5dp side margins; the 10dp added below counts those two margins.
		itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
		itemParams.setMargins(UiUtil.dipToPx(5), UiUtil.dipToPx(10),UiUtil.dipToPx(5), UiUtil.dipToPx(10));
		child.setLayoutParams(itemParams);
		// UNSPECIFIED specs let the unattached button measure its natural text width.
		int specw = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int spech = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		child.measure(specw, spech); // 通知View自己计算大小，完成测量。
		int childw = child.getMeasuredWidth();
		int childPaddingWidth = UiUtil.dipToPx(10) + childw;
		currentRowWidth += childPaddingWidth;
		// At density 1 on a 1080px screen, maxRowWidth is 1066. Buttons 300 wide add 310 each:
		// 310, 620, 930, then 1240 overflows, so a new row starts and its width restarts at the
		// bare 300.
		if (currentRowWidth > maxRowWidth) {
			// 新建一个横向的的容器添加即将插入的一行item项
			currentRow = new LinearLayout(getActivity());
			itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,UiUtil.dipToPx(54));
			currentRow.setLayoutParams(itemParams);
			currentRow.setOrientation(LinearLayout.HORIZONTAL);
			ll.addView(currentRow);
			currentRowWidth = childw;
		}
		currentRow.addView(child);
	}
}
