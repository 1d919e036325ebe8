package com.calrofen.customer.pointsmall;

import android.content.Intent;
import android.view.View;

import com.calrofen.cmn.entity.ProductInfo;

/**
 * 兑换项点击监听器
 * 兑换项点击跳转到兑换详情页面
 */
class ExchangeItemClickListener implements View.OnClickListener {
    final PointsMallFragment.ExchangeItemHolder holder;
    private final ProductInfo item;
    ExchangeItemClickListener(PointsMallFragment.ExchangeItemHolder holder, ProductInfo item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                holder.fragment.getActivity(),
                ExchangeDetailActivity.class);
        // "exchange_id" is the extra ExchangeDetailFragment reads in onCreateView. Rename both
        // together, or the detail page loads without an id.
        intent.putExtra("exchange_id", item.goodsId);
        holder.fragment.startActivity(intent);
    }
}
