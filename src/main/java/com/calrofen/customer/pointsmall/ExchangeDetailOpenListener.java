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
    final PointsMallFragment.ExchangeItemHolder holder;
    private final ProductInfo item;
    ExchangeDetailOpenListener(PointsMallFragment.ExchangeItemHolder holder, ProductInfo item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                holder.fragment.getActivity(),
                ExchangeDetailActivity.class);
        // This uses the same "exchange_id" extra that ExchangeDetailFragment reads in
        // onCreateView, so the two keys must change together.
        intent.putExtra("exchange_id", item.goodsId);
        holder.fragment.startActivity(intent);
    }
}
