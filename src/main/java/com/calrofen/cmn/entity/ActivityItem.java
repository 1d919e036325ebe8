/*
 * Plain field holder for one activity entry, with no parsing logic.
 */
package com.calrofen.cmn.entity;

/**
 * 积分商城活动入口
 */
public class ActivityItem {
	public String title;
	public String icon;
	public int status;		//1 开放
}
