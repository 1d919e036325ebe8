/*
 * Closes the shared about dialog when the confirm button is tapped in the QQ variant.
 */
package com.calrofen.customer.setting;

import android.view.View;

class QqDialogDismissListener implements View.OnClickListener {
    final AboutQqClickListener qqListener;

    QqDialogDismissListener(AboutQqClickListener qqListener) {
        this.qqListener = qqListener;
    }

    @Override
    public void onClick(View v) {
        qqListener.aboutFragment.customDialog.dismiss();

    }

}
