/*
 * Reuses the gift-card mini-pay dialog with view type 100 and its own password prompt text, and
 * cancels the password input when back is pressed.
 */
package ctrip.android.pay.business.risk;

import ctrip.android.pay.business.verify.password.GiftCardMiniPayDialog;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;

public class PasswordMiniPayDialog extends GiftCardMiniPayDialog implements IOnKeyBackEvent{


    public PasswordMiniPayDialog(){
        mViewType = 100;
    }

    @Override
    public void initDialogViewType(int viewType) {
        super.initDialogViewType(viewType);
        mInputPwdHintText.setText("请输入悦途支付密码");
    }

    @Override
    public boolean consumeKeyBackEvent() {
        // Back cancels input through the shared password callback, then returns true.
        mPasswordInputCallback.cancel();
        return true;
    }
}
