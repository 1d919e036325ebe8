/*
 * Runs 300 ms after a platform is picked and sends the share-info request for the current article,
 * user and share type; the reply returns to the fragment as request type 8193.
 */
package com.calrofen.customer.index.article;

import com.calrofen.manager.share.ShareHelper;

class ShareDelayTask implements Runnable {
    final ArticleDetailFragment outerFragment;

    ShareDelayTask(ArticleDetailFragment fragment) {
        outerFragment = fragment;
    }

    @Override
    public void run() {
        ShareHelper helper = ShareHelper.getInstance(outerFragment.getActivity());
        helper.reportShare(outerFragment, outerFragment.articleId,
                outerFragment.app.getMainConfig().userId,
                outerFragment.shareType);
    }
}
