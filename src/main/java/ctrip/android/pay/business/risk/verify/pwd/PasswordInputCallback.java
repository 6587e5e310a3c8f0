package ctrip.android.pay.business.risk.verify.pwd;

/**
 * password input callback
 */
public interface PasswordInputCallback {

    /**
     * on password input
     * @param password
     */
	void onPasswordInput(String password);

}
