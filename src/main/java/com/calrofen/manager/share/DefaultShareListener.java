/*
 * Implements SnsPostListener by overriding its two a callbacks, one taking platform, code and
 * entity and one taking nothing. It keeps the ShareHelper it was built with in owner.
 */
package com.calrofen.manager.share;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.n;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * This is the listener for every post in share except SINA. Both callbacks are empty, so no
 * outcome is acted on here.
 */
class DefaultShareListener implements SocializeListeners.SnsPostListener {
	
	final ShareHelper owner;

	DefaultShareListener(ShareHelper owner) {
		this.owner = owner;
	}

	@Override
	public void a(h platform, int code, n entity) {
		
	}

	@Override
	public void a() {
		
	}

}
