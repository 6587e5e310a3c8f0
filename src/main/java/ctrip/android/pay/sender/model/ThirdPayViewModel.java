/*
 * Carries the strings used to launch third-party payments, namely a general url plus per-channel
 * URLs or signatures, and an int type, all starting empty or zero.
 */
package ctrip.android.pay.sender.model;

import ctrip.business.ViewModel;

public class ThirdPayViewModel  extends ViewModel{
	public String url = "";
	
	public String weichatPayURL = "";
	
	public String baiduWalletURL = "";

	public String qqWalletSigurature = "";

	public String ccbMobileURL = "";

	public String samsungPaySigurature = "";

	public int type = 0;

}
