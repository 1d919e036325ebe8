/*
 * Opens the exchange detail screen for one exchange row of the points list. It passes the row's
 * children value as the "exchange_id" extra and starts the activity through the fragment that owns
 * the adapter.
 */
package com.calrofen.customer.user.points;

import android.content.Intent;
import android.view.View;

import com.calrofen.cmn.model.promo.PointDetail;
import com.calrofen.customer.pointsmall.ExchangeDetailActivity;

class ExchangeClickListener implements View.OnClickListener {
	final PointsAdapter adapter;
	private final PointDetail item;
	
	ExchangeClickListener(PointsAdapter pointsAdapter, PointDetail detail) {
		adapter = pointsAdapter;
		item = detail;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.owner.getActivity(), ExchangeDetailActivity.class);
		intent.putExtra("exchange_id", item.children);
		adapter.owner.startActivity(intent);
	}
}
