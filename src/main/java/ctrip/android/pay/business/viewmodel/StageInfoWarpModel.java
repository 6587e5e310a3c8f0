/*
 * Turns one installment plan into the strings and numbers that one plan row shows. One constructor
 * copies a server StageInformationModel field by field; the other builds the row from a card
 * installment detail and composes the subtitle itself. A null argument leaves every field at its
 * default, including stageCount at -1.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.business.R;
import ctrip.android.pay.foundation.server.model.CardInstallmentDetailModel;
import ctrip.android.pay.foundation.server.model.StageInformationModel;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.business.ViewModel;

/**
 * StageInfoWarpModel
 *
 * @ClassDesc: 分期面包屑区域展示数据模型
 */
public class StageInfoWarpModel extends ViewModel {
    public String subTitle = "";
    public String subContents = "";  //子标题
    public String discountFeeDesc = "";  //还款提示
    public int stageCount = -1;  //分期数
    public String termNoSubscript = "";  // 角标文案，如：推荐
    public String repayDesc = "";
    public int status = 0;  //status 0：默认状态   1：排序置底卡片，只样式不一样
    public String key = "";
    /**
     * Neither constructor sets this, so a new row starts unselected.
     */
    public boolean mIsSelected = false;

    public StageInfoWarpModel(CardInstallmentDetailModel cardInfo) {
        if (cardInfo != null) {
            // The key here is the class name, so every row built from a card detail gets the same
            // key.
            key = cardInfo.getClass().getName();
            stageCount = cardInfo.insNum;
            status = cardInfo.status;
            // With dueAmt 100 and insNum 3, the subtitle is 100 formatted by
            // toDecimalStringWithRMB followed by " x 3期"; one installment or fewer shows the
            // not-chosen resource string instead.
            if (stageCount > 1) {
                StringBuilder builder = new StringBuilder();
                builder.append(PayAmountUtilsKt.toDecimalStringWithRMB(cardInfo.dueAmt.priceValue)).append(" x ").append(cardInfo.insNum).append("期");
                this.subTitle = builder.toString();
            } else {
                this.subTitle = PayResourcesUtilKt.getString(R.string.pay_take_spend_not_choose);
            }

        }
    }

    public StageInfoWarpModel(StageInformationModel detailInfo) {
        if (detailInfo != null) {
            key = detailInfo.stageKey;
            subTitle = detailInfo.subTitle;
            subContents = detailInfo.subContents;
            discountFeeDesc = detailInfo.discountFeeDesc;
            stageCount = detailInfo.stageCount;
            termNoSubscript = detailInfo.termNoSubscript;
            repayDesc = detailInfo.repayDesc;
            status = detailInfo.status;
        }
    }
}
