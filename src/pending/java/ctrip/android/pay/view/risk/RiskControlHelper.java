/*
 * Decides whether a payment needs phone or SMS risk verification and runs that verification. The
 * shared state is PaymentCacheBean.riskCtrlInfo, whose riskTypeInfoMap holds at most one
 * RiskSubtypeInfo per pay type (Traval, Wallet, Credit). prepareRiskControl either fills this map
 * on first use or checks the stored entries against the current selection. getRiskSubtypeList and
 * checkCreditRisk then choose which subtype to verify. The wallet/travel path sends a phone-number
 * query first, the credit path may send a card activation first, and both end in
 * RiskControlFragment; finishRiskControl removes that fragment and hands the subtype to the
 * callback.
 */
package ctrip.android.pay.view.risk;

import android.os.Bundle;

import ctrip.android.activity.CtripBaseActivityV2;
import ctrip.android.activity.interfaces.CtripServerInterfaceNormal;
import ctrip.android.activity.manager.CtripServerManager;
import ctrip.android.fragment.CtripServiceFragment;
import ctrip.android.fragment.helper.CtripFragmentExchangeController;
import ctrip.android.pay.business.CardQueryHelper;
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;
import ctrip.android.pay.business.model.payment.model.ActivatedCardInformationModel;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.android.pay.sender.enumclass.TravelTicketTypeEnum;
import ctrip.android.pay.sender.model.OrderSubmitPaymentModel;
import ctrip.android.pay.sender.model.RiskControlInfo;
import ctrip.android.pay.sender.model.RiskSubtypeInfo;
import ctrip.android.pay.sender.model.TravelTicketPaymentModel;
import ctrip.android.pay.sender.model.WalletPaymentViewModel;
import ctrip.android.pay.sender.service.PaymentSender;
import ctrip.android.pay.view.RiskControlFragment;
import ctrip.android.pay.view.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.view.viewmodel.CreditCardViewPageModel;
import ctrip.base.core.util.CommonUtil;
import ctrip.base.logical.model.exchangeModel.CtripBussinessExchangeModel;
import ctrip.business.handle.PriceType;
import ctrip.business.viewmodel.ResponseModel;
import ctrip.foundation.util.StringUtil;
import ctrip.sender.SenderResultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static methods and no fields of its own, so every decision reads and writes the
 * PaymentCacheBean and models passed in by the caller.
 */
public class RiskControlHelper {

    /**
     * 判断是否有通过风控的子类型（差旅卡或钱包）
     */
    private static boolean isAnyRiskPassed(RiskControlInfo riskCtrlInfo) {
        // True only when a Wallet or Traval entry exists, still has its selected model and has
        // riskCtrlPassed set; a passed Credit entry does not count. A null map gives false, but
        // riskCtrlInfo itself must be non-null because it is read directly.
        boolean isAnyRiskPassed = false;
        if (riskCtrlInfo.riskTypeInfoMap != null) {
            RiskSubtypeInfo riskInfoTravel = riskCtrlInfo.riskTypeInfoMap.get(BasicPayTypeEnum.Traval);
            RiskSubtypeInfo riskInfoWallet = riskCtrlInfo.riskTypeInfoMap.get(BasicPayTypeEnum.Wallet);

            boolean isRiskWalletPassed = riskInfoWallet != null && riskInfoWallet.selectWalletModel != null
                    && riskInfoWallet.riskCtrlPassed;
            boolean isRiskTravelPassed = riskInfoTravel != null && riskInfoTravel.selectTravelTicketModel != null
                    && riskInfoTravel.riskCtrlPassed;
            isAnyRiskPassed = isRiskWalletPassed || isRiskTravelPassed;
        }
        return isAnyRiskPassed;
    }

