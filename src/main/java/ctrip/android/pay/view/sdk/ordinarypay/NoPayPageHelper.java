/*
 * Static helpers for the page shown when an order needs no payment, plus generic fragment helpers.
 * The two start methods register an ICtripPayCallBack in GlobalDataController under that
 * interface's class name. They then launch CtripPayActivity naming NoPayTypeFragment, with the
 * request id, business type, order id and description in an Extra_Data bundle. showNoPayFragment
 * puts the same four fields into a NoPayWayViewModel and adds or replaces the fragment in the
 * current activity. addFragmentWithData and getFragmentTag instantiate fragments by class name
 * through the application context.
 */
package ctrip.android.pay.view.sdk.ordinarypay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.basebusiness.pagedata.CtripPageExchangeModel;
import ctrip.android.pay.business.openapi.IPayCallback;
import ctrip.android.pay.foundation.data.GlobalDataController;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.view.NoPayTypeFragment;
import ctrip.android.pay.view.activity.CtripPayActivity;
import ctrip.android.pay.view.viewmodel.NoPayWayViewModel;
import ctrip.base.component.CtripBaseFragment;
import ctrip.business.pay.bus.initpay.ICtripPayCallBack;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.foundation.FoundationContextHolder;

public class NoPayPageHelper {

    /**
     * A null activity or state returns early, but payCallBack is not checked.
     * paymentState.orderInfo must be non-null, because its id and description are read without a
     * guard.
     */
    public static void startNoPayActivity(Activity activity, PaymentState paymentState, final ICtripPayCallBack payCallBack) {
        if (activity == null || paymentState == null) {
            return;
        }
        GlobalDataController
                .putPayController(payCallBack, ICtripPayCallBack.class.getName());

        Intent intent = new Intent(activity, CtripPayActivity.class);
        intent.putExtra("Fragment_Class_Name", NoPayTypeFragment.class.getName());

        Bundle extraDataBundle = new Bundle();
        // REQUEST_ID carries paymentState.orderId, while ORDER_ID carries orderInfo.orderID as a
        // long; they come from different fields.
        extraDataBundle.putString("REQUEST_ID",
                paymentState.orderId);
        extraDataBundle.putInt("BUZ_TYPE", paymentState.businessType); // 产线
        extraDataBundle.putLong("ORDER_ID", paymentState.orderInfo.orderID); // 订单号
        extraDataBundle.putString("ORDER_DESC", paymentState.orderInfo.orderDesc);

        intent.putExtra("Extra_Data", extraDataBundle);

        activity.startActivity(intent);
    }

    /**
     * Like startNoPayActivity, but the page's cancel reaches the caller's IPayCallback as the -3
     * result; a null callback returns before anything starts.
     */
    public static void startNoPayActivityWithCallback(Activity activity, final PaymentState paymentState, final IPayCallback payCallBack) {
        if (activity == null || paymentState == null || payCallBack == null) {
            return;
        }
        // Apart from cancel, every method of this adapter is empty and ctripPayFailed returns
        // false. The cancel reason and activity are ignored, and because paymentState is captured,
        // its payResult is read when the cancel happens, not now.
        GlobalDataController.putPayController(new ICtripPayCallBack() {
            @Override
            public void ctripPayCancel(Activity activity, int cancelReason) {
                payCallBack.onCallback(paymentState.payResult.getJsonObject(-3).toString());
            }

            @Override
            public void ctripPaySuccess(Activity activity, Bundle payResult) {
            }

            @Override
            public boolean ctripPayFailed(Activity activity, Bundle payResult, int errType, String failedMessage) {
                return false;
            }

            @Override
            public void thirdPaySuccess(Activity activity, Bundle thirdPayResult) {
            }

            @Override
            public void thirdPayFail(Activity activity, Bundle payResult) {
            }

            @Override
            public void thirdPayCancel(Activity activity, Bundle thirdPayResult) {
            }
        }, ICtripPayCallBack.class.getName());

        Intent intent = new Intent(activity, CtripPayActivity.class);
        intent.putExtra("Fragment_Class_Name", NoPayTypeFragment.class.getName());

        // The extras match startNoPayActivity key for key, so the launched page reads the same
        // data either way.
        Bundle extraDataBundle = new Bundle();
        extraDataBundle.putString("REQUEST_ID",
                paymentState.orderId);
        extraDataBundle.putInt("BUZ_TYPE", paymentState.businessType); // 产线
        extraDataBundle.putLong("ORDER_ID", paymentState.orderInfo.orderID); // 订单号
        extraDataBundle.putString("ORDER_DESC", paymentState.orderInfo.orderDesc);

        intent.putExtra("Extra_Data", extraDataBundle);

        activity.startActivity(intent);
    }

