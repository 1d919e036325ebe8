/*
 * Finishes a feedback submission: it closes the progress dialog opened on submit, shows a
 * thank-you toast, and leaves the screen through the activity's back handling.
 */
package com.calrofen.customer.setting;

import android.widget.Toast;

import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.CustomToast;

class FeedbackDoneRunnable implements Runnable {
    
    final FeedbackFragment feedbackFragment;
    
    FeedbackDoneRunnable(FeedbackFragment feedbackFragment) {
        this.feedbackFragment = feedbackFragment;
    }

    @Override
    public void run() {
        BaseDialogHelper.closeProgress();
        CustomToast.makeText(feedbackFragment.getActivity(), "谢谢反馈",
                Toast.LENGTH_SHORT).show();
        feedbackFragment.getActivity().onBackPressed();
    }

}
