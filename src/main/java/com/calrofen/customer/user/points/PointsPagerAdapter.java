/*
 * Supplies the points pager's pages from a copied list of fragments. Each fragment is stamped with
 * its position as its type id argument when the pager asks for it.
 */
package com.calrofen.customer.user.points;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PointsPagerAdapter extends FragmentStatePagerAdapter {
	public static final String ARG_TYPE_ID = "type_id";
	private List<Fragment> fragments = new ArrayList<Fragment>();
	public PointsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return super.getPageTitle(position);
	}
	
	
	/**
	 * Copies the given list, so later changes to the caller's list do not reach the adapter.
	 */
	public void setFragments(final List<Fragment> fragmentList){
		fragments.clear();
		fragments.addAll(fragmentList);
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
			// The position becomes ARG_TYPE_ID, read by PointsListFragment. Any failure, such as
			// an out-of-range position, is thrown on with its cause.
			bundle.putInt(ARG_TYPE_ID, position);
			// setArguments is called on the instance the list holds, so the same fragment is
			// returned each time for a position.
			fragments.get(position).setArguments(bundle);
			fragment = fragments.get(position);
		}catch (Throwable th){
			throw new RuntimeException(th);
		}
		return fragment;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages
		// instead of keeping them.
		return POSITION_NONE;
	}

}
