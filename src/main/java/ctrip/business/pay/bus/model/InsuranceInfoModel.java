/*
 * ViewModel form of insurance data with the amount as a long; toString prints the same layout as
 * InsuranceInfoCRNModel but adds no unit.
 */
package ctrip.business.pay.bus.model;

import ctrip.business.ViewModel;

public class InsuranceInfoModel extends ViewModel{

    //保险提供方
    public String provider;
    //保险金额
    public long amount;
    //保险金额货币单位
    public String currency;

    @Override
    public String toString() {
        return "InsuranceInfoModel{" +
            "provider=" + provider +
            ", amount=" + amount +
            ", currency='" + currency + '\'' +
            '}';
    }
}
