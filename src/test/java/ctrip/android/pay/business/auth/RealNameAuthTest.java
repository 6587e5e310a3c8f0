/*
 * Runs real-name auth from RealNameAuthController.startAuth over a PayAuthDialog on a Robolectric
 * activity, with PaymentService recording each request and PayTask given its next sign-in result.
 * Each test presses dialog buttons through press, which idles the main looper until a condition
 * holds. It then checks the dialog text, the exact order of requests PaymentService received, and
 * whether the finish callback ran.
 */
package ctrip.android.pay.business.auth;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.pay.business.R;
import ctrip.android.pay.business.auth.dialog.RealNameAuthController;
import ctrip.android.pay.business.auth.model.AuthViewModel;
import ctrip.android.pay.business.auth.ui.PayAuthDialog;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.service.GetAliInfoStrServiceRequest;
import ctrip.android.pay.foundation.server.service.SaveUserInfoServiceRequest;
import ctrip.android.pay.foundation.server.service.UnifiedShowUserInfoServiceRequest;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.PaymentService;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Real-name auth. No short host path reaches it (the fast pay starts it after a bound-card submit
 * answered 0 for an Alipay pay), so this starts where FastPayController.checkRealNameAuth does.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameAuthTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CtripBaseActivity activity;
    private PayAuthDialog dialog;
    /**
     * The finish callback appends here, so an empty list means the flow has not ended.
     */
    private final List<String> finished = new ArrayList<>();

    @Before
    public void startAuth() {
        FoundationContextHolder.setContext(app);
        // PaymentDatabaseTest shows that this app id makes isCtripAPP true.
        CtripPayInit.INSTANCE.init(app, "99999999");
        // Keeps requests recorded by earlier tests out of received().
        PaymentService.getInstance().reset();
        activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        dialog = new PayAuthDialog(activity);
        dialog.initAliPayAuthView(1);
        AuthViewModel model = new AuthViewModel();
        model.setBusType(301);
        model.setRequestID("r1001");
        model.setOrderID(1001);
        model.setCurrentUserInfoSaveFlag(2);
        // The lambda is the flow's finish callback, and it only records that it ran.
        new RealNameAuthController(1, activity, dialog, model, () -> finished.add("finished")).startAuth();
        // Idles so the dialog that startAuth shows is attached before a test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        Bus.unregisterAll();
    }

    /**
     * Clicks, then polls up to 1500 times at 10 ms, about 15 s, idling the main looper each turn.
     * On timeout it returns without failing, so callers assert afterwards.
     */
    private void press(int button, BooleanSupplier until) throws Exception {
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 1500 && !until.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Request classes in the order PaymentService received them, so whole sequences can be
     * compared.
     */
    private List<Class<?>> received() {
        List<Class<?>> types = new ArrayList<>();
        for (CtripBusinessBean request : PaymentService.getInstance().getReceived()) {
            types.add(request.getClass());
        }
        return types;
    }

    @Test
    public void alipaySignInShowsTheAccountsNameAndConfirmingSavesItAndFinishesTheFlow() throws Exception {
        PaymentService.getInstance().putAlipayUser("2088001", "Zhang San");
        // The sign-in answer carries the same user_id as the account registered above, plus
        // auth_code A1; the save request is later checked for both.
        PayTask.setNextResult(Map.of("resultStatus", "9000", "memo", "", "result", "result_code=200&user_id=2088001&auth_code=A1"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("tag_auth_dialog"));

        // The first confirm signs in, and the wait ends once the confirm-name view exists.
        press(R.id.auth_confirm_btn, () -> dialog.findViewById(R.id.pay_auth_ali_confirm_name) != null);
        assertEquals("Zhang San", text(R.id.pay_auth_ali_confirm_name));

        press(R.id.auth_confirm_btn, () -> text(R.id.auth_title).equals(app.getString(R.string.pay_auth_success_content)));
        // Exactly these three requests, in this order: the info string, the shown user info, then
        // the save.
        assertEquals(List.of(GetAliInfoStrServiceRequest.class, UnifiedShowUserInfoServiceRequest.class, SaveUserInfoServiceRequest.class), received());
        SaveUserInfoServiceRequest save = (SaveUserInfoServiceRequest) PaymentService.getInstance().getReceived().get(2);
        assertEquals("2088001", save.aliPayUID);
        assertEquals("A1", save.authCode);
        assertEquals(2, save.category);

        // The third confirm ends the flow, which runs the callback and removes the auth dialog
        // fragment.
        press(R.id.auth_confirm_btn, () -> !finished.isEmpty());
        assertEquals(List.of("finished"), finished);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_auth_dialog"));
    }

    @Test
    public void aSignInWithoutTheAlipayAppToastsItsFailureAndSkippingFinishesTheFlow() throws Exception {
        // No Alipay user or sign-in result is set here, and the press ends as soon as a toast
        // shows.
        press(R.id.auth_confirm_btn, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.pay_auth_ali_fail), ShadowToast.getTextOfLatestToast());
        // Only the first request went out, and the flow has not finished.
        assertEquals(List.of(GetAliInfoStrServiceRequest.class), received());
        assertTrue(finished.isEmpty());

        // Cancel skips the auth and still ends the flow through the same callback.
        press(R.id.btn_cancel, () -> !finished.isEmpty());
        assertEquals(List.of("finished"), finished);
    }
}
