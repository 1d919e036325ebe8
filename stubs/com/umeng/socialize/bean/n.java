/*
 * Stand-in for the Umeng social SDK (not served by any registry): the entity handed to a
 * share listener when a post ends. The app reads nothing from it.
 */
package com.umeng.socialize.bean;

public class n {
}
