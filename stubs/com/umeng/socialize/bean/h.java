/*
 * Stand-in for the Umeng social SDK (not served by any registry): the share platform enum
 * (SHARE_MEDIA in the SDK's own naming), only the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum h {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, SMS, DOUBAN, TENCENT
}
