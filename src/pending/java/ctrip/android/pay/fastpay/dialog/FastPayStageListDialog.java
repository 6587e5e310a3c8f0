/*
 * Shows a bottom sheet of installment (stage) options in the fast-pay flow and passes the user's
 * pick to a dialog launcher. newInstance stores the launcher, the option list and the shared
 * FastPayParams. onCreateView inflates the layout, plays the show animation and runs initViews,
 * which flags the option matching the cached stageKey and builds one row per option. Tapping a row
 * moves the checkmark, writes the chosen stage into fastPayParams.pageCache.takeSpendInfo and asks
 * the launcher to show "FastPayDialog". The close button and the back key both run
 * handleBackAction, which chooses where to go from pageCache.fromDialogTag.
 */
package ctrip.android.pay.fastpay.dialog;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.wallet.R;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.business.viewmodel.StageInfoWarpModel;
import ctrip.android.pay.fastpay.sdk.model.FastPayParams;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;
import ctrip.android.pay.foundation.fragment.AnimationBaseDialog;
import ctrip.android.pay.foundation.server.model.StageInformationModel;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.view.commonview.PaySelectItemView;
import ctrip.android.view.h5.CtripH5Manager;

import java.util.List;

/**
 *@Description:支付方式（储蓄卡、信用卡、余额分期），分期信息展示底部对话框
 */

public class FastPayStageListDialog extends AnimationBaseDialog implements IOnKeyBackEvent {
    public static final String DIALOG_TAG = "FastPayStageListDialog";
    private SVGImageView closeButton = null;
    private TextView stageRuleText = null;
    private LinearLayout stageListLayout = null;
    private FastPayDialogLauncher dialogLauncher = null;
    /**
     * Row that currently shows the checkmark. bindItemView sets it when it binds a selected model,
     * and the click listener sets it too, so the next tap can clear the previous row first.
     */
    private PaySelectItemView selectedItemView = null;
    /**
     * Option models shared with the caller; selectStage and row taps change their mIsSelected
     * flags in place rather than on copies.
     */
    private List<StageInfoWarpModel> stageList = null;
    /**
     * Shared payment state, read for the entry tag and written with the chosen stage; initViews
     * reads pageCache without null checks, so this must be set through newInstance before the view
     * is created.
     */
    private FastPayParams fastPayParams = null;

    public FastPayStageListDialog() {

    }

    /**
     * Use this rather than the bare constructor, because initViews and selectStage read the params
     * and the list without checking them for null.
     */
    public static FastPayStageListDialog newInstance(FastPayDialogLauncher dialogLauncher, List<StageInfoWarpModel> stageList, FastPayParams params) {
        final FastPayStageListDialog instance = new FastPayStageListDialog();
        instance.dialogLauncher = dialogLauncher;
        instance.stageList = stageList;
        instance.fastPayParams = params;
        return instance;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = inflateDialog(inflater, R.layout.pay_layout_fast_pay_stage_list_dialog);
        startShowAnimation(mInAnimationInfo, dialogView);
        initViews(dialogView);
        return dialogView;
    }

