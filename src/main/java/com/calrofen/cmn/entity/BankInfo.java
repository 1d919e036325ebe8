/*
 * Plain holder for a remaining quota, account holder and account, all kept as strings.
 */
package com.calrofen.cmn.entity;

/**
 * 银行信息类
 */
public class BankInfo {
	public String remainingQuota;
	public String accountHolder;
	public String account;
}
