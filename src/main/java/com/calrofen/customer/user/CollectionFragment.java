/*
 * Shows the user's favourites as a pull-to-refresh list with paging, plus an edit mode for
 * selecting and deleting entries. onCreateView wires the views, registers for follow and login bus
 * events and loads page 1. Replies arrive in onEvent(ResponseEvent), where loadMode decides
 * whether a page replaces or extends items. CollectionRefreshListener sets pageIndex and loadMode
 * before each pull request, and CollectionAdapter reads items, isEditMode and selectedPositions to
 * draw rows. A delete sends the selected ids, and a success reply removes those rows and resets
 * the edit state.
 */
package com.calrofen.customer.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventListener;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.model.ArticleItem;
import com.calrofen.cmn.model.account.BrandList;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshBase;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshListView;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.manager.account.FavoriteApi;

import java.util.ArrayList;

/**
 * 我的收藏活动页面
 */
public class CollectionFragment extends BaseFragment implements EventListener {

    //列表 activity
    CollectionActivity activity;


    //示底部进行编辑删除
    boolean isEditMode = false;
    View bottomBar;

    //底部编辑栏的显示和隐藏动画
    Animation showAnimation;
    Animation hideAnimation;

    /**
     * Main-thread handler that CollectionRefreshListener uses to end a pull for which no request
     * is sent.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());

    //页码 从1 开始
    int pageIndex = 1;
    /**
     * CollectionRefreshListener sets loadMode to these when a pull starts.
     */
    final int modeRefresh = 1; //刷新模式
    final int modeLoadMore = 2; //加载更多模式
    private final int modeInit = 3; //初始化模式
    /**
     * Tells the reply handler what to do. Init can show the empty or no-network state, refresh
     * replaces the list, and load more appends. It starts in init for the first load.
     */
    int loadMode = modeInit;
    /**
     * Set when a page comes back empty, which blocks further load-more pulls until a non-empty
     * page clears it.
     */
    boolean noMoreData = false; //是否还有更多数据

    /**
     * Backs the adapter; selectedPositions holds indices into this list.
     */
    ArrayList<ArticleItem> items = new ArrayList<ArticleItem>();
    // 被选中的条目位置
    ArrayList<String> selectedPositions = new ArrayList<String>();
    private BrandList response;
    /**
     * Tracks the select-all toggle, so the same button alternates between selecting every row and
     * clearing the selection.
     */
    private boolean allSelected = false;

    private Button checkAllButton,deleteButton;

    BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container,savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_collection, container,false);
        bottomBar = v.findViewById(R.id.collection_edit_bottom_bar);
        checkAllButton = (Button)v.findViewById
                (R.id.collection_edit_check_all);
        deleteButton = (Button)v.findViewById
                (R.id.collection_edit_delete);
        checkAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        initViews(v);
        // The first request asks for page 1 while loadMode is still init, so its reply can show
        // the empty state.
        pageIndex = 1;
        //注册关注的事件总线 [ 收藏页面可以取消关注]
        EventBus.getInstance().register(this, "follow_eventsource", 1);
        //注册登录观察者
        EventBus.getInstance().register(this, "login_eventsource", 1);
        setLoadState(LoadState.LOADING);
        loadData();
        return v;
    }

    private void loadData() {
        // Without a network, only the first load changes the page state; refreshes and load-more
        // leave the list as it is.
        if (NetworkUtil.isNetworkAvailable(getActivity(), true)) {
            FavoriteApi.getInstance().requestCollection
                    (getActivity(), this, pageIndex);
        }else {
            if((loadMode == modeInit)){
                setLoadState(LoadState.LOAD_NO_NETWORK);
            }
        }
    }

    public void initViews(View v) {

        listView = (PullToRefreshListView) v.findViewById(R.id.collection_listview);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setVerticalScrollBarEnabled(true);

        listView.setOnRefreshListener(new CollectionRefreshListener(this));

        // init list view
        adapter = new CollectionAdapter(CollectionFragment.this);
        listView.setAdapter(adapter);

    }


    // 页面的一些事件处理
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.collection_edit_check_all:
                // Select-all fills selectedPositions with every index as a string: with 3 items it
                // holds "0", "1" and "2".
                if(!allSelected){
                    checkAllButton.setText("反选");
                    selectedPositions.clear();
                    for(int i=0;i<items.size();i++){
                        selectedPositions.add(i+"");
                    }
                    allSelected = true;
                }else{
                    checkAllButton.setText("全选");
                    selectedPositions.clear();
                    allSelected = false;
                }
                // Redraws the rows so every checkbox reflects the new selection.
                adapter.notifyDataSetChanged();
                break;
            case R.id.collection_edit_delete:
                if(NetworkUtil.isNetworkAvailable(getActivity(), true)) {
                    if (selectedPositions != null && selectedPositions.size() > 0) {
                        // This progress dialog is closed when the 4867 reply arrives in onEvent.
                        BaseDialogHelper.showProgress(getActivity(), null, "正在删除", false, true);
                        // Ids are joined with commas in selection order: selecting rows 2 then 0
                        // of items with ids a, b, c sends "c,a".
                        String ids = "";
                        if (items != null && items.size() > 0) {
                            for (int i = 0; i < selectedPositions.size(); i++) {
                                if (i == 0) {
                                    ids = items.get(Integer.valueOf(selectedPositions.get(i))).id;
                                } else {
                                    ids = ids + "," + items.get(Integer.valueOf(selectedPositions.get(i))).id;
                                }
                            }
                        }
                        FavoriteApi.getInstance().cancelLoves(getActivity(), this, ids);
                    }else{
                        CustomToast.makeText(getActivity(),"请选择要删除的项", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    //进入编辑状态设置标题栏
    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() instanceof CollectionActivity) {
            activity = (CollectionActivity) getActivity();
            // Rebound on every resume. The activity field is set here and later used by
            // resetEditState, so that method expects onResume to have run inside a
            // CollectionActivity.
            activity.editButton.setOnClickListener(new PanelToggleListener(this));
        }
    }

    //重置编辑状态
    public void resetEditState(){
        activity.editButton.setText("编辑");
        checkAllButton.setText("全选");
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
            bottomBar.startAnimation(hideAnimation);
        }
        // Clearing the selection and both flags keeps the adapter and the select-all toggle in
        // step with the reset button texts.
        selectedPositions.clear();
        isEditMode = false;
        allSelected = false;
    }


    /**
     * 处理服务器返回的收藏列表和取消收藏的事件
     */
    @Override
    public void onEvent(ResponseEvent event) {
        super.onEvent(event);
        switch (event.requestType) {
            case 4865:
                if (event.data != null) {
                    response = (BrandList) event.data;
                    if (response != null && response.code == 0) {
                        // Refresh and init replies replace the list; only load-more appends, so
                        // page 2 lands after page 1.
                        if (loadMode != modeLoadMore) {
                            items.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if(response.brands.size() > 0){
                            items.addAll(response.brands);
                            adapter.notifyDataSetChanged();
                            noMoreData = false;
                        }else {
                            if(loadMode == modeInit){
                                setLoadState(LoadState.LOAD_NO_ATTATION);
                            }
                            // An empty page stops further load-more pulls, and in init mode it
                            // also shows the empty state.
                            noMoreData = true;
                        }

                    } else {
                        if(loadMode == modeInit){
                            setLoadState(LoadState.LOAD_NO_ATTATION);
                        }
                    }
                }
                //无论成功失败,都要禁用进度条.
                mainHandler.postDelayed(new CollectionRefreshCompleteRunnable(this), 200);
                break;
            case 4867:
                BaseDialogHelper.closeProgress();
                ApiResponse apiResponse = (ApiResponse)event.data;
                if (apiResponse != null){
                    // Only reply code 2033 is treated as a successful delete; any other code shows
                    // the server's message.
                    if(apiResponse.code == 2033){
                        if(items != null && items.size() > 0){
                            // Marks each selected position that is still inside the list; the
                            // marked rows are removed together below.
                            for(int i = selectedPositions.size() - 1; i >= 0; i--){
                                // Positions at or past the end of items are skipped instead of
                                // being indexed.
                                if(items.size() > Integer.valueOf(selectedPositions.get(i))){
                                    items.set(Integer.valueOf(selectedPositions.get(i)), null);
                                }
                            }
                            // 选中的位置可能不是升序（逐个勾选），先置空再一起移除，避免下标错位
                            items.removeAll(java.util.Collections.singleton(null));
                        }
                        // Example: items a, b, c, d with selection "3", "1" become a, null, c,
                        // null, and then a, c.
                        adapter.notifyDataSetChanged();
                        // A list emptied by the delete switches the page to its empty state.
                        if(items.size() == 0){
                            setLoadState(LoadState.LOAD_NO_ATTATION);
                        }
                        // Edit mode is left after the rows are gone, so the cleared selection
                        // cannot point at shifted indices.
                        resetEditState();
                    }else{
                        CustomToast.makeText(this.getActivity(),apiResponse.message, Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    CustomToast.makeText(this.getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same sources and codes that onCreateView registered.
        EventBus.getInstance().unregister(this, "follow_eventsource", 1);
        //反注册登录观察者
        EventBus.getInstance().unregister(this, "login_eventsource", 1);
    }

    //监听关注状态改变的总线事件
    @Override
    public void onEvent(EventMessage event) {
        //监听取消关注的事件,移除对应的
        if(event.eventSource.equals("follow_eventsource") && event.eventCode == 1){
            // The bus data is the id of the entry that is no longer followed; the loop keeps the
            // last row with that id.
            if(event.data != null && event.data instanceof String){
                ArticleItem removeItem = null;
                for(int i=0;i<items.size();i++){
                    if(items.get(i).id != null && items.get(i).id.equals(event.data)){
                        removeItem = items.get(i);
                    }
                }
                items.remove(removeItem);
                adapter.notifyDataSetChanged();

            }
        }

        //监听用户登录成功的消息,如果接收到,立即重新加载
        if(event.eventSource.equals("login_eventsource")){
            // Code 1 reloads the current page and shows the loading state; any other code finishes
            // the activity.
            if(event.eventCode == 1){
                FavoriteApi.getInstance().requestCollection
                        (getActivity(), this, pageIndex );
                setLoadState(LoadState.LOADING);
            }
            else {
                getActivity().finish();
            }
        }
    }

}
