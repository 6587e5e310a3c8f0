/*
 * A plain holder filled from the caller's bundle and read back when the pay-order request is
 * built; it has no logic of its own.
 */
package ctrip.android.pay.view.sdk.ordinarypay.model;

import ctrip.android.pay.business.auth.model.AccountInfo;
import ctrip.business.ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Order values from the caller's bundle that the pay-order request (OrdinaryPayOrderBuilder) sends
 * as they came: the pay-way and card-segment restrictions, the travelers and the last guarantee day.
 */
public class CreatePayOrderTemp extends ViewModel {

    public String whitePayWays = "";

    public String blackPayWays = "";

    /**
     * Unlike the other fields, this list starts null, so readers must handle a missing list.
     */
    public List<String> cardNumSegments;

    public ArrayList<AccountInfo> travelerList = new ArrayList<>();

    public String lastGuranteeDay = "";
}
