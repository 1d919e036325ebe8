/*
 * Opens the sign-in rules in BaseWebViewActivity. It passes a fixed title as intent_title and the
 * points_guide_url string resource as intent_url, and starts the activity from the sign-in detail
 * page, which stays open underneath.
 */
package com.calrofen.customer.pointsmall;

import android.content.Intent;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.customer.base.BaseWebViewActivity;

/**
 * 签到规则点击监听器
 * 查看签到规则，跳转到WEB页面
 *
 */
class SigninRuleClickListener implements View.OnClickListener {
    final SigninDetailActivity activity;
    SigninRuleClickListener(SigninDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,
                BaseWebViewActivity.class);
        intent.putExtra("intent_title", "签到规则");
        intent.putExtra("intent_url", activity.getResources()
                .getString(R.string.points_guide_url));
        activity.startActivity(intent);
    }
}
