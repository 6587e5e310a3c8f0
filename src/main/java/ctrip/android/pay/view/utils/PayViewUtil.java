/*
 * Helpers used by payment screens: merging lists, copying a discount model, adding discount keys
 * to a payment way, building display names and logos, creating a default PayInfoModel, logging
 * ordinary-pay traces, and listing which basic pay types a submit model uses. Each method is
 * static and none keeps state between calls. Pay types appear in two forms: int codes, tested as
 * bits, by equality or through PaymentType.containPayType, and string channel names such as
 * "BDPAY", which getPayTypeName and getPayLogo compare ignoring case.
 */
package ctrip.android.pay.view.utils;

import android.text.TextUtils;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.image.PayLogoHelper;
import ctrip.android.pay.business.viewmodel.OrderSubmitPaymentModel;
import ctrip.android.pay.business.viewmodel.PayInfoModel;
import ctrip.android.pay.business.viewmodel.PayLogo;
import ctrip.android.pay.business.viewmodel.PaymentType;
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.foundation.server.model.SDiscountSubInformationModel;
import ctrip.android.pay.foundation.server.model.ThirdPartyInformationModel;
import ctrip.android.pay.foundation.text.CharsSplitter;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.light.R;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.view.viewmodel.thirdpay.ThirdPayViewModel;
import ctrip.foundation.FoundationContextHolder;
import ctrip.business.handle.PriceType;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 支付专用的通用UI方法
 */
public class PayViewUtil {

    /**
     * Changes master in place and returns it; when master is null, slave itself is returned.
     * Elements of slave are first removed from master by equals and then appended, so they end up
     * last with no duplicate: master [a, b, c] and slave [b, d] give [a, c, b, d]. A null slave
     * leaves master unchanged.
     */
    public static List mergeLists(List master, List slave) {
        if (slave != null) {
            if (master == null) {
                master = slave;
            } else {
                master.removeAll(slave);
                master.addAll(slave);
            }
        }
        return master;
    }

    /**
     * Returns null for a null source. Six fields are carried over: the amount is wrapped in a new
     * PriceType and the rest are assigned directly.
     */
    public static SDiscountSubInformationModel copyDiscountModel(PDiscountInformationModel pModel) {
        if (pModel == null) return null;
        SDiscountSubInformationModel sModel = new SDiscountSubInformationModel();
        sModel.discountKey = pModel.discountKey;
        sModel.discountAmount = new PriceType(pModel.discountAmount);
        sModel.discountTitle = pModel.discountTitle;
        sModel.discountType = pModel.discountType;
        sModel.extend = pModel.extend;
        sModel.discountStatus = pModel.discountStatus;
        return sModel;
    }

    /**
     * 给卡或ewallet（或第三方支付）增加可以支持的营销keys
     *
     * @param discounts 营销列表
     * @param payWay    卡或ewallet（或第三方支付）对象
     */
    public static void appendDiscountKeys(ArrayList<PDiscountInformationModel> discounts, Object payWay) {
        if (CommonUtil.isListEmpty(discounts) || payWay == null) {
            return;
        }
        // Only three payWay types are recognized. For any other object oldKeys stays "" and
        // nothing is written back below. The checks run in sequence, so a later match would
        // override an earlier one.
        String oldKeys = payWay instanceof FinanceExtendPayWayInformationModel
                ? ((FinanceExtendPayWayInformationModel) payWay).supportedDiscountKeys : "";
        oldKeys = payWay instanceof CreditCardViewItemModel
                ? ((CreditCardViewItemModel) payWay).supportedDiscountKeys : oldKeys;
        oldKeys = payWay instanceof ThirdPartyInformationModel
                ? ((ThirdPartyInformationModel) payWay).supportedDiscountKeys : oldKeys;
        CharsSplitter discountKeyList = new CharsSplitter(oldKeys);
        for (PDiscountInformationModel discount : discounts) {
            if (!discountKeyList.contains(discount.discountKey)) {
                discountKeyList.append(discount.discountKey);
            }
        }
        // The rebuilt string goes back into the same field it was read from, so the payWay object
        // is changed in place and nothing is returned.
        if (payWay instanceof FinanceExtendPayWayInformationModel)
            ((FinanceExtendPayWayInformationModel) payWay).supportedDiscountKeys = discountKeyList.toString();
        if (payWay instanceof CreditCardViewItemModel)
            ((CreditCardViewItemModel) payWay).supportedDiscountKeys = discountKeyList.toString();
        if (payWay instanceof ThirdPartyInformationModel)
            ((ThirdPartyInformationModel) payWay).supportedDiscountKeys = discountKeyList.toString();
    }

