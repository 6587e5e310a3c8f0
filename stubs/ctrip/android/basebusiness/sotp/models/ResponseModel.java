/*
 * Stand-in for the host app's request failure model (ctrip.android.basebusiness.sotp.models.ResponseModel).
 */
package ctrip.android.basebusiness.sotp.models;

public class ResponseModel {

    private int errorCode;
    private String errorInfo = "";

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
