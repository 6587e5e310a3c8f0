/*
 * A step that opens the bind-card H5 page and then reacts to the result code. Code 1 offers
 * another bind attempt through a dialog; any other code restarts the queue with the 11003 step
 * list.
 */
package ctrip.android.pay.fastpay.sdk;

import android.app.Activity;

import ctrip.android.pay.business.h5.PayH5Navigator;
import ctrip.android.pay.business.image.PayDialogUtil;
import ctrip.android.pay.business.initpay.IOnPayCallBack;
import ctrip.android.pay.business.openapi.IPayCallback;
import ctrip.android.pay.fastpay.sdk.builder.FastPayBuilder;

class FastPayActivityStep12 extends PayStep {
    final FastPayActivity fastPayActivity;

    FastPayActivityStep12(FastPayActivity fastPayActivity, int stepId, int messageWhat, IOnPayCallBack payCallBack, IPayCallback openCallback, Activity activity) {
        super(stepId, messageWhat, payCallBack, openCallback, activity);
        this.fastPayActivity = fastPayActivity;
    }

    @Override
    public void execute() {
        this.fastPayActivity.cardPayHandler.setResultCode(2112);
        this.fastPayActivity.handlerRouter.bindRequested = true;
        // This runs before the merchant id is read for the page.
        this.fastPayActivity.ensureMerchantId();
        String insuranceInfo = FastPayBuilder.encodeInsuranceInfo(this.fastPayActivity.payModel);
        PayH5Navigator.openFastPayBindCard(this.fastPayActivity, this.fastPayActivity.payModel.orderInfo.payOrderCommModel.getMerchantId(), 0, this.fastPayActivity.payModel.quickPayRestrict, this.fastPayActivity.payModel.orderInfo.mainOrderAmount.priceValue, insuranceInfo);
        // isPaying keeps its previous value when payModel or its state holder is null.
        if (!(this.fastPayActivity.payModel == null || this.fastPayActivity.payModel.payStateHolder == null)) {
            this.fastPayActivity.isPaying = this.fastPayActivity.payModel.payStateHolder.isPaying();
        }
    }

    @Override
    public void handleResultCode() {
        // Result 1 offers another bind attempt through the dialog.
        if (this.resultCode == 1) {
            PayDialogUtil.showBindCardDialog(this.fastPayActivity, this.fastPayActivity.errorMessage, new FastPayActivityStep12Callback1(this), new FastPayActivityStep12Callback2(this));
            return;
        }
        // Any other code replaces all pending steps with the 11003 list (1000, 1003, 1002) and
        // advances, so step 1000 runs next. The codesForState call also sets baseCode to 1002.
        this.fastPayActivity.handlerRouter.clearSteps();
        this.fastPayActivity.handlerRouter.pushSteps(this.fastPayActivity.handlerRouter.codesForState(11003));
        scheduleNext();
    }
}
