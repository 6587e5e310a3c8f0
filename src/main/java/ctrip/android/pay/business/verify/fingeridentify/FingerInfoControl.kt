/*
 * Marks a user verification model as using fingerprint payment and fills its touch-pay model, or
 * resets both. The useType overloads pick which nested verification model to change, then pass its
 * TouchPayInfoModel and an encoded pay token to the three-argument setFingerPayInfo. That method
 * requests device infos and writes the token, device info and key GUID inside the listener
 * callback. Because the filling happens in that callback, a caller that passes a Handler learns it
 * is done from an empty message with what 0. The QR code pair does the same for a
 * PayUploadUserVerifyModel, taking the pay token as an argument.
 */
package ctrip.android.pay.business.verify.fingeridentify

import android.os.Handler
import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel
import ctrip.android.pay.business.common.model.PayUploadUserVerifyModel
import ctrip.android.pay.business.common.model.PayUserVerifyInfoModel
import ctrip.android.pay.business.common.util.DeviceInfos
import ctrip.android.pay.foundation.server.model.TouchPayInfoModel
import ctrip.android.pay.view.fingeridentify.FingerSecurityUtil

object FingerInfoControl {
    const val USE_TYPE_TAKE_SPEND = 1
    const val USE_TYPE_COMMON = 0
    const val USE_TYPE_PAY = 2

    /**
     * useType : 0 （通用） 1 (拿去花) 2 (支付)
     */
    @JvmOverloads
    fun setFingerPayInfo(
        payUserVerifyInfoModel: PayUserVerifyInfoModel?,
        handler: Handler? = null,
        useType: Int = USE_TYPE_COMMON
    ) {
        // A null model makes the call do nothing: no flag is set, no device infos are requested
        // and the handler never gets a message.
        payUserVerifyInfoModel?.apply {
            // Any useType other than 1 or 2, including the default 0, falls into the gift card
            // branch; for example, useType 5 still marks giftCardUserVerifyModel.
            when (useType) {
                USE_TYPE_TAKE_SPEND -> {
                    payTakeSpendInfoModel.isTakeSpendUseFingerPay = true
                    setFingerPayInfo(
                        payTakeSpendInfoModel.takeSpendTouchPayInfoModel,
                        FingerSecurityUtil.getEncodedToken(payAccountInfoModel.payToken),
                        handler
                    )
                }
                USE_TYPE_PAY -> {
                    payUserVerifyModel.isUseFingerPay = true
                    setFingerPayInfo(
                        payUserVerifyModel.passportInformationModel.touchPayInfoModel,
                        FingerSecurityUtil.getEncodedToken(payAccountInfoModel.payToken),
                        handler
                    )
                }
                else -> {
                    giftCardUserVerifyModel.isUseFingerPay = true
                    setFingerPayInfo(
                        giftCardUserVerifyModel.passportInformationModel.touchPayInfoModel,
                        FingerSecurityUtil.getEncodedToken(payAccountInfoModel.payToken),
                        handler
                    )
                }
            }
        }
    }

    fun setFingerPayInfo(
        touchPayInfoModel: TouchPayInfoModel,
        encodeToken: String,
        handler: Handler?
    ) {
        // Completion is reported only from the listener. The handler message is sent whether or
        // not device infos were read, and isReadSuccess is never checked, only whether the model
        // is null.
        DeviceInfos.getInstance().handlerGetDeviceInfos(
            object : DeviceInfos.GetDeviceInfosListener {
                override fun onGetDeviceInfos(
                    ctripPaymentDeviceInfosModel: CtripPaymentDeviceInfosModel?,
                    isReadSuccess: Boolean
                ) {
                    //无论deviceinfo是否成功获取都需要携带指纹秘钥签名
                    touchPayInfoModel.token = encodeToken
                    // When the device model is null, deviceInfoModel and keyGUID keep whatever
                    // values the touch-pay model already had.
                    if (ctripPaymentDeviceInfosModel != null) {
                        touchPayInfoModel.deviceInfoModel =
                            ctripPaymentDeviceInfosModel.mPayDeviceInformationModel
                        touchPayInfoModel.keyGUID = ctripPaymentDeviceInfosModel.mKeyGUID
                    }
                    handler?.sendEmptyMessage(0)
                }
            })
    }

    @JvmOverloads
    fun cleanFingerPayInfo(
        payUserVerifyInfoModel: PayUserVerifyInfoModel?,
         useType: Int = USE_TYPE_COMMON
    ) {
        // Resetting replaces the touch-pay model with a new empty TouchPayInfoModel rather than
        // clearing its fields, so any earlier token, device info and key GUID are dropped
        // together.
        payUserVerifyInfoModel?.apply {
            when (useType) {
                USE_TYPE_TAKE_SPEND -> {
                    if (payTakeSpendInfoModel != null) {
                        payTakeSpendInfoModel.isTakeSpendUseFingerPay = false
                    }
                    payTakeSpendInfoModel.takeSpendTouchPayInfoModel = TouchPayInfoModel()
                }
                USE_TYPE_PAY -> {
                    payUserVerifyModel.isUseFingerPay = false
                    payUserVerifyModel.passportInformationModel.touchPayInfoModel =
                        TouchPayInfoModel()
                }
                else -> {
                    giftCardUserVerifyModel.isUseFingerPay = false
                    giftCardUserVerifyModel.passportInformationModel.touchPayInfoModel =
                        TouchPayInfoModel()
                }
            }
        }
    }

    fun setQrCodeFingerPayInfo(
        qrUserInfo: PayUploadUserVerifyModel?,
        payToken: String?,
        handler: Handler? = null
    ) {
        qrUserInfo?.apply {
            isUseFingerPay = true
            setFingerPayInfo(
                qrUserInfo.passportInformationModel.touchPayInfoModel,
                FingerSecurityUtil.getEncodedToken(payToken),
                handler
            )
        }
    }

    fun clearQrCodeFingerPayInfo(qrUserInfo: PayUploadUserVerifyModel?) {
        qrUserInfo?.apply {
            isUseFingerPay = false
        }
        // Unlike the setter, clearing tolerates a null passportInformationModel; in that case only
        // the flag is reset.
        qrUserInfo?.passportInformationModel?.let {
            it.touchPayInfoModel = TouchPayInfoModel()
        }
    }
}
