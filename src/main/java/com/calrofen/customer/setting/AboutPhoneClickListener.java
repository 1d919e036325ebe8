/*
 * Fills the shared dialog with working hours and a call button, then shows it at the bottom of the
 * screen.
 */
package com.calrofen.customer.setting;

import android.view.View;

class AboutPhoneClickListener implements View.OnClickListener {

    final AboutFragment aboutFragment;
    
    AboutPhoneClickListener(AboutFragment aboutFragment) {
        this.aboutFragment = aboutFragment;
    }

    @Override
    public void onClick(View v) {
        aboutFragment.ensureDialog();
        aboutFragment.dialogTextView.setText("工作时间：09:30-22:00");
        aboutFragment.dialogConfirmButton.setText("呼叫  020-12345678");
        aboutFragment.dialogConfirmButton.setOnClickListener(new DialPhoneListener(this));
        // The cancel button must be made visible here because the QQ entry hides it in the same
        // reused dialog view.
        aboutFragment.dialogCancelButton.setVisibility(View.VISIBLE);
        aboutFragment.dialogCancelButton.setText("取消");
        aboutFragment.dialogCancelButton.setOnClickListener(new PhoneDialogCancelListener(this));
        aboutFragment.customDialog.showDialog(aboutFragment.dialogView, 0, 0);

    }

}
