package ctrip.business;

/**
 * Stand-in for the host app's SOTP response entity: the response bean and the answer's state
 * ("0" answered, "1" failed) with its error code and text.
 */
public class BusinessResponseEntity {
    private CtripBusinessBean responseBean;
    private String responseState = "0";
    private int errorCode;
    private String errorInfo = "";

    public static BusinessResponseEntity getInstance() {
        return new BusinessResponseEntity();
    }

    public CtripBusinessBean getResponseBean() {
        return responseBean;
    }

    public void setResponseBean(CtripBusinessBean responseBean) {
        this.responseBean = responseBean;
    }

    public String getResponseState() {
        return responseState;
    }

    public void setResponseState(String responseState) {
        this.responseState = responseState;
    }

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
