/*
 * Copies a fixed QQ number to the clipboard and shows the shared dialog with a single confirm
 * button that dismisses it.
 */
package com.calrofen.customer.setting;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

class AboutQqClickListener implements View.OnClickListener {

    final AboutFragment aboutFragment;

    AboutQqClickListener(AboutFragment aboutFragment) {
        this.aboutFragment = aboutFragment;
    }

    @Override
    public void onClick(View v) {
        aboutFragment.ensureDialog();
        // Uses the older android.text.ClipboardManager, whose setText takes plain text directly
        // rather than a ClipData.
        ClipboardManager clip = (ClipboardManager)aboutFragment.getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText("123456789"); // 复制
        aboutFragment.dialogTextView.setText("联系QQ已复制在剪切板");
        aboutFragment.dialogConfirmButton.setText("确定");
        aboutFragment.dialogConfirmButton.setOnClickListener(new QqDialogDismissListener(this));
        // Hiding cancel is needed because the phone entry leaves it visible in the reused view.
        aboutFragment.dialogCancelButton.setVisibility(View.GONE);
        aboutFragment.customDialog.showDialog(aboutFragment.dialogView, 0, 0);
    }

}
