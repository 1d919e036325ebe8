/*
 * Opens IncomeArticleListActivity for one income row and passes that row's date as the
 * income_article_date extra. IncomeListAdapter creates a new one on every bind, so each click uses
 * the item last bound to the row.
 */
package com.calrofen.customer.income;

import android.content.Intent;
import android.view.View;

import com.calrofen.cmn.entity.PrizeInfo;

class IncomeItemClickListener implements View.OnClickListener {
  final IncomeListAdapter adapter;
  private final PrizeInfo item;

  IncomeItemClickListener(IncomeListAdapter adapter, PrizeInfo item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(adapter.fragment.getActivity(), IncomeArticleListActivity.class);
    intent.putExtra("income_article_date", item.date);
    adapter.fragment.startActivity(intent);
  }
}
