/*
 * Handles a tap on one message row: it does nothing without network, marks an unread message read
 * on screen and queues its id for the fragment to report, then opens a page for the message. Type
 * 1 opens the article detail screen with no extras; any other type opens MessageDetailActivity
 * with the message and its head icon URL.
 */
package com.calrofen.customer.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.Message;
import com.calrofen.customer.index.article.ArticleDetailActivity;
import com.calrofen.customer.util.NetworkUtil;

/*package-local*/ class MessageItemClickListener implements View.OnClickListener {
    MessageItemClickListener(MessageAdapter adapter, Message message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    final MessageAdapter adapter;
    private final Message message;
    private final int position;

    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable(adapter.fragment.getActivity())) {
            return;
        }

        // The id is only stored here, and MessageFragment.onResume reports it when the user comes
        // back. Setting status to 1 in the list makes later binds draw the row as read.
        if (message.status != 1) {
            adapter.fragment.pendingReadId = message.msgId;
            adapter.holder.unreadView.setVisibility(View.GONE);
            adapter.holder.titleView.setTextColor(adapter.fragment.getResources().getColor(R.color.color_normal_text_color_65black));
            adapter.holder.subTitleView.setTextColor(adapter.fragment.getResources().getColor(R.color.color_normal_text_color_35black));

            adapter.fragment.messages.get(position).status = 1;
            adapter.notifyDataSetChanged();
        }

        switch (message.type) {
            case 1: { //文章
                Intent intent = new Intent(adapter.fragment.getActivity(), ArticleDetailActivity.class);
                adapter.fragment.startActivity(intent);
            }
            break;
            default:{
                Intent intent = new Intent(adapter.fragment.getActivity(), MessageDetailActivity.class);
                Bundle bundle = new Bundle();
                // putSerializable needs Message to be Serializable.
                bundle.putSerializable(MessageFragment.EXTRA_MESSAGE_DETAIL, message);
                bundle.putString(MessageFragment.EXTRA_HEAD_ICON_URL, message.head);
                intent.putExtras(bundle);
                adapter.fragment.startActivity(intent);
            }
            break;
        }
    }
}
