/*
 * Switches which fragment of a fixed array is visible in one container as the user checks buttons
 * in a RadioGroup. The i-th child of the group selects fragments[i], so the array order must match
 * the button order. The constructor adds only the first fragment, and the others are added on
 * their first selection. After that, switching shows the chosen fragment, hides the rest and calls
 * onPause and onResume by hand, and an optional OnTabChangeListener hears each change.
 */
package com.calrofen.cmn.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

/**
 * <p>
 * <b>FragmentSwitcher</b> fragment切换器
 */
public class FragmentSwitcher implements
        RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;

    private OnTabChangeListener listener;
    private int containerId;
    private FragmentActivity activity;

    private Fragment[] fragments;
    /**
     * Starts at 0, matching the fragment added in the constructor.
     */
    private int currentIndex;// 当前显示的fragment

    public FragmentSwitcher(FragmentActivity activity, Fragment[] fragments,
                            int containerId, RadioGroup radioGroup) {
        this.fragments = fragments;
        this.radioGroup = radioGroup;
        this.activity = activity;
        this.containerId = containerId;
        FragmentTransaction ft = activity.getSupportFragmentManager()
                .beginTransaction();
        ft.add(containerId, fragments[0]);
        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state; the cost is that the change is lost if that state is later restored.
        ft.commitAllowingStateLoss();
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < this.radioGroup.getChildCount(); i++) {
            if (radioGroup.getChildAt(i).getId() == checkedId) {
                Fragment fragment = fragments[i];
                FragmentTransaction ft = activity.getSupportFragmentManager()
                        .beginTransaction();
                // getCurrentFragment still returns the old tab at this point, because showFragment
                // updates currentIndex only afterwards.
                getCurrentFragment().onPause(); // 暂停当前tab

                if (fragment.isAdded()) {
                    fragment.onResume(); // 启动目标tab的onResume()
                } else {
                    ft.remove(fragment);
                    ft.add(containerId, fragment, i + "");
                    ft.commitAllowingStateLoss();
                }
                showFragment(i);

                if (listener != null) {
                    listener.onTabChanged(group, checkedId, i);
                }
            }
        }
    }

    private void showFragment(int index) {
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            FragmentTransaction ft = activity.getSupportFragmentManager()
                    .beginTransaction();

            if (index == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commitAllowingStateLoss();
        }
        currentIndex = index;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public Fragment getCurrentFragment() {
        return fragments[currentIndex];
    }

    public OnTabChangeListener getListener() {
        return listener;
    }

    public void setListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    /**
     * A class with an empty method: subclasses override onTabChanged, and a plain instance does
     * nothing.
     */
    public static class OnTabChangeListener {
        /**
         * tab改变的监听
         *
         * @param group   RadioGroup
         * @param checkId 被checked的id
         * @param index   被checked的索引
         */
        public void onTabChanged(RadioGroup group, int checkId, int index) {
        }
    }
}
