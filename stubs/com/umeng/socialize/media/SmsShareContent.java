/*
 * Stand-in for the Umeng social SDK (not served by any registry): SMS share content.
 */
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}
