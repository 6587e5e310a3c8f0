/*
 * Drives fingerprint identification through the HwFingerprintAuth API behind a custom dialog with
 * an animated scan bar and a pop-up error hint. startIdentify checks that fingers are enrolled,
 * inflates and shows the dialog, starts the scan animation, then calls identify. identify opens a
 * fresh HwFingerprintAuth instance and starts identification, signing per-attempt data when the
 * service version is new enough. Results arrive in resultListener, which releases the instance,
 * dismisses the dialog and reports to the FingerIdentifyListener. The exception is a failed match
 * (2002), which shows the error hint and waits for status 3 to restart. Restarts and hint display
 * go through the Handler, and the shared fingerprintAuth field is released before each reopen.
 */
package ctrip.android.pay.view.fingeridentify;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.securitymgr.HwFingerprintAuth;

import ctrip.android.activity.CtripBaseActivityV2;
import ctrip.android.fragment.dialog.CtripBaseDialogFragmentV2;
import ctrip.android.fragment.dialog.ExcuteCallback;
import ctrip.android.pay.R;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.fingeridentify.FingerIdentifyResult.FingerIdentifyListener;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

/**
 * 华为指纹识别实现类
 *
 */

public class HuaweiFingerprintIdentifier implements FingerprintIdentifier {

    // 指纹管理实例，用于识别
    private HwFingerprintAuth fingerprintAuth = null;
    // 设备是否支持指纹识别
    private boolean supported = true;
    // 外部的回调
    private FingerIdentifyListener identifyCallback = null;
    // 待签名数据
    private byte[] signData = null;
    // 是否需要签名校验
    private boolean signRequired = false;
    // 页面上下文
    private Context context;
    // 对应的Activity
    private CtripBaseActivityV2 activity = null;
    // 自定义页面
    private View dialogView;
    // 扫描光条
    private ImageView scanBar;
    // 光条垂直线性移动动画
    private TranslateAnimation scanAnimation;
    // 自定义错误提示View
    private TextView errorHintView;
    // 错误提示显示时间
    private long hintExpireTime = 0;
    // 错误提示动画
    private ScaleAnimation hintAnimation;
    // 识别失败的次数
    private int retryCount = 0;
    // 是否正在等待重新识别
    private boolean retrying = false;
    // 重新识别的时候需要的参数
    private boolean showPasswordButton;
    /**
     * Together with showPasswordButton, saved by identify so that the handler's automatic restart
     * reuses the same arguments.
     */
    private String hint;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that runs the constructor. resultListener sends message 0 to restart identification and
     * message 1 to show the error hint.
     */
    private Handler handler;

