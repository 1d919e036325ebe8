/*
 * Opens SharePointsDetailActivity for one share row. The whole PointDetail is passed as a
 * Serializable under EXTRA_ITEM_DATA, which ShareDetailFragment reads back from the activity's
 * intent.
 */
package com.calrofen.customer.user.points;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calrofen.cmn.model.promo.PointDetail;

class ShareClickListener implements View.OnClickListener {

	final PointsAdapter adapter;
	private final PointDetail item;

	ShareClickListener(PointsAdapter pointsAdapter, PointDetail detail) {
		adapter = pointsAdapter;
		item = detail;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.owner.getActivity(), SharePointsDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(SharePointsDetailActivity.EXTRA_ITEM_DATA, item);
		intent.putExtras(bundle);
		adapter.owner.startActivity(intent);

	}
}
