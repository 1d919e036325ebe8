/*
 * Dialog button handler that only dismisses its dialog; the update prompt uses it for one button.
 */
package com.calrofen.manager;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
