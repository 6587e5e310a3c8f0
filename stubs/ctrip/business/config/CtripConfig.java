/*
 * Stand-in for the host app's build configuration ctrip.business.config.CtripConfig: the stand-in
 * host's version, app id and test payment server address.
 */
package ctrip.business.config;

public class CtripConfig {

    public static final String VERSION = "8.52.0";
    public static final String APP_ID = "99999999";
    public static final String PAYMENT_IP_TEST = "127.0.0.1";
}
