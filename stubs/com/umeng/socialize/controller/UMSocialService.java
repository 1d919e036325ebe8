/*
 * Stand-in for the Umeng social SDK (not served by any registry): the social service.
 * Share: keeps the content set per platform and reports every post as done (code 200) to the
 * listener on the main looper; a post to WEIXIN or WEIXIN_CIRCLE is also answered as WeChat does,
 * through the app's WXEntryActivity (see the Tencent stand-in's WXAPIFactory.answer).
 * Sign-in: answers an authorisation with a Bundle holding an id ("uid", "openid") and a token
 * ("access_token") made up once per install and kept in SharedPreferences, so that the same
 * account comes back each time.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.n;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UMSocialService {

	static final String PREFS = "umeng_socialize_standin";

	final String descriptor;
	private final List<BaseShareContent> contents = new ArrayList<BaseShareContent>();

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig c() {
		return SocializeConfig.getGlobal();
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getGlobal();
	}

	/** 设置一个平台的分享内容 */
	public void a(BaseShareContent content) {
		contents.add(content);
	}

	/** 平台的网站地址，只记下 */
	public void a(h platform, String url) {
	}

	/** 分享：立即回调开始，随后在主线程回调成功（200）；微信与朋友圈另由微信回调 WXEntryActivity */
	public void a(Context context, final h platform, final SocializeListeners.SnsPostListener listener) {
		if (platform == h.WEIXIN || platform == h.WEIXIN_CIRCLE) {
			WXAPIFactory.answer(context, 0);
		}
		if (listener == null) {
			return;
		}
		listener.a();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.a(platform, 200, new n());
			}
		});
	}

	/** 授权：回调开始，随后在主线程回调完成，Bundle 内有 uid/openid 与 access_token */
	public void a(Context context, final h platform, final SocializeListeners.UMAuthListener listener) {
		if (listener == null) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String uid = prefs.getString(platform.name() + "_uid", null);
		String token = prefs.getString(platform.name() + "_token", null);
		if (uid == null || token == null) {
			uid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(platform.name() + "_uid", uid)
					.putString(platform.name() + "_token", token).commit();
		}
		final Bundle data = new Bundle();
		data.putString("uid", uid);
		data.putString("openid", uid);
		data.putString("access_token", token);
		data.putString("expires_in", "7776000");
		listener.b(platform);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.a(data, platform);
			}
		});
	}
}
