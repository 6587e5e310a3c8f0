/*
 * Stand-in for the host app's ctrip.business.controller.BusinessCommonParameter: the client version
 * sent with requests.
 */
package ctrip.business.controller;

import ctrip.business.config.CtripConfig;

public class BusinessCommonParameter {

    public static final String VERSION = CtripConfig.VERSION;
}
