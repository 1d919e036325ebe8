/*
 * Opens the invite-friends screen when its row is tapped, using the fragment's openActivity helper
 * with the fragment's host activity.
 */
package com.calrofen.customer.setting;

import android.view.View;

import com.calrofen.customer.user.InviteFriendsActivity;

class InviteFriendsListener implements View.OnClickListener{

    final SettingFragment settingFragment;

    InviteFriendsListener(SettingFragment fragment){
        settingFragment=fragment;
    }

    @Override
    public void onClick(View v){
        settingFragment.openActivity(settingFragment.getActivity(),
                InviteFriendsActivity.class);
    }


}
