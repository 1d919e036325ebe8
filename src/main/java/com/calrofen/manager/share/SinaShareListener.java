/*
 * Has the same shape as DefaultShareListener: owner holds the ShareHelper given to the
 * constructor. The two a overrides of SnsPostListener take either platform, code and entity, or no
 * arguments.
 */
package com.calrofen.manager.share;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.n;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * This is the listener for the SINA branch of share. Both callbacks are empty, so nothing follows
 * the post here.
 */
class SinaShareListener implements SocializeListeners.SnsPostListener {
	
	final ShareHelper owner;

	SinaShareListener(ShareHelper owner) {
		this.owner = owner;
	}

	@Override
	public void a(h platform, int code, n entity) {
	}

	@Override
	public void a() {
		
	}

}
