/*
 * Adapts the host fragment's articles list to a ListView and reads that list on every call, so any
 * change to it must be followed by notifyDataSetChanged. Each row is an ArticleItemViewList,
 * reused when the list offers one.
 */
package com.calrofen.customer.income;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calrofen.cmn.model.ArticleItem;
import com.calrofen.cmn.ui.ArticleItemViewList;

class ArticleAdapter extends BaseAdapter {

	ArticleAdapter(IncomeArticleFragment fragment) {
		this.fragment = fragment;
	}
	
	final IncomeArticleFragment fragment;

	@Override
	public int getCount() {
		return fragment.articles.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArticleItemViewList sv = null;
		if (null != convertView && convertView instanceof ArticleItemViewList) {
			sv = (ArticleItemViewList) convertView;
		} else {
			sv = new ArticleItemViewList(fragment.getActivity());

		}

		ArticleItem av = fragment.articles.get(position);

		sv.setData(av);

		// Type 2 articles get initData(4); every other type gets initData(2).
		if (av.type == 2) {
			sv.initData(4);
		} else {
			sv.initData(2);
		}

		// Clears any click listener a recycled row may still carry.
		sv.setOnClickListener(null);

		return sv;
	}

}
