/*
 * Holds the state of one digital-currency payment option, including third-party info, discount key
 * statuses, the last chosen discount and extra data. After construction every field except
 * lastSelectDiscount is non-null, and clone gives a copy with its own infoModel.
 */
package ctrip.android.pay.view.viewmodel.thirdpay;

import com.hotfix.patchdispatcher.ASMUtils;

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.foundation.server.model.ThirdPartyInformationModel;
import ctrip.android.pay.foundation.viewmodel.DiscountKeysStatusInfo;
import ctrip.business.ViewModel;

import java.util.ArrayList;

public class DigitalCurrencyPayViewModel extends ViewModel {
    public String name;
    public boolean isMaintain;
    public String maintainText;
    public int tag;
    public ThirdPartyInformationModel infoModel;
    public ArrayList<DiscountKeysStatusInfo> discountKeysStatusList;
    public PDiscountInformationModel lastSelectDiscount;
    public String brandId;
    public ThirdPayExtendModel extendModel;

    public DigitalCurrencyPayViewModel() {
        this.name = "";
        this.isMaintain = false;
        this.maintainText = "";
        this.tag = -1;
        // Non-null defaults let callers read these objects without null checks right after
        // construction.
        this.infoModel = new ThirdPartyInformationModel();
        this.brandId = "";
        this.extendModel = new ThirdPayExtendModel();
        this.discountKeysStatusList = new ArrayList<>();
        this.lastSelectDiscount = null;
    }

    @Override
    public DigitalCurrencyPayViewModel clone() {
        // When a patch interface is registered for this key and index, the call is delegated to it
        // and the body below is skipped.
        if (ASMUtils.getInterface("86b1bc13db0f47d1126502616cfce4ab", 1) != null) {
            return (DigitalCurrencyPayViewModel) ASMUtils.getInterface("86b1bc13db0f47d1126502616cfce4ab", 1).accessFunc(1, new Object[0], this);
        } else {
            DigitalCurrencyPayViewModel model = null;
            try {
                model = (DigitalCurrencyPayViewModel) super.clone();
                if (this.infoModel != null) {
                    // infoModel is cloned on its own so that changes to the copy's info do not
                    // reach the original.
                    model.infoModel = this.infoModel.clone();
                }
            } catch (Exception e) {
                // If super.clone throws, model stays null and null is returned.
                e.printStackTrace();
            }
            return model;
        }
    }
}
