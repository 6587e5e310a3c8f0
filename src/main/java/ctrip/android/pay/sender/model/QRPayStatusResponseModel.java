/*
 * Holds the fields of a QR pay status reply, with resultCode starting at -1 and every string
 * starting empty rather than null.
 */
package ctrip.android.pay.sender.model;

import ctrip.business.ViewModel;

/**
 * model for QR pay status response.
 */
public class QRPayStatusResponseModel extends ViewModel {

    public int resultCode = -1;
    public String codeInfo = "";
    public String token = "";
    public String requestID = "";
    public String resultMessage = "";

}
