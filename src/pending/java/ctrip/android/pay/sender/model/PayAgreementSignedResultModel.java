package ctrip.android.pay.sender.model;

import ctrip.business.ViewModel;

/**
 *@Description: 银联快捷支付（同意授权结果)
 */

public class PayAgreementSignedResultModel extends ViewModel{

    /**
     *  "0" //协议号前面协议签约状态
     *  "1" //生成订单后协议支付结果
     *  "2" //协议状态暂时检测不到支，让用户先去等待中页面，坚定协议状态
     */
    public int result =-1;
    /** 银联的协议号 */
    public String thirdPaySigurature = "";

    /** 银联，第三方支付接口返回的结果信息 */
    public String resultMsg = "";
}
