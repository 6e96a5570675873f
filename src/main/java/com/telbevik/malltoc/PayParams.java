/*
 * Carries the payment parameters returned by the order/get-pay-params call, each a string under
 * its own JSON key. Getters cover appid, partnerid, prepayid, noncestr, timestamp, packagevalue,
 * sign and ali_pay_ticket, while payOrderNo and payChannelId appear only in toString. No
 * constructor is declared, so any key missing from the JSON leaves its field null.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class PayParams {

    @SerializedName("appid")
    private String appId;

    @SerializedName("partnerid")
    private String partnerId;

    @SerializedName("prepayid")
    private String prepayId;

    @SerializedName("noncestr")
    private String nonceStr;

    /**
     * Kept as the string received, not parsed into a number or date, so it can be passed on
     * unchanged.
     */
    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("packagevalue")
    private String packageValue;

    @SerializedName("sign")
    private String sign;

    @SerializedName("pay_order_no")
    private String payOrderNo;

    @SerializedName("pay_channel_id")
    private String payChannelId;

    @SerializedName("ali_pay_ticket")
    private String aliPayTicket;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }

    public String getAliPayTicket() {
        return aliPayTicket;
    }

    @Override
    public String toString() {
        return "GetPayParamsResponse{" +
                "appid='" + appId + '\'' +
                ", partnerid='" + partnerId + '\'' +
                ", prepayid='" + prepayId + '\'' +
                ", noncestr='" + nonceStr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", packagevalue='" + packageValue + '\'' +
                ", sign='" + sign + '\'' +
                ", pay_order_no='" + payOrderNo + '\'' +
                ", pay_channel_id='" + payChannelId + '\'' +
                ", ali_pay_ticket='" + aliPayTicket + '\'' +
                '}';
    }
}
