/*
 * Holds display state for one bank's mobile payment option: a switch flag with its label text, an
 * activity title and content, and a ThirdPartyInformationModel, all starting empty or false.
 */
package ctrip.android.pay.sender.model;

import ctrip.android.pay.foundation.server.model.ThirdPartyInformationModel;
import ctrip.business.ViewModel;

public class CCBMobileInfoModel extends ViewModel{
    public ThirdPartyInformationModel ccbInfoModel = new ThirdPartyInformationModel();
    public String ccbMobileActivityTitle = "";
    public String ccbMobileActivityContent = "";
    public boolean isCCBMobileSwitch = false;
    public String ccbMobileSwitchText = "";

}
