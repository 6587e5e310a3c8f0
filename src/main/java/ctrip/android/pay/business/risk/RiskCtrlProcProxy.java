/*
 * Converts payment choices into RiskSubtypeInfo records for the risk-control flow, one record for
 * each selected payment means. Each builder makes a fresh record, resets it through
 * initRiskSubtypeInfo, then sets the pay type and, for card payments, a clone of the card model.
 * The list builders feed either selected travel tickets or a fast-pay bit mask through these
 * builders. excuteBlockProcess removes the risk-control fragment from the activity before handing
 * the record to the caller's callback.
 */
package ctrip.android.pay.business.risk;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.pay.business.travelticket.TravelTicketPaymentModel;
import ctrip.android.pay.business.travelticket.TravelTicketTypeEnum;
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo;
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.base.component.CtripServiceFragment;

import java.util.ArrayList;
import java.util.List;

//处理走风控数据的我们自己做一次数据转换
public class RiskCtrlProcProxy {
    public static final int FROM_GIFT_CARD = 1;
    public static final int FROM_ROUTINE_PAY = 2;
    public static final int FROM_QUICK_PAY = 3;
    public static final int FROM_QUICK_PAY_UPDATE_CARD = 4;
    public static final int FROM_FAST_PAY = 5;

    /**
     * Builds a reset record for a non-card pay type; the card fields stay null because only the
     * type is set after the reset.
     */
    public static RiskSubtypeInfo buildRiskSubForPayExcludeCredit(BasicPayTypeEnum risk_payType) {
        //构建风控子类主参数
        RiskSubtypeInfo riskSubtypeInfo = new RiskSubtypeInfo();
        riskSubtypeInfo.risk_PayType = risk_payType;
        //初始化参数
        initRiskSubtypeInfo(riskSubtypeInfo);

        return riskSubtypeInfo;
    }

    //构建风控信用卡支付参数，走常规支付使用
    public static RiskSubtypeInfo buildRiskSubForRoutinePayCredit(CreditCardViewItemModel creditCardViewItemModel) {
        //构建风控子类主参数
        RiskSubtypeInfo riskSubtypeInfo = new RiskSubtypeInfo();
        riskSubtypeInfo.risk_PayType = BasicPayTypeEnum.Credit;
        //初始化参数
        initRiskSubtypeInfo(riskSubtypeInfo);

        // Must come after initRiskSubtypeInfo, which nulls selectBankCard; reversing the order
        // would lose the card.
        riskSubtypeInfo.selectBankCard = creditCardViewItemModel.clone();

        return riskSubtypeInfo;
    }

    //构建风控信用卡支付参数，走快捷支付使用
    public static RiskSubtypeInfo buildRiskSubForFastPayCredit(BindCardInformationModel bindCardInformationModel) {
        //构建风控子类主参数
        RiskSubtypeInfo riskSubtypeInfo = new RiskSubtypeInfo();
        //初始化参数
        initRiskSubtypeInfo(riskSubtypeInfo);

        // Here the reset runs before the type is set, which works because the reset never touches
        // risk_PayType; it does null bindCardInformationModel, so the card must be assigned after
        // it.
        riskSubtypeInfo.risk_PayType = BasicPayTypeEnum.Credit;
        riskSubtypeInfo.bindCardInformationModel = bindCardInformationModel.clone();

        return riskSubtypeInfo;
    }

    //构建风控钱包支付参数，走快捷支付使用
    private static RiskSubtypeInfo buildRiskSubForFastPayWallet(int mshTypValue) {
        //构建风控子类主参数
        RiskSubtypeInfo riskSubtypeInfo = new RiskSubtypeInfo();
        //初始化参数
        initRiskSubtypeInfo(riskSubtypeInfo);

        // Bit 1 wins over bit 2: mask 3 gives Traval, mask 2 gives Wallet, and a mask with neither
        // bit, such as 0, also gives Wallet.
        if (((mshTypValue & 1) == 1)) {
            riskSubtypeInfo.risk_PayType = BasicPayTypeEnum.Traval;
        } else if (((mshTypValue & 2) == 2)) {
            riskSubtypeInfo.risk_PayType = BasicPayTypeEnum.Wallet;
        } else {
            riskSubtypeInfo.risk_PayType = BasicPayTypeEnum.Wallet;
        }

        return riskSubtypeInfo;
    }

    //初始化部分参数
    private static void initRiskSubtypeInfo(RiskSubtypeInfo riskSubtypeInfo) {
        riskSubtypeInfo.riskCtrlPassed = false;

        riskSubtypeInfo.verifyCodeFromInput = "";
        riskSubtypeInfo.referenceID = "";


        riskSubtypeInfo.selectBankCard = null;
        riskSubtypeInfo.bindCardInformationModel = null;
    }

    //获取风控子类型列表--组合支付
    public static List<RiskSubtypeInfo> getGiftCardSelectListFromRoutinePay(List<TravelTicketPaymentModel> list) {
        ArrayList<RiskSubtypeInfo> riskSubtypeInfoList = new ArrayList<>();
        //构建子类型
        for (TravelTicketPaymentModel model : list) {
            if (model.mIsAvailable && model.mIsSelected) {
                if (model.mTicketType == TravelTicketTypeEnum.W) {
                    //钱包
                    riskSubtypeInfoList.add(buildRiskSubForPayExcludeCredit(BasicPayTypeEnum.Wallet));
                } else {
                    //其它
                    riskSubtypeInfoList.add(buildRiskSubForPayExcludeCredit(BasicPayTypeEnum.Traval));
                }
            }
        }
        return riskSubtypeInfoList;
    }

    /**
     * 构建快捷支付风控具体支付方式
     */
    public static List<RiskSubtypeInfo> getGiftCardSelectListFromFastPay(int mshTypValue) {
        ArrayList<RiskSubtypeInfo> riskSubtypeInfoList = new ArrayList<>();
        //构建子类型
        if (((mshTypValue & 1) == 1)) {
            riskSubtypeInfoList.add(buildRiskSubForFastPayWallet(1));
        } else if (((mshTypValue & 2) == 2)) {
            riskSubtypeInfoList.add(buildRiskSubForFastPayWallet(2));
        } else {
            riskSubtypeInfoList.add(buildRiskSubForFastPayWallet(mshTypValue));
        }

        return riskSubtypeInfoList;
    }

    /**
     * Removes the fragment registered under RiskControlFragment's class name from the host
     * activity first, so the risk screen is gone before the callback runs. The fragment must be
     * attached, because getActivity() is dereferenced.
     */
    public static void excuteBlockProcess(CtripServiceFragment fragment, IExcuteBlockProcess iExcuteBlockProcess, RiskSubtypeInfo riskSubtypeInfo) {
        CtripFragmentExchangeController.removeFragment(fragment.getActivity().getSupportFragmentManager(),
                RiskControlFragment.class.getName());
        iExcuteBlockProcess.excuteBlockProcess(riskSubtypeInfo);
    }
}
