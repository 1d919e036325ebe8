/*
 * Stand-in for the Umeng social SDK (not served by any registry): what one platform's share
 * holds: title a(), text d(), link b(), site c() and image a(UMImage). It is only kept.
 */
package com.umeng.socialize.media;

public abstract class BaseShareContent {

	public String title;
	public String text;
	public String targetUrl;
	public String siteUrl;
	public UMImage image;

	public void a(String title) {
		this.title = title;
	}

	public void d(String text) {
		this.text = text;
	}

	public void b(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void c(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void a(UMImage image) {
		this.image = image;
	}
}
