/*
 * Shows the user's home tab, switching between logged-in and logged-out layouts from UserSession.
 * onCreateView binds views, attaches FirstFunctionClickListener and SecondFunctionClickListener to
 * the children of the two function layouts, and subscribes to EventBus codes for login and profile
 * changes. onResume reads the session, requests the account counters when the network is up, and
 * rebuilds newFunctionCount from two preference flags that the second listener later clears.
 * Counter responses of type 4165 fill the four top entries, and the EventBus subscriptions are
 * removed in onDestroy.
 */
package com.calrofen.customer.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventListener;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.model.account.AccountCounters;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.CircleImageView;
import com.calrofen.cmn.ui.CustomLinearItem;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.customer.login.LoginActivity;
import com.calrofen.customer.login.RegisterActivity;
import com.calrofen.customer.setting.SettingActivity;
import com.calrofen.manager.ImageLoaderManager;
import com.calrofen.manager.account.UserInfoApi;
import com.calrofen.manager.account.UserSession;

import java.io.File;

/**
 * 用户首页
 * 
 */

public class UserFragment extends BaseFragment implements EventListener {

    /**
     * Both paths are built once, when the class loads, by appending a subfolder to the external
     * storage root.
     */
    public static String IMAGE_DIR = Environment.getExternalStorageDirectory()
            + "/calrofen/image/";
    public static String PICTURE_DIR = Environment.getExternalStorageDirectory()
            + "/calrofen/picture/";
    /**
     * Matched in onActivityResult, which reloads the avatar from the stored path.
     */
    public static final int REQUEST_PICK_ICON = 1;

    /**
     * onActivityResult reads the avatar file path from this preference file under HEAD_ICON_KEY.
     */
    public static String HEAD_ICON_PATH_FILE_PREF = "head_icon_path_file";
    public static String HEAD_ICON_KEY = "head_icon";
    public static final int REQUEST_CODE_THREE = 3;
    public static final int REQUEST_CODE_EIGHT = 8;
    public static final int REQUEST_CODE_SEVEN = 7;
    public static final int REQUEST_CODE_NINE = 9;

	public View loginButton;
	public View registerButton;
	private View loggedInView;
	private View loggedOutView;
	private TextView nameText;
	private TitleBarView titleBar;
	private CircleImageView avatarImage;
	
	private LinearLayout firstFunctionsLayout;
	private LinearLayout secondFunctionsLayout;
	
	private TextView messageText;
	private TextView incomeText;
	private TextView collectionText;
	private TextView pointsText;
	
	private CustomLinearItem inviteItem;
	private CustomLinearItem cooperateItem;
	private CustomLinearItem taskItem;
	private View settingItem;
	
