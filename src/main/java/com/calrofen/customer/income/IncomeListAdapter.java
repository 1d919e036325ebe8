/*
 * Adapts the fragment's items list to income rows. It keeps no copy, so it reflects whatever
 * IncomeListFragment has put in items once notifyDataSetChanged is called.
 */
package com.calrofen.customer.income;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.cmn.entity.PrizeInfo;

class IncomeListAdapter extends BaseAdapter{
  final IncomeListFragment fragment;
  
  IncomeListAdapter(IncomeListFragment fragment) {
      super();
      this.fragment = fragment;
    }

  @Override
  public int getCount() {
    return fragment.items.size();
  }

  @Override
  public Object getItem(int position) {
    return fragment.items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are just positions, so an id names a row slot, not a particular income record.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Rows are recycled: a view is inflated only when none is handed back. Every text below is set
    // on each call, so no value from an earlier row survives.
    if (convertView == null) {
      convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_income_list, null);
    }
    TextView dateText = (TextView) convertView.findViewById(R.id.item_income_date);
    TextView shareText = (TextView) convertView.findViewById(R.id.item_income_share);
    TextView readText = (TextView) convertView.findViewById(R.id.item_income_read);
    TextView inviteText = (TextView) convertView.findViewById(R.id.item_income_invite);
    TextView totalText = (TextView) convertView.findViewById(R.id.item_income_total);
    final PrizeInfo item = fragment.items.get(position);
    dateText.setText(item.date);
    shareText.setText("转发：" + item.shareCount);
    readText.setText("阅读：" + item.readCount);
    inviteText.setText("邀请：" + item.invite);
    totalText.setText("￥" + item.income);
    // The listener is replaced on each bind, so a recycled row opens the date it now shows.
    convertView.setOnClickListener(new IncomeItemClickListener(this, item));
    return convertView;
  }

}
