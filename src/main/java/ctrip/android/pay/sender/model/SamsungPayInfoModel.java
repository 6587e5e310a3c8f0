/*
 * Holds display state for the Samsung Pay option: a switch flag with its label, an activity title
 * and content, and a ThirdPartyInformationModel, all starting empty or false.
 */
package ctrip.android.pay.sender.model;

import ctrip.android.pay.foundation.server.model.ThirdPartyInformationModel;
import ctrip.business.ViewModel;

public class SamsungPayInfoModel extends ViewModel {
    public boolean isSamsungPaySwitch = false;
    public String samsungPaySwitchText = "";
    public String samsungPayActivityTitle = "";
    public String samsungPayActivityContent = "";
    public ThirdPartyInformationModel samsungInfoModel = new ThirdPartyInformationModel();
}
