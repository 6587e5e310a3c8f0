/*
 * Builds RiskSubtypeInfo objects that record which payment method a risk-control step applies to,
 * and returns a finished result through RiskSubtypeCallback. Every creator starts from a new
 * object passed through resetInfo, which clears verification state before the pay type or card
 * model is filled in. Travel ticket lists and flag bitmasks map to Wallet or Traval entries, while
 * the card creators attach a clone of the card model. dismissAndNotify closes the risk-control
 * fragment before it delivers the result.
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

public class RiskSubtypeInfoFactory {
    public static RiskSubtypeInfo createByPayType(BasicPayTypeEnum payType) {
        RiskSubtypeInfo riskSubtypeInfo = new RiskSubtypeInfo();
        riskSubtypeInfo.risk_PayType = payType;
        resetInfo(riskSubtypeInfo);
        return riskSubtypeInfo;
    }

    public static RiskSubtypeInfo createForCreditCard(CreditCardViewItemModel creditCardModel) {
        RiskSubtypeInfo riskSubtypeInfo = new RiskSubtypeInfo();
        riskSubtypeInfo.risk_PayType = BasicPayTypeEnum.Credit;
        resetInfo(riskSubtypeInfo);
        riskSubtypeInfo.selectBankCard = creditCardModel.clone();
        return riskSubtypeInfo;
    }

    public static RiskSubtypeInfo createForBindCard(BindCardInformationModel cardInfomodel) {
        RiskSubtypeInfo riskSubtypeInfo = new RiskSubtypeInfo();
        // resetInfo must run before the card is attached, because it nulls
        // bindCardInformationModel and would otherwise wipe the model set below.
        resetInfo(riskSubtypeInfo);
        riskSubtypeInfo.risk_PayType = BasicPayTypeEnum.Credit;
        riskSubtypeInfo.bindCardInformationModel = cardInfomodel.clone();
        return riskSubtypeInfo;
    }

    private static RiskSubtypeInfo createByFlags(int flag) {
        RiskSubtypeInfo riskSubtypeInfo = new RiskSubtypeInfo();
        resetInfo(riskSubtypeInfo);
        // Bit 1 is tested before bit 2, so flag 3 yields Traval and flag 2 yields Wallet; any
        // value without bit 1, including 0, also yields Wallet.
        if ((flag & 1) == 1) {
            riskSubtypeInfo.risk_PayType = BasicPayTypeEnum.Traval;
        } else if ((flag & 2) == 2) {
            riskSubtypeInfo.risk_PayType = BasicPayTypeEnum.Wallet;
        } else {
            riskSubtypeInfo.risk_PayType = BasicPayTypeEnum.Wallet;
        }
        return riskSubtypeInfo;
    }

    private static void resetInfo(RiskSubtypeInfo riskSubtypeInfo) {
        riskSubtypeInfo.riskCtrlPassed = false;
        riskSubtypeInfo.verifyCodeFromInput = "";
        riskSubtypeInfo.referenceID = "";
        riskSubtypeInfo.selectBankCard = null;
        riskSubtypeInfo.bindCardInformationModel = null;
    }

    public static List<RiskSubtypeInfo> createForTravelTickets(List<TravelTicketPaymentModel> modelList) {

        ArrayList<RiskSubtypeInfo> result = new ArrayList<>();
        for (TravelTicketPaymentModel ticket : modelList) {
            // Only tickets that are both available and selected produce an entry, so an empty or
            // fully unselected list gives an empty result; type W maps to Wallet and every other
            // type to Traval.
            if (ticket.mIsAvailable && ticket.mIsSelected) {
                if (ticket.mTicketType == TravelTicketTypeEnum.W)
                    result.add(createByPayType(BasicPayTypeEnum.Wallet));
                else
                    result.add(createByPayType(BasicPayTypeEnum.Traval));
            }
        }
        return result;

    }

    public static List<RiskSubtypeInfo> createListByFlags(int flags) {
        List<RiskSubtypeInfo> result = new ArrayList<>();
        // Always returns a one-element list, and the bits are tested in the same order as in
        // createByFlags, so flags 3 produces a single Traval entry.
        if ((flags & 1) == 1) {
            result.add(createByFlags(1));
        } else if ((flags & 2) == 2) {
            result.add(createByFlags(2));
        } else {
            result.add(createByFlags(flags));
        }
        return result;
    }

    public static void dismissAndNotify(CtripServiceFragment fragment, RiskSubtypeCallback callback, RiskSubtypeInfo singleSubmitRiskInfo) {
        // The fragment must still be attached so getActivity is non-null, and the fragment tagged
        // with RiskControlFragment's class name is removed before onResult runs.
        CtripFragmentExchangeController.removeFragment(fragment.getActivity().getSupportFragmentManager(), RiskControlFragment.class.getName());
        callback.onResult(singleSubmitRiskInfo);
    }
}
