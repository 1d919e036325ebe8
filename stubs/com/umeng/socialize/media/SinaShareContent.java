/*
 * Stand-in for the Umeng social SDK (not served by any registry): Sina Weibo share content.
 */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
