/*
 * Opens the detail page for one exchange list item. It passes the item's goodsId as the
 * exchange_id extra that ExchangeDetailFragment reads, and launches ExchangeDetailActivity from
 * the adapter's fragment, as ExchangeDetailOpenListener does.
 */
package com.calrofen.customer.pointsmall;

import android.content.Intent;
import android.view.View;

import com.calrofen.cmn.entity.ProductInfo;

/**
 * 兑换项点击监听器
 * 兑换项点击跳转到兑换详情页面
 */
class ExchangeItemClickListener implements View.OnClickListener {
    final PointsMallFragment.ExchangeListAdapter adapter;
    private final ProductInfo item;
    ExchangeItemClickListener(PointsMallFragment.ExchangeListAdapter adapter, ProductInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                adapter.fragment.getActivity(),
                ExchangeDetailActivity.class);
        intent.putExtra("exchange_id", item.goodsId);
        adapter.fragment.startActivity(intent);
    }
}
