/*
 * Receives QQ authorization results from the Umeng share SDK and turns a successful one into an
 * app login. The Bundle callback reads access_token and openid and passes them, with the caller's
 * ResponseListener, to LoginApi. The error callback and the plain-platform callback close the
 * progress dialog that BaseDialogHelper shares across the app.
 */
package com.calrofen.customer.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.manager.account.LoginApi;

class QqLoginListener implements SocializeListeners.UMAuthListener {
	final SocialLoginManager owner;
	
	private final Activity activity;
	private final ResponseListener callback;
		
	QqLoginListener(SocialLoginManager manager, Activity activity, ResponseListener callback) {
		owner = manager;
		
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void b(h platform) {

	}

	@Override
	public void a(com.umeng.socialize.a.a_2 ex, h platform) {
		// The toast text is the fixed prefix, then the exception's message, then the value
		// returned by its a() call, joined with no separator.
		CustomToast.makeText(activity, "授权错误" + ex.getMessage()+ex.a(), Toast.LENGTH_SHORT).show();
		BaseDialogHelper.closeProgress();
	}

	@Override
	public void a(Bundle data, h platform) {
	   String token = data.getString("access_token");
       String openid = data.getString("openid");

       // A null token, an empty one, or a one-character one takes the failure branch. The openid
       // is passed on without any check.
       if(token!=null&&token.length()>1){
       	// The progress dialog opened here stays up through the LoginApi request. This class never
       	// closes it on that path.
       	BaseDialogHelper.showProgress(activity, null, "正在登录！", false, true);
           LoginApi.getInstance().loginThirdPartyQq(activity,callback,openid,token);
       }else{
       		CustomToast.makeText(activity, "QQ登录失败", Toast.LENGTH_SHORT).show();
       		BaseDialogHelper.closeProgress();
       }
	}

	@Override
	public void a(h platform) {
		BaseDialogHelper.closeProgress();
	}

};
