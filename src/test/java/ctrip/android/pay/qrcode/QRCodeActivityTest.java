/*
 * Robolectric tests of the pay-code page, with PaymentService holding the cards, failures and
 * query answers each test sets up and recording the requests it gets. setUp resets the service,
 * initialises the SOTP creator, stores cards R1 and R2 and registers the bus object that serves
 * the payment/pay_qrcode route. openPayCodePage calls that route, then builds the page from the
 * intent the route starts. The page works asynchronously, so the tests alternate short real sleeps
 * with main-looper idling and recheck within a bound: five seconds of wall time, or twenty clock
 * steps in queriesAfter.
 */
package ctrip.android.pay.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import ctrip.android.bus.Bus;
import ctrip.android.pay.business.component.PayEditText;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.server.creator.SOTPCreator;
import ctrip.android.pay.foundation.server.model.QRCardInfoModel;
import ctrip.android.pay.foundation.server.service.QueryUnionPayQRCodeRequest;
import ctrip.android.pay.qrcode.activity.QRCodeActivity;
import ctrip.android.pay.qrcode.fragment.QrCodeVerifyFragment;
import ctrip.android.pay.qrcode.helper.QRCodeUtils;
import ctrip.android.pay.view.bus.PaymentBusObject;
import ctrip.business.comm.PaymentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pay code page asks the payment service for a code for the chosen card and shows it as
 * a QR image that zxing reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {

    /**
     * Only the record id varies: for "R2" this gives cardInfoId "CR2" and bank text "Bank R2", and
     * the record id is what the saved preference in the first test selects.
     */
    private static QRCardInfoModel card(String recordId) {
        QRCardInfoModel card = new QRCardInfoModel();
        card.cardRecordID = recordId;
        card.cardInfoId = "C" + recordId;
        card.bankItemInfo = "Bank " + recordId;
        return card;
    }

    @After
    public void tearDown() {
        Bus.unregisterAll();
    }

    @Before
    public void setUp() {
        PaymentService.getInstance().reset();
        SOTPCreator.Companion.init();
        PaymentService.getInstance().putCard(card("R1"));
        PaymentService.getInstance().putCard(card("R2"));
        Bus.register(new PaymentBusObject("payment"));
    }

    private static QRCodeActivity openPayCodePage() {
        Bus.callData(Robolectric.buildActivity(Activity.class).setup().get(), "payment/pay_qrcode",
                "ctrip://wireless/pay_qrcode?needlogin=1&minappver=716.002&requestid=req-1");
        // The route starts the page instead of returning it, so the intent is taken from the
        // application's started list and rebuilt as a real activity with the same extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(QRCodeActivity.class, intent).setup().get();
    }

    /** The page's views that show this text, once some do (five seconds at most). */
    private static ArrayList<View> awaitShown(Activity activity, int text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        long end = System.currentTimeMillis() + 5000;
        // Stops on the first pass that finds a view, or after 5000 ms of wall time, in which case
        // the list comes back empty.
        while (found.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // Idling runs the tasks posted to the paused main looper, while the sleep leaves time
            // for work on other threads.
            shadowOf(Looper.getMainLooper()).idle();
            activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        }
        return found;
    }

    @Test
    public void thePayCodePageShowsTheCodeOfTheChosenCard() throws Exception {
        QRCodeUtils.saveString("CARD_RECORD_ID_KEY", "R2");
        QRCodeActivity activity = openPayCodePage();

        Bitmap code = null;
        long end = System.currentTimeMillis() + 5000;
        while (code == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            ImageView image = activity.findViewById(R.id.pay_qrcode_twocode_iv);
            // Before the code is drawn the image may be empty or hold another drawable, so only a
            // BitmapDrawable ends the wait.
            if (image != null && image.getDrawable() instanceof BitmapDrawable) {
                code = ((BitmapDrawable) image.getDrawable()).getBitmap();
            }
        }
        assertNotNull(code);
        // Row-major ARGB copy with the stride equal to the width, the layout RGBLuminanceSource
        // expects; a 300 by 300 code gives 90000 ints.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // Only the prefix is fixed, and the decoded text is the failure message, so a mismatch
        // shows what was read.
        assertTrue(text, text.startsWith("62R2"));
    }

    @Test
    public void aFailedCodeRequestShowsTheNetworkErrorWhoseRetryAsksAgain() throws Exception {
        PaymentService.getInstance().failService("31000309", 90001, "no network");
        QRCodeActivity activity = openPayCodePage();

        assertEquals(1, awaitShown(activity, R.string.pay_foundation_network_unavailable).size());
        // -1 is the fallback for an absent key, so reading 0 shows the page stored the flag after
        // the failure.
        assertEquals(0, QRCodeUtils.getInt2("QRCODE_ISOPEND", -1));
        awaitShown(activity, R.string.pay_retry).get(0).performClick();
        long end = System.currentTimeMillis() + 5000;
        // This loop does not idle the looper, so the retry request has to reach the service from
        // the click itself or off the main thread; two received means the first request plus the
        // retry.
        while (PaymentService.getInstance().getReceived().size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(2, PaymentService.getInstance().getReceived().size());
    }

    /** How many pay-code result queries the page sent, after the clock ran on by this much. */
    private static int queriesAfter(Duration time) throws InterruptedException {
        // Advances the clock in twenty equal steps, e.g. 3 s as 150 ms each, so timers fire in
        // order with real sleeps between them.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(time.dividedBy(20));
        }
        // The count covers the whole test, so the second call's 2 includes the query the first
        // call counted.
        return (int) PaymentService.getInstance().getReceived().stream()
                .filter(request -> request instanceof QueryUnionPayQRCodeRequest).count();
    }

    @Test
    public void aWrongPasswordInTheRiskCheckKeepsThePollingStopped() throws Exception {
        PaymentService.getInstance().setQRQueryResults(2, 2, 24);
        QRCodeActivity activity = openPayCodePage();

        // One query in three seconds, and the verify fragment must be showing, or verify is null
        // and the next lines fail.
        assertEquals(1, queriesAfter(Duration.ofSeconds(3)));
        QrCodeVerifyFragment verify = (QrCodeVerifyFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(QrCodeVerifyFragment.TAG);
        ((PayEditText) verify.getView().findViewById(R.id.pay_qr_code_password_input_agency))
                .getmEditText().setText("123456");
        verify.getView().findViewById(R.id.tv_pay_qr_code_verify_confirm).performClick();
        // Ten more seconds add just one query, so confirming with a wrong password does not
        // restart the polling.
        assertEquals(2, queriesAfter(Duration.ofSeconds(10)));
    }
}
