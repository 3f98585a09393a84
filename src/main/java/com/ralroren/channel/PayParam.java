/*
 * Plain holder for one payment order parsed from page JSON; toString gives the form that is
 * logged.
 */
package com.ralroren.channel;

/**
 * 支付参数（由网页的JSON转换而来）
 */
public class PayParam {

    public String orderId;
    public String productName;
    public String price;

    @Override
    public String toString() {
        return "PayParam{orderId=" + orderId + ", productName=" + productName + ", price=" + price + "}";
    }
}
