/*
 * Handles Weibo authorization results from the Umeng share SDK. The callback b opens a login
 * progress dialog. The Bundle callback pulls a uid and a token out of the result and starts
 * LoginApi's Sina login with the caller's ResponseListener. The error and cancel callbacks show a
 * toast and close that same shared dialog, as does each failure branch in the Bundle callback.
 */
package com.calrofen.customer.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.manager.account.LoginApi;
import com.calrofen.xutils.http.RequestParams;

class SinaLoginListener implements SocializeListeners.UMAuthListener {
	final SocialLoginManager owner;
	
	private final Activity activity;
	private final ResponseListener callback;
	
	
	SinaLoginListener(SocialLoginManager manager, Activity activity, ResponseListener callback) {
		owner = manager;
		
		this.activity = activity;
		this.callback = callback;
	}
	
	@Override
	public void b(h platform) {
		// This dialog is the one the failure branches and the error and cancel callbacks close
		// later. A successful request leaves it open here.
		BaseDialogHelper.showProgress(activity, null, "正在登录！", false, true);	
	}

	@Override
	public void a(Bundle data, h platform) {
		// A null bundle or an empty uid fails like an auth error.
		if (data != null && !TextUtils.isEmpty(data.getString("uid"))) {
			java.util.Set<String> set = data.keySet();
			// access_token is preferred. When it is null or empty, the access_key entry is tried
			// instead, so a bundle that carries only access_key can still log in.
			String token = data.getString("access_token");
			if (token == null || "".equals(token)) {
				token = data.getString("access_key");			
			}
			String uid = data.getString("uid");
			
			// Only null is rejected after the fallback. An empty access_key value passes through
			// to LoginApi unchanged.
			if(token!=null){
			    RequestParams params = new RequestParams();
			    params.addBodyParameter("access_token",token);
			    params.addBodyParameter("uid",uid);
			    LoginApi.getInstance().loginThirdPartySina(activity,callback,uid,token);
			}else{
				CustomToast.makeText(activity, "微博登录失败", Toast.LENGTH_SHORT).show();
				BaseDialogHelper.closeProgress();
			}
		} else {
			CustomToast.makeText(activity, "微博登录失败", Toast.LENGTH_SHORT).show();
			BaseDialogHelper.closeProgress();
		}
	
	}

	@Override
	public void a(com.umeng.socialize.a.a_2 e, h platform) {
		CustomToast.makeText(activity, "微博登录失败", Toast.LENGTH_SHORT).show();
		BaseDialogHelper.closeProgress();
	}

	@Override
	public void a(h platform) {
		CustomToast.makeText(activity, "微博登录取消", Toast.LENGTH_SHORT).show();
		BaseDialogHelper.closeProgress();
	}
	
};
