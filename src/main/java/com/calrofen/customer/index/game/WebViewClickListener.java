/*
 * Click handler bound to one article banner. A click opens BaseWebViewActivity with the banner's
 * title and URL as extras, started from the adapter's fragment with the fragment's activity as the
 * intent context.
 */
package com.calrofen.customer.index.game;

import android.content.Intent;
import android.view.View;

import com.calrofen.cmn.model.ArticleBanner;
import com.calrofen.customer.base.BaseWebViewActivity;

class WebViewClickListener implements View.OnClickListener {
	final GameListFragment.GameListAdapter owner;
	private final ArticleBanner item;


	WebViewClickListener(GameListFragment.GameListAdapter owner, ArticleBanner item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.fragment.getActivity(), BaseWebViewActivity.class);
		intent.putExtra("intent_title", item.title);
		intent.putExtra("intent_url", item.url);
		owner.fragment.startActivity(intent);
	}
}