    /**
     * 0x20 equals 32, so this is true exactly when bit 0x20 is clear: flag 0x21 gives false and
     * flag 0x01 gives true.
     */
    public static boolean isNotSpecialFlag(int flag) {
        return (flag & 0x20) != 32;
    }

    /**
     * 组装支付方式名称
     *
     * @return 字符串示例：招商银行(尾号1234) 或 支付宝
     */
    public static String getPayTypeDisplayName(int payType, CreditCardViewItemModel creditCardViewItemModel,
                                               ThirdPayViewModel thirdPayViewModel) {
        // Stays "" when none of the three checks match. The checks do not stop at a match, so
        // later ones win: a type matching both 2 and 512 shows "拿去花", and a third-party match
        // replaces the card name.
        String displayName = "";
        // Precondition: creditCardViewItemModel must be non-null when this matches, and
        // thirdPayViewModel must be non-null when the third-party check below matches.
        if (PaymentType.containPayType(payType, 2)) {
            displayName = creditCardViewItemModel.getShowCardName() + "(" + "尾号"
                    + creditCardViewItemModel.getLast2CardNum() + ")";
        }
        if (PayTypeUtil.isThirdPartyPayType(payType)) {
            displayName = thirdPayViewModel.name;
        }
        if (PaymentType.containPayType(payType, 512)) {
            displayName = "拿去花";
        }
        return displayName;
    }

    public static boolean isInstallmentPayType(int payType) {
        boolean isInstallment = false;
        // Uses exact equality on 31 to 34, not a bit test: 31 gives true and 35 gives false.
        switch (payType) {
            case 31:
            case 32:
            case 33:
            case 34:
                isInstallment = true;
                break;
        }
        return isInstallment;
    }

    /**
     * Never returns null; any field not set here keeps its PayInfoModel default.
     */
    public static PayInfoModel createPayInfo(PaymentState state, int payType, boolean isUseApplePay) {
        PayInfoModel payInfoModel = new PayInfoModel();
        // With isUseApplePay, payType is copied as is and no card is chosen. Otherwise the first
        // card from state.creditCardItems is chosen with type 2, or nothing is chosen when the list
        // is empty. state must be non-null in the second case.
        if (isUseApplePay) {
            payInfoModel.selectPayType = payType;
        } else {
            if (state.creditCardItems != null && state.creditCardItems.size() > 0) {
                payInfoModel.selectPayType = 2;
                payInfoModel.selectCardModel = state.creditCardItems.get(0);
            }
        }
        return payInfoModel;
    }

    public static void logOrdinaryPayTrace(String traceTag, String orderId, String busType) {
        // Nothing is logged for a null or empty tag. A null or empty orderId or busType is sent as
        // "", and the tag becomes the suffix of the event name, so "submit" logs as
        // "o_pay_ordinary_submit".
        if (TextUtils.isEmpty(traceTag)) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", TextUtils.isEmpty(orderId) ? "" : orderId);
        map.put("busType", TextUtils.isEmpty(busType) ? "" : busType);
        PayLogUtil.logDevTrace("o_pay_ordinary_" + traceTag, map);
    }

