/*
 * Carries the outcome of a risk-control bind step: status, returned pwd and token, verification
 * type, scene and bound card record id.
 */
package ctrip.android.pay.sender.model;

import ctrip.business.ViewModel;

/**
 * @ClassName:BindToPayModel
 * @Description:风控发送绑定验证码
 */

public class BindToPayModel extends ViewModel {
    public int status;
    public String pwd;//风控pwd
    public String token;
    public int verifyType;
    public boolean isAvailable =false;
    public String cardRecordId ="";//绑定支付时返回的ID
    public int scene;
}
