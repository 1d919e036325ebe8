/*
 * Dismisses the shared about dialog when the cancel button is tapped in the phone variant.
 */
package com.calrofen.customer.setting;

import android.view.View;

class PhoneDialogCancelListener implements View.OnClickListener {
    final AboutPhoneClickListener phoneListener;

    PhoneDialogCancelListener(AboutPhoneClickListener phoneListener) {
        this.phoneListener = phoneListener;
    }

    @Override
    public void onClick(View v) {
        phoneListener.aboutFragment.customDialog.dismiss();

    }

}
