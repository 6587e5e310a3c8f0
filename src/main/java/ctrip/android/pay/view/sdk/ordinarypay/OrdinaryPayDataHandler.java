/*
 * Turns a payment-list search response into the state of one shared PaymentState, which every step
 * writes into instead of returning results. handleSearchResult copies a few top-level fields,
 * pulls out the nested list response, and waits for an IncrementLoader to deliver text items for
 * the response's dataVersion. Only then does applyOrdinaryData run, ending in applyPaymentWays.
 * That method fills, in a fixed order, the pay-type bitmask and third-party view models, the card
 * lists, the gift-card and wallet totals, the default pay info, the display stage list, the server
 * preselection and the recommendation. Pay types are bit values kept in supportPayType and mapped
 * to separate stage numbers in selectedStages. A static helper separately copies a merchant ID
 * from a JSON string into an order model.
 */
package ctrip.android.pay.view.sdk.ordinarypay;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.db.PaymentDBUtil;
import ctrip.android.pay.business.db.PaymentDatabaseHandler;
import ctrip.android.pay.business.filter.FilterRule;
import ctrip.android.pay.business.image.TakeSpendInfoUtil;
import ctrip.android.pay.business.increment.IncrementLoader;
import ctrip.android.pay.business.increment.TextItemsCallback;
import ctrip.android.pay.business.travelticket.TravelTicketPaymentModel;
import ctrip.android.pay.business.travelticket.TravelTicketTypeEnum;
import ctrip.android.pay.business.travelticket.WalletPaymentViewModel;
import ctrip.android.pay.business.viewmodel.PayInfoModel;
import ctrip.android.pay.business.viewmodel.PayOrderInfoViewModel;
import ctrip.android.pay.business.viewmodel.PaymentType;
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.android.pay.foundation.server.model.CardInstallmentModel;
import ctrip.android.pay.foundation.server.model.CashABInformationModel;
import ctrip.android.pay.foundation.server.model.CreditCardModel;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;
import ctrip.android.pay.foundation.server.model.PayRestrictEntityModel;
import ctrip.android.pay.foundation.server.model.PayTypeTravelTicketModel;
import ctrip.android.pay.foundation.server.model.RecommendModel;
import ctrip.android.pay.foundation.server.model.SelectPayTypeInfoModel;
import ctrip.android.pay.foundation.server.model.ShowSortEntityModel;
import ctrip.android.pay.foundation.server.model.ThirdPartyInformationModel;
import ctrip.android.pay.foundation.server.model.WhitePaymentWayEntityModel;
import ctrip.android.pay.foundation.server.service.PayListSearchResponse;
import ctrip.android.pay.foundation.server.service.PaymentListSearchResponse;
import ctrip.android.pay.foundation.util.CreditCardUtil;
import ctrip.android.pay.foundation.util.PackageUtils;
import ctrip.android.pay.foundation.util.PayFileLogUtilKt;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.foundation.util.ThirdPayUtilsKt;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.foundation.viewmodel.TextItemModel;
import ctrip.android.pay.light.R;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.sdk.ordinarypay.model.ABTestInfo;
import ctrip.android.pay.view.tracking.channel.UnionPayManager;
import ctrip.android.pay.view.utils.CreditCardInstallmentHelper;
import ctrip.android.pay.view.utils.PayDiscountViewUtil;
import ctrip.android.pay.view.utils.PayViewUtil;
import ctrip.android.pay.view.utils.QQWalletPayHelper;
import ctrip.android.pay.view.viewmodel.RecommendViewModel;
import ctrip.android.pay.view.viewmodel.TakeSpendViewModel;
import ctrip.android.pay.view.viewmodel.thirdpay.ThirdPayViewModel;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.handle.PriceType;
import ctrip.business.util.EnumUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler of data response search
 * <p>
 * 服务返回数据处理类
 */
public class OrdinaryPayDataHandler {

    /**
     * The state object every apply step writes into. It is shared with the caller, so all results
     * of this handler show up as changes to it rather than as return values.
     */
    private PaymentState sender;
    private boolean resultApplied;

    public OrdinaryPayDataHandler(PaymentState sender) {
        this.resultApplied = false;
        this.sender = sender;
    }

    /**
     * 获取101新数据
     *
     * @param baseResponse 基本response
     */
    public PaymentListSearchResponse extractInfo101(PayListSearchResponse baseResponse) {
        // Stays null unless the service code matches. Callers read null as "no list data to
        // apply", both for a null base response and for a response mapped to another service code.
        PaymentListSearchResponse searchResponse = null;

        // This brace-less if governs only the nested if below, so a null baseResponse skips
        // straight to returning null.
        if (baseResponse != null)
            if (!TextUtils.isEmpty(baseResponse.mappingServiceCode) && "31000101".equals(baseResponse.mappingServiceCode)) {
                searchResponse = baseResponse.responseInfo101Model;
            }
        return searchResponse;
    }

    /**
     * Resolve the result of pay order search
     * <p>
     * 处理支付订单查询的结果
     *
     * @param allData 服务回包数据
     * @param context 上下文
     */
    public void handleSearchResult(PayListSearchResponse allData, final Context context) {
        // With no response or no state to fill there is nothing to do, and no logging, database
        // work or field copying happens.
        if (allData == null || sender == null)
            return;
        // The payment log line is written only outside the production environment.
        if (!Env.isProductEnv())
            PayFileLogUtilKt.payFileWritePaymentLog("31000102，服务结果是：bussinessSuccess");
        // Runs on every call with non-null input, before the nested response is checked, so it
        // also happens when the response later turns out to have no display settings.
        PaymentDatabaseHandler.getInstance().upgradeDatabase(CtripBaseApplication.getInstance());
        final PaymentListSearchResponse listResponse = extractInfo101(allData);
        if (listResponse != null) {
            // Global parameters come from paymentRoute and are set only when the nested response
            // exists.
            UtilsKt.setGlobalParametersByResult(sender.businessType, listResponse.paymentRoute);
        }
        // extend and phone are copied even when the method returns below without any payment-way
        // data.
        sender.extend = allData.extend;
        sender.phone = allData.phone;
        // A missing or empty display-settings list ends the call here, so no loader is started and
        // none of the payment-way fields change.
        if (listResponse == null || listResponse.payDisplaySettingsList == null || listResponse.payDisplaySettingsList.size() == 0) {
            return;
        }

        // Applying the data is left to the loader's callback. listResponse and context are
        // captured as finals for it, so every sender field set by applyOrdinaryData changes only
        // when that callback runs with data.
        new IncrementLoader(allData.dataVersion, new TextItemsCallback() {
            @Override
            public void onResult(@Nullable ArrayList<TextItemModel> data) {

                // Null or empty text items only leave a dev trace. The sender keeps whatever
                // payment-way data it had before.
                if (CommonUtil.isListEmpty(data)) {
                    PayLogUtil.payLogDevTrace("o_pay_ordinary_datasList_empty");
                } else {
                    applyOrdinaryData(data, listResponse, context);
                }
            }
        }).load();
    }


    /**
     * 初始化普通支付方式的数据信息
     *
     * @param response 101服务数据
     */
    private void applyOrdinaryData(List<TextItemModel> dataList, final PaymentListSearchResponse response, Context context) {
        // The text items are stored before applyPaymentWays, whose getItemValue and findItemValue
        // lookups on the sender come later in this same call.
        sender.itemList = dataList;
        // Each token becomes a white-list entry with only its ID filled, and duplicate tokens give
        // duplicate entries. The new list replaces restrictInfo's white list. With a null or empty
        // tokenList the existing white list is left as it is.
        if (sender.tokenList != null && sender.tokenList.size() > 0) {
            ArrayList<WhitePaymentWayEntityModel> whiteIdList = new ArrayList<>();
            for (String id : sender.tokenList) {
                WhitePaymentWayEntityModel whitePayEntityModel = new WhitePaymentWayEntityModel();
                whitePayEntityModel.whitePaymentWayID = id;
                whiteIdList.add(whitePayEntityModel);
            }
            sender.restrictInfo.whitePaymentWayIDList = whiteIdList;
        }
        // Runs after the white list is rebuilt, so a non-empty tokenList is enough to turn on
        // coupon support.
        applyRestrictions(this.sender);
        sender.basicItemSettings = response.payDisplaySettingsList;
        sender.cardToken = response.ctripQuickPayAgreementTitle;
        sender.authUserInfo = response.authenticationUserInfoModel;
        applyPaymentWays(context, this.sender, response);
    }

