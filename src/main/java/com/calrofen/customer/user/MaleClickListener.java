/*
 * Handles a tap on the male option. It checks the button, and only if the stored choice was female
 * does it clear isGirl, show a progress dialog and send the update for ChangeSexFragment.onEvent
 * to handle.
 */
package com.calrofen.customer.user;

import android.view.View;

import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.manager.account.UserInfoApi;

class MaleClickListener implements android.view.View.OnClickListener {
    final ChangeSexFragment fragment;

    MaleClickListener(ChangeSexFragment changesexfragment) {
        fragment = changesexfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.maleButton.setChecked(true);
        if (fragment.isGirl) {
            fragment.isGirl = false;
            BaseDialogHelper.showProgress(fragment.getActivity(), "", "\u6B63\u5728\u8BBE\u7F6E", false, true);
            UserInfoApi.getInstance().updateSex(fragment, fragment.isGirl);
        }
    }
}
