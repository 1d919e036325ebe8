package com.calrofen.manager.account;

import android.content.Context;
import android.content.Intent;

import com.calrofen.cmn.model.LoginResponse;
import com.calrofen.customer.login.LoginActivity;

/**
 * Holds the logged-in user for the whole app. setUserInfo(null) clears it.
 */
public class UserSession {
	private static UserSession instance = new UserSession();
	public static UserSession getInstance() {
		return instance;
	}
	
	private Context context;
	private LoginResponse userInfo;
	
	public void setContext(Context context) {
		this.context = context;
	}
	/**
	 * Returns the current user, or an empty one if none is set.
	 * @param justIfNotLogin whether to open the login screen when no user is set
	 */
	public LoginResponse getUserInfoOrLogin(boolean justIfNotLogin) {
		LoginResponse u;
		// Never returns null. With no user, a new empty LoginResponse is returned on each call and
		// is not stored.
		if (userInfo != null) {
			u = userInfo;
		} else {
			if (justIfNotLogin) {
				// Needs setContext to have been called first.
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			}
			u = new LoginResponse();
		}
		return u;
	}
	
	public void setUserInfo(LoginResponse userInfo) {
		this.userInfo = userInfo;
	}
	
	public LoginResponse getUserInfo() {
		return getUserInfoOrLogin(false);
	}
}
