/*
 * Plain holder for a comment's id, content, icon and time strings.
 */
package com.calrofen.cmn.entity;

/**
 * 评论.
 */
public class Comment {
	public String id;
	public String content;
	public String icon;
	public String time;
}
