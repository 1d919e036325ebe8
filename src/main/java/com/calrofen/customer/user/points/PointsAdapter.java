/*
 * Renders each PointDetail of the owning PointsListFragment's items into a recycled row, choosing
 * the row content and click action by the fragment's typeId and the item's type. Rows in the
 * typeId 2 list show a code and can open the exchange detail. Rows in other lists hide that line
 * and can open the share detail.
 */
package com.calrofen.customer.user.points;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.promo.PointDetail;
import com.calrofen.manager.ImageLoaderManager;

class PointsAdapter extends BaseAdapter{
	final PointsListFragment owner;
	/**
	 * One shared holder is reassigned on every getView call, so it is only valid for the row being
	 * bound.
	 */
	PointsListFragment.ViewHolder holder = null;
	
	PointsAdapter(PointsListFragment pointsListFragment) {
		owner = pointsListFragment;
	}
	
	@Override
	public int getCount() {
		return owner.items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views looked up once, then kept in the row's tag so
		// recycled rows skip the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.getActivity()).
					inflate(R.layout.item_points_list, parent, false);
			holder = owner.new ViewHolder();
			holder.rootView = convertView.findViewById(R.id.id_points_container);
			holder.avatar = (ImageView) convertView.findViewById(R.id.id_points_item_image);
			holder.pointsText = (TextView) convertView.findViewById(R.id.id_points_item_points);
			holder.extraText = (TextView) convertView.findViewById(R.id.id_points_item_extra);
			holder.titleText = (TextView) convertView.findViewById(R.id.id_points_item_title);
			holder.timeText = (TextView) convertView.findViewById(R.id.id_points_item_time);
			convertView.setTag(holder);
		} else {
			holder = (PointsListFragment.ViewHolder) convertView.getTag();
		}

		PointDetail detail = owner.items.get(position);
		ImageLoaderManager.getInstance().displayImage(detail.smallImage, holder.avatar);
		
		// typeId is the pager position, so the third tab (index 2) uses this layout.
		if(owner.typeId == 2){
			holder.titleText.setText(detail.title+"("+detail.desc+")");
			holder.timeText.setText(detail.time);
			holder.pointsText.setText(detail.point);
			
			holder.extraText.setVisibility(View.VISIBLE);
			holder.extraText.setText(detail.code);
			
			// The enabled state and listener are set in both branches because a recycled row may
			// still carry the previous item's listener.
			if(detail.type == 2){
				holder.rootView.setEnabled(true);
				holder.rootView.setOnClickListener(new ExchangeClickListener(this, detail));
			}else{
				holder.rootView.setEnabled(false);
				holder.rootView.setOnClickListener(null);
			}
		}else{
			holder.titleText.setText(detail.title);
			holder.timeText.setText(detail.time);
			holder.pointsText.setText(detail.point);
			holder.extraText.setVisibility(View.GONE);
			
			// In the other lists only items of type 1 are clickable.
			if(detail.type == 1){
				holder.rootView.setEnabled(true);
				holder.rootView.setOnClickListener(new ShareClickListener(this, detail));
			}else{
				holder.rootView.setEnabled(false);
				holder.rootView.setOnClickListener(null);
			}
		}
		
		return convertView;
	}
}