    /**
     * Passing add as true stacks NoPayTypeFragment over the current page, and false replaces it.
     * Both use the tag NoPayTypeFragment, which the pay activity's back handling looks for. A null
     * manager or state does nothing, and orderInfo must be non-null.
     */
    public static void showNoPayFragment(FragmentManager fragmentManager, PaymentState paymentState, boolean add) {
        if (fragmentManager == null || paymentState == null) {
            return;
        }
        NoPayWayViewModel noPayWayViewModel = new NoPayWayViewModel();
        noPayWayViewModel.buzTypeEnum = paymentState.businessType;
        noPayWayViewModel.orderDesc = paymentState.orderInfo.orderDesc;
        noPayWayViewModel.orderId = paymentState.orderInfo.orderID;
        noPayWayViewModel.requestId = paymentState.orderId;
        if (add) {
            CtripFragmentExchangeController.addFragment(fragmentManager, NoPayTypeFragment.newInstance(noPayWayViewModel), "NoPayTypeFragment");
        } else {
            CtripFragmentExchangeController
                    .replaceFragment(fragmentManager, NoPayTypeFragment.newInstance(noPayWayViewModel),
                            "NoPayTypeFragment");
        }
    }

    /**
     * Each of the cache bean and the extra bundle is wrapped only when non-null. The fragment is
     * then added to android.R.id.content under its own tag name. fragmentClassName must name a
     * CtripBaseFragment subclass, or the cast fails. commitAllowingStateLoss lets the add go
     * through after state is saved, but the add may be lost if the activity is later restored.
     */
    public static void addFragmentWithData(FragmentManager fragmentManager, String fragmentClassName,
            CacheBean cacheBean,
            Bundle extraDateBundle) {

        Bundle bundle = new Bundle();
        if (cacheBean != null) {
            CtripPageExchangeModel ctripExchangeModel = new CtripPageExchangeModel();
            ctripExchangeModel.setViewData(cacheBean);
            bundle.putParcelable("CtripBaseExchangeModel", ctripExchangeModel);
        }

        if (extraDateBundle != null) {
            CtripBussinessExchangeModel.BussinessSendModelBuilder modelBuilder =
                    new CtripBussinessExchangeModel.BussinessSendModelBuilder();
            modelBuilder.setExtraData(extraDateBundle);
            bundle.putParcelable("CtripBussinessExchangeModel", modelBuilder);
        }

        CtripBaseFragment fragment = (CtripBaseFragment) Fragment
                .instantiate(FoundationContextHolder.context, fragmentClassName);
        fragment.setArguments(bundle);
        String fragmentTag = fragment.getTagName();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(android.R.id.content, fragment, fragmentTag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Builds a throwaway instance only to read getTagName, and a null class gives an empty string.
     * The class must be a CtripBaseFragment subclass that Fragment.instantiate can construct.
     */
    public static String getFragmentTag(Class clazz) {
        if (clazz == null) {
            return "";
        }
        CtripBaseFragment fragment = (CtripBaseFragment) Fragment
                .instantiate(FoundationContextHolder.context, clazz.getName());
        if (fragment != null) {
            return fragment.getTagName();
        }
        return "";
    }

}
