/*
 * Saves the edited nickname when the name screen's save button is tapped, or just goes back when
 * there is nothing new to send.
 */
package com.calrofen.customer.user;

import android.view.View;

import com.calrofen.manager.account.UserInfoApi;

class SaveNameClickListener implements android.view.View.OnClickListener {
    final ChangeNameFragment fragment;

    SaveNameClickListener(ChangeNameFragment changenamefragment) {
        fragment = changenamefragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.inputBar.edtInput.getText() != null) {
            String editNickName = fragment.inputBar.edtInput.getText().toString();
            // Empty text, or text equal to the original name, sends no request. name is set before
            // the call so the success reply can return it.
            if (editNickName != null && editNickName.length() > 0 && !editNickName.equals(fragment.originalName)){
                fragment.name = editNickName;
                UserInfoApi.getInstance().updateNickname(fragment, fragment.name);
            }
            else {
                fragment.getActivity().onBackPressed();
            }
        }
    }
}