    /**
     * 信用卡子风控模型
     *
     * @param creditCard
     * @return riskSubtypeInfo
     */
    public static RiskSubtypeInfo createCreditSubtypeInfo(CreditCardViewItemModel creditCard) {
        // Stores the clone() result of the card, which prepareRiskControl later compares with the
        // current selection through CardQueryHelper.isSameCard. Unlike the travel and wallet
        // subtypes, the phone number comes from the card itself. creditCard must be non-null.
        RiskSubtypeInfo riskSubtypeInfo = new RiskSubtypeInfo();
        riskSubtypeInfo.risk_PayType = BasicPayTypeEnum.Credit;
        riskSubtypeInfo.selectBankCard = creditCard.clone();
        riskSubtypeInfo.selectWalletModel = null;
        riskSubtypeInfo.selectTravelTicketModel = null;
        riskSubtypeInfo.riskCtrlPassed = false;
        riskSubtypeInfo.riskCtrlPhoneNum = creditCard.phoneNO;
        riskSubtypeInfo.verifyCodeFromInput = "";
        return riskSubtypeInfo;
    }

    /**
     * 差旅卡子风控模型
     *
     * @param travelModel
     * @return riskSubtypeInfo
     */
    public static RiskSubtypeInfo createTravelSubtypeInfo(TravelTicketPaymentModel travelModel) {
        // The phone is left empty here; sendRiskPhoneQuery fills it from phoneNOBy1501 once the
        // phone query succeeds.
        RiskSubtypeInfo riskSubtypeInfo = new RiskSubtypeInfo();
        riskSubtypeInfo.risk_PayType = BasicPayTypeEnum.Traval;
        riskSubtypeInfo.selectBankCard = null;
        riskSubtypeInfo.selectTravelTicketModel = travelModel.clone();
        riskSubtypeInfo.selectWalletModel = null;
        riskSubtypeInfo.riskCtrlPassed = false;
        riskSubtypeInfo.riskCtrlPhoneNum = "";
        riskSubtypeInfo.verifyCodeFromInput = "";
        return riskSubtypeInfo;
    }

    /**
     * 钱包子风控模型
     *
     * @param walletViewModel
     * @return riskSubtypeInfo
     */
    public static RiskSubtypeInfo createWalletSubtypeInfo(WalletPaymentViewModel walletViewModel) {
        // Same empty phone and unpassed state as the travel subtype, filled in later by
        // sendRiskPhoneQuery in the same way.
        RiskSubtypeInfo riskSubtypeInfo = new RiskSubtypeInfo();
        riskSubtypeInfo.risk_PayType = BasicPayTypeEnum.Wallet;
        riskSubtypeInfo.selectBankCard = null;
        riskSubtypeInfo.selectWalletModel = walletViewModel.clone();
        riskSubtypeInfo.selectTravelTicketModel = null;
        riskSubtypeInfo.riskCtrlPassed = false;
        riskSubtypeInfo.riskCtrlPhoneNum = "";
        riskSubtypeInfo.verifyCodeFromInput = "";
        return riskSubtypeInfo;
    }

