/*
 * Shows the user's messages as a pull-to-refresh list and keeps the paging state that its helper
 * classes read and write. onCreateView resets to page 1 and requests the first page. Pulls handled
 * by MessageRefreshListener change page and mode and request again. Every list reply arrives in
 * onEvent, which replaces or appends rows and posts DelayedCompleteRunnable to stop the indicator.
 * MessageItemClickListener marks a row read locally and leaves its id in pendingReadId, which
 * onResume reports once; the title bar's clear button empties the list through MessageManager.
 */
package com.calrofen.customer.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.model.Message;
import com.calrofen.cmn.model.MessageList;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshBase;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshListView;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.manager.MessageManager;

import java.util.ArrayList;

/**
 * 消息列表
 */
public class MessageFragment extends BaseFragment {
    public static final String EXTRA_MESSAGE_DETAIL = "message_detail";
    public static final String EXTRA_HEAD_ICON_URL = "head_icon_url";
    private View rootView;

    private BaseAdapter adapter;
    /**
     * MessageRefreshListener sets mode to these when a pull starts.
     */
    final int MODE_REFRESH = 1;
    final int MODE_LOAD_MORE = 2;
    /**
     * Starting mode. Only in this mode do a failure or an empty reply switch the screen to the
     * no-network or no-message state, so a failed refresh or load-more keeps the rows already
     * shown.
     */
    private final int MODE_INIT = 3;
    int page = 1;
    int mode = MODE_INIT; // 加载模式
    /**
     * Set when a reply page comes back empty; MessageRefreshListener then makes no further
     * load-more requests.
     */
    boolean noMoreData = false;
    /**
     * Main-thread handler that PullUpCompleteRunnable is posted to.
     */
    Handler refreshHandler = new Handler(Looper.getMainLooper());
    /**
     * Id of a message marked read on screen but not yet reported; an empty string means nothing is
     * pending.
     */
    String pendingReadId = "";
    /**
     * Shared list drawn by MessageAdapter and changed by onEvent and MessageItemClickListener.
     */
    ArrayList<Message> messages = new ArrayList<Message>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across onCreateView calls: if it still has a parent it is detached
        // and reused, otherwise it is dropped and inflated again.
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            // 复用已有视图前先从原父容器中移除
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        } else {
            rootView = null;
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_common_listview, container, false);
        }
        listView = (PullToRefreshListView)rootView.findViewById(R.id.id_common_listview);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setVerticalScrollBarEnabled(true);
        registerForContextMenu(listView.getRefreshableView());
        listView.setOnRefreshListener(new MessageRefreshListener(this));

        // Each new view starts again at page 1 with a new adapter, and the loading state is set
        // before the request goes out.
        page = 1;
        setupAdapter();
        setLoadState(LoadState.LOADING);
        loadMessages();
        return rootView;
    }

    private void loadMessages() {
        // Without network no request is sent, and only the starting mode shows the no-network
        // state.
        if (NetworkUtil.isNetworkAvailable(getActivity(), false)) {
            MessageManager.getInstance().loadMessages(this, page);
        } else {
            if(mode == MODE_INIT)
                setLoadState(LoadState.LOAD_NO_NETWORK);
        }
    }

    @Override
    public void onResume() {
        // The id is reported when the screen comes back from the page the click opened, then
        // cleared so a later resume does not send it again.
        if (pendingReadId != null && !"".equals(pendingReadId)) {
            MessageManager.getInstance().markMessagesRead(MessageFragment.this, pendingReadId);
            pendingReadId = "";
        }
        super.onResume();
    }

    @Override
    public void onBarClick(View v, int buttonId, String text) {
        switch (buttonId) {
            case TitleBarView.TITLE_BAR_BACK_ICON:
                getActivity().onBackPressed();
                break;
            case TitleBarView.TITLE_BAR_CLEAR:
                MessageManager.getInstance().clearMessages(MessageFragment.this);
                break;
        }
        super.onBarClick(v, buttonId, text);
    }

    class ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView subTitleView;
        TextView dateView;
        ImageView unreadView;
    }

    @Override
    public void onEvent(ResponseListener.ResponseEvent evt) {
        super.onEvent(evt);
        switch (evt.requestType) {
            case 5633:
                // Reply to a page request. Except in load-more mode the old rows are cleared
                // first, so initial load and refresh replace the list while load-more appends.
                // Example: with pages 1 and 2 shown, a pull-up asks for page 3 and gets 0
                // messages, so nothing is appended and noMoreData becomes true.
                MessageList messageList = (MessageList)evt.data;
                if (null != messageList && 0 == messageList.code) {
                    if (MODE_LOAD_MORE != mode) {
                        messages.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (messageList.messages.size() > 0) {
                        messages.addAll(messageList.messages);
                        adapter.notifyDataSetChanged();
                        noMoreData = false;
                    } else {
                        if (mode == MODE_INIT) {
                            setLoadState(LoadState.LOAD_NO_MESSAGE);
                        }
                        noMoreData = true;
                    }
                } else {
                    if (mode == MODE_INIT) {
                        setLoadState(LoadState.LOAD_NO_MESSAGE);
                    }
                }
                // The indicator is stopped 200 ms later after every reply, success or failure.
                mainHandler.postDelayed(new DelayedCompleteRunnable(this), 200);
                break;
            case 5634:
        		// Reply to the clear request: success empties the list and shows the no-message
        		// state, and failure shows the server message.
        		ApiResponse result = (ApiResponse) evt.data;
        		//清空成功返回
        		if (result.code == 0) {
        			messages.clear();
        			adapter.notifyDataSetChanged();
                    setLoadState(LoadState.LOAD_NO_MESSAGE);
        		}else{
        			CustomToast.makeText(MessageFragment.this.getActivity(), result.message, Toast.LENGTH_LONG).show();
        		}
            break;
        }
    }

    public void setupAdapter() {
        // A new adapter is made each time the view is built; it reads messages directly, so rows
        // kept from before appear again without reloading.
        adapter = new MessageAdapter(this);
        listView.setAdapter(adapter);
    }
}
