/*
 * Opens the system dialer with the contact number filled in when the dialog's call button is
 * pressed.
 */
package com.calrofen.customer.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialPhoneListener implements View.OnClickListener {
    final AboutPhoneClickListener phoneListener;

    DialPhoneListener(AboutPhoneClickListener phoneListener) {
        this.phoneListener = phoneListener;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("tel:02012345678");
        // ACTION_DIAL only fills in the dialer; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        phoneListener.aboutFragment.startActivity(intent);
    }

}
