/*
 * Carries the inputs for binding a card to pay: availability, status, card record ID, verify type,
 * scene, and a password or token.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.business.ViewModel;

public class BindToPayModel extends ViewModel {

    public boolean isAvailable = false ;

    /**
     *  状态
     */
    public int status;

    public String cardRecordId = "";
    // 校验类型
    public int verifyType;
    // 场景
    public int scene;

    public String pwd;

    public String token;
}
