/*
 * Carries a user's mobile phone number and an account status bitmap. In that bitmap, bit 1 means a
 * transaction password is set and bit 2 means fingerprint payment is enabled, so a value of 3
 * means both. The constructor stamps a fixed service code, and clone returns a copy, or null if
 * copying throws, with the exception only logged.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * <b>类说明：</b>账户信息
 */
public class AccountInformationModel extends CtripBusinessBean implements Cloneable {
    /**
     * 手机号
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String mobilePhone = "";
    /**
     * 账户BitMap
     * <br>1：已设置交易密码
     * <br>2：已开通指纹支付
     */
    @SerializeField(format = "1=已设置交易密码;2=已开通指纹支付", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int statusBitMap = 0;

    public AccountInformationModel() {
        super.realServiceCode = "31001501";
    }

    @Override
    public AccountInformationModel clone() {
        AccountInformationModel result = null;
        try {
            result = (AccountInformationModel) super.clone();
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);
        }
        return result;
    }
}
