/*
 * Shows the detail of one shared points item read from the hosting activity's intent. It builds up
 * to two rows from the points list row layout, one for the share hint and one for the read hint.
 * Each row shows the item's image, title and time.
 */
package com.calrofen.customer.user.points;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.promo.PointDetail;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.manager.ImageLoaderManager;

public class ShareDetailFragment extends BaseFragment{
	
	private PointDetail item;
	private LinearLayout container;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share_points_detail, container, false);
		this.container = (LinearLayout)view.findViewById(R.id.id_share_detail_container);
		
		// The item comes from the activity's extras rather than the fragment's arguments; without
		// extras, item stays null and no rows are added.
		Bundle bundle = getActivity().getIntent().getExtras();
		if(bundle != null){
			item = (PointDetail)bundle.getSerializable(SharePointsDetailActivity.EXTRA_ITEM_DATA);
		}
		
		bindItems(view);
		
		return view;
	}
	
	public void bindItems(View convertView){
		// Row 0 uses shareHint and row 1 uses readHint; a row is added only when its hint is
		// non-empty, so zero, one or two rows may appear.
		for(int i=0; i<2; i++){
			View view = LayoutInflater.from(getActivity()).
					inflate(R.layout.item_points_list, null);
			ImageView avatar = (ImageView) view.findViewById(R.id.id_points_item_image);
			TextView titleText = (TextView) view.findViewById(R.id.id_points_item_title);
			TextView descText = (TextView) view.findViewById(R.id.id_points_item_extra);
			descText.setVisibility(View.VISIBLE);
			TextView pointsText = (TextView) view.findViewById(R.id.id_points_item_points);
			TextView timeText = (TextView) view.findViewById(R.id.id_points_item_time);
			
			if(item != null){
				ImageLoaderManager.getInstance().displayImageWithResId(item.smallImage, avatar, 0);
				titleText.setText(item.title);
				timeText.setText(item.time);
				
				if(i == 0){
					if(!TextUtils.isEmpty(item.shareHint)){
						// The red span starts after the first full-width colon: for the hint
						// "abc：12", strIndex is 3 and the span covers indices 4 to 6. With no
						// colon, indexOf gives -1 and the whole hint turns red.
						int strIndex = item.shareHint.indexOf("：");
						
						SpannableString ss = new SpannableString(item.shareHint);
						ForegroundColorSpan fgSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_common_red));
						ss.setSpan(fgSpan, strIndex+1, item.shareHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						descText.setText(ss);
						
						container.addView(view);
					}
				}else{
					if(!TextUtils.isEmpty(item.readHint)){
						int strIndex = item.readHint.indexOf("：");
						
						SpannableString ss = new SpannableString(item.readHint);
						ForegroundColorSpan fgSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_common_red));
						ss.setSpan(fgSpan, strIndex+1, item.readHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						descText.setText(ss);
						
						container.addView(view);
					}
				}
				
			}
		}
		
	}
	
}
