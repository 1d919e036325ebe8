/*
 * Stand-in for the Umeng social SDK (not served by any registry): the share and sign-in
 * listener interfaces, with the method names the app implements.
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.n;

public class SocializeListeners {

	/** 分享回调：a() 开始，a(platform, code, entity) 结束（200 为成功） */
	public interface SnsPostListener {
		void a();

		void a(h platform, int code, n entity);
	}

	/** 授权回调：b 开始，a(Bundle, ..) 完成，a(异常, ..) 出错，a(platform) 取消 */
	public interface UMAuthListener {
		void b(h platform);

		void a(Bundle data, h platform);

		void a(com.umeng.socialize.a.a_2 e, h platform);

		void a(h platform);
	}
}
