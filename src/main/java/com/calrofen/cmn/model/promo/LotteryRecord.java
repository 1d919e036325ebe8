/*
 * Plain holder for one lottery history entry, filled by LotteryHistory.
 */
package com.calrofen.cmn.model.promo;

public class LotteryRecord {

    public String lotteryCode;
    public String title;
    public String dateTime;
    public int status; // 状态
}
