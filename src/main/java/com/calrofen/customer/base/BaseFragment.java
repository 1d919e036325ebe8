/*
 * Base fragment with shared helpers. It opens an ORMLite DatabaseHelper lazily and releases it in
 * onDestroy. setLoadState switches one CustomLoadingView between loading and empty-result states
 * and installs it as the list's empty view. The openActivity overloads build an Intent with
 * optional extras and flags. cacheLogin copies a login response into the user session and device
 * info. Listener callbacks are empty, so subclasses override only what they use.
 */
package com.calrofen.customer.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.calrofen.cmn.model.LoginResponse;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.CustomLoadingView;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshListView;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.manager.account.UserSession;
import com.calrofen.manager.db.DatabaseHelper;

public class BaseFragment extends Fragment implements View.OnClickListener,
		ResponseListener, TitleBarView.onTitleBarListener {

	/**
	 * Set by subclasses; setLoadState attaches the loading view to it only when it is non-null.
	 */
	public PullToRefreshListView listView;

	public enum LoadState {
		LOADING, LOAD_NO_RESULT, LOAD_NO_NETWORK, LOAD_NO_MESSAGE, LOAD_NO_ATTATION, LOAD_NO_COMMENT, LOAD_NO_ORDER, LOAD_NO_SPREAD
	}
	/**
	 * The static handler is shared by every fragment, while handler belongs to one instance; both
	 * run their posts on the main thread.
	 */
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());
	public Handler handler = new Handler(Looper.getMainLooper());
	private CustomLoadingView loadingView;
	private DatabaseHelper databaseHelper = null;
	/**
	 * The first call takes a reference from OpenHelperManager and needs an attached activity;
	 * later calls reuse it, and onDestroy gives back exactly that one reference.
	 */
	public DatabaseHelper getDatabaseHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		}
		return databaseHelper;
	}
	@Override
    public void onClick(View view) {

    }

	/**
	 * 跳转至另一个Activity
	 * @param activity
	 * @param cls
	 */
	public void openActivity(Activity activity, Class<?> cls) {
        openActivity(activity, cls, null, 0);
    }
	/**
	 * The loading view is created on first use and then reused, so later calls only switch what
	 * the same view shows.
	 */
	public void setLoadState(LoadState loadState) {
		if (loadingView == null) {
			loadingView = new CustomLoadingView(getActivity());
		
		}
		switch (loadState) {
		case LOADING:
			loadingView.showLoadingAnim();
			break;
		case LOAD_NO_RESULT:
			loadingView.showLoadingNoResult();
			
			break;
		case LOAD_NO_NETWORK:
			loadingView.showLoadingNoNetwork();
			
			break;
		case LOAD_NO_MESSAGE:
			loadingView.showLoadingNoMessageResult();
			
			break;
		case LOAD_NO_ATTATION:
			loadingView.showLoadingNoFollowing();
			
			break;
		case LOAD_NO_COMMENT:
			loadingView.showLoadingNoComment();
			
			break;
		case LOAD_NO_ORDER:
			loadingView.showLoadingNoOrder();
			
			break;
		case LOAD_NO_SPREAD:
			loadingView.showLoadingNoSpread();
			
			break;
		default:
			break;
		}
		// Installed as the empty view on each call; the list shows it only while its adapter has
		// no rows.
		if (listView != null)
			listView.setEmptyView(loadingView);
	}

	/**
	 * 跳转至另一个Activity并传递参数
	 * @param activity
	 * @param cls
	 * @param bundle
	 */
    public void openActivity(Activity activity, Class<?> cls, Bundle bundle) {
        openActivity(activity, cls, bundle, 0);
    }
    
    /**
	 * 跳转至另一个Activity并传递flags
	 * @param activity
	 * @param cls
	 * @param flags
	 */
    public void openActivity(Activity activity, Class<?> cls, int flags) {
    	openActivity(activity, cls, null, flags);
    }
    
    public boolean isLoading(){
    	// loadingView is created in setLoadState, so that must be called before this.
    	return loadingView.isLoading();
    }

    /**
	 * 跳转至另一个Activity，传递参数与flag
	 * @param activity
	 * @param cls
	 * @param bundle
	 * @param flags
	 */
    public void openActivity(Activity activity, Class<?> cls, Bundle bundle, int flags) {
        Intent intent = new Intent(activity, cls);
        // A flags value of 0 adds nothing, and a null bundle adds no extras.
        if (flags != 0) {
            intent.addFlags(flags);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Started through the fragment; the activity argument is only the Intent's context.
        startActivity(intent);
    }
    
    public void openActivityForResult(Activity activity, Class<?> cls,int requestId ,Bundle bundle, int flags) {
        Intent intent = new Intent(activity, cls);
		if (flags != 0) {
			intent.addFlags(flags);
		}
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Started from the fragment so the result comes back to this fragment's onActivityResult
		// with requestId.
		startActivityForResult(intent, requestId);
    }

    @Override
	public void onBarClick(View view, int index, String text) {

	}
    @Override
    public void onEvent(ResponseListener.ResponseEvent event) {

    }

    public void cacheLogin(LoginResponse res) {
		// A null response is ignored and leaves the cached session as it was.
		if (res != null) {
			UserSession.getInstance().setUserInfo(res);
			DeviceInfo.getInstance(getActivity()).setSid(res.sid);
			DeviceInfo.getInstance(getActivity()).setUid(res.uid);
		}
	}
    /**
     * Maps the ideographic space U+3000 to an ASCII space and full-width forms U+FF01 to U+FF5E
     * down by 65248 to their ASCII twins. For example, 'Ａ' (65313) becomes 65, which is 'A'. Other
     * characters are kept, and a null input throws.
     */
    public static String toHalfWidth(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '　') {
				c[i] = ' ';
			} else if (c[i] > '＀' && c[i] < '｟') {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

    @Override
	public void onDestroy() {
		super.onDestroy();
		// Released only when getDatabaseHelper opened one, keeping OpenHelperManager's reference
		// count balanced.
		if(databaseHelper!=null){
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}
}
