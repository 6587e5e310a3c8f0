/*
 * Runs the ordinary payment flow. On creation it reads the PaymentState cached on the pay
 * transaction, settles bindCardIndex (sometimes after a coupon and installment query) and shows
 * PayTypeFragment; it finishes with result code 0 when the transaction or its cache bean is
 * missing. restartPay resets the order model and requests the pay list, or the order info for
 * CardPayFlowStrategy entries, then shows the no-pay fragment or repeats the same stage
 * preparation, with replaceOnNextShow making the next page replace the current one. New intents go
 * to registered NewIntentListener objects or else to PayTypeFragment, a back press is offered to
 * the top fragment first, and destruction clears CardDataCache.
 */
package ctrip.android.pay.view.sdk.ordinarypay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.pagedata.CtripPageExchangeModel;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.bankcard.billaddress.CardDataCache;
import ctrip.android.pay.business.viewmodel.PayInfoModel;
import ctrip.android.pay.foundation.callback2.NewIntentListener;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;
import ctrip.android.pay.foundation.server.model.StageInformationModel;
import ctrip.android.pay.foundation.server.service.PayListSearchResponse;
import ctrip.android.pay.foundation.server.service.StageInfoQueryServiceResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.sender.callback.PayInfoSender;
import ctrip.android.pay.sender.callback.PaymentRequestSender;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.PayViewUtil;
import ctrip.android.pay.view.fragment.PayTypeFragment;
import ctrip.android.pay.view.sdk.base.CtripPayBaseActivity;
import ctrip.android.pay.view.utils.PayFragmentUtilKt;
import ctrip.base.component.CtripBaseFragment;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.SOTPClient;
import ctrip.business.sotp.CtripServerManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.StringUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CtripOrdinaryPayActivity extends CtripPayBaseActivity {

    // 下次展示待支付页时替换当前界面
    private boolean replaceOnNextShow = false;

    // Presenters waiting for a result that comes back as a new intent (H5 card and point pages)
    private final List<NewIntentListener> mIntentListeners = new CopyOnWriteArrayList<>();

    /**
     * Ignores null and skips a listener that is already registered, so each listener gets a given
     * intent at most once; the copy-on-write list lets a listener remove itself while onNewIntent
     * is iterating.
     */
    public void addOnNewIntentListener(NewIntentListener listener) {
        if (listener != null && !mIntentListeners.contains(listener)) {
            mIntentListeners.add(listener);
        }
    }

    /**
     * Removing a listener that is not in the list does nothing; once the list is empty, new
     * intents go to PayTypeFragment again.
     */
    public void removeOnNewIntentListener(NewIntentListener listener) {
        mIntentListeners.remove(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets CodeBasedThemeHelper's static theme value before initPayFragment creates any page.
        CodeBasedThemeHelper.sTheme = 1;
        initPayFragment(savedInstanceState);
    }

    /**
     * The pay transaction must be an OrdinaryPayEntry whose cache bean is a PaymentState; if
     * either is missing the activity finishes with code 0.
     */
    private void initPayFragment(Bundle savedInstanceState) {
        OrdinaryPayEntry ordinaryPayEntry = (OrdinaryPayEntry) getPayTransaction();
        if (ordinaryPayEntry != null && ordinaryPayEntry.getCacheBean() != null) {
            // On recreation the home fragments are removed first; if the fragment manager still
            // holds a PayTypeFragment under its tag, that page is kept and no new stage
            // preparation runs.
            if (savedInstanceState != null) {
                // 重建时先移除已有的Fragment
                PayFragmentUtilKt.removeAllHomeFragments(getSupportFragmentManager());

                // The tag comes from a throwaway instance built by getFragmentTag, and an empty
                // tag skips the lookup.
                String payTypeFragmentTag = NoPayPageHelper.getFragmentTag(PayTypeFragment.class);
                if (!StringUtil.isEmpty(payTypeFragmentTag)) {
                    PayTypeFragment payTypeFragment = (PayTypeFragment) getSupportFragmentManager()
                            .findFragmentByTag(payTypeFragmentTag);
                    if (payTypeFragment != null) {
                        return;
                    }
                }
            }

            PaymentState paymentState = (PaymentState) ordinaryPayEntry.getCacheBean();
            prepareStageQuery(paymentState);
        } else {
            finishWithResultCode(0);
        }
    }

    // 重新付款，需要替代当前界面
    public void restartPay() {
        // Does nothing when no transaction is attached; initOrderModel resets the entry's order
        // data before the request is sent.
        OrdinaryPayEntry entry = (OrdinaryPayEntry) getPayTransaction();
        if (entry != null) {
            entry.initOrderModel();
            replaceOnNextShow = true;

            // 启动支付
            startPayRequest(entry);
        }
    }

    /**
     * One callback serves both request paths, and a null cache bean means no request is sent.
     */
    private void startPayRequest(OrdinaryPayEntry entry) {
        PaymentState paymentState = (PaymentState) entry.getCacheBean();
        if (paymentState != null) {
            PaySOTPCallback payListSearchCallback = new PaySOTPCallback() {
                @Override
                public void onFailed(@Nullable SOTPClient.SOTPError e) {
                    // A failure only shows the SOTP error text as a toast; a null error shows
                    // nothing and the current page stays.
                    if (e != null) {
                        CommonUtil.showToast(e.errorInfo);
                    }
                }

                // The response is cast to PayListSearchResponse on both request paths.
                @Override
                public void onSucceed(
                    @NotNull
                            CtripBusinessBean responseBean) {
                    onPayListReceived((PayListSearchResponse) responseBean);
                }

                public void onPayListReceived(
                    @NotNull
                            PayListSearchResponse paySearchResponse) {
                    // When no payment is needed, the no-pay page is added on top normally, but
                    // replaces the current page after restartPay; otherwise the same stage
                    // preparation as onCreate runs.
                    boolean noPayment = PayUtil.isNoPaymentNeeded(paymentState);
                    if (noPayment) {
                        NoPayPageHelper.showNoPayFragment(getSupportFragmentManager(), paymentState,
                                !replaceOnNextShow);
                    } else {
                        prepareStageQuery(paymentState);
                    }
                }
            };

            // CardPayFlowStrategy entries fetch order info through PaymentRequestSender, while
            // every other entry requests the pay list through PayInfoSender.
            if (entry instanceof CardPayFlowStrategy) {
                PaymentRequestSender.INSTANCE
                        .sendGetPayOrderInfo(getSupportFragmentManager(), paymentState, this, payListSearchCallback);
            } else {
                // 支付流程
                PayInfoSender.INSTANCE
                        .requestPayList(getSupportFragmentManager(), paymentState, this, payListSearchCallback);
            }
        }
    }

    /**
     * Normally navigates with CtripServerManager.goNext. After restartPay it clears the flag
     * first, so only one page replaces the current one, then builds the fragment by hand with the
     * state wrapped in a CtripPageExchangeModel under the CtripBaseExchangeModel key.
     */
    private void showPayTypePage(PaymentState state) {
        if (!replaceOnNextShow) {
            CtripServerManager.goNext(PayTypeFragment.class.getName(), state, null, null, this);
        } else {
            replaceOnNextShow = false;
            Bundle bundle = new Bundle();
            if (state != null) {
                CtripPageExchangeModel ctripExchangeModel = new CtripPageExchangeModel();
                ctripExchangeModel.setViewData(state);
                bundle.putParcelable("CtripBaseExchangeModel", ctripExchangeModel);
            }

            try {
                CtripBaseFragment fragment = (CtripBaseFragment) Fragment
                        .instantiate(FoundationContextHolder.context, PayTypeFragment.class.getName());
                fragment.setArguments(bundle);

                // registerPresenter runs on the new fragment before it is committed; the goNext
                // branch makes no such call here.
                if (fragment instanceof PayTypeFragment) {
                    ((PayTypeFragment) fragment).registerPresenter();
                }
                String fragmentTag = fragment.getTagName();
                CtripFragmentExchangeController.replaceFragment(getSupportFragmentManager(), fragment, fragmentTag);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With no registered intent listeners the intent goes straight to PayTypeFragment;
        // otherwise it is stored via setIntent and handed to the listeners.
        if (CommonUtil.isListEmpty(mIntentListeners)) {
            handleNewIntent(intent);
        } else {
            setIntent(intent);
            for (NewIntentListener listener : mIntentListeners) {
                listener.onNewIntent(intent);
            }
        }
    }

    private void handleNewIntent(Intent intent) {
        // Looks up the literal tag PayTypeFragment; when no such fragment is present, the intent
        // is neither stored nor delivered.
        Fragment payTypeFragment = getSupportFragmentManager().findFragmentByTag("PayTypeFragment");
        if (payTypeFragment != null && payTypeFragment instanceof PayTypeFragment) {
            // The fragment's onNewIntent takes no argument, so the intent is stored on the
            // activity before the call.
            setIntent(intent);
            ((PayTypeFragment) payTypeFragment).onNewIntent();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is offered to consumeBackKey first; any other key, and a back press it did not
        // consume, go to the base activity.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (consumeBackKey()) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Acts only while a PayTypeFragment or NoPayTypeFragment is present, and then looks at the
     * last fragment in CtripFragmentExchangeController's list. If that fragment implements
     * IOnKeyBackEvent and is resumed and visible, it gets the event; when it declines, the base
     * activity's default back handling runs with a synthetic key-down. Either way the key counts
     * as consumed, so onKeyDown does not run the base handling a second time. A hidden top
     * fragment returns false here, and back falls through to the base activity.
     */
    public boolean consumeBackKey() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment payFragment = fragmentManager.findFragmentByTag("PayTypeFragment");
        if (payFragment == null) {
            payFragment = fragmentManager.findFragmentByTag("NoPayTypeFragment");
        }
        boolean hasConsumeBackKey = false;
        List listfragments = CtripFragmentExchangeController.getAllFragments(this);
        // 寻找正确的fragment拦截此事件。
        if (payFragment != null && listfragments != null && listfragments.size() > 0) {
            Fragment fragment = (Fragment) listfragments.get(listfragments.size() - 1);
            if (fragment instanceof IOnKeyBackEvent && fragment.isResumed() && fragment.isVisible()) {
                if (!((IOnKeyBackEvent) fragment).consumeKeyBackEvent()) {
                    super.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }
                hasConsumeBackKey = true;
            }
        }
        return hasConsumeBackKey;
    }

    /**
     * installmentIndex is reset to 1 on every call, whichever branch follows.
     */
    private void prepareStageQuery(PaymentState paymentState) {
        // 默认一期
        paymentState.installmentIndex = 1;
        PayInfoModel payInfo = paymentState.prePayInfo;
        // For selectPayType 512, the stage query is skipped when the state has changed or the
        // take-spend info is unusable, and bindCardIndex becomes -1.
        if (payInfo != null && payInfo.selectPayType == 512) {
            boolean skipStageQuery =
                paymentState.hasChanged || !paymentState.takeSpendViewModel.info.isCanUse;
            if (skipStageQuery) {
                paymentState.bindCardIndex = -1;
                // 展示待支付页
                showPayTypePage(paymentState);
            } else {
                // The current bindCardIndex is copied into takeSpendStageCount before the coupon
                // and stage query is sent.
                paymentState.takeSpendViewModel.takeSpendStageCount =
                    paymentState.bindCardIndex;
                // 查询优惠券和分期
                PayViewUtil.queryCouponStage(this, null, new PaySOTPCallback() {
                    @Override
                    public void onSucceed(@NotNull CtripBusinessBean bean) {
                        onStageInfoReceived((StageInfoQueryServiceResponse) bean);
                    }

                    // A transport failure and a non-zero result are handled the same way, through
                    // showWithoutStage.
                    @Override
                    public void onFailed(@Nullable SOTPClient.SOTPError error) {
                        // 指定分期查询失败
                        showWithoutStage(paymentState);
                    }

                    public void onStageInfoReceived(@NotNull StageInfoQueryServiceResponse bean) {
                        if (bean.result != 0) {
                            // 指定分期查询接口失败的话，置为-1，installmentIndex 也是 1
                            showWithoutStage(paymentState);
                        } else {
                            // A negative bindCardIndex is shown unchanged, whatever the returned
                            // stage status.
                            if (paymentState.bindCardIndex < 0) {
                                showPayTypePage(paymentState); // 展示待支付页
                            } else {
                                // With the 1 bit of currentStatus set, bindCardIndex survives only
                                // if some returned stage has that exact stageCount; for example, 6
                                // against stage counts 3 and 12 becomes -1, and an empty or null
                                // list also gives -1. With only the 2 bit set it becomes -1, and
                                // with neither bit set it is kept.
                                if ((paymentState.stageInfo.currentStatus & 1) == 1) {
                                    boolean hasSpecifiedStage = false;
                                    List<StageInformationModel> stageInformationList =
                                        paymentState.stageInfo.stageInformationList;
                                    if (!CommonUtil.isListEmpty(stageInformationList)) {
                                        for (StageInformationModel stageInformationModel : stageInformationList) {
                                            if (stageInformationModel.stageCount == paymentState.bindCardIndex) {
                                                hasSpecifiedStage = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!hasSpecifiedStage) { // 不在期数信息的bindCardIndex，置为-1
                                        paymentState.bindCardIndex = -1;
                                    }
                                } else if ((paymentState.stageInfo.currentStatus & 2) == 2) {
                                    paymentState.bindCardIndex = -1; // 置为-1
                                }
                                showPayTypePage(paymentState); // 展示待支付页
                            }
                        }
                    }
                }, paymentState, true, true, null, paymentState.orderNo,
                        paymentState.takeSpendViewModel.financeExtendPayWayInformationModel.status);
            }
        } else {
            // For any other pay type, a positive bindCardIndex becomes -2 when the take-spend
            // model cannot be activated, otherwise -1; for example, 3 with canActivate false gives
            // -2, and 0 gives -1.
            if (paymentState.bindCardIndex > 0 && !paymentState.takeSpendViewModel.canActivate) {
                paymentState.bindCardIndex = -2; // 不能激活的时候表示不可用
            } else {
                paymentState.bindCardIndex = -1;
            }
            showPayTypePage(paymentState); // 展示待支付页
        }
    }

    /**
     * Used by both stage-query failure paths; installmentIndex stays at the 1 set by
     * prepareStageQuery.
     */
    private void showWithoutStage(PaymentState paymentState) {
        paymentState.bindCardIndex = -1; // 置为-1
        showPayTypePage(paymentState); // 展示待支付页
    }

    @Override
    protected void onDestroy() {
        // Clears the CardDataCache singleton after the base teardown, so cached card data does not
        // outlive this activity.
        super.onDestroy();
        CardDataCache.INSTANCE.clearAll();
    }

}
