/*
 * A mutable result that Authenticator fills in place. code starts at -1 and reason starts empty,
 * so an unfilled result never counts as a success.
 */
package ctrip.android.pay.business.verify.fingeridentify.authentication;

/**
 * Final result of one authentication: 0 is success, 6 a cancel, 7 a locked sensor; any other code
 * is the platform's error code.
 */
public class AuthenticationResult {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_CANCELED = 6;
    public static final int CODE_LOCKED = 7;

    public int code = -1;
    public String reason = "";

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
