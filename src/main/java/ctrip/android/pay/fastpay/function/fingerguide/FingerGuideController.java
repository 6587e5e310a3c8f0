/*
 * Walks the user through turning on fingerprint payment. The constructor starts an asynchronous
 * device-info load into deviceInfo. showGuide asks the user first; if they accept, storage
 * permission is checked (only when the host is a PayBaseActivity), and then requestFingerOpen
 * builds a PayFingerGuideOpenModel and sends it over SOTP. A success reply shows a custom success
 * dialog and a failure shows an error dialog. Declining the guide or closing either result dialog
 * ends in notifyOpenResult, which fires the stored listener once and then clears it. A denied
 * permission shows the guide again.
 */
package ctrip.android.pay.fastpay.function.fingerguide;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.permission.PermissionsDispatcher;
import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel;
import ctrip.android.pay.business.common.util.DeviceInfos;
import ctrip.android.pay.business.common.view.CustomPromptDialog;
import ctrip.android.pay.business.server.PayBusinessSOTPClient;
import ctrip.android.pay.business.verify.fingeridentify.FingerOpenResultInterface;
import ctrip.android.pay.business.viewmodel.PayFingerGuideOpenModel;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.activity.PayBaseActivity;
import ctrip.android.pay.foundation.permission.PermissionListenerAdapter;
import ctrip.android.pay.foundation.permission.PermissionRequestHandler;
import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel;
import ctrip.android.pay.foundation.server.service.WalletTouchPaySetResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.foundation.util.PayPermissionUtilKt;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.util.PayUiUtilKt;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.SOTPClient;
import ctrip.foundation.util.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 闪付指纹引导相关实现类
 */
public class FingerGuideController {

    /**
     * Each host type enables different steps: showGuide and showOpenError cast this to
     * FragmentActivity, permission handling needs a PayBaseActivity, and the success dialog needs
     * a CtripBaseActivity.
     */
    private Context context = null;

    /**
     * Stored by showGuide and cleared after the first notifyOpenResult, so one guide notifies its
     * listener at most once.
     */
    private FingerOpenResultInterface openResultListener = null;

    /**
     * Filled asynchronously by loadDeviceInfos; if the request goes out before the device infos
     * arrive, it carries a model with default fields.
     */
    private PayDeviceInformationModel deviceInfo = new PayDeviceInformationModel();

    /**
     * Copied into the request only when it is neither null nor empty.
     */
    private String paymentPassword = "";

    public FingerGuideController(Context context, String paymentSign) {
        this.context = context;
        this.paymentPassword = paymentSign;

        // Started at construction so the data has time to arrive while the guide dialog is open,
        // though nothing waits for it.
        loadDeviceInfos();
    }

    /**
     * 加载设备信息
     */
    private void loadDeviceInfos() {
        DeviceInfos.Companion.getInstance().handlerGetDeviceInfos(new DeviceInfos.GetDeviceInfosListener() {
            @Override
            public void onGetDeviceInfos(CtripPaymentDeviceInfosModel paymentDeviceInfosModel, boolean hasError) {
                // Only deviceModel, wiFiMac and iMEI are copied; hasError is not checked, and a
                // null outer or inner model leaves deviceInfo unchanged.
                if (paymentDeviceInfosModel != null && paymentDeviceInfosModel.getMPayDeviceInformationModel() != null) {
                    deviceInfo.deviceModel = paymentDeviceInfosModel.getMPayDeviceInformationModel().deviceModel;
                    deviceInfo.wiFiMac = paymentDeviceInfosModel.getMPayDeviceInformationModel().wiFiMac;
                    deviceInfo.iMEI = paymentDeviceInfosModel.getMPayDeviceInformationModel().iMEI;
                }
            }
        });
    }

    /**
     * 显示手指引导提示
     */
    public void showGuide(FingerOpenResultInterface openResultListener) {
        // With a null context no dialog appears and the listener is not stored, so it is never
        // called.
        if (context != null) {
            this.openResultListener = openResultListener;
            // context must be a FragmentActivity here, or the cast throws ClassCastException.
            AlertUtils.showExcute(((FragmentActivity) context), "",
                    PayResourcesUtilKt.getString(R.string.pay_finger_open_top_content),
                    PayResourcesUtilKt.getString(R.string.pay_finger_open_right_btn_content),
                    PayResourcesUtilKt.getString(R.string.pay_finger_open_left_btn_content),
                    "tag_finger_open_guide_dialog", false, false,
                    new CtripDialogHandleEvent() {
                        // The first handler moves on to permission and the open request; the
                        // second ends the guide without sending anything.
                        @Override
                        public void callBack() {
                            // 检查权限并开启指纹
                            ensureStoragePermission();
                        }
                    },
                    new CtripDialogHandleEvent() {
                        @Override
                        public void callBack() {
                            // 结束引导
                            notifyOpenResult();
                        }
                    }
            );
        }
    }