    /**
     * 获取支付方式名称
     */
    public static String getPayTypeName(String payType) {
        // Names are compared ignoring case, so "bdpay" also matches. An unknown or null name gives
        // "". Two names each lead to the Alipay string and to the WeChat string.
        if ("LoanPay".equalsIgnoreCase(payType)) {
            return PayResourcesUtilKt.getString(R.string.pay_take_spend);
        } else if ("EB_MobileAlipay".equalsIgnoreCase(payType) || "OGP_Alipay".equalsIgnoreCase(payType)) {
            return PayResourcesUtilKt.getString(R.string.creditcard_ali_pay);
        } else if ("WechatScanCode".equalsIgnoreCase(payType) || "OGP_WechatScanCode".equalsIgnoreCase(payType)) {
            return PayResourcesUtilKt.getString(R.string.creditcard_wx_pay);
        } else if ("BDPAY".equalsIgnoreCase(payType)) {
            return PayResourcesUtilKt.getString(R.string.creditcard_baidu_wallet);
        } else if ("QQPAY".equalsIgnoreCase(payType)) {
            return PayResourcesUtilKt.getString(R.string.creditcard_qq_wallet);
        } else if ("Cash".equalsIgnoreCase(payType)) {
            return PayResourcesUtilKt.getString(R.string.creditcard_cash_pay);
        } else if ("EB_CCB".equalsIgnoreCase(payType)) {
            return PayResourcesUtilKt.getString(R.string.third_ccb_mobile);
        } else if ("HuaweiPay".equalsIgnoreCase(payType)) {
            return PayResourcesUtilKt.getString(R.string.third_huawei_pay);
        } else if ("SXPAY".equalsIgnoreCase(payType)) {
            return PayResourcesUtilKt.getString(R.string.creditcard_samsung_pay);
        } else if ("MiPay".equalsIgnoreCase(payType)) {
            return PayResourcesUtilKt.getString(R.string.third_mi_pay);
        } else if ("QuickPass".equalsIgnoreCase(payType)) {
            return PayResourcesUtilKt.getString(R.string.third_quick_pass);
        }
        return "";
    }

