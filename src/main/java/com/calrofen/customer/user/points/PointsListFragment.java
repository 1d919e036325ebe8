/*
 * Shows one page of the user's points history as a pull-to-refresh list. onCreateView reads the
 * page's typeId from its arguments, installs a PointsAdapter over items and starts a fetch through
 * PointsMallApi with pageIndex and typeId. The reply comes back in onEvent, which fills items,
 * forwards the total points to PointsFragment and ends the refresh indicator. loadMode decides
 * whether a reply replaces or extends the list.
 */
package com.calrofen.customer.user.points;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.model.promo.PointDetail;
import com.calrofen.cmn.model.promo.PointDetailPage;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshBase;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshListView;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.manager.MessageManager;
import com.calrofen.manager.points.PointsMallApi;

import java.util.ArrayList;

public class PointsListFragment extends BaseFragment{
	private View rootView;
	int pageIndex = 1;
	final int MODE_REFRESH = 1;
	final int MODE_LOAD_MORE = 2;
	private final int MODE_INIT = 3;
	/**
	 * Starts as MODE_INIT, the only mode in which an empty or failed load, or a missing network,
	 * changes the page's load state.
	 */
	int loadMode = MODE_INIT;
	private BaseAdapter adapter;
	boolean noMoreData = false;
	
	Handler handler = new Handler(Looper.getMainLooper());
	private String pendingTag = "";
	int typeId = 0;
	ArrayList<PointDetail> items = new ArrayList<PointDetail>();
	
	public static final String EXTRA_HEAD_ICON_URL = "head_icon_url"; //头像
	public static final String EXTRA_MESSAGE_DETAIL = "message_detail";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view kept from an earlier onCreateView is detached from its old parent so it can be
		// returned again; otherwise it is dropped and a fresh one is inflated.
		if (rootView != null && (rootView.getParent() instanceof ViewGroup)) {
			ViewGroup vg = (ViewGroup) (rootView.getParent());
			vg.removeView(rootView);
		} else {
			rootView = null;
		}
		
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_common_listview, container, false);
		}
		
		Bundle bundle = getArguments();
		if(bundle != null){
			typeId = bundle.getInt(PointsPagerAdapter.ARG_TYPE_ID);
		}

		listView = (PullToRefreshListView) rootView.findViewById(R.id.id_common_listview);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.getRefreshableView().setDivider(null);
		listView.getRefreshableView().setVerticalScrollBarEnabled(true);
		registerForContextMenu(listView.getRefreshableView());

		listView.setOnRefreshListener(new PointsRefreshListener(PointsListFragment.this));

		pageIndex = 1;
		setupAdapter();
		
		setLoadState(LoadState.LOADING);
		loadData();
		
		return rootView;
	}
	
	private void loadData(){
		if(NetworkUtil.isNetworkAvailable(getActivity(), false)){
			PointsMallApi.getInstance().fetchUserPoints(getActivity(), this, pageIndex, typeId);
		}else{
			// Without a network only the first load shows the no-network state; in other modes the
			// list is left as it is.
			if(loadMode == MODE_INIT){
				setLoadState(LoadState.LOAD_NO_NETWORK);
			}
		}
	}
	
	@Override
	public void onResume() {
		// Marks messages for a pending tag read once, then clears the tag so the next resume does
		// not repeat it.
		if (pendingTag != null && !"".equals(pendingTag)) {
			MessageManager.getInstance().markMessagesRead(this, pendingTag);
			pendingTag = "";
		}
		
		super.onResume();
	}
	
	@Override
	public void onEvent(ResponseListener.ResponseEvent event) {
		super.onEvent(event);
		switch (event.requestType) {
		case 5636:
			PointDetailPage page = (PointDetailPage) event.data;
			if(page != null && page.code==0){
				// The total points are posted on every successful reply, whatever the mode, so the
				// header updates on each refresh.
				EventBus.getInstance().post(new EventMessage("user_eventsource", 
						260, page.point));
				
				//处理列表数据
				if(loadMode != MODE_LOAD_MORE){
					items.clear();
					adapter.notifyDataSetChanged();
				}
				
				if(page.details.size() > 0){
					items.addAll(page.details);
					adapter.notifyDataSetChanged();
					noMoreData = false;
				}else{
					// An empty page sets noMoreData in every mode, but only the first load shows
					// the no-result state.
					if(loadMode == MODE_INIT) {
						setLoadState(LoadState.LOAD_NO_RESULT);
					}
					noMoreData = true;
				}
			}else{
				if(loadMode == MODE_INIT) {
					setLoadState(LoadState.LOAD_NO_RESULT);
				}
			}
			
			// The refresh indicator is closed 200 ms later after both success and failure.
			mainHandler.postDelayed(new ListRefreshDone(this), 200);
			break;
		}
	}
	
	
	public void setupAdapter() {
		adapter = new PointsAdapter(this);
		
		listView.setAdapter(adapter);
	}

	class ViewHolder {
		View rootView;
		ImageView avatar;
		TextView titleText;
		TextView timeText;
		TextView pointsText;
		TextView extraText;
	}
}
