/*
 * Plain data holder for a traveller's name, numeric ID-card type and ID number.
 */
package ctrip.android.pay.business.auth.model;

import ctrip.business.ViewModel;

/**
 * 用户账户认证信息-游客认证实体
 */
public class AccountInfo extends ViewModel {
    public String name;//姓名
    public int idCardType;//证件类型
    public String idCardNumber;//证件号
}
