/*
 * Serves a caller-supplied list of fragments to a ViewPager, one per category, and gives each one
 * the category's name and the caller's origin string as arguments when the pager asks for it.
 * setData must run before the pager reads the adapter. getItem indexes categoryData.categories by
 * the same position as the fragment list, so the category list needs at least as many entries as
 * there are fragments.
 */
package com.calrofen.cmn.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.calrofen.cmn.model.CategoryList;

import java.util.ArrayList;
import java.util.List;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Bundle key under which getItem stores the category's name.
     */
    public static final String EXTRA_CURRENT_CATEGORY_ID = "current_category_id";
    public static final String EXTRA_ADAPTER_FROM = "adapter_from";
    public static final String EXTRA_ADAPTER_FROM_MAIN = "adapter_from_main";
    public static final String EXTRA_ADAPTER_FROM_SPREAD = "adapter_from_spread";
    public String from;
    private List<Fragment> fragments = new ArrayList<>();
    private CategoryList categoryData;

    public CategoryPagerAdapter(FragmentManager fm, String from) {
        super(fm);
        this.from = from;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }


    public void setData(List<Fragment> fragments, CategoryList data) {
        categoryData = data;
        // Copies into the adapter's own list, so later changes to the caller's list do not alter
        // the pages.
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_CURRENT_CATEGORY_ID, categoryData.categories.get(position).name);
            bundle.putString(EXTRA_ADAPTER_FROM, from);
            fragments.get(position).setArguments(bundle);
            fragment = fragments.get(position);
        } catch (Throwable e) {
            // Any failure, such as a null categoryData or a position past either list, is rethrown
            // unchecked with the cause kept.
            throw new IllegalStateException(e);
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
