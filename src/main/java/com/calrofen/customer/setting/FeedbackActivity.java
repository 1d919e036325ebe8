/*
 * Hosts FeedbackFragment in the base container, adding it only on a fresh start so that recreation
 * reuses the restored fragment.
 */
package com.calrofen.customer.setting;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        if (state == null) {
            FeedbackFragment feedbackFragment = new FeedbackFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.base_container, feedbackFragment).commit();
        }
    }

    @Override
    public void setupTitleBar(TitleBarView titleBarView) {
        // Keeps the bar in the inherited titleBarView field and sets the title from a literal
        // rather than a string resource.
        this.titleBarView = titleBarView;
        titleBarView.setTitle("意见反馈");
        titleBarView.setBackIconVisibility(View.VISIBLE);
    }
}