    /**
     * 主风控初始化
     *
     * @return 是否需要进入风控
     */
    public static boolean prepareRiskControl(boolean isUseFingerPayPwd, OrderSubmitPaymentModel submitPaymentModel, PaymentCacheBean paymentCacheBean) {
        // Has two paths. With no stored subtypes, it builds the map from the current selection.
        // With stored subtypes, only the credit card is checked again, and travel and wallet are
        // not re-evaluated.
        boolean needRiskCtrl = false;
        // 使用指纹支付时不需要风控
        if (paymentCacheBean == null || isUseFingerPayPwd) {
            // Fingerprint payment or a null cache leaves the risk context untouched and never asks
            // for verification.
            return false;
        }
        // First-use path: the context, the map or its entries are missing, so the entries are
        // built from submitPaymentModel.
        if (paymentCacheBean.riskCtrlInfo == null || paymentCacheBean.riskCtrlInfo.riskTypeInfoMap == null
                || paymentCacheBean.riskCtrlInfo.riskTypeInfoMap.isEmpty()) {
            // 没有风控子类型时，初始化paymentCacheBean中的riskCtrlInfo
            if (submitPaymentModel == null) {
                // Returns false without creating the context, so a later call with a real submit
                // model still takes this first-use path.
                return needRiskCtrl;
            }

            if (paymentCacheBean.riskCtrlInfo == null) {
                paymentCacheBean.riskCtrlInfo = new RiskControlInfo();
            }
            if (paymentCacheBean.riskCtrlInfo.riskTypeInfoMap == null)
                paymentCacheBean.riskCtrlInfo.riskTypeInfoMap = new HashMap<>();

            // 构造风控上下文中的卡信息
            boolean isNeedRiskFromTravel = false;
            boolean isNeedRiskFromWallet = false;
            // Travel money counts only when it is used with an amount above zero. The first
            // available, selected ticket that is not of type W is taken. travelTicketList must be
            // non-null.
            if (submitPaymentModel.isUseTravelMoney && submitPaymentModel.travelMoneyOfUsed.priceValue > 0 && !paymentCacheBean.travelTicketList.isEmpty()) {
                TravelTicketPaymentModel travelModel = null;
                for (TravelTicketPaymentModel model : paymentCacheBean.travelTicketList) {
                    if (model.isAvailab && model.isSelected && model.ticketType != TravelTicketTypeEnum.W) {
                        travelModel = model;
                        break;
                    }
                }

                // 选了差旅卡，且差旅卡需要风控，则新建子风控类型
                if (travelModel != null && travelModel.isNeedRiskCtrl) {
                    // The entry is stored even when isTicketNeedRiskCtrl returns false, for
                    // example after the phone query returned no number. Because the map is then
                    // non-empty, the next call takes the reuse path.
                    RiskSubtypeInfo riskSubtypeInfo = createTravelSubtypeInfo(travelModel);
                    paymentCacheBean.riskCtrlInfo.riskTypeInfoMap.put(BasicPayTypeEnum.Traval, riskSubtypeInfo);
                    isNeedRiskFromTravel = isTicketNeedRiskCtrl(travelModel, paymentCacheBean.riskCtrlInfo);
                }
            }
            // Unlike travel money, no used-amount check is made. The wallet is the first
            // available, selected ticket of type W, and it must also be a WalletPaymentViewModel.
            if (submitPaymentModel.isUseWallet && !paymentCacheBean.travelTicketList.isEmpty()) {
                TravelTicketPaymentModel walletModel = null;
                for (TravelTicketPaymentModel model : paymentCacheBean.travelTicketList) {
                    if (model.isAvailab && model.isSelected && model.ticketType == TravelTicketTypeEnum.W) {
                        walletModel = model;
                        break;
                    }
                }

                // 选了钱包且需要风控，则新建子风控类型
                if (walletModel != null && walletModel.isNeedRiskCtrl && walletModel instanceof WalletPaymentViewModel) {
                    RiskSubtypeInfo riskSubtypeInfo = createWalletSubtypeInfo((WalletPaymentViewModel) walletModel);
                    paymentCacheBean.riskCtrlInfo.riskTypeInfoMap.put(BasicPayTypeEnum.Wallet, riskSubtypeInfo);
                    isNeedRiskFromWallet = isTicketNeedRiskCtrl(walletModel, paymentCacheBean.riskCtrlInfo);
                }
            }
            // A card that needs risk control but has no phone number gets no Credit entry and does
            // not count. With a phone number, the result is true whatever travel or wallet say,
            // because isNeedRiskCtrl is already true on this path.
            if (submitPaymentModel.isUseCreditCard && submitPaymentModel.cardViewPageModel.selectCreditCard.isNeedRiskCtrl) {
                if (StringUtil.emptyOrNull(submitPaymentModel.cardViewPageModel.selectCreditCard.phoneNO)) {
                    // 没有手机号
                    needRiskCtrl = isNeedRiskFromTravel || isNeedRiskFromWallet;
                } else {
                    // 有手机号，需要新建子风控类型
                    RiskSubtypeInfo riskSubtypeInfo = createCreditSubtypeInfo(submitPaymentModel.cardViewPageModel.selectCreditCard);
                    paymentCacheBean.riskCtrlInfo.riskTypeInfoMap.put(BasicPayTypeEnum.Credit, riskSubtypeInfo);

                    needRiskCtrl = submitPaymentModel.cardViewPageModel.selectCreditCard.isNeedRiskCtrl
                            || isNeedRiskFromTravel || isNeedRiskFromWallet;
                }
            } else {
                needRiskCtrl = isNeedRiskFromTravel || isNeedRiskFromWallet;
            }
            return needRiskCtrl;
        }

        // Reuse path: entries exist from an earlier call.
        RiskSubtypeInfo riskSubtypeInfo = null;
        // 判断是否已有通过风控的子类型，若已通过则不需要风控
        if (isAnyRiskPassed(paymentCacheBean.riskCtrlInfo)) {
            return false;
        }

        // 从风控上下文中获取当前选中的信用卡子风控
        if (submitPaymentModel.isUseCreditCard) {
            if (submitPaymentModel.cardViewPageModel.selectCreditCard.isNeedRiskCtrl) {
                riskSubtypeInfo = paymentCacheBean.riskCtrlInfo.riskTypeInfoMap.get(BasicPayTypeEnum.Credit);
                // 此处判断是判断上下文中信用卡子风控中记录的信用卡是否为当前选中的卡，不是则需要进风控
                if (riskSubtypeInfo == null || riskSubtypeInfo.selectBankCard == null
                        || !CardQueryHelper.isSameCard(riskSubtypeInfo.selectBankCard, submitPaymentModel.cardViewPageModel.selectCreditCard)) {
                    // 子风控类型信息与当前卡不符，重新创建
                    riskSubtypeInfo = createCreditSubtypeInfo(submitPaymentModel.cardViewPageModel.selectCreditCard);
                    paymentCacheBean.riskCtrlInfo.riskTypeInfoMap.put(BasicPayTypeEnum.Credit, riskSubtypeInfo);
                    needRiskCtrl = true;
                } else {
                    // 是当前卡时，若未通过则进风控
                    needRiskCtrl = !riskSubtypeInfo.riskCtrlPassed;
                    // Refreshes the phone from the currently selected card, so verification uses
                    // the number it holds now.
                    riskSubtypeInfo.riskCtrlPhoneNum = submitPaymentModel.cardViewPageModel.selectCreditCard.phoneNO;
                }
            }
        } else {
            // Dropping the Credit entry when no card is used means a later card choice takes the
            // rebuild step above.
            paymentCacheBean.riskCtrlInfo.riskTypeInfoMap.remove(BasicPayTypeEnum.Credit);
        }

        return needRiskCtrl;
    }

