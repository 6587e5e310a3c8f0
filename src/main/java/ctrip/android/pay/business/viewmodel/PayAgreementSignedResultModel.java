package ctrip.android.pay.business.viewmodel;

import ctrip.business.ViewModel;

/**
 *  签约ViewModel
 */
public class PayAgreementSignedResultModel extends ViewModel {
    /**
     *  签约返回的结果
     */
    public int result = -1;
    /**
     * 支付渠道的 签约标记
     */
    public String thirdPaySigurature = "";
    /**
     *  签约后 返回的信息
     */
    public String resultMsg = "";
}
