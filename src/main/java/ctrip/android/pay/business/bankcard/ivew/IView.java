/*
 * Empty marker interface that view contracts such as ModifyPhoneNumberView extend.
 */
package ctrip.android.pay.business.bankcard.ivew;

public interface IView {
}
