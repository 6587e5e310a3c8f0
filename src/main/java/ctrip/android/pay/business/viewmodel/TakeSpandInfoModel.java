/*
 * Groups the state of a take-spend installment payment: the installment model, the page model,
 * whether take-spend is in use, and the previous payment choices. Both models are created together
 * with the holder.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.business.takespand.TakeSpendStageViewPageModel;

/**
 * TakeSpandInfoModel
 *
 * @ClassDesc: 白条分期组合数据模型
 */
public class TakeSpandInfoModel {
    public StageInfoModel stageInfoModel = new StageInfoModel();
    public TakeSpendStageViewPageModel takeSpendStageViewPageModel = new TakeSpendStageViewPageModel();
    public boolean isUseTakeSpend = false; //是否使用白条
    public String backFromStageListFragmentViewTag = "";
    public int lastPayEType = 0;
    public int lastSelectPayType = 0; //上一次选择的支付方式类型，用于白条支付页

}
