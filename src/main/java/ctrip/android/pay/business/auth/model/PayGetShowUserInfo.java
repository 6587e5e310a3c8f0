/*
 * Display-ready user name, ID type text and ID number, each defaulting to an empty string.
 */
package ctrip.android.pay.business.auth.model;

import ctrip.business.ViewModel;

public class PayGetShowUserInfo extends ViewModel {
    public String userName = ""; // 名字
    public String IDTypeStr = "";
    public String IDNo = "";
}
