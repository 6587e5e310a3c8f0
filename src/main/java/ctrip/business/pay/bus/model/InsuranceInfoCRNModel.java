/*
 * Insurance data with the amount held as a string in yuan; toString labels itself
 * InsuranceInfoModel and appends 元 to the amount.
 */
package ctrip.business.pay.bus.model;

/**
 * 保险信息
 */
public class InsuranceInfoCRNModel {

    //保险提供方
    public String provider;
    //保险金额 单位：元
    public String amount;
    //保险金额货币单位
    public String currency;

    @Override
    public String toString() {
        return "InsuranceInfoModel{" +
                "provider=" + provider +
                ", amount=" + amount + "元" +
                ", currency='" + currency + '\'' +
                '}';
    }
}
