/*
 * Adapts the gift-card mini pay dialog for staged payment: a factory sets the view type, the root
 * layout gives up focus once the view exists, and the back key goes to the dialog's back listener.
 */
package ctrip.android.pay.view.sdk.spendpay;

import android.os.Bundle;
import android.view.View;

import ctrip.android.pay.business.verify.password.GiftCardMiniPayDialog;
import ctrip.android.pay.view.fragment.BackKeyConsumer;

public class StageMiniPayDialog extends GiftCardMiniPayDialog implements BackKeyConsumer {
    public static StageMiniPayDialog newInstance(int mViewType) {
        StageMiniPayDialog dialog = new StageMiniPayDialog();
        dialog.mViewType = mViewType;
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (mRootLayout != null) {
            mRootLayout.clearFocus();
            mRootLayout.setFocusableInTouchMode(false);
        }
    }

    @Override
    public boolean consumeKeyBackEvent() {
        // With no back listener the back key reports false, meaning unhandled; otherwise
        // onCancel's result decides.
        return mOnDialogBackListener != null? mOnDialogBackListener.onCancel(): false;
    }
}
