/*
 * Plain holder for one exchange history entry, filled by ExchangeHistory.
 */
package com.calrofen.cmn.model.promo;

public class ExchangeRecord {

    public String goodsId;
    public String title;
    public String time;
}