    /**
     * 将支付方式列表转化为风控列表
     *
     * @param isUseFingerPayPwd 是否使用指纹支付，使用则不需要风控
     * @param travelTicketList  支付方式
     * @param riskCtrlInfo      风控上下文
     * @return 风控子类型列表
     */
    public static List<RiskSubtypeInfo> getRiskSubtypeList(boolean isUseFingerPayPwd,
                                                           List<TravelTicketPaymentModel> travelTicketList, RiskControlInfo riskCtrlInfo) {
        // Returns null, not an empty list, in these cases, so callers must check for null as
        // checkCreditRisk does.
        if (isUseFingerPayPwd || isAnyRiskPassed(riskCtrlInfo)) {
            return null;
        }

        List<RiskSubtypeInfo> riskSubtypeList = new ArrayList<RiskSubtypeInfo>();

        // Collects every available, selected ticket that passes isTicketNeedRiskCtrl, in list
        // order. Type W tickets are cast to WalletPaymentViewModel, so W entries must be of that
        // type.
        for (TravelTicketPaymentModel ticketInfo : travelTicketList) {
            if (ticketInfo.isAvailab && ticketInfo.isSelected && isTicketNeedRiskCtrl(ticketInfo, riskCtrlInfo)) {
                RiskSubtypeInfo riskSubtypeInfo;
                if (ticketInfo.ticketType == TravelTicketTypeEnum.W) {
                    riskSubtypeInfo = createWalletSubtypeInfo((WalletPaymentViewModel) ticketInfo);
                } else {
                    riskSubtypeInfo = createTravelSubtypeInfo(ticketInfo);
                }
                riskSubtypeList.add(riskSubtypeInfo);
            }
        }

        return riskSubtypeList;
    }

