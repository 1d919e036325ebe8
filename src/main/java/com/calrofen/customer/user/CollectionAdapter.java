/*
 * Adapter for the favourites list. It draws each entry of the fragment's items list as an article
 * row and shows a selection checkbox while the fragment is in edit mode.
 */
package com.calrofen.customer.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.calrofen.cmn.ui.ArticleItemViewList;

class CollectionAdapter extends BaseAdapter {
    final CollectionFragment fragment;

    CollectionAdapter(CollectionFragment collectionfragment) {
        fragment = collectionfragment;
    }

    @Override
    public int getCount() {
        return fragment.items.size();
    }

    @Override
    public Object getItem(int pos) {
        return fragment.items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Positions double as ids, so a row's id changes when rows above it are removed.
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ArticleItemViewList view;
        // Reuses the recycled row only when it is an article row; otherwise it builds a new one.
        if (convertView != null && convertView instanceof ArticleItemViewList)
        view = (ArticleItemViewList)convertView;
        else
        view = new ArticleItemViewList(fragment.getActivity());
        View editView = view.getEditView();
        final CheckBox editCheckBox = view.getEditCheckBox();
        // 每次绑定时重新设置监听,避免复用的 view 指向旧的位置
        editView.setOnClickListener(new CheckBoxClickListener(this, editCheckBox, position));
        if (fragment.isEditMode){
            view.showEditView();
            // Selections are stored as position strings, so row 3 is checked when "3" is in
            // selectedPositions.
            editCheckBox.setChecked(fragment.selectedPositions.contains(String.valueOf(position)));
        }
        else{
            view.hideEditView();
        }
        view.setData(fragment.items.get(position));
        view.initData(3);
        return view;
    }
}
