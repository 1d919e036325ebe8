/*
 * Stand-in for the Umeng social SDK (not served by any registry): QQ share content.
 */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
