/*
 * Answers H5 requests to verify the user by scene. execute reads scene and the two hint texts,
 * fills missing hints from string resources, and picks a fingerprint prompt for scene 1 and the
 * password dialog for anything else. The password path shows GiftCardMiniPayDialog as a fragment
 * over the activity content, sends the entered password through verifyTravelTicket and
 * CtripServerManager, and maps success, wrong password, locked account, other errors, cancel and
 * back to result codes. The fingerprint path hands off to the password dialog on success, on the
 * 1004 fallback code, or when the prompt cannot start. Each dialog shown builds its own result
 * JSON, and dialogs are found and removed by the class-name tag they were added under.
 */
package ctrip.android.pay.view.hybrid.job;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;

import ctrip.android.activity.interfaces.CtripServerInterfaceNormal;
import ctrip.android.activity.manager.CtripServerManager;
import ctrip.android.fragment.dialog.ExcuteCallback;
import ctrip.android.fragment.helper.CtripFragmentExchangeController;
import ctrip.android.pay.R;
import ctrip.android.pay.sender.model.TicketVerifyModel;
import ctrip.android.pay.sender.service.PaymentSender;
import ctrip.android.pay.view.GiftCardMiniPayDialog;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.fingeridentify.FingerIdentifyManager;
import ctrip.android.pay.view.hybrid.PayBusinessJob;
import ctrip.android.pay.view.sdk.fastpay.FastPayErrorDialogs;
import ctrip.android.pay.view.sdk.fastpay.MiniPayAbstractDialog;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.base.logical.component.CtripBaseApplication;
import ctrip.base.logical.model.exchangeModel.CtripBussinessExchangeModel;
import ctrip.business.viewmodel.ResponseModel;
import ctrip.foundation.util.StringUtil;
import ctrip.sender.SenderResultModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5获取并验证用户的指纹/密码
 *
 * @link ctrip.android.pay.view.hybrid.PayBusinessJob.BID_12000
 */

public class PasswordJobHandler extends BaseJob {

    //BID=12000 参数
    private final String sceneKey = "scene";//验证用户指纹/密码的场景,1(指纹)或2(密码)(localstorage中要求传"1"、"2",我们当做int处理)
    private final String reasonKey = "reason";//场景scene=1时的说明(即通过指纹验证的默认提示文字),localstorage中参数
    private final String pwdReasonKey = "pwdreason";//场景scene=2时的说明(即通过密码验证的默认提示文字),localstorage中参数

