/*
 * Defines payment methods as single-bit flags, so several can be combined into one int with
 * bitwise OR. containPayType tests such a mask, and getName gives a readable name for one exact
 * flag value. Bit 5 is not assigned to any method.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.business.ViewModel;

public class PaymentType extends ViewModel {

	/**
	 * 空
	 */
	public static final int NULL = 0;

	/**
	 * 旅游卡
	 */
	public static final int TRAVEL = 1 << 0;
	/**
	 * 信用卡
	 */
	public static final int CREDIT = 1 << 1;
	/**
	 * 支付宝
	 */
	public static final int THIRD_ALI = 1 << 2;
	/**
	 * 微信
	 */
	public static final int THIRD_WECHAT = 1 << 3;

	/**
	 * 现付
	 */
	public static final int CASH = 1 << 4;

	/**
	 * 钱包
	 */
	public static final int WALLET = 1 << 6;
	/**
	 * 积分担保
	 */
	public static final int INTEGRAL_GUARANTEE = 1 << 7;

	/**
	 * 百度钱包
	 */
	public static final int THIRD_BAIDU_WALLET = 1 << 8;

	/**
	 * 应急卡
	 */
	public static final int TAKE_SPEND = 1 << 9;
	
	/**
	 * QQ钱包
	 */
	public static final int THIRD_QQ_WALLET = 1 << 10;
	
	/**
	 * 三星支付
	 */
	public static final int THIRD_SAMSUNG_PAY = 1 << 11;
	
	/**
	 * 积分支付
	 */
	public static final int INTEGRAL = 1 << 12;
	
	/**
	 * 建设银行App支付。
	 */
	public static final int THIRD_CCB_MOBILE = 1 << 13;
	
	/**
	 * 微信代付。
	 */
	public static final int THIRD_WECHAT_HELP_PAY = 1 << 14;

	/**
	 * 判断是否同时支持某个支付方式
	 * 
	 * @param type
	 * @return
	 */
	public static boolean containPayType(int PaymentType, int type) {

		// True only when every bit of type is set in the mask. For CREDIT|WALLET (2|64 = 66),
		// asking for CREDIT gives 66 & 2 = 2, so true. A type of NULL (0) always gives true.
		return (PaymentType & type) == type;
	}

	public static String getName(int payType) {
		String name = "";
		// Matches exact values only, so a combined mask such as CREDIT|WALLET falls to default and
		// returns "没有". THIRD_WECHAT_HELP_PAY has no case and also returns "没有".
		switch (payType) {
			case NULL : {
				name = "NULL";
			}
			break;
			case TRAVEL :
				name = "TRAVEL";
				break;
			case CREDIT :
				name = "CREDIT";
				break;
			case THIRD_ALI :
				name = "THIRD_ALI";
				break;
			case THIRD_WECHAT :
				name = "THIRD_WECHAT";
				break;
			case CASH :
				name = "CASH";
				break;
			case WALLET :
				name = "WALLET";
				break;
			case INTEGRAL_GUARANTEE :
				name = "INTEGRAL_GUARANTEE";
				break;
			case THIRD_BAIDU_WALLET :
				name = "THIRD_BAIDU_WALLET";
				break;
			case TAKE_SPEND :
				name = "TAKE_SPEND";
				break;
			case THIRD_QQ_WALLET :
				name = "THIRD_QQ_WALLET";
				break;
			case THIRD_SAMSUNG_PAY :
				name = "THIRD_SAMSUNG_PAY";
				break;
			case INTEGRAL :
				name = "INTEGRAL";
				break;
			case THIRD_CCB_MOBILE :
				name = "THIRD_CCB_MOBILE";
				break;
			default : {
				name = "没有";
			}
			break;
		}
		return name;
	}
}
