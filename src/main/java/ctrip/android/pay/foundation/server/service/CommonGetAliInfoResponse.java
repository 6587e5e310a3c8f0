/*
 * Plain ViewModel carrying a single aliAuthInfo string, empty until assigned.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.ViewModel;

/**
 * CommonGetAliInfoResponse
 *
 */
public class CommonGetAliInfoResponse extends ViewModel {

	public String aliAuthInfo = "";
}
