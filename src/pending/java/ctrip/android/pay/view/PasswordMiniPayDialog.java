/*
 * A gift-card password dialog that uses view type 100 and replaces the input hint text. It turns a
 * back press into a cancel on the password callback, which must be set by then.
 */
package ctrip.android.pay.view;

import ctrip.android.pay.business.verify.password.GiftCardMiniPayDialog;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;

public class PasswordMiniPayDialog extends GiftCardMiniPayDialog implements IOnKeyBackEvent {

    public PasswordMiniPayDialog(){
        mViewType = 100;
    }

    @Override
    public void initDialogViewType(int viewType) {
        super.initDialogViewType(viewType);
        mInputPwdHintText.setText("请输入旅程通支付密码");
    }

    @Override
    public boolean consumeKeyBackEvent() {
        mPasswordInputCallback.cancel();
        return true;
    }
}
