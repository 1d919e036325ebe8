/*
 * Click handler for an exchange list entry. It opens ExchangeDetailActivity with the item's
 * goodsId under exchange_id, the extra that ExchangeDetailFragment reads from its activity's
 * intent, and starts it through the adapter's fragment.
 */
package com.calrofen.customer.pointsmall;

import android.content.Intent;
import android.view.View;

import com.calrofen.cmn.entity.ProductInfo;

/**
 * 兑换项详情监听器
 * 点击时打开兑换详情页
 *
 */
class ExchangeDetailOpenListener implements View.OnClickListener {
    final PointsMallFragment.ExchangeListAdapter adapter;
    private final ProductInfo item;
    ExchangeDetailOpenListener(PointsMallFragment.ExchangeListAdapter adapter, ProductInfo item) {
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