    /**
     * 根据1501获取的手机号和该卡是否需要风控来判断是否需要风控
     *
     * @param ticketInfo   选择的卡
     * @param riskCtrlInfo 风控上下文
     * @return 该卡是否需要风控
     */
    private static boolean isTicketNeedRiskCtrl(TravelTicketPaymentModel ticketInfo, RiskControlInfo riskCtrlInfo) {
        // Before the phone query has been sent, the ticket flag alone decides. Afterwards, the
        // query must also have yielded a phone. Example: isNeedRiskCtrl true, query sent,
        // phoneNOBy1501 empty gives false.
        if (riskCtrlInfo.alreadySendGotPhoneNOService) {
            // 已发过1501则看1501获取的手机号是否为空
            return ticketInfo.isNeedRiskCtrl && !StringUtil.emptyOrNull(riskCtrlInfo.phoneNOBy1501);
        } else {
            return ticketInfo.isNeedRiskCtrl;
        }
    }

    /**
     * 进行风控
     */
    public static void dispatchRiskControl(final CtripServiceFragment fragment,
                                           final RiskSubtypeCallback callback, final PaymentCacheBean bean, final RiskSubtypeInfo riskSubtypeInfo, final PriceType totalAmount) {
        // A null subtype sends nothing and never calls the callback.
        if (riskSubtypeInfo != null) {
            sendRiskPhoneQuery(bean, fragment, callback, riskSubtypeInfo, totalAmount);
        }
    }

    /**
     * 信用卡风控
     */
    public static void checkCreditRisk(CtripServiceFragment fragment, RiskSubtypeCallback callback,
                                       PaymentCacheBean bean, CreditCardViewPageModel creditCard) {
        // Wallet and travel subtypes take precedence over the card, and only the first listed one
        // is dispatched, with the main order amount. bean must be non-null here.
        List<RiskSubtypeInfo> list = getRiskSubtypeList(
                bean.isUseFingerPay, bean.travelTicketList, bean.riskCtrlInfo);
        if (list != null && list.size() > 0) {
            dispatchRiskControl(fragment, callback, bean, list.get(0), bean.orderInfoModel.mainOrderAmount);
        } else if (null != creditCard && null != bean && null != bean.riskCtrlInfo) {
            // A card matches only when its id, card number, CVV, expiry date and phone all equal
            // the current entry. The loop does not stop at the first match.
            boolean exitActivateCard = false;
            if (null != bean.riskCtrlInfo.activatedCardList) {
                for (ActivatedCardInformationModel card :
                        bean.riskCtrlInfo.activatedCardList) {
                    if (card.cardInfoId == creditCard.selectCreditCard.cardInfoId
                            && card.cardNumber.equals(creditCard.selectCreditCard.getCardNum())
                            && card.cVV2.equals(creditCard.cvvNo)
                            && card.expireDate.equals(creditCard.selectCreditCard.getExpireDate())
                            && card.mobilephone.equals(creditCard.selectCreditCard.phoneNO)
                            ) {
                        exitActivateCard = true;
                    }
                }
            }
            // The Credit entry that prepareRiskControl stored is the subtype shown by either
            // branch.
            RiskSubtypeInfo riskInfo = bean.riskCtrlInfo.riskTypeInfoMap.get(BasicPayTypeEnum.Credit);
            // A card already in activatedCardList goes straight to the verification screen; any
            // other card is activated first, and the screen opens only if activation succeeds.
            if (exitActivateCard) {
                showRiskControlFragment(fragment, bean, callback, riskInfo, bean.orderInfoModel.mainOrderAmount);
            } else {
                // 激活银联卡
                activateUpopCard(bean, fragment, callback, creditCard, riskInfo);
            }
        }
    }