	/**
	 * Package-private so SecondFunctionClickListener can decrement it; it is reset and recounted
	 * on every onResume.
	 */
	int newFunctionCount;
	/**
	 * These three strings must match the literals written in SecondFunctionClickListener, or a
	 * seen badge would still be counted.
	 */
	private final String SHARED_PREF_NAME = "new_function_shared_pref";
	private final String INVITE_KEY = "new_invite_key";
	private final String COOPERATE_KEY = "new_cooperate_key";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user, container, false);
		
		avatarImage = (CircleImageView) view.findViewById(R.id.user_icon);
		loggedInView = view.findViewById(R.id.user_login_view);
		loggedInView.setOnClickListener(this);
		nameText = (TextView) view.findViewById(R.id.user_name);
		
		loggedOutView = view.findViewById(R.id.user_not_login_view);
		loginButton = view.findViewById(R.id.user_login_btn);
		loginButton.setOnClickListener(this);
		
		registerButton = view.findViewById(R.id.user_register_btn);
		registerButton.setOnClickListener(this);
		
		messageText = (TextView) view.findViewById(R.id.user_item_message_infos);
		incomeText = (TextView) view.findViewById(R.id.user_item_income);
		collectionText = (TextView) view.findViewById(R.id.user_item_collection);
		pointsText = (TextView) view.findViewById(R.id.user_item_points);
		
		inviteItem = (CustomLinearItem) view.findViewById(R.id.user_item_invite);
		cooperateItem = (CustomLinearItem) view.findViewById(R.id.spread_cooperate_item);
		taskItem = (CustomLinearItem) view.findViewById(R.id.user_item_task);
		// A hint label is added to the task item's right area in code rather than in the layout.
		TextView taskHintView = new TextView(getActivity());
		taskHintView.setTextColor(getResources().getColor(R.color.color_normal_text_color_65black));
		taskHintView.setText("做任务，赚奖励");
		taskHintView.setTextSize(12);
		taskItem.addRightAreaView(taskHintView);
		
		settingItem = view.findViewById(R.id.setting_item);
		settingItem.setOnClickListener(this);
		
		firstFunctionsLayout = (LinearLayout) view.findViewById(R.id.user_first_functions_layout);
		secondFunctionsLayout = (LinearLayout) view.findViewById(R.id.user_second_functions_layout);
		
		// Only TextView children get a click handler. Each child gets its own
		// FirstFunctionClickListener, which dispatches by view id.
		for (int i = 0; i < firstFunctionsLayout.getChildCount(); i++) {
		    View child = firstFunctionsLayout.getChildAt(i);
		    if (child != null && child instanceof TextView) {
		        child.setOnClickListener(new FirstFunctionClickListener(this));
		    }
		}
		
		// Only CustomLinearItem children of the second layout get a SecondFunctionClickListener.
		for (int i = 0; i < secondFunctionsLayout.getChildCount(); i++) {
            View child = secondFunctionsLayout.getChildAt(i);
            if (child != null && child instanceof CustomLinearItem) {
                child.setOnClickListener(new SecondFunctionClickListener(this));
            }
        }

		titleBar = (TitleBarView) view.findViewById(R.id.user_tab_title_bar);
		initTitleBar();
		
		// Each of these three source and code pairs must be mirrored by an unregister call in
		// onDestroy.
		EventBus.getInstance().register(this, "login_eventsource", 1);
        EventBus.getInstance().register(this, "user_eventsource", 257);
        EventBus.getInstance().register(this, "user_eventsource", 258);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// getUserInfo() must return an object even when nobody is logged in. A non-empty uid is
		// what counts as logged in here.
		String id = UserSession.getInstance().getUserInfo().uid;
		String name = UserSession.getInstance().getUserInfo().nickname;
		String iconUrl = UserSession.getInstance().getUserInfo().avatar;
		if (id != null && !"".equals(id)) {
			// An empty or null nickname leaves whatever text nameText already shows.
			if (name !=null && name.length() > 0) {
				nameText.setText(name);
			}
			showLoggedInView();
			
			// 刷新个人用户信息
			refreshUserInfo();
		} else {
			showLoggedOutView();
			
			// When logged out, the four entries go back to bare labels, dropping any counts shown
			// earlier.
			messageText.setText("消息");
			incomeText.setText("金钱");
			pointsText.setText("积分");
			collectionText.setText("收藏");
		}
		// The avatar is loaded whenever a URL exists, independent of the login branch above.
		if (iconUrl != null) {
			ImageLoaderManager.getInstance().displayImageWithResIdCache(
			        UserSession.getInstance().getUserInfo().avatar, avatarImage, 0,
					false);
		}
		
		// Each flag defaults to true when never written. A fresh install therefore counts 2, and
		// after invite is opened it counts 1.
		newFunctionCount = 0;
		SharedPreferences sp = getActivity().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
		if (null != sp) {
		    boolean invite = sp.getBoolean(INVITE_KEY, true);
		    if (invite) {
		        newFunctionCount++;
		    }
		    boolean cooperate = sp.getBoolean(COOPERATE_KEY, true);
		    if (cooperate) {
		        newFunctionCount++;
		    }
		    inviteItem.setIsNewFunction(invite);
	        cooperateItem.setIsNewFunction(cooperate);
		}
	}
	
	private void refreshUserInfo() {
		// No request is made when the network is unavailable, so the counters keep their last
		// text.
		if (NetworkUtil.isNetworkAvailable(getActivity(), false)) {
			// 请求用户数字信息
			UserInfoApi.getInstance().requestInfoNumber(this);
		}
	}
	
	private void showLoggedInView() {
		loggedInView.setVisibility(View.VISIBLE);
		loggedOutView.setVisibility(View.GONE);
	}
	
	private void showLoggedOutView() {
		// This guards against views not yet bound, unlike showLoggedInView.
		if (loggedInView != null && loggedOutView != null) {
			loggedInView.setVisibility(View.GONE);
			loggedOutView.setVisibility(View.VISIBLE);
		}
	}

	public void initTitleBar() {
		if (titleBar != null) {
			titleBar.setTitle("个人中心");
			titleBar.setBottomLineInvisible();
			titleBar.setTitleColor(getResources().getColor(R.color.color_white));
			titleBar.setTitleBackground(getResources().getColor(R.color.color_app_main));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_login_view:
			startActivity(new Intent(getActivity(), UserDetailActivity.class));
			break;
		case R.id.user_register_btn:
			startActivity(new Intent(getActivity(), RegisterActivity.class));
			break;
		case R.id.user_login_btn:
			startActivity(new Intent(getActivity(), LoginActivity.class));
			break;
		case R.id.setting_item:
		    startActivity(new Intent(getActivity(), SettingActivity.class));
		default:
		    break;
		}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // The avatar path is read from preferences, not from the result Intent; resultCode and
            // data are not examined.
            case REQUEST_PICK_ICON:
                SharedPreferences preferences = getActivity().getSharedPreferences(HEAD_ICON_PATH_FILE_PREF, Context.MODE_PRIVATE);
                String path = preferences.getString(HEAD_ICON_KEY, "defaultname");
                // "defaultname" is the value returned when the key is absent, so the image changes
                // only for a stored, non-empty path.
                if (!"defaultname".equals(path) && null != path && !"".equals(path)) {
                    Uri uri = Uri.fromFile(new File(path));
                    avatarImage.setImageURI(uri);
                }
                break;
            default:
                break;
        }

        // The base class handles the result after the avatar update, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEvent(EventMessage event) {
        // Events come from two sources, checked by two independent ifs, and an event matches at
        // most one of them.
        if ("user_eventsource".equals(event.eventSource)) {
            switch (event.eventCode) {
                case 257:
                    if (event.data != null) {
                        // For code 257 the payload is the new nickname as a String.
                        nameText.setText((String) event.data);
                    }
                    break;
                case 258:
                    // Code 258 reloads the avatar from the session's current URL, with the default
                    // head drawable as fallback.
                    if (UserSession.getInstance().getUserInfo().avatar != null) {
                        ImageLoaderManager.getInstance().
                        displayImageWithResId(UserSession.getInstance().getUserInfo().avatar, avatarImage, R.drawable.icon_default_head);
                    }
                    break;
                    
                default:
                    break;
            }
        }
        
        if ("login_eventsource".equals(event.eventSource)) {
            switch (event.eventCode) {
                case 1:
                    // After login the view switches at once, but the counters are not requested
                    // until the next onResume.
                    showLoggedInView();
                    nameText.setText(UserSession.getInstance().getUserInfo().nickname);
                    if (UserSession.getInstance().getUserInfo().avatar != null) {
                        ImageLoaderManager.getInstance().
                        displayImageWithResId(UserSession.getInstance().getUserInfo().avatar, avatarImage, R.drawable.icon_default_head);
                    }
                    break;
                    
                default:
                    break;
            }
        }
    }

    @Override
    public void onEvent(ResponseEvent event) {
        // Only response type 4165 is handled; every other response is ignored here.
        if (event.requestType == 4165) {
           AccountCounters info = (AccountCounters)event.data;
           if (info != null) {
               if (info.code == 0) {
                   if (info.messages != null && !"0".equals(info.messages)) {
                       // For example, messages "3" gives "消息 3". The span starts at "消息 ".length()
                       // = 3, so only the number takes the main colour. A null or "0" value shows
                       // the bare label.
                       SpannableString span = new SpannableString("消息 " + info.messages);
                       span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_app_main)), "消息 ".length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                       messageText.setText(span);
                   } else {
                       messageText.setText("消息");
                   }
                   if (info.deposit != null && !"0".equals(info.deposit)) {
                       SpannableString span = new SpannableString("金钱 " + info.deposit);
                       span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_app_main)), "金钱 ".length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                       incomeText.setText(span);
                   } else {
                       incomeText.setText("金钱");
                   }
                   if (info.point != null && !"0".equals(info.point)) {
                       SpannableString span = new SpannableString("积分 " + info.point);
                       span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_app_main)), "积分 ".length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                       pointsText.setText(span);
                   } else {
                       pointsText.setText("积分");
                   }
                   if (info.love != null && !"0".equals(info.love)) {
                       SpannableString span = new SpannableString("收藏 " + info.love);
                       span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_app_main)), "收藏 ".length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                       collectionText.setText(span);
                   } else {
                       collectionText.setText("收藏");
                   }
               } else {
                   // A non-zero code shows the server message and leaves all four entries
                   // unchanged. A null payload does nothing at all.
                   CustomToast.makeText(getActivity(), info.message, Toast.LENGTH_SHORT).show();
               }
           }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These calls mirror the three registrations made in onCreateView.
        EventBus.getInstance().unregister(this, "login_eventsource", 1);
        EventBus.getInstance().unregister(this, "user_eventsource", 257);
        EventBus.getInstance().unregister(this, "user_eventsource", 258);
    }
}
