/*
 * Sends a back press to the host activity when the bound view is tapped; the birthday screen uses
 * it for its title-bar button.
 */
package com.calrofen.customer.user;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {
    final ChangeBirthdayFragment fragment;

    BackClickListener(ChangeBirthdayFragment changebirthdayfragment) {
        fragment = changebirthdayfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
