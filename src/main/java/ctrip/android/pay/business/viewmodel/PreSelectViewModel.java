package ctrip.android.pay.business.viewmodel;

/**
 *  预选支付方式信息
 */
public class PreSelectViewModel {
    /**
     *  支付类别
     */
    public int payCategory = 0;
    /**
     *  选中的卡信息Id
     */
    public String sCardInfoId = "";
    /**
     *  默认支付方式
     */
    public int defaultPayType = 0;
    /**
     *  是否异常
     */
    public boolean isExpection = false;
}
