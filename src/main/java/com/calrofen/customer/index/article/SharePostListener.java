package com.calrofen.customer.index.article;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.calrofen.manager.share.ShareHelper;

/**
 * Reports a finished share only for stCode 200 and platforms other than WEIXIN and WEIXIN_CIRCLE.
 */
class SharePostListener implements SocializeListeners.SnsPostListener {
    final ArticleDetailFragment outerFragment;

    SharePostListener(ArticleDetailFragment fragment) {
        outerFragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity socializeEntity) {
        if (200 == stCode) {
            // 微信和朋友圈不在此处上报
            if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
                // Skipped once the activity is gone or finishing, because the helper and the user
                // id come through it.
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
