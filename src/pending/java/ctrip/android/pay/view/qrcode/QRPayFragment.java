/*
 * Hosts the QR payment screen and reacts to presenter callbacks through the view interfaces it
 * implements. contentLayout holds one child at a time: the code display, the
 * opened-on-other-device panel or a failure panel. Showing the code starts polling, attaches the
 * refresh helper and registers the network receiver; switching to any other panel stops all three.
 * showQRPayCode also schedules a QRCodeRefreshTask. Pausing or hiding pauses the poll helper and
 * the task. Resuming or unhiding first applies any real-name or set-password result that arrived
 * through onNewIntent, then resumes them. onDestroy releases the presenter, helpers, task,
 * receiver and intent listener.
 */
package ctrip.android.pay.view.qrcode;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.ui.text.CtripTitleView;
import ctrip.android.pay.db.PayDbManager;
import ctrip.android.pay.presenter.PayDialogPresenter;
import ctrip.android.pay.presenter.PayRefreshHelper;
import ctrip.android.pay.presenter.PayRefreshHelperImpl;
import ctrip.android.pay.presenter.PayRequestTask;
import ctrip.android.pay.presenter.QRCodePresenter;
import ctrip.android.pay.presenter.QRCodeRefreshTask;
import ctrip.android.pay.presenter.QRPayPresenter;
import ctrip.android.pay.presenter.PayDialogHelper;
import ctrip.android.pay.sender.model.PaySeqModel;
import ctrip.android.pay.sender.model.ResultPageViewModel;
import ctrip.android.pay.sender.request.PaySenderRequest;
import ctrip.android.pay.sender.service.SenderManager;
import ctrip.android.pay.view.PayNavigator;
import ctrip.android.pay.view.QRTradeDetailFragment;
import ctrip.android.pay.view.activity.CtripPayActivity;
import ctrip.android.pay.view.callback.PasswordHolder;
import ctrip.android.pay.view.callback.VisibilityAware;
import ctrip.android.pay.view.viewinterface.PayViewCallback;
import ctrip.android.pay.view.qrcode.payseq.PayTypeListSeqFragment;
import ctrip.android.pay.view.PayDialogUtil;
import ctrip.android.pay.view.utils.PayViewUtils;
import ctrip.android.view.h5.CtripH5Manager;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.base.ui.loadinglayout.CtripLoadingLayout;
import ctrip.business.login.User;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.sotp.CtripServerManager;
import ctrip.business.util.DeviceInfoUtil;

