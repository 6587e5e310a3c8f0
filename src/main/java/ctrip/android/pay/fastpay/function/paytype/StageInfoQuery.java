/*
 * Asks for stage (installment) information through the caller's callback and, when the reply
 * succeeds, picks the first entry in the order model that has stageCount 0 and a non-empty
 * stageKey. A match is passed to onPayTypeChanged. If nothing matches, or the request fails, a
 * toast is shown and the half-screen fragments are shown again.
 */
package ctrip.android.pay.fastpay.function.paytype;

import androidx.fragment.app.FragmentManager;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.fragment.PayHalfScreenFragmentKt;
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel;
import ctrip.android.pay.fastpay.utils.FastPayTextUtils;
import ctrip.android.pay.foundation.server.model.StageInformationModel;
import ctrip.android.pay.foundation.server.service.StageInfoQueryServiceResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.SOTPClient;
import ctrip.foundation.util.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StageInfoQuery {

    public void queryStageInfo(final FastPayTextUtils.FastPayCallback fastPayCallback, final FastPayOrderModel fastPayData, final FragmentManager fragmentManager) {
        // The SOTP callback and the flag true are handed to fastPayCallback.onStageInfoResult,
        // which decides what request is sent and when these methods run.
        fastPayCallback.onStageInfoResult(new PaySOTPCallback() {

            @Override
            public void onSucceed(@NotNull CtripBusinessBean ctripBusinessBean) {
                handleStageResponse((StageInfoQueryServiceResponse)ctripBusinessBean);
            }

            // The response argument is never read; selection works only from the stage list
            // already in fastPayData.
            public void handleStageResponse(@NotNull StageInfoQueryServiceResponse stageInfoQueryServiceResponse) {
                if (!selectStageInfo(fastPayData)) {
                    CommonUtil.showToast("暂无法使用拿去花");
                    PayHalfScreenFragmentKt.showHalfScreenFragments(fragmentManager);
                } else {
                    fastPayCallback.onPayTypeChanged(fastPayData);
                }

            }

            @Override
            public void onFailed(@Nullable SOTPClient.SOTPError sotpError) {
                CommonUtil.showToast("网络异常，请重试");
                PayHalfScreenFragmentKt.showHalfScreenFragments(fragmentManager);
            }
        }, true);
    }

    /**
     * Returns false for an empty list and when no entry qualifies. For example, entries (3, "a"),
     * (0, "") and (0, "k") select the third one, because the second has an empty key.
     */
    public boolean selectStageInfo(FastPayOrderModel fastPayOrderModel) {
        if (!CommonUtil.isListEmpty(fastPayOrderModel.takeSpandInfo.stageInfoModel.stageInformationList)) {
            for (StageInformationModel stageInformationModel :fastPayOrderModel.takeSpandInfo.stageInfoModel.stageInformationList) {
                if (stageInformationModel.stageCount == 0 && !StringUtil.emptyOrNull(stageInformationModel.stageKey)) {
                    // The choice is written into the view-page model, which is what
                    // onPayTypeChanged receives.
                    fastPayOrderModel.takeSpandInfo.takeSpendStageViewPageModel.selectStageInfoModel = stageInformationModel;
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