    public static void finishRiskControl(CtripServiceFragment fragment,
                                          RiskSubtypeCallback callback, RiskSubtypeInfo riskSubtypeInfo) {
        // Removes the fragment through the activity's support manager using the class-name tag it
        // was added under, then reports the subtype.
        CtripFragmentExchangeController.removeFragment(
                fragment.getActivity().getSupportFragmentManager(), RiskControlFragment.class.getName());
        callback.onRiskSubtype(riskSubtypeInfo);
    }

    private static void sendRiskPhoneQuery(final PaymentCacheBean bean, final CtripServiceFragment fragment,
                                           final RiskSubtypeCallback callback, final RiskSubtypeInfo riskSubtypeInfo, final PriceType totalAmount) {
        // Builds the phone-number query from the cache bean; its result is read back below from
        // riskCtrlInfo.phoneNOBy1501.
        SenderResultModel senderResultModel = PaymentSender.getInstance().queryRiskPhoneNum(bean);
        fragment.cancelOtherSession("SESSION_GET_RISK_PHONE", senderResultModel.getToken());
        CtripBussinessExchangeModel.BussinessSendModelBuilder builder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(
                senderResultModel);
        builder.setbIsCancleable(true).setbIsShowErrorInfo(true).setJumpFirst(false).setbShowCover(true);
        CtripBussinessExchangeModel requestExchangeModel = builder.create();
        requestExchangeModel.addServerInterface(new CtripServerInterfaceNormal() {

            @Override
            public void bussinessSuccess(String sign, ResponseModel superExchangeResult, boolean fromCache) {
                // With no phone number, the subtype goes straight to the callback unchanged and no
                // verification screen is shown.
                if (StringUtil.emptyOrNull(bean.riskCtrlInfo.phoneNOBy1501)) {
                    callback.onRiskSubtype(riskSubtypeInfo);
                } else {
                    if (bean != null && bean.riskCtrlInfo != null) {
                        if (bean.riskCtrlInfo.riskTypeInfoMap != null) {
                            // The same phone is copied into the stored wallet and travel entries
                            // and into the dispatched subtype, so every verified subtype shares
                            // one number.
                            RiskSubtypeInfo riskInfoWallet = bean.riskCtrlInfo.riskTypeInfoMap
                                    .get(BasicPayTypeEnum.Wallet);
                            RiskSubtypeInfo riskInfoTravel = bean.riskCtrlInfo.riskTypeInfoMap
                                    .get(BasicPayTypeEnum.Traval);
                            if (riskInfoWallet != null) {
                                riskInfoWallet.riskCtrlPhoneNum = bean.riskCtrlInfo.phoneNOBy1501;
                            }
                            if (riskInfoTravel != null) {
                                riskInfoTravel.riskCtrlPhoneNum = bean.riskCtrlInfo.phoneNOBy1501;
                            }
                        }
                        riskSubtypeInfo.riskCtrlPhoneNum = bean.riskCtrlInfo.phoneNOBy1501;
                    }
                    showRiskControlFragment(fragment, bean, callback, riskSubtypeInfo, totalAmount);
                }
            }

            @Override
            public void bussinessFail(String sign, ResponseModel exchangeResultException, boolean fromCache) {
                // On failure the error text is shown as a toast if present. The callback is not
                // called, so the payment flow waits for the user to retry.
                if (exchangeResultException != null) {
                    CommonUtil.showToast(exchangeResultException.getErrorInfo());
                }
            }
        });
        // Sends the request at once. The hosting activity must be a CtripBaseActivityV2 because of
        // the cast.
        CtripServerManager.getTargetNow(requestExchangeModel, fragment, (CtripBaseActivityV2) fragment.getActivity());

    }

