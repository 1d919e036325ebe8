/*
 * Checks the feedback text and, if it is long enough, shows a progress dialog and sends the text
 * and email through AdviseApi with the fragment as the response listener.
 */
package com.calrofen.customer.setting;

import android.view.View;
import android.widget.Toast;

import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.manager.account.AdviseApi;

class FeedbackSubmitListener implements View.OnClickListener {

    final FeedbackFragment feedbackFragment;
    
    FeedbackSubmitListener(FeedbackFragment feedbackFragment) {
        this.feedbackFragment = feedbackFragment;
    }

    @Override
    public void onClick(View v) {
        String content = "";
        if(feedbackFragment.adviseContent.getText() != null){
            content = feedbackFragment.adviseContent.getText().toString();
        }

        // Five characters is the minimum: "good" (4) only shows a toast, while "great" (5) is
        // sent.
        if (content != null && content.length() >= 5) {
            String accountEmail = "";
            // Email is optional; an empty string is sent when the field is blank.
            if (feedbackFragment.adviseEmail.getText() != null) {
                accountEmail = feedbackFragment.adviseEmail.getText().toString();
            }

            // FeedbackDoneRunnable closes this dialog after the fragment handles request type
            // 5377.
            BaseDialogHelper.showProgress(feedbackFragment.getActivity(), null, "正在提交", false, true);
            AdviseApi.getInstance().submitAdvise(feedbackFragment.getActivity(),
                    feedbackFragment, content, accountEmail);
        } else {
            CustomToast.makeText(feedbackFragment.getActivity(), "反馈内容不能少于5个字",
                    Toast.LENGTH_SHORT).show();
        }
    }

}
