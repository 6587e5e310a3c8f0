/*
 * Pairs a numeric category with one piece of static display text for bind-card payment. itemType
 * codes 1 to 9 choose which slot the text fills; for example, 1 is a title, 3 is fingerprint
 * payment text and 9 is the gift-card invoice fee hint. Both fields are required. clone returns a
 * copy with the same two values, or null if copying throws.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * <b>类说明：</b>绑卡支付静态文案配置项
 */
public class BindBasicItemSettingModel extends CtripBusinessBean implements Cloneable {
    /**
     * 静态文案分类标识
     * <br>1=title
     * <br>2=content
     * <br>3=指纹支付文案
     * <br>4=支付切换页面钱包Title
     * <br>5=支付切换页面钱包Content
     * <br>6=全额银行卡支付Title
     * <br>7=全额银行卡支付Content
     * <br>8=全额银行卡指纹支付文案
     * <br>9=礼品卡支付发票费用提示
     */
    @SerializeField(format = "1=title;2=content;3=指纹支付文案;4=支付切换页面钱包Title;5=支付切换页面钱包Content;6=全额银行卡支付Title;7=全额银行卡支付Content;8=全额银行卡指纹支付文案;9=礼品卡支付发票费用提示;", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int itemType = 0;
    /**
     * 静态文案内容
     */
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String itemValue = "";

    /**
     * Uses the same realServiceCode string as BindPayListReqInformationModel and
     * BindBankCardInformationModel.
     */
    public BindBasicItemSettingModel() {
        super.realServiceCode = "31002001";
    }

    @Override
    public BindBasicItemSettingModel clone() {
        BindBasicItemSettingModel result = null;
        try {
            result = (BindBasicItemSettingModel) super.clone();
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);
        }
        return result;
    }
}
