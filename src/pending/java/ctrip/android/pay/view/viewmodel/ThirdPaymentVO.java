/*
 * Holds a third-party payment request and its running state, filled by fastjson from the caller's
 * JSON. The required numeric fields start at -1 so that ThirdPayHelper.checkParams can tell a
 * missing value from a given one, and JSONField maps the short JSON keys oid, odesc and oamount.
 */
package ctrip.android.pay.view.viewmodel;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import ctrip.android.pay.foundation.server.enumModel.BasicOperateTypeEnum;
import ctrip.android.pay.foundation.server.enumModel.BasicUseTypeEnum;
import ctrip.android.pay.foundation.server.model.UserAuthInfoModel;
import ctrip.business.ViewModel;

@Keep
public class ThirdPaymentVO extends ViewModel {

    public int busType = -1;
    /**
     * Read from the key "oid". If absent it stays -1, which checkParams reports as 6003.
     */
    @JSONField(name = "oid")
    public long orderId = -1;
    @JSONField(name = "odesc")
    public String orderDesc;
    public String currency;
    /**
     * Read from the key "oamount". If absent it stays -1, which checkParams reports as 6006.
     */
    @JSONField(name = "oamount")
    public long orderAmount = -1;
    public String requestID;

    public int payType = -1;  // 设定默认值，用于业务侧参数不完整
    /**
     * Created eagerly so that it is non-null even when the JSON omits it.
     */
    public ThirdPartyPayInfo thirdInfo = new ThirdPartyPayInfo();
    /**
     * When null, go2RiskControlPage does nothing.
     */
    public ThirdRiskControlModel riskControl;
    public int resultCode;
    public BasicOperateTypeEnum operateType;
    public String billNo = "";

    public BasicUseTypeEnum useEType;
    public int payee;
    public int payDealType;
    public int payEType;
    public int subPayType;
    public int foreignCardCharge;
    public UserAuthInfoModel authInfo;
}
