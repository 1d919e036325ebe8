/*
 * Per-date earnings row with integer share, read and invite counts and income kept as a string.
 */
package com.calrofen.cmn.entity;

/**
 * 收益数据类
 */
public class PrizeInfo {
	public String date;
	public int shareCount;
	public int readCount;
	public int invite;
	public String income;
}
