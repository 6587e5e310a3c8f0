/*
 * Holds the parameters of a third-party payment as public, mutable fields on a ViewModel. Numeric
 * ids and types start at -1 and strings at empty until they are assigned. fastjson maps two fields
 * to shorter serialized keys.
 */
package ctrip.android.pay.thirdpay.viewmodel;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import ctrip.android.pay.foundation.server.enumModel.BasicOperateTypeEnum;
import ctrip.android.pay.foundation.server.enumModel.BasicUseTypeEnum;
import ctrip.android.pay.foundation.server.model.MyAccountInformationModel;
import ctrip.android.pay.foundation.server.model.UserAuthInfoModel;
import ctrip.android.pay.view.viewmodel.ThirdPartyPayInfo;
import ctrip.android.pay.view.viewmodel.ThirdRiskControlModel;
import ctrip.business.ViewModel;

@Keep
public class ThirdPaymentVO extends ViewModel {
    public int busType = -1;
    /**
     * Read and written under the JSON key "oamount" instead of the field name. It stays at -1
     * until assigned.
     */
    @JSONField(name = "oamount")
    public long orderAmount = -1;
    public int resultCode ;
    public long oid = -1;
    public long orderId = -1;
    public String merchantId = "";
    public int payType = -1;
    public ThirdPartyPayInfo thirdInfo = new ThirdPartyPayInfo();
    public BasicOperateTypeEnum operateType;
    public BasicUseTypeEnum useEType;
    public int payEType;
    public MyAccountInformationModel myAccountinfo;
    public int payee;
    public int subPayType = 0;
    public int payDealType;
    public String requestId;
    public UserAuthInfoModel authInfo;
    public String billNo = "";
    public int category = 0;
    public String extendJson = "";
    // 扩展字段，风控参数用
    public ThirdRiskControlModel riskControl;
    public int subUseEType = 0;
    public String currency;
    public int foreignCardCharge;
    // false代表不是统一支付参数
    public boolean isUnifiedParams = false;
    /**
     * Read and written under the JSON key "odesc" instead of the field name.
     */
    @JSONField(name = "odesc")
    public String orderDesc;
    public String payToken = "";
    public boolean isUnified = false;
}
