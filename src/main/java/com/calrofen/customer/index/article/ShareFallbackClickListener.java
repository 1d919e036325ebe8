/*
 * Button handler for the dialog shown for unlisted share statuses. It shares with the stored share
 * info but, unlike ShareConfirmClickListener, does not close the dialog itself.
 */
package com.calrofen.customer.index.article;

import android.content.DialogInterface;

import com.calrofen.cmn.model.account.UpgradeInfo;

class ShareFallbackClickListener implements DialogInterface.OnClickListener {
    final ArticleDetailFragment outerFragment;

    private final UpgradeInfo result;

    ShareFallbackClickListener(ArticleDetailFragment fragment, UpgradeInfo upgradeInfo) {
        outerFragment = fragment;
        result = upgradeInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outerFragment.shareArticle(result);
    }
}
