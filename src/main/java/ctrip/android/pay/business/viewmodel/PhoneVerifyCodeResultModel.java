/*
 * Extends a server result with the reference ID returned for a phone verification code and the
 * discounts that came with it. The discount list starts empty, not null.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.foundation.viewmodel.PayServerResult;

import java.util.ArrayList;

public class PhoneVerifyCodeResultModel extends PayServerResult {

    public String referenceID = "";

    public ArrayList<PDiscountInformationModel> discounts = new ArrayList<PDiscountInformationModel>();
}
