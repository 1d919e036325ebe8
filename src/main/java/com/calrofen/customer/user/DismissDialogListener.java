/*
 * Dialog button handler for the stay choice of the logout prompt: it just dismisses the dialog and
 * changes nothing else.
 */
package com.calrofen.customer.user;

import android.content.DialogInterface;

 class DismissDialogListener implements DialogInterface.OnClickListener {

    final UserDetailFragment owner;

    DismissDialogListener(UserDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
