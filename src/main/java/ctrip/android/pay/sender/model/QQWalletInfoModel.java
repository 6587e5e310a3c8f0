/*
 * Holds display state for the QQ Wallet option: a switch flag with its label, an activity title
 * and content, and a ThirdPartyInformationModel, all starting empty or false.
 */
package ctrip.android.pay.sender.model;

import ctrip.android.pay.foundation.server.model.ThirdPartyInformationModel;
import ctrip.business.ViewModel;

public class QQWalletInfoModel extends ViewModel {
    public boolean isQQWalletSwitch = false;
    public String qqWalletSwitchText = "";
    public String qqWalletActivityTitle = "";
    public String qqWalletActivityContent = "";
    public ThirdPartyInformationModel qqInfoModel = new ThirdPartyInformationModel();
}