    /**
     * 是否需要申请存储权限
     */
    private void ensureStoragePermission() {
        // Only a PayBaseActivity can route permission results back through setPermissionListener,
        // so other hosts skip the check and go straight to the request.
        if (context instanceof PayBaseActivity) {
            if (PayPermissionUtilKt.payCheckPermission((PayBaseActivity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestFingerOpen();
            } else {
                ((PayBaseActivity) context).setPermissionListener(new PermissionRequestHandler((Activity) context, createPermissionResultHandler()));
                PermissionsDispatcher.requestPermissions((Activity) context, 0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        } else {
            // 非pay内部无权限控制
            requestFingerOpen();
        }
    }

    /**
     * 创建监听类
     */
    private PermissionListenerAdapter createPermissionResultHandler() {
        return new PermissionListenerAdapter() {
            @Override
            public void onPermissionsGranted(int requestCode, @Nullable int[] grantResults, @NotNull String... permissions) {
                super.onPermissionsGranted(requestCode, grantResults, permissions);
                // 权限申请成功
                requestFingerOpen();
            }

            @Override
            public void onPermissionsDenied(int requestCode, @Nullable int[] grantResults, @Nullable String... permissions) {
                super.onPermissionsDenied(requestCode, grantResults, permissions);
                // A denial reopens the same guide with the same listener, so the user keeps seeing
                // it until they grant the permission or decline the guide.
                showGuide(openResultListener);
            }
        };
    }

    /**
     * 开启指纹成功后的提示框
     */
    public void showOpenSuccess() {
        // If the host is not a CtripBaseActivity, no success dialog appears and notifyOpenResult
        // is never reached along this path.
        if (context instanceof CtripBaseActivity) {
            PayUiUtilKt.showCustomDialog(null, (CtripBaseActivity) context,
                    createSuccessView(context), "tag_finger_open_success_dialog", false, false);
        }
    }

    private View createSuccessView(Context context) {
        CustomPromptDialog customPromptDialog = new CustomPromptDialog(
                context);
        if (customPromptDialog != null) {
            customPromptDialog.addViewForFingerOpen();
            // The dialog's single bottom button is the only way this success path notifies the
            // listener.
            customPromptDialog.setBottomSingleButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyOpenResult();
                }
            });
        }
        return customPromptDialog;
    }

    /**
     * 指纹开启失败后的提示框
     */
    public void showOpenError(String errorInfo) {
        // Like showGuide, this requires context to be a FragmentActivity.
        AlertUtils.showErrorInfo(((FragmentActivity) context), errorInfo,
                PayResourcesUtilKt.getString(R.string.pay_finger_open_yes_i_know),
                "tag_finger_open_fail_dialog",
                new CtripDialogHandleEvent() {
                    @Override
                    public void callBack() {
                        // 通知开启结果
                        notifyOpenResult();
                    }
                }
        );
    }

    /**
     * 通知指纹开启结果
     */
    private void notifyOpenResult() {
        // Because the listener is cleared after it fires, repeated calls from several dialogs do
        // nothing.
        if (openResultListener != null) {
            openResultListener.openResult();
            openResultListener = null;
        }
    }

    // 指纹引导开启指纹
    private void requestFingerOpen() {
        PayFingerGuideOpenModel request = new PayFingerGuideOpenModel();
        if (deviceInfo != null) {
            request.payDeviceInformationModel = deviceInfo;
        }
        request.requestType = 2;
        if (!StringUtil.emptyOrNull(paymentPassword)) {
            request.paymentPassword = paymentPassword;
        }
        sendFingerGuideOpen(request);
    }

    /**
     * 发送网络请求。
     */
    private void sendFingerGuideOpen(PayFingerGuideOpenModel request) {
        // If the host is not a FragmentActivity, nothing is sent and no dialog or callback
        // follows.
        if (this.context instanceof FragmentActivity) {
            PayBusinessSOTPClient.INSTANCE.sendFingerGuideOpen(request, new PaySOTPCallback() {
                @Override
                public void onSucceed(@NotNull CtripBusinessBean bean) {
                    // The cast assumes this service always answers with a
                    // WalletTouchPaySetResponse; the response content itself is not read.
                    onSetResponse((WalletTouchPaySetResponse) bean);
                }

                public void onSetResponse(@NotNull WalletTouchPaySetResponse bean) {
                    // 提示成功信息。
                    showOpenSuccess();
                }

                @Override
                public void onFailed(@Nullable SOTPClient.SOTPError sotpError) {
                    // A null error falls back to the generic fail text, so the user always sees
                    // some message.
                    if (sotpError != null) {
                        showOpenError(sotpError.errorInfo);
                    } else {
                        showOpenError(PayResourcesUtilKt.getString(R.string.pay_finger_open_fail_content));
                    }
                }
            }, ((FragmentActivity) context).getSupportFragmentManager(), "", null);
        }
    }
}
