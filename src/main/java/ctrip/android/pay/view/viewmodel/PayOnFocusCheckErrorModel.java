/*
 * Extends PayCheckErrorModel with a card index, 0 by default, for focus-driven errors.
 */
package ctrip.android.pay.view.viewmodel;

/**
 * 焦点引起的error处理，因为涉及要清理卡号相关信息，造成产品上一些交互问题，焦点自身需要单独拎出来出错可以重新复写
 */
public class PayOnFocusCheckErrorModel extends PayCheckErrorModel{
    public int cardItem = 0; //卡序号，用于重新focus卡号
}
