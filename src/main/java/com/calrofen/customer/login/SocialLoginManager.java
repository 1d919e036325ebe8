/*
 * Starts third-party logins for Weibo, QQ and WeChat. getInstance copies the QQ app id and key
 * from resources into static fields on every call and returns one shared instance. The Weibo and
 * QQ paths set up the Umeng service once, using those ids, then ask it to authorize with a
 * platform-specific listener that carries the caller's ResponseListener. getInstance must
 * therefore run before the first loginSina or loginQq. The WeChat path bypasses Umeng and sends an
 * auth request through the WeChat SDK, so no ResponseListener is involved there.
 */
package com.calrofen.customer.login;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.controller.UMSocialService;
import com.cyratec.customer.R;
import com.calrofen.cmn.net.ResponseListener;

/**
 * 登陆管理器
 *
 */
public class SocialLoginManager {

	private final static SocialLoginManager instance = new SocialLoginManager();

	private UMSocialService shareService;
	
	/**
	 * Set only after every handler has been created. It is checked both outside and inside the
	 * class lock, so the setup block runs at most once.
	 */
	private boolean sdkInitialized = false;
	
	private static String qqAppId;
	
	private static String qqAppKey;
	
	public static SocialLoginManager getInstance(Context context) {
		qqAppId = context.getResources().getString(R.string.appid_qq);
		qqAppKey = context.getResources().getString(R.string.appkey_qq);
		return instance;
	}
	
	/**
	 * The Activity from the first call builds the handlers. Later calls with a different Activity
	 * reuse those handlers unchanged.
	 */
	private void initUmengSdk(final Activity activity) {
		if (!sdkInitialized) {
			synchronized (SocialLoginManager.class) {
				if (!sdkInitialized) {
					shareService = com.umeng.socialize.controller.a_2.a("com.umeng.share");
					
					com.umeng.socialize.sso.n qqHandler = new com.umeng.socialize.sso.n(activity, qqAppId, qqAppKey);
					qqHandler.i();
					
					com.umeng.socialize.sso.b qzoneHandler = new com.umeng.socialize.sso.b(activity, qqAppId, qqAppKey);
					qzoneHandler.i();
					
					shareService.c().a(new com.umeng.socialize.sso.i());
					
					sdkInitialized = true;
				}
				
			}
		}
	}
	
	public void loginSina(final Activity activity, final ResponseListener callback) {
		initUmengSdk(activity);
		shareService.a(activity, h.SINA, new SinaLoginListener(this, activity, callback));
	}
	
	public void loginWeixin(Activity activity) {
		// The same resource id is used both to create the API object and to register the app.
		IWXAPI api = WXAPIFactory.createWXAPI(activity, activity.getResources().getString(R.string.appid_wx));
		// 将该app注册到微信
		api.registerApp(activity.getResources().getString(R.string.appid_wx));

		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "demo_test";
		api.sendReq(req);
	}
	
	public void loginQq(final Activity activity, final ResponseListener callback) {
		initUmengSdk(activity);
		// The handler registered under 5658 is looked up again on each QQ login. m() is called
		// only when the lookup returns one.
		com.umeng.socialize.sso.n qqHandler = (com.umeng.socialize.sso.n)shareService.c().a(5658);
		if (qqHandler != null) {
			qqHandler.m();
		}
		shareService.a(activity, h.QQ, new QqLoginListener(this, activity, callback));
	}
}
