/*
 * Holds the reply to the sub-payment information query: login status, a result code where 1 is
 * success, an optional message, DCC details, a fee amount and a list of display settings. The
 * constructor uses the same service code as QuerySubPayInfoRequest. clone gives the copy its own
 * DCC model and settings list through BusinessListUtil.cloneList. feeAmount is not replaced after
 * super.clone.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.DCCInfoEntityModel;
import ctrip.business.CtripBusinessBean;
import ctrip.android.pay.foundation.server.basicModel.BasicItemSettingModel;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessListUtil;
import ctrip.business.privateClass.BusinessLogUtil;

import java.util.ArrayList;

/**
 * 自付款信息查询
 */
public class QuerySubPayInfoResponse extends CtripBusinessBean implements Cloneable
{
    /**
     * 登录状态
     */
    @SerializeField(format = "1=登录成功;2=登录失败", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public int status = 0;

    /**
     * 1 = success;0 = fail;
     */
    @SerializeField(format = "1 = success;0 = fail;", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int result = 0;

    /**
     * 错误信息
     */
    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String resultMessage = "";

    /**
     * DCC信息
     */
    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "DCCInfoEntity", type = SerializeType.NullableClass)
    public DCCInfoEntityModel dCCInfoModel = new DCCInfoEntityModel();

    /**
     * 间夜费
     */
    @SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Price)
    public PriceType feeAmount = new PriceType();

    /**
     * An optional list read from position 5; clone replaces it with the list returned by
     * BusinessListUtil.cloneList.
     */
    @SerializeField(format = "", index = 5, length = 0, require = false, serverType = "BasicItemSetting", type = SerializeType.List)
    public ArrayList<BasicItemSettingModel> payDisplaySettingsList = new ArrayList<>();

    public QuerySubPayInfoResponse() {
        this.realServiceCode = "31001101";
    }

    @Override
    public QuerySubPayInfoResponse clone() {
        QuerySubPayInfoResponse obj = null;
        try {
            obj = (QuerySubPayInfoResponse) super.clone();
            // Skipped when dCCInfoModel is null, so a reply without DCC data can still be cloned;
            // the copy then keeps the null.
            if (this.dCCInfoModel != null) {
                obj.dCCInfoModel = this.dCCInfoModel.clone();
            }
            obj.payDisplaySettingsList = BusinessListUtil.cloneList(this.payDisplaySettingsList);
        } catch (Exception e) {
            // Exceptions are only logged. obj is null if super.clone failed, or a partly replaced
            // copy if a later step failed.
            BusinessLogUtil.d("Exception", e);
        }
        return obj;
    }
}