public class QRPayFragment extends CtripPayBaseFragment
        implements PasswordHolder, VisibilityAware, PayViewCallback, MoreMenu.Listener {

    private QRCodePresenter qrPresenter = null;
    private PayDialogPresenter payPresenter = null;
    /**
     * Only one refresh task is kept. refreshRunnable cancels the previous task before creating a
     * new one, and the lifecycle methods pause, resume, restart or cancel whichever task is
     * current.
     */
    private PayRequestTask pendingRequestTask = null;
    /**
     * Created the first time the code is shown, with refreshCallback as the action it is given. It
     * is reused on later shows and released in onDestroy.
     */
    private PayPollHelper payPollHelper = null;
    private PayRefreshHelper payRefreshHelper = null;

    private LinearLayout contentLayout = null;

    // flag used to record jump real name bind page and setting password page
    private boolean realNameBindPending = false; // whether have jump to real
    // name bind page
    private boolean realNameBindResult = false; // success or fail
    /**
     * Filled only by onNewIntent after a successful real-name bind. getPassoword returns it, and
     * clearPassoword or the next new intent empties it.
     */
    private String password = ""; // password.

    /**
     * Works like the real-name pair: set before the set-password page opens, filled in
     * onNewIntent, and consumed and reset by handleSetPwdResult when the fragment becomes visible
     * again.
     */
    private boolean setPwdPending = false;
    private boolean setPwdResult = false;

    // basic views.
    private QRCodeDisplay qrCodeView = null;
    private OpenedOnOtherDeviceDialog openedOnOtherDeviceView = null;
    private FailureDialog failureView = null;

    /**
     * The last code text passed to showQRPayCode or read by refreshCallback; refreshRunnable hands
     * it to each new refresh task.
     */
    private String qrCodeText = "";

    private CtripTitleView titleView = null;
    private LinearLayout autoRefreshLayout = null;
    private LinearLayout unconnectLayout = null;
    private SVGImageView refreshIcon = null;

    /**
     * One instance is reused for every error display; only its error code changes between calls.
     */
    private final ResponseModel errorModel = new ResponseModel();
    private CtripLoadingLayout loadingLayout = null;

    private NetWorkStatusReceiver networkReceiver = null;

    private QRCodeFullView fullQrCodeView = null;
    private QRCodeFullView barcodeFullView = null;

    private boolean fragmentVisible = false;
    /**
     * Set by onHiddenPause and cleared at the end of onVisibleAgain. This lets refreshOnResume see
     * that the screen was paused or hidden and redraw the code at once.
     */
    private boolean hiddenFlag = false;
    /**
     * Set when the reset-password page is opened. On the next resume the pending task is restarted
     * instead of resumed, then the flag is cleared.
     */
    private boolean resetPwdJumped = false;

    /**
     * Separates the first onResume, which only asks the presenter for a refresh, from later ones,
     * which go through onVisibleAgain.
     */
    private boolean firstResume = true;
    private final View.OnClickListener autoRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.pay_qrpay_auto_refresh_ll) {
                autoRefresh();
            }
        }
    };

    private CtripTitleView.SimpleTitleClickListener titleClickListener = new CtripTitleView.SimpleTitleClickListener() {
        public void onButtonClick(View v) {
            // A new menu is built on every click. It is shown under the tag that onCancel,
            // updateTitleButton and jumpToResultPage remove; a null view shows nothing.
            MoreMenu moreMenu = new MoreMenu(getContext(), QRPayFragment.this);
            View menuView = moreMenu.createView();
            if (menuView != null) {
                PayDialogUtil.showCustomDialog(null, (CtripBaseActivity) getActivity(), menuView,
                        "tag_more_menu_dialog", true, false);
            }
        }
    };
    private OpenedOnOtherDeviceDialog.Listener payListener = new OpenedOnOtherDeviceDialog.Listener() {
        @Override
        public void onVerifyRequested() {
            // The panel is disabled while the dialog is open. The first callback given to
            // showDialog refreshes through the presenter, and the second enables the panel again.
            openedOnOtherDeviceView.setInteractive(false);
            payPresenter.showDialog(false, 2, new CtripDialogHandleEvent() {
                @Override
                public void callBack() {
                    qrPresenter.refresh(true);
                }
            }, new CtripDialogHandleEvent() {
                @Override
                public void callBack() {
                    openedOnOtherDeviceView.setInteractive(true);
                }
            });
        }

        @Override
        public void onExitRequested() {
            // The current user id is saved only when none is stored yet, and the activity closes
            // either way.
            if (!PayDbManager.getInstance().hasSavedUser()) {
                PayDbManager.getInstance().saveUser(User.getUserID());
            }
            finishActivity();
        }
    };

    private View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            qrPresenter.refreshCode(false, 1);
        }
    };

    private CtripDialogHandleEvent refreshCallback = new CtripDialogHandleEvent() {

        @Override
        public void callBack() {
            // Redraws only while the code is the current content. An empty code leaves the inline
            // view as it was but is still passed to whichever full-screen view is open. Only one
            // of the two full-screen views is refreshed, and the QR one is checked first.
            if (isQRCodeShown()) {
                qrCodeText = qrPresenter.getQrCode();
                if (!TextUtils.isEmpty(qrCodeText)) {
                    qrCodeView.refreshText(qrCodeText);
                }
                if (fullQrCodeView != null && fullQrCodeView.isShowing()) {
                    fullQrCodeView.refresh(qrCodeText);
                } else if (barcodeFullView != null && barcodeFullView.isShowing()) {
                    barcodeFullView.refresh(qrCodeText);
                }
            }
        }
    };

    private QRCodeDisplay.Listener qrCodeListener = new QRCodeDisplay.Listener() {
        @Override
        public void onBarcodeRequested() {
            // Each full-screen view is created on first request and reused afterwards, so its
            // showing state can be checked when refreshing or dismissing.
            if (barcodeFullView == null) {
                barcodeFullView = new QRCodeFullView(getContext());
            }

            barcodeFullView.show(qrCodeView.getBarcodeView(), 90f, "BarcodeFormat.CODE_128");
        }

        @Override
        public void onQrCodeRequested() {
            if (fullQrCodeView == null) {
                fullQrCodeView = new QRCodeFullView(getContext());
            }
            fullQrCodeView.show(qrCodeView.getQrCodeView(), 0f, "");
        }
    };

    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            // Cancelling first leaves a single live task even when the runnable runs again after
            // another showQRPayCode call.
            if (pendingRequestTask != null) {
                pendingRequestTask.cancel();
            }
            pendingRequestTask = new QRCodeRefreshTask(QRPayFragment.this);
            pendingRequestTask.start(qrCodeText);
        }
    };

    private View.OnClickListener invalidRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Redraws the presenter's current code through showQRPayCode, which also posts the
            // refresh runnable again.
            showQRPayCode(qrPresenter.getQrCode());
        }
    };

    @Override
    protected void initPresenters() {
        qrPresenter = new QRPayPresenter(this);
        payPresenter = new PayDialogHelper();
    }

    @Override
    protected View getView(LayoutInflater inflater) {
        PageCode = "Pay_QRPay";
        return inflater.inflate(R.layout.pay_qrpay_layout, null);
    }

    @Override
    protected void initViews(View rootView) {
        titleView = (CtripTitleView) rootView.findViewById(R.id.pay_qrpay_title);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.pay_qrpay_content_ll);
        autoRefreshLayout = (LinearLayout) rootView.findViewById(R.id.pay_qrpay_auto_refresh_ll);
        refreshIcon = (SVGImageView) rootView.findViewById(R.id.pay_qrpay_auto_refresh_svg);
        loadingLayout = (CtripLoadingLayout) rootView.findViewById(R.id.pay_loading_content);
        setupTitleButton();
        unconnectLayout = (LinearLayout) rootView.findViewById(R.id.pay_qrpay_unconnect_ll);
    }

    @Override
    protected void initData() {
        PayViewUtils.getInstance().init();
    }

    private void setupTitleButton() {

        SVGImageView svg = new SVGImageView(getContext());
        svg.setSvgPaintColor(getResources().getColor(R.color.color_fdfdfd));
        svg.setSvgSrc(R.raw.pay_more_menu_svg, getContext());

        titleView.setTitleBtnView(svg, 22, 25);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) svg.getLayoutParams();
        layoutParams.rightMargin = DeviceInfoUtil.getPixelFromDip(getActivity().getResources().getDisplayMetrics(), 10);
        // The more button starts hidden. updateTitleButton shows it for every content view except
        // the opened-on-other-device panel.
        titleView.setTitleButtonVisibility(View.GONE);
    }

    @Override
    public void showProcess() {
        if (loadingLayout != null) {
            loadingLayout.showProcess();
        }
    }

    @Override
    public void removeProcess() {
        if (loadingLayout != null) {
            // The loading view is removed only when it is visible, so repeated calls from
            // showContentView change nothing.
            if (loadingLayout.getLoadingViewVisible()) {
                loadingLayout.removeProcess();
            }
        }
    }

    @Override
    public void showErrorInfo(int errorCode) {
        if (loadingLayout != null) {
            // The spinner is removed before the error view appears. Nothing happens at all if the
            // loading layout was not found.
            removeProcess();
            errorModel.setErrorCode(errorCode);
            loadingLayout.showErrorInfo(errorModel);
        }
    }

    private void autoRefresh() {
        // The icon is hidden and the row made unclickable for 3000 ms, while the code is redrawn
        // right away. Example: a tap at time 0 refreshes at once, and the next tap is accepted
        // only after about 3 s.
        refreshIcon.setVisibility(View.INVISIBLE);
        autoRefreshLayout.setClickable(false);
        refreshIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshIcon.setVisibility(View.VISIBLE);
                autoRefreshLayout.setClickable(true);
            }
        }, 3000);
        refreshCallback.callBack();
    }

    @Override
    protected void initListeners() {
        autoRefreshLayout.setOnClickListener(autoRefreshClickListener);
        //We need to set the retry button to start request in processing
        loadingLayout.setRefreashClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrPresenter.refresh(true);
            }
        });
        titleView.setOnTitleClickListener(titleClickListener);
    }

    @Override
    public void showOpendOnOtherDevice() {
        if (openedOnOtherDeviceView == null) {
            openedOnOtherDeviceView = new OpenedOnOtherDeviceDialog(getContext(), payListener);
        }
        showContentView(openedOnOtherDeviceView.getView(), R.id.pay_qrpay_opened_on_other_device_id);
    }

    @Override
    public void showQRCodeInvalid() {
        // The failure panel is created only when a context exists. Without one, and with no
        // earlier panel, nothing is shown.
        if (getContext() != null && failureView == null) {
            failureView = new FailureDialog(getContext());
        }
        if (failureView != null) {
            failureView.show(getString(R.string.pay_qrpay_create_code_failed_title),
                    getString(R.string.pay_qrpay_create_code_failed_content), retryClickListener);
            showContentView(failureView.getView(), R.id.pay_qrpay_create_code_failed_id);
        }
    }

    @Override
    public void showQRPayCode(String qrCodeText) {
        // The text is stored first so the refresh runnable, posted 800 ms later, starts its task
        // with this code.
        this.qrCodeText = qrCodeText;
        showQRCode(qrCodeText);
        postRefreshDelayed(800);
    }

    private void showQRCode(String qrCodeText) {
        if (qrCodeView == null) {
            qrCodeView = new QRCodeDisplay(getContext(), qrCodeListener);
        }

        // A null view from createQrCodeView leaves the current content untouched. Otherwise the
        // barcode and QR views are made visible again before the content is switched.
        View view = qrCodeView.createQrCodeView(qrCodeText);
        if (view != null) {
            setViewVisibility(qrCodeView.getBarcodeView(), View.VISIBLE);
            setViewVisibility(qrCodeView.getQrCodeView(), View.VISIBLE);
            showContentView(view, R.id.pay_qrpay_qrcode_id);
        }
    }

    /**
     * judge the QRCode has been shown or not
     */
    private boolean isQRCodeShown() {
        // The code is recognised by the id that showContentView gives the single child of
        // contentLayout.
        View content = contentLayout.getChildAt(0);
        return (content != null) && content.getId() == R.id.pay_qrpay_qrcode_id;
    }

    private void postRefreshDelayed(long delay) {
        contentLayout.postDelayed(refreshRunnable, delay);
    }

    private void setViewVisibility(View view, int visibility) {
        // Null views are ignored, and the call is skipped when the visibility already matches.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void hideContentView() {
        setViewVisibility(autoRefreshLayout, View.GONE);
        setViewVisibility(contentLayout, View.GONE);
    }

    private void switchContent(int viewId) {
        // isQRCodeShown still reflects the outgoing child here. So moving between two non-QR
        // panels returns early and leaves polling and the receiver alone. Example: failure panel
        // to invalid panel returns; code to failure panel takes the else branch and stops polling.
        if (!isQRCodeShown() && R.id.pay_qrpay_qrcode_id != viewId) {
            return;
        }
        // Showing the code attaches the refresh helper, starts polling, shows the auto-refresh row
        // and listens for connectivity. A repeated call while the code is already shown repeats
        // these start calls.
        if (viewId == R.id.pay_qrpay_qrcode_id) {
            if (payRefreshHelper == null) {
                payRefreshHelper = new PayRefreshHelperImpl();
            }
            payRefreshHelper.attach(getActivity());
            if (payPollHelper == null) {
                payPollHelper = new PayPollHelper(refreshCallback);
            }
            payPollHelper.start();
            setViewVisibility(autoRefreshLayout, View.VISIBLE);
            registerNetworkReceiver();
        } else {
            // dismiss fullQrcode and barcode view.
            dismissFullQrCode();
            if (payRefreshHelper != null) {
                payRefreshHelper.detach(getActivity());
            }
            if (payPollHelper != null) {
                payPollHelper.stop();
            }
            setViewVisibility(autoRefreshLayout, View.GONE);
            unregisterNetworkReceiver();
        }
    }

    private void dismissFullQrCode() {
        // At most one full-screen view is dismissed, and the barcode view is checked first.
        if (barcodeFullView != null && barcodeFullView.isShowing()) {
            barcodeFullView.dismiss(false);
        } else if (fullQrCodeView != null && fullQrCodeView.isShowing()) {
            fullQrCodeView.dismiss(false);
        }
    }

    private void showContentView(View view, int viewId) {
        if (view == null) {
            return;
        }

        // switchContent must run before the child is replaced, because it reads isQRCodeShown to
        // learn what is leaving.
        updateTitleButton(viewId);
        switchContent(viewId);
        removeProcess();
        // The id is assigned before insertion so that isQRCodeShown and later calls can identify
        // the content.
        view.setId(viewId);

        setViewVisibility(contentLayout, View.VISIBLE);

        View content = contentLayout.getChildAt(0);
        if (content != null) {
            // A view whose id matches the current child is not added again, so a repeat call keeps
            // the existing child.
            if (viewId != content.getId()) {
                contentLayout.removeAllViews();
                contentLayout.addView(view);
            }
        } else {
            contentLayout.addView(view);
        }
    }

    private void updateTitleButton(int viewId) {
        if (R.id.pay_qrpay_opened_on_other_device_id == viewId) {
            titleView.setTitleButtonVisibility(View.GONE);
            // The more menu is also closed if open, since its button is being hidden.
            removeFragment("tag_more_menu_dialog");
        } else {
            titleView.setTitleButtonVisibility(View.VISIBLE);
        }
    }

    @Override
    public void jumpToRealNameBindCardPage() {
        // The pending flag is set and the intent listener registered before leaving. onNewIntent
        // then records the result, and onVisibleAgain acts on it.
        realNameBindPending = true;
        ((CtripPayActivity)getActivity()).registerNewIntentListener(this);
        PayNavigator.openRealNameBind(getActivity(), "9908");
    }

    @Override
    public void jumpToSetPasswordPage() {
        setPwdPending = true;
        ((CtripPayActivity)getActivity()).registerNewIntentListener(this);
        PayNavigator.openSetPassword(getActivity(), "18004");
    }

    @Override
    public void jumpToResultPage(ResultPageViewModel viewModel) {
        // The menu is closed and the refresh helper detached before the detail fragment replaces
        // this one.
        removeFragment("tag_more_menu_dialog");
        if (payRefreshHelper != null) {
            payRefreshHelper.detach(getActivity());
        }
        CtripFragmentExchangeController.replaceFragment(this.getActivity().getSupportFragmentManager(),
                QRTradeDetailFragment.newInstance(viewModel), "QRTradeDetailFragment");
    }

    @Override
    public void jumpToQRPayInvalidPage() {
        if (failureView == null) {
            failureView = new FailureDialog(getContext());
        }
        failureView.show(getString(R.string.pay_qrpay_code_invalid_title),
                getString(R.string.pay_qrpay_code_invalid_content), invalidRetryClickListener);
        showContentView(failureView.getView(), R.id.pay_qrpay_code_invalid_id);
    }

    @Override
    public void jumpToResetPwdPage() {
        resetPwdJumped = true;
        PayNavigator.openResetPassword(getActivity());
    }

    /**
     * jump to tradeRecord page
     */
    @Override
    public void onTradRecord() {
        PayNavigator.openTradeRecord(getActivity());
    }

    /**
     * jump to paySet page
     */
    @Override
    public void onPaySet() {
        // Detaches the refresh helper, sends a pay request and passes it to the server manager to
        // open the pay-type list sequence. A null send result is replaced by an empty model so the
        // builder always gets one.
        if (payRefreshHelper != null) {
            payRefreshHelper.detach(getActivity());
        }
        PaySenderRequest request = new PaySenderRequest();
        SenderResultModel resultModel = SenderManager.getInstance().send(request);
        CtripBussinessExchangeModel.BussinessSendModelBuilder buider = new CtripBussinessExchangeModel.BussinessSendModelBuilder(
                resultModel != null ? resultModel : new SenderResultModel());
        CtripBussinessExchangeModel exchangeModel = buider.create();

        CtripServerManager.goNext(PayTypeListSeqFragment.class.getName(), new PaySeqModel(request), exchangeModel, null,
                getActivity());
    }

    /**
     * open instruction page
     */
    @Override
    public void onInstructions() {
        // The test or production FAQ page is chosen by the current environment.
        String url = (Env.isTestEnv() ? "https://pay-test.example/webapp/wallet/paycodefaq"
                : "https://pay.example/webapp/wallet/paycodefaq");
        CtripH5Manager.openUrl(getActivity(), url, "", true, false);
    }

    /**
     * show off open dialog info
     */
    @Override
    public void onOffUse() {
        // Confirming opens the presenter's dialog. Its callback saves the user id, closes this
        // dialog by tag and finishes the activity. The cancel callback does nothing extra.
        PayDialogUtil.showDialog(getActivity(), getString(R.string.pay_qrpay_off_dialog_info),
                getString(R.string.pay_qrpay_func_off_use), getString(R.string.pay_cancel),
                "offDialogTag", new CtripDialogHandleEvent() {

                    @Override
                    public void callBack() {
                        payPresenter.showDialog(true, 1, new CtripDialogHandleEvent() {
                            @Override
                            public void callBack() {
                                PayDbManager.getInstance().saveUser(User.getUserID());
                                removeFragment("offDialogTag");
                                finishActivity();
                            }
                        }, null);
                    }
                }, new CtripDialogHandleEvent() {

                    @Override
                    public void callBack() {

                    }
                });
    }

    @Override
    public void onCancel() {
        removeFragment("tag_more_menu_dialog");
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The password is cleared on every non-null intent, then set only after a successful
        // real-name bind. If both flags are set, the real-name branch wins.
        if (intent != null) {
            password = "";
            // realName bind/ set pwd
            if (realNameBindPending) {
                realNameBindResult = parseResultExtra(intent, "real_name_bind_card_result");
                if (realNameBindResult) {
                    password = intent.getStringExtra("real_name_bind_card_pwd");
                }
            } else if (setPwdPending) {
                setPwdResult = parseResultExtra(intent, "real_name_bind_card_result");
            }
        }
    }

    private boolean parseResultExtra(Intent data, String key) {

        // A null intent or empty key counts as failure. Otherwise the listener is unregistered, so
        // a later intent is ignored until another jump registers again. Only an extra equal to 0
        // is success; a missing extra defaults to -1 and fails.
        if (data == null || TextUtils.isEmpty(key)) {
            return false;
        }
        ((CtripPayActivity)getActivity()).unregisterNewIntentListener(this);
        return data.getIntExtra(key, -1) == 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only asks the presenter for a refresh. It does not touch polling, which
        // starts when the code is shown.
        if (firstResume) {
            firstResume = false;
            fragmentVisible = true;
            qrPresenter.refresh(true);
        } else {
            onVisibleAgain();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and unhiding reuse the same pause and resume paths as onPause and later onResume
        // calls.
        if (hidden) {
            onHiddenPause();
        } else {
            onVisibleAgain();
        }
    }

    private void refreshOnResume() {
        if (isQRCodeShown()) {
            if (payPollHelper != null) {
                // An immediate redraw happens only after a pause or hide, when the code may be
                // stale. Polling then resumes.
                if (hiddenFlag) {
                    refreshCallback.callBack();
                }
                payPollHelper.resume();
            }
            if (pendingRequestTask != null) {
                if (resetPwdJumped) {// 从重置密码页返回后需要刷新二维码
                    resetPwdJumped = false;
                    pendingRequestTask.restart();
                } else {
                    pendingRequestTask.resume();
                }
            }
            // The refresh helper is attached again, since jumps such as results or settings detach
            // it.
            if (payRefreshHelper != null) {
                payRefreshHelper.attach(getActivity());
            }

        }
    }

    private void handleVerifyResult(boolean realNameBindResult) {
        // Success asks the presenter for a fresh code, and failure closes the activity.
        if (realNameBindResult) {
            qrPresenter.refresh(true);
        } else {
            finishActivity();
        }
    }

    private void handleRealNameResult() {
        if (realNameBindPending) {// verify
            handleVerifyResult(realNameBindResult);
            // Both flags are cleared after handling, so a later resume does not act on the same
            // result twice.
            realNameBindPending = false;
            realNameBindResult = false;
        }
    }

    private void handleSetPwdResult() {
        if (setPwdPending) {// verify
            handleVerifyResult(setPwdResult);
            setPwdPending = false;
            setPwdResult = false;
        }
    }

    @Override
    public String getPassoword() {
        return password;
    }

    @Override
    public void clearPassoword() {
        this.password = "";
    }

    @Override
    public void onPause() {
        super.onPause();
        onHiddenPause();
    }

    private void onVisibleAgain() {
        fragmentVisible = true;
        // Verification results are applied before the code refresh and the presenter resume.
        handleRealNameResult();
        handleSetPwdResult();
        refreshOnResume();
        if (qrPresenter != null) {
            qrPresenter.resume();
        }
        hiddenFlag = false;
    }

    private void onHiddenPause() {
        fragmentVisible = false;
        // Polling and the task are paused only while the code is shown, matching what
        // refreshOnResume resumes.
        if (payPollHelper != null && isQRCodeShown()) {
            payPollHelper.pause();
        }
        if (pendingRequestTask != null && isQRCodeShown()) {
            pendingRequestTask.pause();
        }
        hiddenFlag = true;
    }

    @Override
    public boolean isFragmentVisible() {
        return fragmentVisible;
    }

    @Override
    public void finishActivity() {
        if (getActivity() != null) {
            ((CtripBaseActivity) getActivity()).finishCurrentActivity();
        }
    }

    @Override
    public void removeFragment(String tag) {
        // Does nothing when there is no fragment manager or no fragment with that tag.
        if (getFragmentManager() == null || getFragmentManager().findFragmentByTag(tag) == null) {
            return;
        }
        CtripFragmentExchangeController.removeFragment(getFragmentManager(), tag);
    }

    @Override
    public void showUnconnectView(boolean unconnect) {
        if (unconnect) {
            unconnectLayout.setVisibility(View.VISIBLE);
        } else {
            unconnectLayout.setVisibility(View.GONE);
        }
    }

    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new NetWorkStatusReceiver(networkListener);
        }
        networkReceiver.register();
    }

    private NetworkStateListener networkListener = new NetworkStateListener() {

        @Override
        public void onNetworkStateChanged(boolean isConnected) {
            // Connectivity changes show the banner only while the code is the current content.
            if (isQRCodeShown()) {
                showUnconnectView(!isConnected);
            }
        }
    };

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            networkReceiver.unregister();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (qrPresenter != null) {
            qrPresenter.release();
        }
        if (payPollHelper != null) {
            payPollHelper.release();
        }
        if (pendingRequestTask != null) {
            pendingRequestTask.cancel();
        }
        if (qrCodeView != null) {
            qrCodeView.release();
        }
        unregisterNetworkReceiver();
        // Dropping the receiver means any later registerNetworkReceiver builds a new one.
        networkReceiver = null;
        ((CtripPayActivity)getActivity()).unregisterNewIntentListener(this);
        failureView = null;
    }
}
