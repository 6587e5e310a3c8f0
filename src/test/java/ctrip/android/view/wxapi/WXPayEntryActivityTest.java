package ctrip.android.view.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.business.callback.ResultCallback3;
import ctrip.android.pay.business.viewmodel.ThirdPayRequestViewModel;
import ctrip.android.pay.foundation.data.GlobalDataController;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.view.thirdparty.BasePayController;
import ctrip.android.pay.view.thirdparty.WechatPayController;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J31: WeChat's pay result comes back through WXPayEntryActivity to the WeChat pay that started it. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @After
    public void tearDown() {
        GlobalDataController.removePayController(BasePayController.class.getName());
    }

    @Test
    public void wechatsPayResultReachesTheWaitingWechatPay() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripPayInit.INSTANCE.init(RuntimeEnvironment.getApplication(), "99999999");
        final List<Integer> results = new ArrayList<>();
        WechatPayController pay = new WechatPayController(new ResultCallback3() {
            @Override
            public void onResult(Integer code, String msg) {
                results.add(code);
            }
        }, new ThirdPayRequestViewModel(new LogTraceViewModel()), false);
        // What the WeChat pay does once WeChat has taken the request.
        GlobalDataController.putPayController(pay, BasePayController.class.getName());

        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp other = new PayResp();
        other.extData = "another app's pay";
        screen.onResp(other);
        assertTrue(results.isEmpty());

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        paid.extData = BasePayController.class.getName();
        screen.onResp(paid);

        assertEquals("[0]", results.toString());
        assertNull(GlobalDataController.getPayController(BasePayController.class.getName()));
        assertTrue(screen.isFinishing());
    }
}
