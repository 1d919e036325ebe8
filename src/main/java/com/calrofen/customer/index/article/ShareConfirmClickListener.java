/*
 * Negative button of the status-4 share dialog. It closes the dialog and shares the article with
 * the share info from that 8193 reply, without logging in.
 */
package com.calrofen.customer.index.article;

import android.content.DialogInterface;

import com.calrofen.cmn.model.account.UpgradeInfo;

class ShareConfirmClickListener implements DialogInterface.OnClickListener {
    final ArticleDetailFragment outerFragment;

    private final UpgradeInfo result;

    ShareConfirmClickListener(ArticleDetailFragment fragment, UpgradeInfo upgradeInfo) {
        outerFragment = fragment;
        result = upgradeInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        outerFragment.shareArticle(result);
    }
}
