/*
 * Collects feedback text and an optional email, hands submission to FeedbackSubmitListener, and
 * reacts to network responses that arrive through onEvent. A response with request type 5377
 * schedules FeedbackDoneRunnable instead of running it at once.
 */
package com.calrofen.customer.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyratec.customer.R;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.customer.base.BaseFragment;

public class FeedbackFragment extends BaseFragment {

    /**
     * Package-private so that FeedbackSubmitListener can read both fields when submit is clicked.
     */
    EditText adviseContent;
    EditText adviseEmail;
    private View submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_advise, container, false);
        initData();
        initViews(contentView);
        return contentView;
    }

    public void initViews(View contentView) {
        adviseContent = (EditText) contentView.findViewById(R.id.advise_content);
        adviseEmail = (EditText) contentView.findViewById(R.id.advise_email);

        submitButton = contentView.findViewById(R.id.advise_submit);
        submitButton.setOnClickListener(new FeedbackSubmitListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initData() {
    }

    @Override
    public void onEvent(ResponseListener.ResponseEvent event) {
        // The base class handles the event first; only request type 5377 is acted on here.
        super.onEvent(event);
        switch (event.requestType) {
            case 5377:
                // Runs 300 ms later on the base fragment's handler.
                handler.postDelayed(new FeedbackDoneRunnable(this), 300L);
                break;
            default:
                break;
        }
    }

}
