/*
 * Receives the result of a post started by shareArticle. On success it reports the finished share
 * to the server, and the reply reaches the fragment as request type 8194, where null replies are
 * re-sent a limited number of times.
 */
package com.calrofen.customer.index.article;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.n;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.calrofen.manager.share.ShareHelper;

class SharePostListener implements SocializeListeners.SnsPostListener {
    final ArticleDetailFragment outerFragment;

    SharePostListener(ArticleDetailFragment fragment) {
        outerFragment = fragment;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(h platform, int stCode, n socializeEntity) {
        // Only status code 200 counts as a success; any other code reports nothing.
        if (200 == stCode) {
            // 微信和朋友圈不在此处上报
            if (platform != h.WEIXIN && platform != h.WEIXIN_CIRCLE) {
                // Skipped once the activity is gone or finishing, since ShareHelper is obtained
                // from it.
                if(outerFragment.getActivity()!=null&&!outerFragment.getActivity().isFinishing()){
                    ShareHelper helper = ShareHelper.getInstance(outerFragment.getActivity());
                    helper.reportShareFinished(outerFragment, outerFragment.articleId,
                            outerFragment.app.getMainConfig().userId,
                            outerFragment.shareType);
                }
            }
        }
    }
}
