package ctrip.android.pay.view.viewmodel;

import ctrip.foundation.util.LogUtil;

/**
 * Bank reference row; clone() is shallow, and every field here is a primitive or a String.
 */
public class CardTableModel extends CreditCardViewItemModel{

	public int ItemKey = 0; // 主键（唯一标识）

	public int ItemID = 0; // 银行总店ItemID

	public String ItemCode = ""; // 银行总店代码

	public String ItemName = ""; // 银行总店名（中文）

	public String ItemShortName = ""; // 银行总店短名

	public String ItemNameEN = ""; // 银行总店名（英文）


	public String ItemNamePY = ""; // 银行总店名（拼音）

	public String ItemNameJP = ""; // 银行总店名（日文）

	public String ItemFirstLetterEN = ""; // 银行首字母（英文）

	public String ItemFirstLetterPY = ""; // 银行首字母（拼音）

	/**
	 * The values below are hexadecimal bit flags to be tested with a bitwise AND, e.g.
	 * Debit|Credit is 0x03.
	 */
	public int CategoryBitmap = 0; // 业务位图
	// * UnKnown : 00 无
	// * Debit : 01 储蓄
	// * Credit : 02 信用
	// * Fund : 04 基金
	// * Insurance : 08 保险
	// * Flight : 10 机票
	// * Hotel : 20 酒店
	// * Travel : 40 旅行
	// * DiTicket : 80 礼券
	// * DiAll : 100 电子商务-所有业务
	// * DiGZH : 200 国航DI
	// * DiHNA : 400 海航DI
	// * DiCEA : 600 东航DI
	// * DiSZA : 1000 深航DI
	// * DiCSA : 2000 南航DI
	// * DiXMA : 4000 厦航DI
	// * DiCBA : 6000 国际DI
	// * Mobile : 8000 手机版

	public double DataSort = 0; // 权重（主要用于常用银行排序）

	public int SubID_CCD = 0; // Credit Card online payment：信用卡在线支付-国内子ID（如国航储蓄卡，招行信用卡），为0表示没有

	public int SubID_CCY = 0; // Credit Card 海外信用卡在线支付-国际子ID（如国航储蓄卡，招行信用卡），为0表示没有

	public int SubID_DC = 0; // Debit Card Online payment：储蓄卡在线支付-子ID（如国航储蓄卡，招行信用卡），为0表示没有

	public String SubID_ALI = ""; // 支付宝银行总店子ID，为空ID有

	public CardTableModel(){
	}

	@Override
	public CardTableModel clone() {

		// Returns null if super.clone() fails, so callers must check the result.
		CardTableModel m = null;
		try {
			m = (CardTableModel) super.clone();
		} catch (Exception e) {

			LogUtil.d("Exception", e);
		}
		return m;

	}

}