    /**
     * 更新限制信息
     *
     * @param sender 支付数据
     */
    private void applyRestrictions(PaymentState sender) {
        // The white list takes precedence: when it is non-empty the black list is not looked at
        // and isRestricted is not touched. Only a non-empty black list alone sets isRestricted.
        // When both are empty neither flag is changed, so values from earlier stay. Example: white
        // ["A"] with black ["B"] sets isSupportCoupon only. restrictInfo must be non-null here.
        PayRestrictEntityModel restrictInfo = sender.restrictInfo;
        if (restrictInfo.whitePaymentWayIDList != null && restrictInfo.whitePaymentWayIDList.size() > 0) {
            sender.isSupportCoupon = true;
        } else if (restrictInfo.blackPaymentWayIDList != null && restrictInfo.blackPaymentWayIDList.size() > 0) {
            sender.isSupportCoupon = true;
            sender.isRestricted = true;
        }
    }

    /**
     * 更新支付方式信息
     *
     * @param sender   支付数据
     * @param response 101服务数据
     */
    private void applyPaymentWays(final Context mContext, final PaymentState sender, final PaymentListSearchResponse response) {
        // The whole bitmask, card and gift-card block runs only with both a state and a response.
        if (sender != null && response != null) {
            // The union-pay manager's callback is reset before the new payment ways are built.
            UnionPayManager.Companion.getInstance().resetCallback();

            sender.resubmitTitle = sender.getItemValue("31000101-33");
            sender.resubmitTip = sender.getItemValue("31000101-32");
            // When the text items give no resubmit tip, the bundled resource string is used
            // instead.
            if (TextUtils.isEmpty(sender.resubmitTip)) {
                sender.resubmitTip = PayResourcesUtilKt.getString(R.string.pay_third_resubmit_tip);
            }

            // Two filter rules are parsed from separate text items and stored side by side on the
            // sender.
            sender.filterRule = FilterRule.parse(sender.getItemValue("31000101-30"));
            sender.extraFilterRule = FilterRule.parse(sender.getItemValue("31000101-31"));

            sender.useEType = response.rUseEType;
            // Cleared so that bits from an earlier search do not carry over. Every bit below is
            // OR-ed into this fresh zero.
            sender.supportPayType = 0;

            // payButton
            sender.payButtonText = sender.findItemValue(24);
            sender.payButtonSubText = sender.findItemValue(25);
            sender.payButtonTip = sender.findItemValue(26);
            sender.payButtonHint = sender.findItemValue(27);
            sender.payButtonActivityText = sender.findItemValue(40);

            // takeSpendViewModel is dereferenced here, so it must already exist at this point. The
            // null-guard in applyFncExPayWay only runs later, inside the switch.
            sender.takeSpendViewModel.takeSpendActivityContent = sender.findItemValue(41);
            sender.takeSpendViewModel.takeSpendActivityTitle = sender.findItemValue(42);

            sender.userInfoSaveFlag = response.userInfoSaveFlag;

            // payEType is a bitmask on the response, and EnumUtil turns it into the matching enum
            // values. Each value present runs its case once, so the loop adds the bits one type at
            // a time.
            BasicPayTypeEnum[] payTypeEnums = (BasicPayTypeEnum[]) EnumUtil.getEnumArrByValue(response.payEType, BasicPayTypeEnum.class);
            if (payTypeEnums != null && payTypeEnums.length > 0) {
                // supportPayType is a bitmask of the offered pay types, and it was reset to 0
                // above. For example, Traval, Credit and Alipay together give 1 | 2 | 4 = 7.
                // Credit is the one type added even for offline orders. Traval, Cash, Wallet and
                // Guarantee are online only.
                for (BasicPayTypeEnum typeEnum : payTypeEnums) {
                    switch (typeEnum) {
                        case Traval:
                            if (!sender.isOffline) {
                                sender.supportPayType |= 1;
                            }
                            break;
                        case Cash:
                            if (!sender.isOffline) {
                                sender.supportPayType |= 16;
                            }
                            break;
                        case Wallet:
                            if (!sender.isOffline) {
                                sender.supportPayType |= 64;
                            }
                            break;
                        case Guarantee:
                            if (!sender.isOffline) {
                                sender.supportPayType |= 128;
                            }
                            break;
                        case Credit:
                            sender.supportPayType |= 2;
                            break;
                        case Third:
                            // Each third-party entry is matched by paymentWayID, ignoring case. A
                            // match sets its bit in supportPayType and fills a view model. Its tag
                            // is the stage number used in selectedStages, and its payType is the
                            // same bit value. Entries that match nothing, or whose device or
                            // offline check fails, end with an empty name and are not added.
                            if (response.thirdPartyList != null && response.thirdPartyList.size() > 0) {
                                // A fresh view model is built for every entry, so thirdPayList
                                // keeps the order of thirdPartyList for the entries that pass.
                                for (ThirdPartyInformationModel thirdPartModel : response.thirdPartyList) {
                                    ThirdPayViewModel thirdPayViewModel = new ThirdPayViewModel();
                                    // Matches either of the two Alipay IDs, ignoring case, and
                                    // only when isShowAliPay allows the entry to be shown.
                                    if (("EB_MobileAlipay".equalsIgnoreCase(thirdPartModel.paymentWayID)
                                            || "OGP_Alipay".equalsIgnoreCase(thirdPartModel.paymentWayID))
                                            && ThirdPayUtilsKt.isShowAliPay()) {
                                        sender.supportPayType |= 4;
                                        thirdPayViewModel.name = mContext.getString(sender.isGuarantee ? R.string.creditcard_ali_pay_guarantee : R.string.creditcard_ali_pay);
                                        thirdPayViewModel.svgColor = ctrip.android.pay.business.R.color.pay_icon_alipay_color;
                                        thirdPayViewModel.icon = ctrip.android.pay.business.R.raw.pay_icon_alipay_64_svg;
                                        thirdPayViewModel.iconGrey = 0;
                                        thirdPayViewModel.iconDrawableGrey = 0;
                                        // Bit 4 of thirdTypeStatus marks maintenance. The
                                        // maintenance text is the server's switch text only when
                                        // that bit is set and the text is non-empty, otherwise "".
                                        // Example: thirdTypeStatus 5 (1 + 4) gives isMaintain
                                        // true.
                                        thirdPayViewModel.isMaintain = (thirdPartModel.thirdTypeStatus & 4) == 4;
                                        thirdPayViewModel.maintainText = (thirdPayViewModel.isMaintain && !TextUtils.isEmpty(thirdPartModel.thirdSwitchTxt)) ? thirdPartModel.thirdSwitchTxt : "";
                                        thirdPayViewModel.activityTitle = sender.findItemValue(28);
                                        thirdPayViewModel.activityContent = sender.findItemValue(29);
                                        thirdPayViewModel.dialogSubmitText = mContext.getString(R.string.pay_ali_pay_submit);
                                        // tag is the stage number that buildShowSortList emits for
                                        // this pay type and that findThirdPayByTag later matches
                                        // against a recommendation category. payType repeats the
                                        // bit value set in supportPayType.
                                        thirdPayViewModel.tag = 3;
                                        thirdPayViewModel.payWaylogCode = "c_pay_payway_alipay";
                                        thirdPayViewModel.changelogCode = "c_pay_change_alipay";
                                        thirdPayViewModel.payType = 4;
                                        thirdPayViewModel.infoModel = thirdPartModel.clone();
                                        if (sender.isOffline && (thirdPayViewModel.isMaintain || !PackageUtils.isAlipayLocalInstalled())) {
                                            thirdPayViewModel.name = "";
                                            // Subtracting 4 is only correct because this same
                                            // branch has just OR-ed bit 4 into supportPayType, so
                                            // the bit is known to be set. Offline orders drop
                                            // Alipay when it is under maintenance or the app is
                                            // not installed. Blanking the name keeps the model out
                                            // of thirdPayList below.
                                            sender.supportPayType -= 4;
                                        }
                                    } else if (("WechatScanCode".equalsIgnoreCase(thirdPartModel.paymentWayID)
                                            || "OGP_WechatScanCode".equalsIgnoreCase(thirdPartModel.paymentWayID))
                                            && ThirdPayUtilsKt.isShowWeChat()) {
                                        // Besides the bit, this branch can clear isAutoDeduct: it
                                        // is set to false when thirdTypeStatus lacks bit 8, and is
                                        // never set to true here. Example: status 12 (8 + 4) keeps
                                        // it, status 4 clears it.
                                        sender.supportPayType |= 8;
                                        if (sender.isAutoDeduct) {
                                            if ((thirdPartModel.thirdTypeStatus & 8) != 8) {
                                                sender.isAutoDeduct = false;
                                            }
                                        }
                                        thirdPayViewModel.name = mContext.getString(sender.isGuarantee ? R.string.pay_creditcard_wx_pay_guarantee : R.string.creditcard_wx_pay);
                                        thirdPayViewModel.svgColor = ctrip.android.pay.business.R.color.pay_icon_wechat_green;
                                        thirdPayViewModel.icon = ctrip.android.pay.business.R.raw.pay_icon_ico_wechat;
                                        thirdPayViewModel.iconGrey = 0;
                                        thirdPayViewModel.iconDrawableGrey = 0;
                                        thirdPayViewModel.isMaintain = (thirdPartModel.thirdTypeStatus & 4) == 4;
                                        thirdPayViewModel.maintainText = (thirdPayViewModel.isMaintain && !TextUtils.isEmpty(thirdPartModel.thirdSwitchTxt)) ? thirdPartModel.thirdSwitchTxt : "";
                                        thirdPayViewModel.activityTitle = sender.findItemValue(5);
                                        thirdPayViewModel.activityContent = sender.findItemValue(6);
                                        thirdPayViewModel.dialogSubmitText = mContext.getString(R.string.pay_wx_pay_submit);
                                        thirdPayViewModel.tag = 4;
                                        thirdPayViewModel.payWaylogCode = "c_pay_payway_wechat";
                                        thirdPayViewModel.changelogCode = "c_pay_change_wechat";
                                        thirdPayViewModel.payType = 8;
                                        thirdPayViewModel.infoModel = thirdPartModel.clone();
                                        // Offline orders drop this entry only when it is under
                                        // maintenance. No app-install check is made here. The
                                        // subtraction is valid because bit 8 was OR-ed in at the
                                        // top of this branch.
                                        if (sender.isOffline && thirdPayViewModel.isMaintain) {
                                            thirdPayViewModel.name = "";
                                            sender.supportPayType -= 8;
                                        }
                                    } else if ("BDPAY".equalsIgnoreCase(thirdPartModel.paymentWayID) && !sender.isOffline) {
                                        sender.supportPayType |= 256;
                                        thirdPayViewModel.name = mContext.getString(R.string.creditcard_baidu_wallet);
                                        thirdPayViewModel.svgColor = -1;
                                        thirdPayViewModel.icon = ctrip.android.pay.fastpay.R.drawable.pay_icon_baidu_pay;
                                        thirdPayViewModel.iconGrey = 0;
                                        thirdPayViewModel.iconDrawableGrey = 0;
                                        thirdPayViewModel.isMaintain = (thirdPartModel.thirdTypeStatus & 4) == 4;
                                        thirdPayViewModel.maintainText = (thirdPayViewModel.isMaintain && !TextUtils.isEmpty(thirdPartModel.thirdSwitchTxt)) ? thirdPartModel.thirdSwitchTxt : "";
                                        // Each branch reads its own pair of numbered text items
                                        // for the activity title and content. The order differs
                                        // between branches: here the title comes from 37 and the
                                        // content from 36.
                                        thirdPayViewModel.activityTitle = sender.findItemValue(37);
                                        thirdPayViewModel.activityContent = sender.findItemValue(36);
                                        thirdPayViewModel.dialogSubmitText = mContext.getString(R.string.pay_baidu_wallet_submit);
                                        thirdPayViewModel.tag = 7;
                                        thirdPayViewModel.payWaylogCode = "c_pay_payway_baiduwallet";
                                        thirdPayViewModel.changelogCode = "c_pay_change_baiduwallet";
                                        thirdPayViewModel.payType = 256;
                                        thirdPayViewModel.infoModel = thirdPartModel.clone();
                                    } else if ("QQPAY".equalsIgnoreCase(thirdPartModel.paymentWayID)
                                            && !sender.isOffline) {
                                        sender.supportPayType |= 1024;
                                        thirdPayViewModel.name = mContext.getString(R.string.creditcard_qq_wallet);
                                        thirdPayViewModel.svgColor = -1;
                                        thirdPayViewModel.icon = ctrip.android.pay.fastpay.R.drawable.pay_icon_qq_64;
                                        thirdPayViewModel.iconGrey = ctrip.android.pay.fastpay.R.raw.pay_icon_qq_svg;
                                        thirdPayViewModel.iconDrawableGrey = 0;
                                        thirdPayViewModel.isMaintain = (thirdPartModel.thirdTypeStatus & 4) == 4;
                                        thirdPayViewModel.maintainText = (thirdPayViewModel.isMaintain && !TextUtils.isEmpty(thirdPartModel.thirdSwitchTxt)) ? thirdPartModel.thirdSwitchTxt : "";
                                        thirdPayViewModel.activityTitle = sender.findItemValue(44);
                                        thirdPayViewModel.activityContent = sender.findItemValue(43);
                                        thirdPayViewModel.dialogSubmitText = mContext.getString(R.string.pay_qq_wallet_submit);
                                        thirdPayViewModel.tag = 13;
                                        thirdPayViewModel.payWaylogCode = "c_pay_payway_qqpay";
                                        thirdPayViewModel.changelogCode = "c_pay_change_qqpay";
                                        thirdPayViewModel.payType = 1024;
                                        thirdPayViewModel.infoModel = thirdPartModel.clone();
                                    } else if ("EB_CCB".equalsIgnoreCase(thirdPartModel.paymentWayID)
                                            && !sender.isOffline) {
                                        sender.supportPayType |= 8192;
                                        thirdPayViewModel.name = mContext.getString(R.string.third_ccb_mobile);
                                        thirdPayViewModel.svgColor = ctrip.android.pay.fastpay.R.color.color_pay_ico_bank_ccb;
                                        thirdPayViewModel.icon = ctrip.android.pay.fastpay.R.raw.pay_ico_bank_ccb;
                                        thirdPayViewModel.iconGrey = 0;
                                        thirdPayViewModel.iconDrawableGrey = 0;
                                        thirdPayViewModel.isMaintain = (thirdPartModel.thirdTypeStatus & 4) == 4;
                                        thirdPayViewModel.maintainText = (thirdPayViewModel.isMaintain && !TextUtils.isEmpty(thirdPartModel.thirdSwitchTxt)) ? thirdPartModel.thirdSwitchTxt : "";
                                        thirdPayViewModel.activityTitle = sender.findItemValue(50);
                                        thirdPayViewModel.activityContent = sender.findItemValue(51);
                                        thirdPayViewModel.dialogSubmitText = mContext.getString(R.string.pay_third_ccb_mobile_submit);
                                        thirdPayViewModel.tag = 10;
                                        thirdPayViewModel.payWaylogCode = "c_pay_payway_ccb";
                                        thirdPayViewModel.changelogCode = "c_pay_change_ccb";
                                        thirdPayViewModel.payType = 8192;
                                        thirdPayViewModel.infoModel = thirdPartModel.clone();
                                    } else if ("SXPAY".equalsIgnoreCase(thirdPartModel.paymentWayID)
                                            && !sender.isOffline && UnionPayManager.Companion.getInstance().isSamsungPayActive()) {
                                        sender.supportPayType |= 2048;
                                        thirdPayViewModel.name = mContext.getString(R.string.creditcard_samsung_pay);
                                        thirdPayViewModel.svgColor = -1;
                                        thirdPayViewModel.icon = ctrip.android.pay.fastpay.R.drawable.pay_icon_samsung_80;
                                        thirdPayViewModel.iconGrey = 0;
                                        thirdPayViewModel.iconDrawableGrey = ctrip.android.pay.fastpay.R.drawable.pay_icon_samsung_80_grey;
                                        thirdPayViewModel.isMaintain = (thirdPartModel.thirdTypeStatus & 4) == 4;
                                        thirdPayViewModel.maintainText = (thirdPayViewModel.isMaintain && !TextUtils.isEmpty(thirdPartModel.thirdSwitchTxt)) ? thirdPartModel.thirdSwitchTxt : "";
                                        // Items 63 and 64 supply the activity texts for three
                                        // branches, SXPAY, MiPay and HuaweiPay, so all three show
                                        // the same activity title and content.
                                        thirdPayViewModel.activityTitle = sender.findItemValue(63);
                                        thirdPayViewModel.activityContent = sender.findItemValue(64);
                                        thirdPayViewModel.dialogSubmitText = mContext.getString(R.string.pay_samsung_pay_submit);
                                        thirdPayViewModel.tag = 14;
                                        thirdPayViewModel.payWaylogCode = "c_pay_payway_samsungpay";
                                        thirdPayViewModel.changelogCode = "c_pay_change_samsungpay";
                                        thirdPayViewModel.payType = 2048;
                                        thirdPayViewModel.infoModel = thirdPartModel.clone();
                                    } else if ("QuickPass".equalsIgnoreCase(thirdPartModel.paymentWayID)
                                            && !sender.isOffline && UnionPayManager.Companion.getInstance().isWalletInstalled(FoundationContextHolder.context)) {
                                        sender.supportPayType |= 32768;
                                        thirdPayViewModel.name = mContext.getString(R.string.third_quick_pass);
                                        thirdPayViewModel.svgColor = -1;
                                        thirdPayViewModel.icon = ctrip.android.pay.fastpay.R.drawable.pay_icon_quick_pass;
                                        thirdPayViewModel.iconGrey = 0;
                                        thirdPayViewModel.iconDrawableGrey = 0;
                                        thirdPayViewModel.isMaintain = (thirdPartModel.thirdTypeStatus & 4) == 4;
                                        thirdPayViewModel.maintainText = (thirdPayViewModel.isMaintain && !TextUtils.isEmpty(thirdPartModel.thirdSwitchTxt)) ? thirdPartModel.thirdSwitchTxt : "";
                                        thirdPayViewModel.activityTitle = sender.findItemValue(61);
                                        thirdPayViewModel.activityContent = sender.findItemValue(62);
                                        thirdPayViewModel.dialogSubmitText = mContext.getString(R.string.pay_quick_pass_pay_submit);
                                        thirdPayViewModel.tag = 21;
                                        thirdPayViewModel.payWaylogCode = "c_pay_payway_quickpass";
                                        thirdPayViewModel.changelogCode = "c_pay_change_quickpass";
                                        thirdPayViewModel.payType = 32768;
                                        thirdPayViewModel.infoModel = thirdPartModel.clone();
                                    } else if ("MiPay".equalsIgnoreCase(thirdPartModel.paymentWayID)
                                            && !sender.isOffline && UnionPayManager.Companion.getInstance().isMiPayActive()) {
                                        sender.supportPayType |= 65536;
                                        thirdPayViewModel.name = mContext.getString(R.string.third_mi_pay);
                                        thirdPayViewModel.svgColor = -1;
                                        thirdPayViewModel.icon = ctrip.android.pay.fastpay.R.drawable.pay_icon_mi_pay;
                                        thirdPayViewModel.iconGrey = 0;
                                        thirdPayViewModel.iconDrawableGrey = 0;
                                        thirdPayViewModel.isMaintain = (thirdPartModel.thirdTypeStatus & 4) == 4;
                                        thirdPayViewModel.maintainText = (thirdPayViewModel.isMaintain && !TextUtils.isEmpty(thirdPartModel.thirdSwitchTxt)) ? thirdPartModel.thirdSwitchTxt : "";
                                        thirdPayViewModel.activityTitle = sender.findItemValue(63);
                                        thirdPayViewModel.activityContent = sender.findItemValue(64);
                                        thirdPayViewModel.dialogSubmitText = mContext.getString(R.string.pay_mi_pay_submit);
                                        thirdPayViewModel.tag = 22;
                                        thirdPayViewModel.payWaylogCode = "c_pay_payway_mipay";
                                        thirdPayViewModel.changelogCode = "c_pay_change_mipay";
                                        thirdPayViewModel.payType = 65536;
                                        thirdPayViewModel.infoModel = thirdPartModel.clone();
                                    } else if ("HuaweiPay".equalsIgnoreCase(thirdPartModel.paymentWayID)
                                            && !sender.isOffline && UnionPayManager.Companion.getInstance().isHuaweiPayActive()) {
                                        sender.supportPayType |= 131072;
                                        thirdPayViewModel.name = mContext.getString(R.string.third_huawei_pay);
                                        thirdPayViewModel.svgColor = -1;
                                        thirdPayViewModel.icon = ctrip.android.pay.fastpay.R.drawable.pay_icon_huawei_pay;
                                        thirdPayViewModel.iconGrey = 0;
                                        thirdPayViewModel.iconDrawableGrey = 0;
                                        thirdPayViewModel.isMaintain = (thirdPartModel.thirdTypeStatus & 4) == 4;
                                        thirdPayViewModel.maintainText = (thirdPayViewModel.isMaintain && !TextUtils.isEmpty(thirdPartModel.thirdSwitchTxt)) ? thirdPartModel.thirdSwitchTxt : "";
                                        thirdPayViewModel.activityTitle = sender.findItemValue(63);
                                        thirdPayViewModel.activityContent = sender.findItemValue(64);
                                        thirdPayViewModel.dialogSubmitText = mContext.getString(R.string.pay_huawei_pay_submit);
                                        thirdPayViewModel.tag = 19;
                                        thirdPayViewModel.payWaylogCode = "c_pay_payway_huaweipay";
                                        thirdPayViewModel.changelogCode = "c_pay_change_huaweipay";
                                        thirdPayViewModel.payType = 131072;
                                        thirdPayViewModel.infoModel = thirdPartModel.clone();
                                    } else {
                                        thirdPayViewModel.name = "";
                                    }
                                    // Only named models are appended. The list is appended to, not
                                    // cleared, in this method.
                                    if (!StringUtil.emptyOrNull(thirdPayViewModel.name)) {
                                        sender.thirdPayList.add(thirdPayViewModel);
                                    }
                                }
                            }

                            break;
                        case OtherFncExPayway:
                            // The take-spend model is filled first so that isTakeSpendShow reads
                            // this response's data. Bit 512 is then added only for online orders.
                            applyFncExPayWay(sender, response);
                            if (sender.takeSpendViewModel.isTakeSpendShow() && !sender.isOffline) {
                                sender.supportPayType |= 512;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            // merchantSupport is a bitmask read below. Bit 1 sets precision to jiao, bit 8
            // requires a phone, bit 16 pre-checks the agreement and bit 512 marks a first payment.
            // Example: 25 (1 + 8 + 16) gives the first three true and isFirstPay false.
            sender.merchantSupport = response.merchantSupport;
            sender.foreignCardCharge = response.foreignCardCharge;

            // A card can land in two lists: the vertical list takes any card with status bit 1
            // set, whatever its category. The credit list takes CCD and CCY, and the debit list
            // takes DC. Null entries are skipped. creditCardList must be non-null, since it is
            // iterated directly.
            ArrayList<CreditCardModel> bankListVertical = new ArrayList<>();
            ArrayList<CreditCardModel> bankListOfCredit = new ArrayList<>();
            ArrayList<CreditCardModel> bankListOfDebit = new ArrayList<>();
            for (CreditCardModel creditCard : response.creditCardList) {
                if (creditCard != null) {
                    if ((creditCard.cardStatusMap & 1) == 1) {
                        bankListVertical.add(creditCard);
                    }

                    switch (creditCard.cardTypeCategory) {
                        case CCD:
                        case CCY:
                            bankListOfCredit.add(creditCard);
                            break;
                        case DC:
                            bankListOfDebit.add(creditCard);
                            break;
                        default:
                            break;
                    }
                }
            }

            DateUtil.getCalendarStrBySimpleDateFormat(sender.selectedDate, 6);

            // creditCardItems is built from the status-bit-1 cards, cardItemsFiltered from the
            // credit cards and cardItemsCache from the debit cards. Each is built with the offline
            // flag and the main order amount. Later selection and recommendation code searches
            // these three lists.
            sender.creditCardItems = PaymentDBUtil.getCardInfoListForUsedCard(bankListVertical, sender.isOffline, sender.orderInfo.mainOrderAmount);
            sender.cardItemsFiltered = PaymentDBUtil.getCardInfoList(bankListOfCredit, sender.isOffline, sender.orderInfo.mainOrderAmount);
            sender.cardItemsCache = PaymentDBUtil.getCardInfoList(bankListOfDebit, sender.isOffline, sender.orderInfo.mainOrderAmount);
            // The total from the response is set first. sumTravelTicketAmount later zeroes it and
            // recomputes it from the available tickets, so the final value comes from the ticket
            // list.
            sender.giftCardPage.setTravelMoneyOfTotal(response.ticketInfoModel.ticketAmount);
            // Must be set before the setUpWithProtoModel calls below, which take this precision
            // flag as an argument.
            sender.giftCardPage.setNeedPrecisedToJiao((response.merchantSupport & 1) == 1);
            sender.travelMoneyOfPaymentWayID = response.ticketInfoModel.paymentWayID;
            sender.isNeedPhone = (response.merchantSupport & 8) == 8;
            sender.isCheckedAgree = (response.merchantSupport & 16) == 16;
            sender.isFirstPay = (response.merchantSupport & 512) == 512;
            //代金券
            boolean applyTravelTicket = !response.ticketInfoModel.travelTicketList.isEmpty();
            if (applyTravelTicket) {
                ArrayList<TravelTicketPaymentModel> travelTicketPaymentModelList = new ArrayList<>();
                Iterator<PayTypeTravelTicketModel> it = response.ticketInfoModel.travelTicketList.iterator();
                while (it.hasNext()) {
                    PayTypeTravelTicketModel payTypeTravelTicketModel = it.next();
                    TravelTicketPaymentModel travelTicketPaymentModel = new TravelTicketPaymentModel();
                    travelTicketPaymentModel.setUpWithProtoModel(payTypeTravelTicketModel, sender.giftCardPage.isNeedPrecisedToJiao());
                    travelTicketPaymentModelList.add(travelTicketPaymentModel);
                }
                if (!sender.giftCardPage.getTravelTicketList().isEmpty()) {
                    sender.giftCardPage.getTravelTicketList().addAll(travelTicketPaymentModelList);
                } else {
                    sender.giftCardPage.setTravelTicketList(travelTicketPaymentModelList);
                }
            }
            // 钱包
            boolean applyWallet = !response.walletInfoList.isEmpty();
            if (applyWallet) {
                WalletPaymentViewModel walletPaymentViewModel = new WalletPaymentViewModel();
                walletPaymentViewModel.setUpWithProtoModel(response.walletInfoList.get(0), sender.giftCardPage.isNeedPrecisedToJiao());
                // The first wallet entry joins the same list as the travel tickets. When the
                // wallet is not available, its total is zeroed rather than left at an earlier
                // value. walletMoneyOfPaymentWayID takes the wallet's payment ID, or the empty string when there
                // is no wallet.
                if (!sender.giftCardPage.getTravelTicketList().isEmpty()) {
                    sender.giftCardPage.getTravelTicketList().add(walletPaymentViewModel);
                } else {
                    ArrayList<TravelTicketPaymentModel> travelTicketPaymentModelList = new ArrayList<>();
                    travelTicketPaymentModelList.add(walletPaymentViewModel);
                    sender.giftCardPage.setTravelTicketList(travelTicketPaymentModelList);
                }
                // Only an available wallet contributes its available amount, wrapped in a new
                // PriceType.
                if (walletPaymentViewModel.mIsAvailable) {
                    sender.giftCardPage.setWalletMoneyOfTotal(new PriceType(walletPaymentViewModel.getAvailableAmount().priceValue));
                } else {
                    sender.giftCardPage.getWalletMoneyOfTotal().priceValue = 0L;
                }
                sender.walletMoneyOfPaymentWayID = walletPaymentViewModel.mPaymentID;
            } else {
                // With no wallet entry at all, the wallet total is zeroed and its payment-way ID
                // becomes "".
                sender.giftCardPage.getWalletMoneyOfTotal().priceValue = 0L;
                sender.walletMoneyOfPaymentWayID = "";
            }
            // Runs after the wallet model joins the ticket list, but only tickets of type X or Y
            // add to the travel total.
            sumTravelTicketAmount(sender);

            // Only the first cash entry and the first guarantee entry are kept, each as a clone.
            if (!response.cashInfoList.isEmpty()) {
                CashABInformationModel cashABInformationModel = response.cashInfoList.get(0);
                sender.cashAbInfo = cashABInformationModel.clone();
            }
            if (!response.guaranteeInfoList.isEmpty()) {
                sender.guaranteeInfo = response.guaranteeInfoList.get(0).clone();
            }

            // Sets curPayInfo from the response flags. An existing curPayInfo is kept, as that
            // method only fills it when null.
            applyDefaultPayInfo(sender, response);

            //非离线单、无常用卡且尚无预选支付方式时自动提交
            if (!sender.isOffline && bankListVertical.isEmpty() && PayUtil.isThirdPayPending(sender) && sender.prePayInfo == null) {
                sender.autoSubmit = true;
            }
        }
        // The stage list is built from the final supportPayType, so it must run after the switch
        // above. applySelectPayType and applyRecommend both read selectedStages, so this order
        // must stay.
        sender.selectedStages = buildShowSortList(sender, response.showSortList, response.payEType);
        applySelectPayType(sender, response);
        applyRecommend(sender, response);

        // Fingerprint pay counts as open when touchPayStatus is 0. The pay token is copied
        // alongside.
        if (response.touchPayInfoModel != null) {
            sender.userVerifyInfo.getPayAccountInfoModel().setHasOpenFingerPay(response.touchPayInfoModel.touchPayStatus == 0);
            sender.userVerifyInfo.getPayAccountInfoModel().setPayToken(response.touchPayInfoModel.payToken);

        }
        // The discount list is replaced only when the response has one; a null list leaves the
        // previous value.
        if (response.pDiscountInfoList != null) {
            sender.discountList = response.pDiscountInfoList;
        }

        //ab实验数据解析
        this.sender.orderNo = response.abTestInfo;
        // A parse failure is logged and printed, and abTestInfo keeps whatever value it had
        // before.
        try {
            if (!StringUtil.emptyOrNull(response.abTestInfo)) {
                ABTestInfo abTestInfo = JSON.parseObject(response.abTestInfo, ABTestInfo.class);
                this.sender.abTestInfo = abTestInfo;
            }
        } catch (Exception e) {
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_abTestInfo_parse_error");
            e.printStackTrace();
        }

        // The discount cache is initialised after prePayInfo and selectedStages have been set by
        // the calls above.
        PayDiscountViewUtil.INSTANCE.initDiscountCache(sender, response.recommendList, response.specifyRecommendInfo, response.pointZoneModel);
        //判断是否可用积分
        this.sender.isUnified = response.isUnified;
        this.sender.cardInstallments = response.cardInstallmentList;
        this.sender.installmentText = response.selectedInstallmentTip;
        this.sender.installmentMax = response.selectedInstallmentStatus;
    }

    /**
     * 赋值分期支付结果
     *
     * @param sender   支付数据
     * @param response 101服务数据
     */
    private void applyFncExPayWay(PaymentState sender, PaymentListSearchResponse response) {
        // The model is created on demand, and only the first entry of fncExPayWayInfoList is used.
        // Status bit 4 sets hasChanged and, with it, inputText, which falls back to "" for empty
        // switch text. Bit 16 sets canActivate. Example: status 20 (16 + 4) makes both true, and
        // status 16 clears hasChanged.
        if (sender.takeSpendViewModel == null) {
            sender.takeSpendViewModel = new TakeSpendViewModel();
        }
        TakeSpendViewModel takeSpendViewModel = sender.takeSpendViewModel;
        if (response != null && response.fncExPayWayInfoList != null && !response.fncExPayWayInfoList.isEmpty()) {
            takeSpendViewModel.financeExtendPayWayInformationModel = response.fncExPayWayInfoList.get(0).clone();
            // The still-to-pay amount is read at this point. The travel tickets and wallet are
            // added to the gift-card page only later in applyPaymentWays, so they have not yet
            // changed that page here.
            takeSpendViewModel.info = TakeSpendInfoUtil.getTakeSpendUnUseInfo(sender.giftCardPage.getStillNeedToPay().priceValue, sender.orderInfo.mainOrderAmount.priceValue,
                    sender.takeSpendViewModel.financeExtendPayWayInformationModel);
            sender.hasChanged = (takeSpendViewModel.financeExtendPayWayInformationModel.status & 4)
                    == 4;
            if (sender.hasChanged) {
                sender.inputText = TextUtils.isEmpty(takeSpendViewModel.financeExtendPayWayInformationModel.fncExPaySwitchTxt) ?
                        "" : takeSpendViewModel.financeExtendPayWayInformationModel.fncExPaySwitchTxt;
            }
            takeSpendViewModel.canActivate = (takeSpendViewModel.financeExtendPayWayInformationModel.status & 16)
                    == 16;
            sender.stageInfo.allCoupons = takeSpendViewModel.financeExtendPayWayInformationModel.couponInfoList;
            sender.stageInfo.realSource = response.fncExPayWayInfoList.get(0).realSource;
        } else {
            // With no entries, the existing model's status is set to 0, which clears every status
            // bit read above. The model must already hold a non-null information model for this
            // line.
            takeSpendViewModel.financeExtendPayWayInformationModel.status = 0;
            LogUtil.d("PayFncExPayWayInfoList", "No FncExPayWay data");
        }
    }

    /**
     * 累加自营旅游券可用余额.
     *
     * @param sender 支付数据
     */
    private void sumTravelTicketAmount(PaymentState sender) {
        if (null == sender) {
            return;
        }

        // Zeroed first, so the result depends only on the current list. Only available tickets of
        // type X or Y are added. Example: available X of 100, available Y of 50, an available
        // ticket of another type of 30 and an unavailable X of 70 give 150.
        sender.giftCardPage.getTravelMoneyOfTotal().priceValue = 0L;
        for (TravelTicketPaymentModel model : sender.giftCardPage.getTravelTicketList()) {
            if (!model.mIsAvailable) {
                continue;
            }

            if (model.mTicketType == TravelTicketTypeEnum.X
                    || model.mTicketType == TravelTicketTypeEnum.Y) {
                sender.giftCardPage.getTravelMoneyOfTotal().priceValue += model.getAvailableAmount().priceValue;
            }
        }
    }

    /**
     * 找出app默认可用的支付方式.优先级如下：1.指定的银行卡 2.第三方支付 3.分期 4.cash AB 5.担保
     *
     * @param sender   支付数据
     * @param response 101服务数据
     */
    private void applyDefaultPayInfo(PaymentState sender, PaymentListSearchResponse response) {
        // Each step runs only while curPayInfo is still null, so a value set before this call, or
        // by an earlier step, is kept. The choice reads only the response flags: card status bit
        // 128, third-party status bit 1, finance status bit 8, cash status bit 1, then any
        // guarantee entry. It does not consult supportPayType or the device checks used in
        // applyPaymentWays.
        if (sender == null || response == null)
            return;
        //判断有无指定信用卡或借记卡
        for (CreditCardModel card : response.creditCardList) {
            if (sender.curPayInfo == null) {
                if ((card.cardStatusMap & 128) == 128) {
                    // A card chosen this way is pay type 2, carrying a view model built from the
                    // card with the offline flag, and the loop stops at the first such card.
                    sender.curPayInfo = new PayInfoModel(2, PaymentDBUtil.getCardViewModelFromResponseModel(card, sender.isOffline), card.brandId);
                    break;
                }
            }
        }

        if (sender.curPayInfo == null && response.thirdPartyList != null && response.thirdPartyList.size() > 0) {
            for (ThirdPartyInformationModel third : response.thirdPartyList) {
                // Only entries with bit 1 of thirdTypeStatus set qualify, and the first one that
                // matches a known paymentWayID wins. The type numbers are the same bits used in
                // supportPayType.
                if ((third.thirdTypeStatus & 1) == 1) {
                    if ("EB_MobileAlipay".equalsIgnoreCase(third.paymentWayID)
                            || "OGP_Alipay".equalsIgnoreCase(third.paymentWayID)) {
                        sender.curPayInfo = new PayInfoModel(4, null, third.brandId);
                        break;
                    } else if ("WechatScanCode".equalsIgnoreCase(third.paymentWayID)
                            || "OGP_WechatScanCode".equalsIgnoreCase(third.paymentWayID)) {
                        sender.curPayInfo = new PayInfoModel(8, null, third.brandId);
                        break;
                    } else if ("BDPAY".equalsIgnoreCase(third.paymentWayID)) {
                        sender.curPayInfo = new PayInfoModel(256, null, third.brandId);
                        break;
                    } else if ("QQPAY".equalsIgnoreCase(third.paymentWayID)) {
                        sender.curPayInfo = new PayInfoModel(1024, null, third.brandId);
                        break;
                    } else if ("EB_CCB".equalsIgnoreCase(third.paymentWayID)) {
                        sender.curPayInfo = new PayInfoModel(8192, null, third.brandId);
                        break;
                    } else if ("SXPAY".equalsIgnoreCase(third.paymentWayID)) {
                        sender.curPayInfo = new PayInfoModel(2048, null, third.brandId);
                        break;
                    } else if ("QuickPass".equalsIgnoreCase(third.paymentWayID)) {
                        sender.curPayInfo = new PayInfoModel(32768, null, third.brandId);
                        break;
                    } else if ("MiPay".equalsIgnoreCase(third.paymentWayID)) {
                        sender.curPayInfo = new PayInfoModel(65536, null, third.brandId);
                        break;
                    } else if ("HuaweiPay".equalsIgnoreCase(third.paymentWayID)) {
                        sender.curPayInfo = new PayInfoModel(131072, null, third.brandId);
                        break;
                    }
                }
            }
        }

        if (sender.curPayInfo == null && response.fncExPayWayInfoList != null && response.fncExPayWayInfoList.size() > 0) {
            for (FinanceExtendPayWayInformationModel fncExPayWay : response.fncExPayWayInfoList) {
                if ((fncExPayWay.status & 8) == 8) {
                    // The first finance entry with status bit 8 becomes the take-spend pay type
                    // 512.
                    sender.curPayInfo = new PayInfoModel(512, null, fncExPayWay.brandId);
                    break;
                }
            }
        }

        if (sender.curPayInfo == null && response.cashInfoList != null && response.cashInfoList.size() > 0) {
            for (CashABInformationModel cash : response.cashInfoList) {
                if ((cash.cashStatus & 1) == 1) {
                    sender.curPayInfo = new PayInfoModel(16, null, cash.brandId);
                    break;
                }
            }
        }

        if (sender.curPayInfo == null && response.guaranteeInfoList != null && response.guaranteeInfoList.size() > 0) {
            // The guarantee entry needs no status bit; the first one is used as soon as every
            // earlier step found nothing.
            sender.curPayInfo = new PayInfoModel(128, null, response.guaranteeInfoList.get(0).brandId);
        }
    }

    /**
     * 生成前端paytype list
     *
     * @param showSortList 服务返回的展示顺序列表
     * @param payEType     服务返回的可用列表
     * @return 展示的支付方式列表
     */
    private List<Integer> buildShowSortList(PaymentState sender, List<ShowSortEntityModel> showSortList, int payEType) {
        // Each bit of supportPayType maps to one stage number. Values of 0 or 1 give an empty
        // list. Bits 1 and 64 have no stage of their own. Example: supportPayType 22 (2 + 4 + 16)
        // with payEType 512 gives [1, 3, 5] before sorting.
        List<Integer> selectedStages = new ArrayList<>();
        int currentBitmapValue = sender.supportPayType;
        if (currentBitmapValue > 1) {
            if (PaymentType.containPayType(currentBitmapValue, 256))
                selectedStages.add(7);
            // WeChat and Alipay stages also need their show check at this point, in addition to
            // the bit.
            if (PaymentType.containPayType(currentBitmapValue, 8) && ThirdPayUtilsKt.isShowWeChat())
                selectedStages.add(4);
            // Inside the Credit bit, the card sub-stages come from the server's payEType and not
            // from supportPayType. Bit 512 gives stage 1, bit 8192 gives stage 8192, and bit 1024
            // gives stage 2. For example, payEType = 512 | 1024 adds stages 1 and 2.
            if (PaymentType.containPayType(currentBitmapValue, 2)) {
                if (PaymentType.containPayType(payEType, 512))
                    selectedStages.add(1);
                if (PaymentType.containPayType(payEType, 8192))
                    selectedStages.add(8192);
                if (PaymentType.containPayType(payEType, 1024)) {
                    selectedStages.add(2);
                }

            }
            if (PaymentType.containPayType(currentBitmapValue, 4)
                    && ThirdPayUtilsKt.isShowAliPay())
                selectedStages.add(3);
            if (PaymentType.containPayType(currentBitmapValue, 16))
                selectedStages.add(5);
            if (PaymentType.containPayType(currentBitmapValue, 128))
                selectedStages.add(6);
            if (PaymentType.containPayType(currentBitmapValue, 512))
                selectedStages.add(12);
            // The QQ stage additionally needs QQWalletPayHelper to report QQ pay as supported.
            if (PaymentType.containPayType(currentBitmapValue, 1024) && QQWalletPayHelper.INSTANCE.isQQPaySupported()) {
                selectedStages.add(13);
            }
            if (PaymentType.containPayType(currentBitmapValue, 8192)) {
                selectedStages.add(10);
            }

            if (PaymentType.containPayType(currentBitmapValue, 2048)) {
                selectedStages.add(14);
            }

            if (PaymentType.containPayType(currentBitmapValue, 131072)) {
                selectedStages.add(19);
            }

            if (PaymentType.containPayType(currentBitmapValue, 65536)) {
                selectedStages.add(22);
            }

            if (PaymentType.containPayType(currentBitmapValue, 32768)) {
                selectedStages.add(21);
            }
        }

        // Sorting and filtering by the server's showSortList happens only with two or more stages,
        // so a single stage is returned as it is.
        if (selectedStages.size() > 1) {
            selectedStages = PayUtil.sortAndFilterPayTypes(sender, selectedStages, showSortList);
        }

        // remove is passed Integer objects, so it deletes by value, the first match only, and not
        // by index. Offline orders keep at most stages 1, 2, 4, 8192 and, with the app installed,
        // 3.
        if (sender.isOffline) {
            selectedStages.remove(Integer.valueOf(7));
            selectedStages.remove(Integer.valueOf(5));
            selectedStages.remove(Integer.valueOf(6));
            selectedStages.remove(Integer.valueOf(12));
            selectedStages.remove(Integer.valueOf(13));
            selectedStages.remove(Integer.valueOf(10));
            selectedStages.remove(Integer.valueOf(14));
            selectedStages.remove(Integer.valueOf(21));
            selectedStages.remove(Integer.valueOf(22));
            selectedStages.remove(Integer.valueOf(19));
            //在离线单且已安装支付宝才依然允许离线支付宝
            if (!PackageUtils.isAlipayLocalInstalled()) {
                selectedStages.remove(Integer.valueOf(3));
            }
        }
        return selectedStages;
    }

    /**
     * 找出服务判定首次支付该展示的默认支付方式
     *
     * @param sender   支付数据
     * @param response 101服务数据
     */
    private void applySelectPayType(PaymentState sender, PaymentListSearchResponse response) {
        // Only the first selectPaytypeList entry is used. isShowBank needs a first payment and bit
        // 4 of the card bitmap, and isAuthed needs the bitmap to be exactly 4. Example: bitmap 5
        // gives isShowBank true and isAuthed false.
        if (sender != null && response != null && response.selectPaytypeList != null && response.selectPaytypeList.size() > 0) {
            PayInfoModel firstPayInfo = null;
            SelectPayTypeInfoModel defaultPayValue = response.selectPaytypeList.get(0);
            sender.isShowBank = sender.isFirstPay && (defaultPayValue.cardStatusBitMap & 4) == 4;
            sender.isAuthed = sender.isFirstPay && (defaultPayValue.cardStatusBitMap == 4);
            // An empty paymentWayID leaves firstPayInfo null, so prePayInfo is cleared below.
            if (!TextUtils.isEmpty(defaultPayValue.paymentWayID)) {
                firstPayInfo = new PayInfoModel();
                // The third-party search runs only when thirdPayList has entries. It iterates the
                // response's list, requires an exact case match of the ID, then picks the type
                // case-insensitively. The later fallbacks treat selectPayType 0 as "not found
                // yet".
                if (sender.thirdPayList != null && sender.thirdPayList.size() > 0) {
                    for (ThirdPartyInformationModel thirdInfo : response.thirdPartyList) {
                        String defaultPayWayId = defaultPayValue.paymentWayID;
                        if (defaultPayWayId.equals(thirdInfo.paymentWayID)) {
                            if ("EB_MobileAlipay".equalsIgnoreCase(defaultPayWayId)
                                    || "OGP_Alipay".equalsIgnoreCase(defaultPayWayId)) {
                                firstPayInfo = PayViewUtil.createPayInfo(sender, 4, ThirdPayUtilsKt.isShowAliPay());
                                break;
                            } else if ("WechatScanCode".equalsIgnoreCase(defaultPayWayId)
                                    || "OGP_WechatScanCode".equalsIgnoreCase(defaultPayWayId)) {
                                firstPayInfo = PayViewUtil.createPayInfo(sender, 8, ThirdPayUtilsKt.isShowWeChat());
                                break;
                            } else if ("BDPAY".equalsIgnoreCase(defaultPayWayId)) {
                                firstPayInfo = PayViewUtil.createPayInfo(sender, 256, true);
                                break;
                            } else if ("QQPAY".equalsIgnoreCase(defaultPayWayId)) {
                                firstPayInfo = PayViewUtil.createPayInfo(sender, 1024, QQWalletPayHelper.INSTANCE.isQQPaySupported());
                                break;
                            } else if ("EB_CCB".equalsIgnoreCase(defaultPayWayId)) {
                                firstPayInfo = PayViewUtil.createPayInfo(sender, 8192, true);
                                break;
                            } else if ("SXPAY".equalsIgnoreCase(defaultPayWayId)) {
                                firstPayInfo = PayViewUtil.createPayInfo(sender, 2048, UnionPayManager.Companion.getInstance().isSamsungPayActive());
                                break;
                            } else if ("QuickPass".equalsIgnoreCase(defaultPayWayId)) {
                                firstPayInfo = PayViewUtil.createPayInfo(sender, 32768, UnionPayManager.Companion.getInstance().isWalletInstalled(FoundationContextHolder.context));
                                break;
                            } else if ("MiPay".equalsIgnoreCase(defaultPayWayId)) {
                                firstPayInfo = PayViewUtil.createPayInfo(sender, 65536, UnionPayManager.Companion.getInstance().isMiPayActive());
                                break;
                            } else if ("HuaweiPay".equalsIgnoreCase(defaultPayWayId)) {
                                firstPayInfo = PayViewUtil.createPayInfo(sender, 131072, UnionPayManager.Companion.getInstance().isHuaweiPayActive());
                                break;
                            }
                        }
                    }
                }

                // When no third-party match set a type, the fallbacks below run in order: cash
                // (16), guarantee (128), take-spend (512), saved cards (2), then installment (2).
                // Each runs only while payType is still 0.
                int payType = firstPayInfo.selectPayType;
                CreditCardViewItemModel defaultCard = firstPayInfo.selectCardModel;
                String brandId = firstPayInfo.brandId;

                // Only the first cash entry's ID is compared with the selection.
                if (payType == 0 && response.cashInfoList != null && response.cashInfoList.size() > 0
                        && response.cashInfoList.get(0).paymentWayID.equals(defaultPayValue.paymentWayID)) {
                    payType = 16;
                    brandId = response.cashInfoList.get(0).brandId;
                }

                if (payType == 0 && response.guaranteeInfoList != null && response.guaranteeInfoList.size() > 0
                        && defaultPayValue.paymentWayID.equals(response.guaranteeInfoList.get(0).paymentWayID)) {
                    payType = 128;
                    brandId = response.guaranteeInfoList.get(0).brandId;
                }

                if (payType == 0 && response.fncExPayWayInfoList != null && response.fncExPayWayInfoList.size() > 0
                        && defaultPayValue.paymentWayID.equals(response.fncExPayWayInfoList.get(0).paymentWayID)) {
                    payType = 512;
                    brandId = response.fncExPayWayInfoList.get(0).brandId;
                }

                if (payType == 0 && response.creditCardList != null && response.creditCardList.size() > 0) {
                    // With card bitmap bit 1 set, only the status-bit-1 cards are searched,
                    // matching ID, bank code and cardInfoId. Otherwise credit cards, then debit
                    // cards, are matched by paymentWayID alone. The matched card is cloned.
                    if ((defaultPayValue.cardStatusBitMap & 1) == 1
                            && sender.creditCardItems != null && sender.creditCardItems.size() > 0) {
                        for (CreditCardViewItemModel cardInfo : sender.creditCardItems) {
                            if (cardInfo.paymentWayID.equals(defaultPayValue.paymentWayID)
                                    && defaultPayValue.bankCode.equals(cardInfo.getOriginalBankCode())
                                    && CreditCardUtil.isSamesCardinfoId(cardInfo.cardInfoId, defaultPayValue.sCardInfoId, true)) {
                                payType = 2;
                                brandId = cardInfo.brandId;
                                defaultCard = cardInfo.clone();
                                break;
                            }
                        }
                    } else {
                        if (sender.cardItemsFiltered != null && sender.cardItemsFiltered.size() > 0) {
                            for (CreditCardViewItemModel cardInfox : sender.cardItemsFiltered) {
                                if (cardInfox.paymentWayID.equals(defaultPayValue.paymentWayID)) {
                                    payType = 2;
                                    brandId = cardInfox.brandId;
                                    defaultCard = cardInfox.clone();
                                    break;
                                }
                            }
                        }
                        if (payType == 0 && sender.cardItemsCache != null && sender.cardItemsCache.size() > 0) {
                            for (CreditCardViewItemModel cardInfox : sender.cardItemsCache) {
                                if (cardInfox.paymentWayID.equals(defaultPayValue.paymentWayID)) {
                                    payType = 2;
                                    brandId = cardInfox.brandId;
                                    defaultCard = cardInfox.clone();
                                    break;
                                }
                            }
                        }
                    }
                }

                // An installment on an unbound card is tried only for a bitmap of 0 and a
                // non-empty brandId. The card model is built from the matching installment entry.
                if (payType == 0 && defaultPayValue.cardStatusBitMap == 0 && !TextUtils.isEmpty(defaultPayValue.brandId)) {
                    CardInstallmentModel targetInstallment = CreditCardInstallmentHelper.INSTANCE.findInstallmentByBrandId(defaultPayValue.brandId, response.cardInstallmentList);
                    if (targetInstallment != null) {
                        defaultCard = buildInstallmentCardModel(defaultPayValue, targetInstallment);
                        payType = 2;
                        brandId = defaultPayValue.brandId;
                    }
                }

                // Any found type also picks sender.thirdPayViewModel by that type. With no type
                // found, prePayInfo ends up null.
                if (payType != 0) {
                    sender.thirdPayViewModel = sender.findThirdPayByType(payType);
                    firstPayInfo = new PayInfoModel(payType, defaultCard, brandId);
                } else {
                    firstPayInfo = null;
                }
            }
            sender.prePayInfo = firstPayInfo;
        } else if (PayUtil.isSingleValue(sender.selectedStages, 12)) {
            FinanceExtendPayWayInformationModel takeSpendModel = response != null
                    && (response.fncExPayWayInfoList.size() > 0)
                    ? response.fncExPayWayInfoList.get(0)
                    : null;
            String curPayInfoBrandID = takeSpendModel != null ? takeSpendModel.brandId : "";

            PayInfoModel model = new PayInfoModel(512, null,
                    curPayInfoBrandID);
            sender.prePayInfo = model;
        }
    }

    /**
     * Builds a new, unbound card for an installment that the server preselected by brand. Category
     * 1 maps to CCD and any other value to CCY.
     */
    private CreditCardViewItemModel buildInstallmentCardModel(SelectPayTypeInfoModel defaultPayValue, CardInstallmentModel targetInstallment) {
        CreditCardViewItemModel cardViewItemModel = new CreditCardViewItemModel();
        cardViewItemModel.isNewCard = true;
        cardViewItemModel.cardSwitchTxt = targetInstallment.switchTxt;
        cardViewItemModel.cardStatusBitMap = defaultPayValue.cardStatusBitMap;
        cardViewItemModel.paymentWayID = defaultPayValue.paymentWayID;
        cardViewItemModel.collectionId = targetInstallment.collectionId;
        cardViewItemModel.brandId = defaultPayValue.brandId;
        cardViewItemModel.setBankCode(defaultPayValue.bankCode);
        cardViewItemModel.cardTypeName = targetInstallment.bankName;
        cardViewItemModel.cardTypeCategory = targetInstallment.category == 1
                ? PaymentCardTypeCategoryEnum.CCD
                : PaymentCardTypeCategoryEnum.CCY;
        cardViewItemModel.isUnBindCardInstallment = true;
        cardViewItemModel.cardTypeId = defaultPayValue.cardTypeID;
        String status = targetInstallment.status;
        // An empty status counts as 0. Otherwise the string is parsed as an int, and a non-numeric
        // status makes Integer.parseInt throw NumberFormatException, which this method does not
        // catch. Example: "3" sets isCardSwitch, "2" clears it.
        int intStatus = TextUtils.isEmpty(status) ? 0 : Integer.parseInt(status);
        if ((intStatus & 1) == 1) {
            cardViewItemModel.isCardSwitch = true;
        } else {
            cardViewItemModel.isCardSwitch = false;
        }
        return cardViewItemModel;
    }

    /**
     * 按服务返回的推荐信息初始化Recommend的数据model
     *
     * @param allData 101服务数据
     */
    private void applyRecommend(PaymentState sender, PaymentListSearchResponse allData) {
        // Only the first recommendList entry is used. hasRecommend is cleared on each early exit,
        // so a stale true does not survive a search without a usable recommendation.
        if (sender.recommendViewModel == null) {
            sender.recommendViewModel = new RecommendViewModel();
        }
        RecommendViewModel recommend = sender.recommendViewModel;
        if (allData == null || allData.recommendList == null || allData.recommendList.isEmpty()) {
            recommend.hasRecommend = false;
            LogUtil.d("PayRecommend", "No recommend data");
            return;
        }
        // A recommendation needs a preselected payment, which applySelectPayType must set earlier
        // in applyPaymentWays.
        if (sender.prePayInfo == null) {
            recommend.hasRecommend = false;
            LogUtil.d("PayRecommend", "No defaultPayInfo");
            return;
        }
        RecommendModel recommenduModel = allData.recommendList.get(0);
        recommend.recommendText = recommenduModel.recommendText;
        recommend.recommendStatus = recommenduModel.recommendStatus;
        recommend.recommendCategory = recommenduModel.category;
        String brandId = recommenduModel.brandID;
        String sCardInfoId = recommenduModel.sCardInfoId;
        // Also needs the stage list built earlier in applyPaymentWays to be non-empty.
        recommend.hasRecommend = !TextUtils.isEmpty(recommend.recommendText) && sender.selectedStages != null && !sender.selectedStages.isEmpty();
        if (!recommend.hasRecommend) {
            LogUtil.d("PayRecommend", "No recommend pay type, cuz recommendText is empty" +
                    " || supportPayList is empty");
            return;
        }
        if (!recommend.isRecommendToType() && !recommend.isRecommendToUsedCard() && !recommend.isRecommendToSubType()) {
            recommend.hasRecommend = false;
            LogUtil.d("PayRecommend", "No recommend pay type, cuz recommendStatus is "
                    + recommend.recommendStatus);
            return;
        }
        // A type recommendation is judged against the stage list and ends the method. Categories
        // 1, 2, 5, 6 and 12 must be present as stages, and 12 additionally needs hasChanged false.
        // Any other category is looked up as a third-party tag that must not be in maintenance.
        // Example: category 3 finds the model tagged 3.
        if (recommend.isRecommendToType()) {
            switch (recommend.recommendCategory) {
                case 1:
                    recommend.hasRecommend = sender.selectedStages.contains(1);
                    break;
                case 2:
                    recommend.hasRecommend = sender.selectedStages.contains(2);
                    break;
                case 5:
                    recommend.hasRecommend = sender.selectedStages.contains(5);
                    break;
                case 6:
                    recommend.hasRecommend = sender.selectedStages.contains(6);
                    break;
                case 12:
                    recommend.hasRecommend = sender.selectedStages.contains(12);
                    if (recommend.hasRecommend) {
                        recommend.hasRecommend = !sender.hasChanged;
                    }

                    break;
                default:
                    ThirdPayViewModel recommendPayType = sender.findThirdPayByTag(recommend.recommendCategory);
                    if (recommendPayType != null) {
                        recommend.hasRecommend = recommendPayType.isMaintain ? false : true;
                    } else {
                        recommend.hasRecommend = false;
                    }
                    break;
            }
            if (!recommend.hasRecommend) {
                LogUtil.d("PayRecommend", "No recommend pay type, cuz recommend payType" +
                        " but category is " + recommend.recommendCategory);
            }
            return;
        }
        // 1 means credit and 0 means debit. A card counts as credit when its category is CCY or
        // CCD. The used-card check comes first, so it wins when both recommendation kinds apply.
        int recommendPayType = recommend.recommendCategory == 1 ? 1 : 0;
        recommend.cardViewItemModel = null;
        if (recommend.isRecommendToUsedCard()) {
            List<CreditCardViewItemModel> topCards = sender.creditCardItems;
            if (topCards == null || topCards.isEmpty()) {
                recommend.hasRecommend = false;
                LogUtil.d("PayRecommend", "No recommend pay type, cuz recommend usedCard, but bankListOfUsed is empty");
                return;
            } else {
                // The first card with the same cardInfoId and the same credit or debit kind that
                // is not switched becomes the recommended card. Switched matches are passed over.
                for (CreditCardViewItemModel item : topCards) {
                    if (CreditCardUtil.isSamesCardinfoId(sCardInfoId, item.cardInfoId, true) && recommendPayType == ((item.cardTypeCategory == PaymentCardTypeCategoryEnum.CCY
                            || item.cardTypeCategory == PaymentCardTypeCategoryEnum.CCD) ? 1 : 0)) {
                        if (!item.isCardSwitch) {
                            recommend.cardViewItemModel = item;
                            return;
                        }
                    }
                }
                recommend.hasRecommend = false;
                LogUtil.d("PayRecommend", "No recommend pay type, cuz recommend usedCard," +
                        " but such card cardInfoId " + sCardInfoId);
                return;
            }
        }
        if (recommend.isRecommendToSubType()) {
            // Debit recommendations search cardItemsCache and credit ones search
            // cardItemsFiltered, matching on the view model's brandID. The first non-switched
            // match wins.
            List<CreditCardViewItemModel> cardItemModels = recommendPayType == 0 ? sender.cardItemsCache : sender.cardItemsFiltered;
            if (cardItemModels == null || cardItemModels.isEmpty() || TextUtils.isEmpty(brandId)) {
                recommend.hasRecommend = false;
                LogUtil.d("PayRecommend", "No recommend pay type, cuz recommend credit/debit " +
                        "card, but bankList is empty & brandId is" + brandId);
                return;
            } else {
                for (CreditCardViewItemModel item : cardItemModels) {
                    if (brandId.equals(item.payWayViewModel.brandID) && recommendPayType == ((item.cardTypeCategory == PaymentCardTypeCategoryEnum.CCY
                            || item.cardTypeCategory == PaymentCardTypeCategoryEnum.CCD) ? 1 : 0)) {
                        if (!item.isCardSwitch) {
                            recommend.cardViewItemModel = item;
                            return;
                        }

                    }
                }
                recommend.hasRecommend = false;
                LogUtil.d("PayRecommend", "No recommend pay type, cuz recommend credit/debit "
                        + "card, but no such card brandId is " + brandId);
                return;

            }

        }
    }

    /**
     * 从JSON串拿到merchantId给order赋值
     *
     * @param sender 订单信息
     * @param body   JSON串
     */

    public static void setMerchantIdFromJson(PayOrderInfoViewModel sender, String body) {
        // Does nothing for a null order model or an empty body.
        if (sender == null || StringUtil.emptyOrNull(body)) {
            return;
        }
        try {
            JSONObject categoryJson = new JSONObject(body);
            // optString returns "" when the key is missing, so the merchant ID is then set to "".
            // The key is matched case-sensitively as lowercase "merchantid".
            String mMerchanID = categoryJson.optString("merchantid");
            sender.payOrderCommModel.setMerchantId(mMerchanID);
        } catch (JSONException e) {
            // Invalid JSON only leaves a trace. The order's merchant ID is not changed.
            PayUbtLogUtilKt.payLogTrace("o_pay_assign_order_info_value_json_exception", null, null, null, null, null, "");
        }
    }


}