    /**
     * Sends the activation request for the entered card. On success it opens the verification
     * screen for the Credit entry with the main order amount; on failure it only shows a toast.
     */
    private static void activateUpopCard(final PaymentCacheBean bean, final CtripServiceFragment fragment,
                                         final RiskSubtypeCallback callback, CreditCardViewPageModel creditCardViewPageModel
            , final RiskSubtypeInfo riskInfo) {
        // 激活银联卡
        SenderResultModel senderResultModel = PaymentSender.getInstance().activateUpop(bean, creditCardViewPageModel);
        fragment.cancelOtherSession("SESSION_UPOP_ACTIVE", senderResultModel.getToken());
        CtripBussinessExchangeModel.BussinessSendModelBuilder builder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(
                senderResultModel);
        builder.setbIsCancleable(true).setbIsShowErrorInfo(true).setJumpFirst(false).setbShowCover(true);
        CtripBussinessExchangeModel requestExchangeModel = builder.create();
        requestExchangeModel.addServerInterface(new CtripServerInterfaceNormal() {

            @Override
            public void bussinessSuccess(String sign, ResponseModel superExchangeResult, boolean fromCache) {
                showRiskControlFragment(fragment, bean, callback, riskInfo, bean.orderInfoModel.mainOrderAmount);
            }

            @Override
            public void bussinessFail(String sign, ResponseModel exchangeResultException, boolean fromCache) {
                if (exchangeResultException != null) {
                    CommonUtil.showToast(exchangeResultException.getErrorInfo());
                }
            }
        });
        CtripServerManager.getTargetNow(requestExchangeModel, fragment, (CtripBaseActivityV2) fragment.getActivity());
    }

    private static void showRiskControlFragment(CtripServiceFragment fragment,
                                                PaymentCacheBean paymentCacheBean, RiskSubtypeCallback flowMonitor,
                                                RiskSubtypeInfo riskSubtypeInfo, PriceType totalAmount) {
        // A fragment no longer attached to an activity shows nothing, and the callback is not
        // called.
        if (fragment.getActivity() == null) {
            return;
        }

        RiskControlFragment riskControlFragment = new RiskControlFragment();
        // The callback is handed to the new fragment, so the result of verification reaches the
        // caller through that fragment, not through this method.
        riskControlFragment.setmExcuteBlockProcess(flowMonitor);
        Bundle argumentBundle = new Bundle();
        String tips = "";
        // Wallet and travel share one tip text and credit has its own; any other pay type leaves
        // the tip empty.
        switch (riskSubtypeInfo.risk_PayType) {
            case Wallet:
            case Traval:
                tips = "使用示例钱包需手机验证";
                break;
            case Credit:
                tips = "交易需要短信确认";
                break;
        }
        argumentBundle.putString("RISK_CTRL_TIPS_BUSINESS", tips);
        // Only the integer priceValue of the amount is passed to the screen.
        argumentBundle.putInt("RISK_CTRL_AMOUNT_BUSINESS", totalAmount.priceValue);
        riskControlFragment.setArguments(argumentBundle);
        riskControlFragment.setmCacheBean(paymentCacheBean);
        riskControlFragment.setSubType(riskSubtypeInfo);
        // Uses the class-name tag that finishRiskControl later removes.
        CtripFragmentExchangeController.addFragment(fragment.getFragmentManager(), riskControlFragment,
                RiskControlFragment.class.getName());
    }


}