    private void initViews(View view) {
        // When the sheet was opened straight from the business page (fromDialogTag
        // "BU_DIALOG_TAG") the layout's close icon is used, otherwise the back arrow; both lead to
        // the same back handling.
        closeButton = view.findViewById(fastPayParams.pageCache.fromDialogTag.equals("BU_DIALOG_TAG") ? R.id.fast_pay_type_close : R.id.pay_back);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackAction();
            }
        });

        stageRuleText = view.findViewById(R.id.stage_rule_txt);
        stageRuleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStageRule();
            }
        });
        stageListLayout = view.findViewById(R.id.stage_list_layout);

        // Selection flags must be set before the rows are built, because bindItemView reads
        // mIsSelected to draw the checkmark and to record selectedItemView.
        selectStage(fastPayParams.pageCache.takeSpendInfo.selectStageInfoModel);
        setStageData(stageList);

    }

    private void openStageRule() {
        // Test builds open the rule page on the test host; the production link carries a from
        // parameter for returning to the previous page.
        String url = Env.isTestEnv() ? "https://m.test.pay.example/webapp/consume/rule" : "https://m.pay.example/webapp/consume/rule?from=backtolastpage";
        CtripH5Manager.goToH5Container(getActivity(), url, "");
    }

    /**
     * Rebuilds the list from scratch: old rows are removed, each model gets a new row that is
     * bound and tagged with its model, and the last row's divider is hidden. A null layout (before
     * onCreateView) or a null list does nothing, and an empty list only clears the rows.
     */
    public void setStageData(List<StageInfoWarpModel> dataList) {
        if (stageListLayout != null && dataList != null) {
            stageListLayout.removeAllViews();
            for (int i = 0; i < dataList.size(); i++) {
                StageInfoWarpModel elementModel = dataList.get(i);
                PaySelectItemView itemView = new PaySelectItemView(getContext());
                itemView.setBackgroundResource(R.drawable.pay_fast_pay_take_spend_stage_item_bg);
                bindItemView(itemView, elementModel);
                if (i == dataList.size() - 1) {
                    itemView.setViewLineVisibility(View.GONE);
                }
                stageListLayout.addView(itemView);
                itemView.setOnClickListener(itemClickListener);
            }
            //只有一项时默认选中
            if (dataList.size() == 1) {
                try {
                    // With exactly one option, a simulated tap selects it and at once forwards it
                    // to the launcher, so the user never has to choose; a failure is caught and
                    // printed so it cannot stop the view from being built.
                    stageListLayout.getChildAt(0).performClick();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * Flags each model whose stageKey equals the cached key (ignoring case) and clears all others.
     * Example: cached key "3" over keys "1", "3", "6" leaves only the middle option selected. If
     * the cached key is empty, nothing is touched and earlier flags stay. selectStageModel must be
     * non-null.
     */
    private void selectStage(StageInformationModel selectStageModel) {

        for (int i = 0; i < stageList.size(); i++) {
            StageInfoWarpModel element = stageList.get(i);
            if (!TextUtils.isEmpty(selectStageModel.stageKey)) {
                if (selectStageModel.stageKey.equalsIgnoreCase(element.mStageInformationModel.stageKey)) {
                    element.mIsSelected = true;
                } else {
                    element.mIsSelected = false;
                }
            }
        }
    }

    /**
     * Draws a row from its model and can be called again on the same row, which the click listener
     * does to redraw rows after the selection changes. An empty title or description hides that
     * text view. The check icon is shown only for a selected model, and that row becomes
     * selectedItemView. The model is stored as a view tag so a tap can recover it.
     */
    private void bindItemView(PaySelectItemView itemView, StageInfoWarpModel model) {

        itemView.useStageMode();
        itemView.setViewLineColor();
        itemView.setItemHeight();
        TextView tvTitle = itemView.getTxtName();
        TextView tvDesc = itemView.getTxtDesc();
        SVGImageView statusImgView = itemView.getSvgStatus();

        // The setTextAppearance overload without a Context exists only from API 23 (M); older
        // versions need the overload that takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvTitle.setTextAppearance(R.style.pay_text_18_384A5E);
            tvDesc.setTextAppearance(R.style.pay_text_14_9AB1CD);
        } else {
            tvTitle.setTextAppearance(getContext(), R.style.pay_text_18_384A5E);
            tvDesc.setTextAppearance(getContext(), R.style.pay_text_14_9AB1CD);
        }

        if (!TextUtils.isEmpty(model.getTitleText())) {
            tvTitle.setText(model.getTitleText());
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.getDescText())) {
            tvDesc.setText(model.getDescText());
        } else {
            tvDesc.setVisibility(View.GONE);
        }

        statusImgView.setVisibility(View.VISIBLE);

        if (model.mIsSelected) {
            itemView.setSvgStatusVisibility(View.VISIBLE);
            itemView.setSvgStatusImage(R.color.color_6cb1ff, R.raw.fast_pay_take_spend_checked);
            selectedItemView = itemView;
        } else {
            itemView.setSvgStatusVisibility(View.GONE);
        }
        itemView.setTag(R.id.pay_fast_pay_stage_model_tag_id, model);
    }

    /**
     * Ignores views that are not PaySelectItemView rows or carry no model tag. Otherwise it clears
     * the old row first and then selects the tapped one, so tapping the row that is already
     * selected leaves it selected and still forwards the choice.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof PaySelectItemView) {
                PaySelectItemView itemView = ((PaySelectItemView) v);
                Object tag = itemView.getTag(R.id.pay_fast_pay_stage_model_tag_id);
                if (tag != null && tag instanceof StageInfoWarpModel) {
                    StageInfoWarpModel elementModel = (StageInfoWarpModel) tag;
                    //先取消前一个选中项，再选中当前项
                    if (selectedItemView != null) {
                        StageInfoWarpModel tag1 = (StageInfoWarpModel) selectedItemView.getTag(R.id.pay_fast_pay_stage_model_tag_id);
                        tag1.mIsSelected = false;
                        bindItemView(selectedItemView, tag1);
                    }
                    elementModel.mIsSelected = true;
                    selectedItemView = itemView;
                    bindItemView(selectedItemView, elementModel);

                    if (dialogLauncher != null) {
                        // The chosen stage goes into the shared page cache, so later steps that
                        // share fastPayParams see it.
                        fastPayParams.pageCache.takeSpendInfo.selectStageInfoModel = elementModel.mStageInformationModel;
                        // A dialog type of 0 is replaced by 102 before showing; any nonzero type
                        // set earlier is kept.
                        if (dialogLauncher.getDialogType() == 0) {
                            dialogLauncher.setDialogType(102);
                        }
                        // The entry tag is filled only when it is empty, so an entry point that an
                        // earlier dialog recorded is kept.
                        if (fastPayParams.entryDialogTag.equals("")) {
                            fastPayParams.entryDialogTag = "FastPayStageListDialog";
                        }
                        // Asks the launcher to show the dialog keyed "FastPayDialog" using this
                        // dialog's context and fragment manager.
                        dialogLauncher.showDialog(FastPayStageListDialog.this.getContext(), FastPayStageListDialog.this.getFragmentManager(), "FastPayDialog");

                    }

                }
            }
        }
    };

    /**
     * Does nothing when there is no launcher or when fromDialogTag matches none of the three
     * cases. Coming from the type list, it only reopens that list.
     */
    private void handleBackAction() {
        if (dialogLauncher != null) {
            switch (fastPayParams.pageCache.fromDialogTag) {
                case "FastPayChangeCardDialog":
                    // Coming from the change-card dialog, the pay type and payEType saved in
                    // pageCache are put back into selectedPayInfo before that dialog reopens,
                    // undoing choices made since.
                    fastPayParams.selectedPayInfo.payEType = fastPayParams.pageCache.lastPayEType;
                    fastPayParams.selectedPayInfo.selectPayType = fastPayParams.pageCache.lastSelectPayType;
                    dialogLauncher.showDialog(getActivity(), getFragmentManager(), "FastPayChangeCardDialog");
                    break;
                case "FastPayTypeListDialog":
                    dialogLauncher.showDialog(getActivity(), getFragmentManager(), "FastPayTypeListDialog");
                    break;
                case "BU_DIALOG_TAG":
                    // Coming from the business page, it logs a cancel event with the order id,
                    // request id and business type, then hands control back to the business.
                    PayUbtLogUtilKt.payLogCode("c_pay_s_cancle", fastPayParams.orderInfoModel.orderID + "", fastPayParams.requestID, fastPayParams.busType + "");
                    dialogLauncher.backToBusiness(getActivity(), fastPayParams);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Always reports the back key as consumed, even when handleBackAction did nothing, so the host
     * takes no back action of its own.
     */
    @Override
    public boolean consumeKeyBackEvent() {
        handleBackAction();
        return true;
    }
}
