package ctrip.android.pay.sender.model;

import ctrip.business.ViewModel;

/**
 * @Description:票号、身份证、旅客姓名校验结果
 */

public class TicketVerifyModel extends ViewModel {

	// 票号、身份证、旅客姓名校验结果取值
	public int verifyResult = -1;
}