    /**
     * With a null context nothing else is set up: handler, animations, activity and context stay
     * null, so isSupported and both start paths return false.
     */
    public HuaweiFingerprintIdentifier(Context context) {
        if (context == null) {
            LogUtil.e("Context does not exist.");
            return;
        }

        this.context = context;
        // Decided once per object; when true, every identify call signs fresh data and onResult
        // checks the returned signature before counting a match.
        signRequired = isVersionSupported();

        // Only an activity of this type hosts the dialog; otherwise activity stays null and
        // isSupported reports false.
        if (context instanceof CtripBaseActivityV2) {
            activity = (CtripBaseActivityV2) context;
        }

        handler = new Handler(){
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // 释放之前的HwFingerprintAuth实例，之后再重新获取并启动识别
                        releaseAuth();
                        // Restarts only if a 2002 result set retrying and no later result cleared
                        // it; if identify cannot start again, the flow ends as a failure with
                        // RESULT_CODE_1002.
                        if (retrying) {
                            retrying = false;
                            // 自动重新进行识别
                            if (!identify(showPasswordButton, hint, true)) {
                                dismissDialog();
                                identifyCallback.onFailed(FingerIdentifyResult.RESULT_CODE_1002);
                            }
                        }
                        break;
                    case 1:
                        // 显示错误提示框
                        errorHintView.setVisibility(View.VISIBLE);
                        errorHintView.startAnimation(hintAnimation);
                        // 延迟两秒后取消显示
                        hintExpireTime = System.currentTimeMillis() + 2000;
                        this.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Each new hint pushes hintExpireTime forward, so an older
                                    // runnable finds the time not yet reached and leaves the hint
                                    // visible; e.g. hints at 0 ms and 1500 ms stay up until 3500
                                    // ms.
                                    if (System.currentTimeMillis() >= hintExpireTime) {
                                        errorHintView.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                            , 2000);
                        break;
                }
            }
        };

        initAnimations(context);
    }

    private void initAnimations(Context context) {
        Resources resources = context.getResources();
        Drawable scanBitmap = resources.getDrawable(R.drawable.pay_bg_scan);
        int barHeight = scanBitmap.getIntrinsicHeight();

        // The bar travels from half its height above the top to 56dp minus half its height; e.g. a
        // 20px bar with 56dp = 168px moves from -10 to 158.
        scanAnimation = new TranslateAnimation(0, 0, -barHeight / 2, DeviceInfoUtil.getPixelFromDip(56) - barHeight / 2);
        // 2 * 28dp - 光条高度 / 2
        scanAnimation.setInterpolator(new TriangleInterpolator());
        scanAnimation.setDuration(1500);
        // Combined with TriangleInterpolator, each 1500 ms cycle goes down and back up, so the
        // infinite repeat has no jump back to the start.
        scanAnimation.setRepeatCount(Animation.INFINITE);  // Repeat infinitely

        // The hint grows from zero to full size around its own centre, bouncing over 500 ms.
        hintAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        hintAnimation.setInterpolator(new BounceInterpolator());
        hintAnimation.setDuration(500);
    }

    // 生成认证数据
    private void generateSignData() {
        // The context's string form plus the current time in milliseconds gives different bytes
        // per attempt; onResult verifies against this same array, so it must stay unchanged while
        // identification runs.
        long time = System.currentTimeMillis();
        String timeMillis = String.valueOf(time);
        signData = (context.toString() + timeMillis).getBytes();
    }

    /**
     * Does nothing when no instance is open; nulling the field lets the button handlers and
     * onResult see that nothing is open.
     */
    private void releaseAuth() {
        if (fingerprintAuth != null) {
            fingerprintAuth.release();
            fingerprintAuth = null;
        }
    }

    @Override
    public boolean isSameContext(Context context) {
        // False when no context was stored, even if the argument is null too.
        return null != this.context ? this.context.equals(context) : false;
    }

    // 检查设备是否支持指纹识别
    @Override
    public boolean isSupported() {
        // Without a hosting activity the dialog cannot be shown, so the device counts as
        // unsupported.
        if (activity == null) {
            return false;
        }

        return HwFingerprintAuth.isSupported();
    }

    /**
     * retry false starts a fresh attempt and zeros the failure count; the handler passes true so
     * the count carries across automatic restarts. Returns true only when identification actually
     * started, and each failure after a successful open releases the instance.
     */
    public boolean identify(boolean showPasswordButton, String hint, boolean retry) {

        if (!retry) {
            retryCount = 0;
        }

        this.showPasswordButton = showPasswordButton;
        this.hint = hint;

        if (!supported) {
            LogUtil.e("Fingerprint Service is not supported in the device");
            return false;
        }

        if (identifyCallback == null) {
            LogUtil.e("Identify listener is null.");
            return false;
        }

        if (context == null) {
            LogUtil.e("Context does not exist.");
            return false;
        }

        // A new instance is opened per attempt; the handler releases the previous one before
        // calling back in here.
        fingerprintAuth = HwFingerprintAuth.open(1);
        if (fingerprintAuth == null) {
            LogUtil.e("Get HwFingerprintAuth instance failed.");
            return false;
        }

        int[] ids = fingerprintAuth.getIds();
        if ((ids == null) || (ids.length == 0)) {
            LogUtil.e("Please register finger first");
            releaseAuth();
            return false;
        }

        int result;
        if (signRequired) {
            generateSignData();
            result = fingerprintAuth.startIdentifyWithSign(resultListener, 20000, ids,
                0, signData);
        } else {
            result = fingerprintAuth.startIdentify(resultListener, 20000, ids,
                0);
        }

        // Both start calls report success as 0; any other value releases the instance and returns
        // false.
        if (result != 0) {
            releaseAuth();
            return false;
        } else {
            return true;
        }
    }

    private boolean isVersionSupported() {
        String versionStr = fingerprintAuth.getVersion(context);
        if (StringUtil.emptyOrNull(versionStr)) {
            return false;
        }

        String[] version2 = versionStr.split("\\.");
        String[] version1 = "6.1.103".split("\\.");

        int len = Math.min(version1.length, version2.length);

        for (int i = 0; i < len; i++) {
            int result = version2[i].length() != version1[i].length()
                ? version2[i].length() - version1[i].length()
                : version2[i].compareTo(version1[i]);
            if (result > 0) {
                return true;
            } else if (result < 0) {
                return false;
            }
        }

        return version1.length <= version2.length;
    }

    @Override
    public boolean startIdentify(boolean showPasswordButton, String hint) {

        if (!supported) {
            LogUtil.e("Fingerprint Service is not supported in the device");
            return false;
        }

        if (identifyCallback == null) {
            LogUtil.e("Identify listener is null.");
            return false;
        }

        if (context == null) {
            LogUtil.e("Context does not exist.");
            return false;
        }

        // This instance is opened only to read the enrolled ids and is released at once; identify
        // opens its own later.
        fingerprintAuth = HwFingerprintAuth.open(1);
        if (fingerprintAuth == null) {
            LogUtil.e("Get HwFingerprintAuth instance failed.");
            return false;
        }

        int[] ids = fingerprintAuth.getIds();
        releaseAuth();
        if ((ids == null) || (ids.length == 0)) {
            LogUtil.e("Please register finger first");
            return false;
        }

        // Must run before showing, so that dialogView, errorHintView and scanBar exist for the
        // dialog and the scan animation.
        createDialogView(showPasswordButton, hint);

        // The same tag lets dismissDialog and the dismiss callback find this dialog again.
        PayUtil.showCustomDialog(null, activity, dialogView, "tag_custom_view_huawei_finger", false, true,
            new ExcuteCallback() {
                @Override
                public void callBack() {
                    // dialog消失的时候，如果是back键导致的，就执行取消，其他情况则不管，等待onResult方法回调
                    releaseAuth();
                    Fragment oldFragment = activity.getSupportFragmentManager().findFragmentByTag(
                        "tag_custom_view_huawei_finger");
                    if ((oldFragment != null) && !oldFragment.isRemoving()) {
                        dismissDialog();
                        identifyCallback.onCancel(FingerIdentifyResult.RESULT_CODE_1003);
                    }
                }
            }, new ExcuteCallback() {
                @Override
                public void callBack() {
                    identifyCallback.onCancel(FingerIdentifyResult.RESULT_CODE_1003);
                }
            });

        // 开启扫描动画
        scanBar.startAnimation(scanAnimation);

        // Passing false zeros retryCount, so each dialog gets its own budget of failed matches.
        return identify(showPasswordButton, hint, false);
    }

    /**
     * Maps 0..0.5 onto 0..1 and 0.5..1 back onto 0; e.g. 0.25 and 0.75 both give 0.5, and 0.5
     * gives 1.
     */
    public class TriangleInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            /*
             0-0.5 上升过程
             0.5-1 下降过程
             */
            return input <= 0.5f ? input * 2 : (1.0f - input) * 2;
        }
    }
    // 华为识别接口Callback
    private HwFingerprintAuth.IdentifyListener resultListener = new HwFingerprintAuth.IdentifyListener() {

        @Override
        public void onStatus(int status, int code, int msg) {
            // 除去状态3，其他的状态我们暂时不需要用到
            switch (status) {
            case 3:
                // 当返回3时，重新进行识别，需要先释放HwFingerprintAuth实例
                handler.sendEmptyMessage(0);
                break;
            }
        }

        @Override
        public void onResult(int result, int fingerId, int recentFailedNum, int code) {
            // Results are dropped entirely when no listener is set.
            if (identifyCallback != null) {
                boolean verified = false;
                // In signing mode a match counts only if the signed data returned by the service
                // verifies against signData for the matched finger; otherwise any match counts.
                if (signRequired) {
                    if (fingerprintAuth != null) {
                        byte[] authResult = fingerprintAuth.getIdentifySignedData();
                        if ((authResult != null)
                            && HwFingerprintAuth.verifySignature(context, authResult, signData, fingerId)) {
                            verified = true;
                        }
                    }
                } else {
                    verified = true;
                }

                // 不管成功失败，重置重新识别标记
                retrying = false;

                // Raw results go through mapResultCode before reporting: 2000 and 2001 end as
                // cancels, 2003 to 2005 as failures, and unknown values only release the instance.
                switch (result) {
                    // 识别成功
                case 0:
                    releaseAuth();
                    if (verified) {
                        errorHintView.setVisibility(View.INVISIBLE);
                        dismissDialog();
                        identifyCallback.onSuccess(mapResultCode(result));
                    } else {
                        identifyCallback.onFailed(FingerIdentifyResult.RESULT_CODE_1006);
                    }
                    break;
                case 2000:
                    releaseAuth();
                    dismissDialog();
                    identifyCallback.onCancel(mapResultCode(result));
                    break;
                case 2001:
                    releaseAuth();
                    dismissDialog();
                    identifyCallback.onCancel(mapResultCode(result));
                    break;
                    // 失败超过五次则结束识别，否则提示错误并等待重新识别
                case 2002:
                    // The first five failed matches each show the hint and wait, and the sixth
                    // reports failure. On the retry path the instance stays open until the
                    // handler's message 0 releases and reopens it.
                    if (++retryCount > 5) {
                        dismissDialog();
                        identifyCallback.onFailed(mapResultCode(result));
                        break;
                    }
                    retrying = true;
                    handler.sendEmptyMessage(1);
                    break;
                case 2003:
                case 2004:
                case 2005:
                    releaseAuth();
                    dismissDialog();
                    identifyCallback.onFailed(mapResultCode(result));
                    break;
                default:
                    releaseAuth();
                    break;
                }
            }
        }
    };

    /**
     * Translates a raw result into the shared FingerIdentifyResult codes: 0 gives 1000, 2000 gives
     * 1003, 2001 gives 1004, 2005 gives 1005, and 2002 to 2004 or any unknown value gives 1002.
     */
    public int mapResultCode(int resultCode) {
        int result;
        switch (resultCode) {
        case 0:
            result = FingerIdentifyResult.RESULT_CODE_1000;
            break;
        case 2000:
            result = FingerIdentifyResult.RESULT_CODE_1003;
            break;
        case 2001:
            result = FingerIdentifyResult.RESULT_CODE_1004;
            break;
        case 2002:
            result = FingerIdentifyResult.RESULT_CODE_1002;
            break;
        case 2003:
            result = FingerIdentifyResult.RESULT_CODE_1002;
            break;
        case 2004:
            result = FingerIdentifyResult.RESULT_CODE_1002;
            break;
        case 2005:
            result = FingerIdentifyResult.RESULT_CODE_1005;
            break;
        default:
            result = FingerIdentifyResult.RESULT_CODE_1002;
            break;
        }
        return result;
    }

    // 设置结果回调
    @Override
    public void setIdentifyCallback(FingerIdentifyListener callback) {
        this.identifyCallback = callback;
    }

    // 检查设备中是否录入指纹
    @Override
    public boolean hasEnrolledFinger() {
        // Opens an instance only to read the enrolled ids and releases it before returning;
        // without support it returns false without opening anything.
        if (isSupported()) {
            fingerprintAuth = HwFingerprintAuth.open(1);
            if (fingerprintAuth != null) {
                int[] ids = fingerprintAuth.getIds();
                releaseAuth();
                return (ids != null) && (ids.length != 0);
            }
        }

        return false;
    }

    /**
     * Builds a new view on each call and rebinds errorHintView and scanBar to it, so those fields
     * refer to the latest dialog.
     */
    public void createDialogView(boolean showPasswordButton, String hint) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogView = inflater.inflate(R.layout.pay_finger_dialog_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
        dialogView.setLayoutParams(layoutParams);

        // 设置外部传入的提示文字
        TextView hintView = (TextView) dialogView.findViewById(R.id.pay_input_pwd_hint_textview);
        hintView.setText(hint);
        errorHintView = (TextView) dialogView.findViewById(R.id.errorhint);
        errorHintView.setVisibility(View.INVISIBLE);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.pay_cancel_password_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons abort any open identification, then dismiss the dialog; cancel
                // reports RESULT_CODE_1003 and the password button calls onFallback.
                if (fingerprintAuth != null) {
                    fingerprintAuth.abort();
                }
                dismissDialog();
                identifyCallback.onCancel(FingerIdentifyResult.RESULT_CODE_1003);
            }
        });
        TextView commitButton = (TextView) dialogView.findViewById(R.id.pay_commit_password_btn);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fingerprintAuth != null) {
                    fingerprintAuth.abort();
                }
                dismissDialog();
                identifyCallback.onFallback();
            }
        });
        scanBar = (ImageView) dialogView.findViewById(R.id.scan_bar);
        TextView divider = (TextView) dialogView.findViewById(R.id.pay_password_btn_divider);

        // The divider is hidden together with the password button, leaving only the cancel button.
        if (!showPasswordButton) {
            commitButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the dialog up by the tag used in startIdentify and does nothing if it is absent or of
     * another type.
     */
    public void dismissDialog() {
        Fragment oldFragment = activity.getSupportFragmentManager().findFragmentByTag("tag_custom_view_huawei_finger");
        if ((oldFragment != null) && oldFragment instanceof CtripBaseDialogFragmentV2) {
            ((CtripBaseDialogFragmentV2) oldFragment).dismissSelf();
        }
    }
}
