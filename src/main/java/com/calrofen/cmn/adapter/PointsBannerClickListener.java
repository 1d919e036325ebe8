/*
 * Opens a banner's target on tap. A URL starting with "http" opens in the web view screen with a
 * fixed title, and any other text is treated as a fully qualified activity class name.
 */
package com.calrofen.cmn.adapter;

import android.content.Intent;
import android.view.View;

import com.calrofen.customer.base.BaseWebViewActivity;

class PointsBannerClickListener implements View.OnClickListener {

    final PointsBannerAdapter adapter;
    private final int position;

    PointsBannerClickListener(PointsBannerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String url = adapter.items.get(position).url;
        // A null url makes the tap do nothing.
        if(url!=null){
            // This prefix test also matches https addresses.
            if(url.startsWith("http")){
                Intent intent = new Intent(adapter.activity, BaseWebViewActivity.class);
                intent.putExtra(BaseWebViewActivity.EXTRA_TITLE, "活动详情");
                intent.putExtra(BaseWebViewActivity.EXTRA_URL,url);
                adapter.activity.startActivity(intent);
            } else {
                try {
                    Class<?> cls = Class.forName(url);
                    Intent intent = new Intent(adapter.activity, cls);
                    adapter.activity.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    // An unknown class name is only logged, so the tap does nothing.
                    e.printStackTrace();
                }
            }
        }
    }
}