    /**
     * A recognized payTypeName decides the logo before payType or pngUrl are looked at. Each named
     * branch sets either an svg resource with its color or a png resource.
     */
    public static PayLogo getPayLogo(int payType, String payTypeName, String pngUrl, String host) {
        PayLogo payLogo = new PayLogo();
        // 根据支付方式选择图标
        if ("EB_MobileAlipay".equalsIgnoreCase(payTypeName) || "OGP_Alipay".equalsIgnoreCase(payTypeName)) {
            payLogo.svgColor = PayResourcesUtilKt.getColor(ctrip.android.pay.business.R.color.pay_icon_alipay_color);
            payLogo.svgResId = ctrip.android.pay.business.R.raw.pay_icon_alipay_64_svg;
        } else if ("WechatScanCode".equalsIgnoreCase(payTypeName) || "OGP_WechatScanCode".equalsIgnoreCase(payTypeName)) {
            payLogo.svgColor = PayResourcesUtilKt.getColor(ctrip.android.pay.business.R.color.pay_icon_wechat_green);
            payLogo.svgResId = ctrip.android.pay.business.R.raw.pay_icon_ico_wechat;
        } else if ("BDPAY".equalsIgnoreCase(payTypeName)) {
            payLogo.pngResId = ctrip.android.pay.fastpay.R.drawable.pay_icon_baidu_pay;
        } else if ("QQPAY".equalsIgnoreCase(payTypeName)) {
            payLogo.pngResId = ctrip.android.pay.fastpay.R.drawable.pay_icon_qq_64;
        }  else if ("HuaweiPay".equalsIgnoreCase(payTypeName)) {
            payLogo.pngResId = ctrip.android.pay.fastpay.R.drawable.pay_icon_huawei_pay;
        } else if ("MiPay".equalsIgnoreCase(payTypeName)) {
            payLogo.pngResId = ctrip.android.pay.fastpay.R.drawable.pay_icon_mi_pay;
        } else if ("SXPAY".equalsIgnoreCase(payTypeName)) {
            payLogo.pngResId = ctrip.android.pay.fastpay.R.drawable.pay_icon_samsung_80;
        } else if ("QuickPass".equalsIgnoreCase(payTypeName)) {
            payLogo.pngResId = ctrip.android.pay.fastpay.R.drawable.pay_icon_quick_pass;
        } else if ("EB_CCB".equalsIgnoreCase(payTypeName)) {
            payLogo.svgColor = PayResourcesUtilKt.getColor(ctrip.android.pay.fastpay.R.color.color_pay_ico_bank_ccb);
            payLogo.svgResId = ctrip.android.pay.fastpay.R.raw.pay_ico_bank_ccb;
        } else if ("Cash".equalsIgnoreCase(payTypeName)) {
            payLogo.svgColor = PayResourcesUtilKt.getColor(ctrip.android.pay.fastpay.R.color.pay_icon_cash_yellow);
            payLogo.svgResId = ctrip.android.pay.fastpay.R.raw.pay_icon_cash_64_svg;
        } else if ("LoanPay".equalsIgnoreCase(payTypeName)) {
            payLogo.pngResId = ctrip.android.pay.business.R.drawable.pay_business_take_spend_logo;
        } else {
            // The fallback order is pngUrl first, then payType 1, 2 and -199, then a generic bank
            // card png. A non-empty pngUrl replaces payLogo with the object returned by
            // PayLogoHelper.createLogo.
            if (!StringUtil.emptyOrNull(pngUrl)) {
                payLogo = PayLogoHelper.createLogo(pngUrl, host);
            } else if (1 == payType) {
                payLogo.svgResId = ctrip.android.pay.fastpay.R.raw.pay_icon_saving_64_svg;
                payLogo.svgColor = FoundationContextHolder.context.getResources().getColor(ctrip.android.pay.fastpay.R.color.pay_icon_saving_purple);
            } else if (2 == payType) {
                payLogo.svgResId = ctrip.android.pay.fastpay.R.raw.pay_icon_card_64_svg;
                payLogo.svgColor = FoundationContextHolder.context.getResources().getColor(ctrip.android.pay.fastpay.R.color.pay_icon_card_blue);
            } else if (payType == -199) {
                // No separator is added between host and the file name.
                payLogo.url = host + "point_zone.png";
            } else {
                payLogo.pngResId = ctrip.android.pay.business.R.drawable.pay_business_bank_card_icon;
            }
        }
        return payLogo;
    }

    public static BasicPayTypeEnum[] getUsedPayTypes(OrderSubmitPaymentModel currentViewModel) {
        // Returns null for a null model and an empty array when no flag is set. Entries follow the
        // order of the checks below.
        if (currentViewModel != null) {
            ArrayList<BasicPayTypeEnum> list = new ArrayList<>();
            if (currentViewModel.isUseCreditCard) {
                list.add(BasicPayTypeEnum.Credit);
            }
            if (currentViewModel.isUseThirdPay) {
                list.add(BasicPayTypeEnum.Third);
            }
            // Travel money and wallet count only when the amount used is above zero. Their money
            // fields are read only when the flag is set, and then they must be non-null.
            if (currentViewModel.isUseTravelMoney && currentViewModel.travelMoneyOfUsed.priceValue > 0) {
                list.add(BasicPayTypeEnum.Traval);
            }
            if (currentViewModel.isUseCash) {
                list.add(BasicPayTypeEnum.Cash);
            }
            if (currentViewModel.isUseWallet && currentViewModel.walletMoneyOfUsed.priceValue > 0) {
                list.add(BasicPayTypeEnum.Wallet);
            }
            if (currentViewModel.isUseIntegralGuarantee) {
                list.add(BasicPayTypeEnum.Guarantee);
            }
            if (currentViewModel.isUseTakeSpend) {
                list.add(BasicPayTypeEnum.OtherFncExPayway);
            }
            BasicPayTypeEnum[] array = new BasicPayTypeEnum[list.size()];
            return list.toArray(array);
        }
        return null;
    }
}
