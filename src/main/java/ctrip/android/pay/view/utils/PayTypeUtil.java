/*
 * Classifies pay types held as bit flags, records whether a sign-contract prompt was shown, and
 * builds the controller for a chosen third-party channel. isThirdPartyPayType tests ten bits, and
 * isCardPayType tests three of those same bits, so every card type is also reported as third
 * party. The shown flag is a single int in the private "ctrip_payment_setting" preferences:
 * saveSignContractShown writes 1 and isSignContractShown reads it with a default of 0.
 * createPayFragment dispatches on the view model tag, not on these bit flags.
 */
package ctrip.android.pay.view.utils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import ctrip.android.pay.business.callback.ResultCallback3;
import ctrip.android.pay.business.viewmodel.PayInfoModel;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.view.thirdparty.AlipayController;
import ctrip.android.pay.view.thirdparty.BaiduWalletController;
import ctrip.android.pay.view.thirdparty.BasePayController;
import ctrip.android.pay.view.thirdparty.CcbPay;
import ctrip.android.pay.view.thirdparty.QqWalletController;
import ctrip.android.pay.view.thirdparty.UnionPayController;
import ctrip.android.pay.view.thirdparty.WechatPayController;
import ctrip.android.pay.view.tracking.channel.HuaweiPayEvents;
import ctrip.android.pay.view.tracking.channel.MiPayEvents;
import ctrip.android.pay.view.tracking.channel.QuickPassEvents;
import ctrip.android.pay.view.tracking.channel.SamsungPayEvents;

/**
 * 支付方式类型判断
 */
public class PayTypeUtil {
    /**
     * isAlipaySignType checks bit 4, which is also one of the third-party bits. The result is
     * therefore true exactly when payInfo is non-null and its selectPayType has any third-party
     * bit: 0x8000 gives true and 0x10 gives false.
     */
    public static boolean needsSignContract(PayInfoModel payInfo) {
        return payInfo != null && (isAlipaySignType(payInfo) ||
                isThirdPartyPayType(payInfo.selectPayType));
    }

    /**
     * 是三方支付
     */
    public static boolean isThirdPartyPayType(int selectPayType) {
        // Any one matching bit is enough: 0x8004 matches through both 4 and 0x8000, while 0x1
        // matches none.
        return ((selectPayType & 4) != 0) || ((selectPayType & 8) != 0) ||
                ((selectPayType & 0x100) != 0) || ((selectPayType & 0x400) != 0) ||
                ((selectPayType & 0x2000) != 0) || ((selectPayType & 0x800) != 0) ||
                ((selectPayType & 0x20000) != 0) || ((selectPayType & 0x10000) != 0) ||
                ((selectPayType & 0x8000) != 0) || ((selectPayType & 0x4000) != 0);
    }

    /**
     * 是银行卡支付
     */
    public static boolean isCardPayType(int selectPayType) {
        return ((selectPayType & 0x20000) != 0) || ((selectPayType & 0x10000) != 0) ||
                ((selectPayType & 0x8000) != 0);
    }

    public static boolean isAlipaySignType(PayInfoModel payInfo) {
        return payInfo != null && ((payInfo.selectPayType & 4) != 0);
    }

    /**
     * The write runs on a new thread, so a read made right after this call can still see 0 until
     * that thread has called apply.
     */
    public static void saveSignContractShown() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CtripPayInit.INSTANCE.getApplication().getSharedPreferences(
                        "ctrip_payment_setting", Context.MODE_PRIVATE).edit().putInt(
                        "CTRIP_PAY_ALIPAY_SHOW_SIGN_CONTRACT", 1).apply();
            }
        }).start();

    }

    public static boolean isSignContractShown() {
        return CtripPayInit.INSTANCE.getApplication().getSharedPreferences(
                "ctrip_payment_setting", Context.MODE_PRIVATE).getInt(
                "CTRIP_PAY_ALIPAY_SHOW_SIGN_CONTRACT", 0) == 1;
    }

    /**
     * 支付宝支付
     */
    public static boolean isAlipayPayType(int payType){
        // Same bit-4 test as isAlipaySignType, but taking the raw int instead of a model.
        return (payType & 4) != 0;
    }

    /**
     * 根据三方支付类型创建对应的支付实例
     */
    public static BasePayController createPayFragment(ResultCallback3 callback,
                                                      PaymentState state, FragmentActivity activity,
                                                      boolean isSingleChannel) {
        // Stays null, and is returned as null, when state, its thirdPayViewModel or activity is
        // null, or when the tag has no case below.
        BasePayController paymentInstance = null;
        if (state != null && state.thirdPayViewModel != null && activity != null) {
            switch (state.thirdPayViewModel.tag) {
                case 3:
                    paymentInstance = new AlipayController(callback, state.thirdPayRequest, activity,
                            isSingleChannel);
                    break;
                case 10:
                    paymentInstance = new CcbPay(callback, state.thirdPayRequest, activity,
                            isSingleChannel);
                    break;
                case 4:
                    // This controller is built without the activity.
                    paymentInstance = new WechatPayController(callback, state.thirdPayRequest,
                            isSingleChannel);
                    break;
                case 7:
                    paymentInstance = new BaiduWalletController(callback, state.thirdPayRequest, activity,
                            isSingleChannel);
                    break;
                case 13:
                    // The first argument is state.cardExpireDate, a field no other case passes.
                    paymentInstance = new QqWalletController(state.cardExpireDate, callback, state.thirdPayRequest,
                            activity, isSingleChannel);
                    break;
                case 14:
                    // Tags 14, 19 and 22 share UnionPayController with false as its first argument
                    // and differ only in the events object. Tag 21 passes true with
                    // QuickPassEvents.
                    paymentInstance = new UnionPayController(false, new SamsungPayEvents(),
                            state.thirdPayRequest, activity, callback, isSingleChannel);
                    break;
                case 19:
                    paymentInstance = new UnionPayController(false, new HuaweiPayEvents(),
                            state.thirdPayRequest, activity, callback, isSingleChannel);
                    break;
                case 21:
                    paymentInstance = new UnionPayController(true, new QuickPassEvents(),
                            state.thirdPayRequest, activity, callback, isSingleChannel);
                    break;
                case 22:
                    paymentInstance = new UnionPayController(false, new MiPayEvents(),
                            state.thirdPayRequest, activity, callback, isSingleChannel);
                    break;
                default:
                    break;
            }
        }
        return paymentInstance;
    }
}
