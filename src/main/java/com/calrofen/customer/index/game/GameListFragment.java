/*
 * Shows a paged, pull-to-refresh list of game entries. Creating the view builds the list and
 * adapter, raises loading and requests page 1. GameListRefreshListener changes pageIndex,
 * noMoreData, loading and reloadOnResult and calls loadData again. onEvent then appends or
 * replaces rows when a 4101 response arrives and posts a delayed task. Those four fields are the
 * state these paths share.
 */
package com.calrofen.customer.index.game;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.ArticleBanner;
import com.calrofen.cmn.model.GameList;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshBase;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshListView;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.manager.FansManager;
import com.calrofen.manager.ImageLoaderManager;

import java.util.ArrayList;

public class GameListFragment extends BaseFragment {
    private ListView refreshableView;
    private GameListAdapter adapter;
    boolean loaded = false;
    /**
     * 1-based page number sent with the next request; a pull-down resets it to 1 and a pull-up
     * increments it before loading.
     */
    int pageIndex = 1;
    /**
     * Set when a successful response has no games; while it is set, a pull-up requests no further
     * page.
     */
    boolean noMoreData = false;
    /**
     * When true, the next non-empty successful result replaces the rows instead of appending to
     * them.
     */
    boolean reloadOnResult = false;
    float lastScrollY = 0;
    public View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_listview, null);
        listView = (PullToRefreshListView) view
                .findViewById(R.id.id_common_listview);
        // "下拉刷新"模式
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshableView = listView.getRefreshableView();
        refreshableView.setVerticalScrollBarEnabled(true);
        refreshableView.setDivider(null);
        this.registerForContextMenu(refreshableView);
        adapter = new GameListAdapter(getActivity());
        refreshableView.setAdapter(adapter);
        listView.setOnRefreshListener(refreshListener);
        // loading is raised before the first request, so a pull gesture during it closes the
        // indicator instead of sending a second request.
        setLoadState(LoadState.LOADING);
        pageIndex = 1;
        loading = true;
        loadData();
        return view;
    }

    boolean loading = false;
    /**
     * Built by the field initialiser when the fragment is constructed, so it exists before
     * onCreateView attaches it.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new GameListRefreshListener(this);

    /**
     * Rows for the fetched games; getView rebinds every field on each call, because the view it
     * gets may be a recycled row that showed another item.
     */
    class GameListAdapter extends BaseAdapter {

        public ArrayList<ArticleBanner> items = new ArrayList<ArticleBanner>();
        /**
         * Lets code that holds only the adapter reach the enclosing fragment.
         */
        final GameListFragment fragment = GameListFragment.this;
        private Context context;

        public GameListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids shift when rows are cleared and reloaded.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Inflates only when the list offers no recycled view; otherwise the old row is
            // rebound.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_game_list,
                        null);
            }
            ImageView image = (ImageView) view.findViewById(R.id.id_game_item_image);
            TextView title = (TextView) view.findViewById(R.id.id_game_item_title);
            TextView read = (TextView) view.findViewById(R.id.id_game_item_read);
            TextView signupTime = (TextView) view.findViewById(R.id.id_game_start_time);
            // Set visible on every bind, since a recycled row is reused as it was left.
            signupTime.setVisibility(View.VISIBLE);
            TextView gameTypeFlag = (TextView) view.findViewById(R.id.id_game_type_flag);
            Button website = (Button) view.findViewById(R.id.id_game_website);
            website.setVisibility(View.VISIBLE);
            final ArticleBanner item = items.get(position);
            ImageLoaderManager.getInstance().displayImage(item.imageUrl, image);
            title.setText(item.title);
            read.setText(item.description);
            signupTime.setText(item.startTime);
            // firstToday wins when both flags are set; the final else hides the label so a
            // recycled row does not keep a stale one.
            if (item.firstToday) { // 今日开测
                gameTypeFlag.setVisibility(View.VISIBLE);
                gameTypeFlag.setBackgroundResource(R.drawable.ic_today_game_test);
                gameTypeFlag.setText("今日开测");
            } else if (item.firstNew) { // 新游推荐
                gameTypeFlag.setVisibility(View.VISIBLE);
                gameTypeFlag.setBackgroundResource(R.drawable.ic_new_game_recommend);
                gameTypeFlag.setText("新游推荐");
            } else {
                gameTypeFlag.setVisibility(View.GONE);
            }
            // A new listener per bind ties the button to this row's item rather than to whatever
            // the recycled view showed before.
            website.setOnClickListener(new WebViewClickListener(this, item));
            return view;
        }

    }

    /**
     * 加载数据
     */
    final void loadData() {
        // With no network no response will come, so the no-network state is shown and the pull
        // indicator is closed after 200 ms.
        if (NetworkUtil.isNetworkAvailable(getActivity(), false)) {
            FansManager.getInstance().requestFansGames(
                    this, pageIndex);
        } else {
            setLoadState(LoadState.LOAD_NO_NETWORK);
            handler.postDelayed(new RefreshCompleteRunnable(this), 200);
        }
    }

    @Override
    public void onEvent(ResponseListener.ResponseEvent event) {
        super.onEvent(event);
        // Only request type 4101, the game-list response, is handled here; every event still goes
        // to the base class first.
        switch (event.requestType) {
            case 4101:
                GameList result = (GameList) event.data;
                // A null result or nonzero code shows the no-result state but keeps the existing
                // rows.
                if (result != null && result.code == 0) {
                    if (result.games.size() > 0) {
                        // Rows are cleared only once new games are in hand. After a pull-down over
                        // 20 rows, a 10-game response leaves 10 rows, while an empty one keeps all
                        // 20 and shows no result.
                        if (reloadOnResult) {
                            adapter.items.clear();
                        }
                        adapter.items.addAll(result.games);
                        adapter.notifyDataSetChanged();
                        noMoreData = false;
                    } else { // 没更多数据了
                        adapter.notifyDataSetChanged();
                        setLoadState(LoadState.LOAD_NO_RESULT);
                        noMoreData = true;
                    }
                } else {
                    setLoadState(LoadState.LOAD_NO_RESULT);
                }
                // Reset on every outcome, so the next page load appends.
                reloadOnResult = false;
                handler.postDelayed(new ResetRefreshRunnable(this), 200);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
