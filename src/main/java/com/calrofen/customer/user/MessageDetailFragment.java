/*
 * Shows one message's text and sender icon, both read from the hosting activity's intent extras
 * rather than fragment arguments. Each time the view is created, it asks MessageManager to mark
 * that message read. onCreateView reuses its inflated view across calls, then runs initViews and
 * bindData in that order.
 */
package com.calrofen.customer.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.Message;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.manager.ImageLoaderManager;
import com.calrofen.manager.MessageManager;

public class MessageDetailFragment extends BaseFragment {
    private View contentView;
    private TextView contentText;
    private ImageView iconView;
    private Message message;
    private String iconUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view can have only one parent, so a view kept from an earlier call is detached before
        // being returned again. A kept view without a ViewGroup parent is dropped and inflated
        // anew.
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        } else {
            contentView = null;
        }
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_message_detail,
                    container, false);
        }
        Bundle args = getActivity().getIntent().getExtras();
        if (args != null) {
            message = (Message) args
                    .getSerializable("message_detail");
            iconUrl = args.getString("head_icon_url");
        }
        MessageManager.getInstance().markMessagesRead(this, message.msgId);
        initViews(contentView);
        bindData();

        return contentView;
    }

    public void initViews(View contentView) {
        contentText = (TextView) contentView
                .findViewById(R.id.message_detail_content);
        iconView = (ImageView) contentView
                .findViewById(R.id.message_detail_icon);
    }

    /**
     * Needs initViews first, since it writes into the views that method looks up. The icon loads
     * from iconUrl, with icon_qa_header passed as the drawable resource.
     */
    public void bindData() {
        contentText.setText(message.content);
        ImageLoaderManager.getInstance().displayImageWithResId(iconUrl,
                iconView, R.drawable.icon_qa_header);
    }

    @Override
    public void onEvent(ResponseEvent event) {
        super.onEvent(event);
    }
}