    public PasswordJobHandler(H5Fragment fragment) {
        super(fragment);
    }
    @Override
    public void execute(final JSONObject param, final H5BusinessJob.BusinessResultListener listener) {
        int scene = 0;//1.通过指纹本地密码 2.通过密码
        String reason = null;
        String pwdReason = null;
        try {
            // isNull is true for both an absent key and an explicit JSON null, so those leave the
            // defaults. A non-numeric scene throws, and since all reads share one try, the two
            // reason reads are then skipped.
            if(!param.isNull(sceneKey)){
                scene =  param.getInt(sceneKey);
            }
            if(!param.isNull(reasonKey)){
                reason = param.getString(reasonKey);
            }
            if(!param.isNull(pwdReasonKey)){
                pwdReason = param.getString(pwdReasonKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (StringUtil.emptyOrNull(reason)) {
            reason = fragment.getString(R.string.finger_verify_hint);
        }
        if (StringUtil.emptyOrNull(pwdReason)) {
            pwdReason = fragment.getString(R.string.default_password_hint);
        }
        // Any scene other than 1, including the default 0 when the key is absent, goes straight to
        // the password dialog.
        if(scene==1){
            showFingerprintDialog(listener,reason,pwdReason);
        }else{
            showPasswordDialog(listener,pwdReason);
        }
    }

    /**
     * 弹出密码输入对话框
     * @param listener
     * @param pwdReason
     */
    private void showPasswordDialog(final H5BusinessJob.BusinessResultListener listener, final String pwdReason) {
        final GiftCardMiniPayDialog miniPayDialog = GiftCardMiniPayDialog.newInstance(100);
        miniPayDialog.setHint(pwdReason);
        // A new result is built each time this method runs, so a retry after a failed verify
        // starts from fresh fields.
        final JSONObject result = new JSONObject();
        try {
            result.put("businessType", "12000");//ios用的String...我们统一用String来返回
            result.put("platform", 2);
            result.put("verifyType", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        miniPayDialog.setPasswordInputCallback(new MiniPayAbstractDialog.PasswordInputCallback() {
            @Override
            public void onPasswordSubmit(final String password) {
                // verify the entered password
                final TicketVerifyModel model = new TicketVerifyModel();
                // model is passed to verifyTravelTicket and its verifyResult is read later in
                // bussinessFail to choose the error flow.
                final SenderResultModel resultModel = PaymentSender.getInstance().verifyTravelTicket(password, model);
                CtripBussinessExchangeModel.BussinessSendModelBuilder builder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(resultModel);
                builder.setbIsCancleable(true).setbIsShowErrorInfo(true).setJumpFirst(false).setbShowCover(true)
                        .setProcessText(activity.getString(R.string.pay_str_ing) + activity.getString(R.string.pay_verify_password));
                CtripBussinessExchangeModel exchangeModel = builder.create();
                exchangeModel.addServerInterface(new CtripServerInterfaceNormal() {
                    @Override
                    public void bussinessSuccess(String method, ResponseModel responseInfo, boolean isFromMemory) {
                        // The dialog is removed by the tag it was added under below, before the
                        // answer is sent.
                        CtripFragmentExchangeController.removeFragment(fragment.getFragmentManager(), GiftCardMiniPayDialog.class.getName());
                        try {
                            result.put("resultCode", PayBusinessJob.RESULT_CODE_0);
                            // The password goes back Base64-encoded with NO_WRAP, so the value has
                            // no line breaks; getBytes uses the platform default charset.
                            result.put("pwd", Base64.encodeToString(password.getBytes(),Base64.NO_WRAP));
                            PayBusinessJob.respondSuccess(result, listener);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void bussinessFail(String method, final ResponseModel responseInfo, boolean isFromLoadingBar) {
                        CtripFragmentExchangeController.removeFragment(fragment.getFragmentManager(), GiftCardMiniPayDialog.class.getName());
                        // The dialog is already removed at this point, so a null response leaves
                        // the listener without any answer.
                        if (responseInfo == null) return;
                        String errMsg = responseInfo.getErrorInfo();
                        // verifyResult picks the failure flow: 3 leads to the forgot-password
                        // dialog, 2 to the confirm dialog tagged PAY_PASSWORD_LOCKED, and any
                        // other value to a plain message dialog that answers 1.
                        if (model.verifyResult == 3) {
                            // The first callback answers 3. The second reopens a fresh password
                            // dialog instead of answering, so the same listener stays pending
                            // until a later attempt answers it.
                            FastPayErrorDialogs.showForgetPasswordDialog(activity, errMsg, new ExcuteCallback() {
                                @Override
                                public void callBack() {
                                    try {
                                        result.put("resultCode",PayBusinessJob.RESULT_CODE_3);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    PayBusinessJob.respondSuccess(result, listener);
                                }
                            }, new ExcuteCallback() {
                                @Override
                                public void callBack() {
                                    showPasswordDialog(listener,pwdReason);
                                }
                            });
                        } else if (model.verifyResult == 2) {
                            // The first callback removes any leftover dialog under the tag and
                            // answers 3; the second answers 1 without removing anything.
                            PayUtil.showActivityConfirmDialog(activity, errMsg, activity.getResources().getString(R.string.pay_str_reset_password), activity.getResources().getString(2131296523), "PAY_PASSWORD_LOCKED", new ExcuteCallback() {
                                @Override
                                public void callBack() {
                                    CtripFragmentExchangeController.removeFragment(fragment.getFragmentManager(), GiftCardMiniPayDialog.class.getName());
                                    try {
                                        result.put("resultCode",PayBusinessJob.RESULT_CODE_3);
                                        PayBusinessJob.respondSuccess(result, listener);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, new ExcuteCallback() {
                                @Override
                                public void callBack() {
                                    try {
                                        result.put("resultCode", PayBusinessJob.RESULT_CODE_1);
                                        PayBusinessJob.respondSuccess(result, listener);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            PayUtil.showActivityMessageDialog(activity, responseInfo.getErrorInfo(), activity.getString(R.string.pay_iknow), "MiniPayErrorDialog", new ExcuteCallback() {
                                @Override
                                public void callBack() {
                                    try {
                                        result.put("resultCode", PayBusinessJob.RESULT_CODE_1);
                                        PayBusinessJob.respondSuccess(result, listener);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    }
                });
                //send the verify request
                CtripServerManager.getTargetNow(exchangeModel, null, activity);


            }

            @Override
            public void onCancel() {
                // Cancel and forgot-password both remove the dialog before answering, with codes 2
                // and 3 respectively.
                CtripFragmentExchangeController.removeFragment(fragment.getFragmentManager(), GiftCardMiniPayDialog.class.getName());
                try {
                    result.put("resultCode", PayBusinessJob.RESULT_CODE_2);
                    PayBusinessJob.respondSuccess(result, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onForgetPwd() {
                CtripFragmentExchangeController.removeFragment(fragment.getFragmentManager(), GiftCardMiniPayDialog.class.getName());
                try {
                    result.put("resultCode", PayBusinessJob.RESULT_CODE_3);
                    PayBusinessJob.respondSuccess(result, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
        miniPayDialog.setOnDialogBackListener(new MiniPayAbstractDialog.BackListener() {
            @Override
            public boolean onBack() {
                // Unlike cancel, the back path answers without calling removeFragment.
                try {
                    result.put("resultCode", PayBusinessJob.RESULT_CODE_2);//快捷支付dismiss和取消都返回2
                    PayBusinessJob.respondSuccess(result, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // Added over android.R.id.content under the class-name tag that every removeFragment call
        // above looks up; addToBackStack lets a back press pop it.
        FragmentManager fragmentManager =activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(android.R.id.content,miniPayDialog,GiftCardMiniPayDialog.class.getName());
        transaction.addToBackStack(GiftCardMiniPayDialog.class.getName());
        transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.doman_slide_exit);
        transaction.commit();
    }


    private void showFingerprintDialog(final H5BusinessJob.BusinessResultListener listener,String fingerprintReason,final String pwdReason) {

        // verifyType 1 belongs to this result only; if the flow moves on to the password dialog,
        // that dialog answers with its own result and verifyType 0.
        final JSONObject result = new JSONObject();
        try {
            result.put("businessType", "12000");//ios用的String...我们统一用String来返回
            result.put("platform", 2);
            result.put("verifyType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Activity currentActivity = CtripBaseApplication.getInstance().getCurrentActivity();
        FingerIdentifyManager fingerIdentifyManager = FingerIdentifyManager.getInstance(currentActivity);
        // fallbackFirst is fixed to true here, whereas FingerprintJobHandler derives it from the
        // fallbacktitle parameter.
        boolean started = fingerIdentifyManager.startIdentifyWithMessage(currentActivity,true, fingerprintReason, new FingerIdentifyManager.FingerIdentifyListener() {

            @Override
            public void onError(int errorCode) {
                // Each callback first removes any password dialog still shown under the tag;
                // onError then answers 0 and onHelp answers 1.
                CtripFragmentExchangeController.removeFragment(fragment.getFragmentManager(), GiftCardMiniPayDialog.class.getName());
                try {
                    result.put("resultCode", PayBusinessJob.RESULT_CODE_0);
                    PayBusinessJob.respondSuccess(result, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHelp(int errorCode) {
                CtripFragmentExchangeController.removeFragment(fragment.getFragmentManager(), GiftCardMiniPayDialog.class.getName());
                try {
                    result.put("resultCode", PayBusinessJob.RESULT_CODE_1);
                    PayBusinessJob.respondSuccess(result, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                CtripFragmentExchangeController.removeFragment(fragment.getFragmentManager(), GiftCardMiniPayDialog.class.getName());
                try {
                    // Only the 1004 code opens the password dialog, which then answers in its own
                    // result; every other failure code answers 2 here.
                    if (errorCode == FingerIdentifyManager.RESULT_CODE_1004) {// 用户选择"使用密码"
                        showPasswordDialog(listener,pwdReason);
                    } else {
                        result.put("resultCode", PayBusinessJob.RESULT_CODE_2);
                        PayBusinessJob.respondSuccess(result, listener);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSucceeded() {
                CtripFragmentExchangeController.removeFragment(fragment.getFragmentManager(), GiftCardMiniPayDialog.class.getName());
                // A fingerprint success does not answer H5 by itself; it goes on to the password
                // dialog, and the answer comes from there.
                showPasswordDialog(listener,pwdReason);
            }
        });


        // The message dialog is hosted on activity from BaseJob, not on currentActivity above. Its
        // only callback opens the password dialog, so no answer is sent on this path until that
        // dialog finishes.
        if (!started) {//指纹初始化失败,弹框让用户输入密码
            CtripFragmentExchangeController.removeFragment(fragment.getFragmentManager(), GiftCardMiniPayDialog.class.getName());
            PayUtil.showActivityMessageDialog(activity, activity.getString(R.string.pay_finger_identify_fail_and_call_password_hint), activity.getString(R.string.pay_iknow),
                    "MiniPayErrorDialog", new ExcuteCallback() {
                        @Override
                        public void callBack() {
                            showPasswordDialog(listener,pwdReason);
                        }
                    });
        }
    }

}
