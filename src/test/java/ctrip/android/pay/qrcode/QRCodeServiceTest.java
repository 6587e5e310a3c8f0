/*
 * Checks DomainInfoManager's scan-pay domain list against the payment service. requestDomains
 * fetches the served domains asynchronously and tells every added listener when it ends, whether
 * it succeeded or failed. The listeners append to the shared answers list, which awaitAnswers
 * polls while idling the main looper. containsDomain answers false before any fetch, then matches
 * only URLs that begin with a served domain, ignoring case.
 */
package ctrip.android.pay.qrcode;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.foundation.server.creator.SOTPCreator;
import ctrip.android.pay.foundation.server.model.QrCodeDomainModel;
import ctrip.android.pay.qrcode.scan.business.domain.DomainInfoManager;
import ctrip.business.comm.PaymentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scan-pay domain check, against the payment-service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeServiceTest {

    /**
     * Listener calls are recorded here; each test starts with a new instance, so the list starts
     * empty.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        PaymentService.getInstance().reset();
        SOTPCreator.Companion.init();
    }

    private void awaitAnswers(int count) throws InterruptedException {
        // Polls up to 5000 ms in 10 ms steps, idling the main looper so a listener call posted
        // there can run. It then asserts the exact count, so an extra call fails as well as a
        // missing one.
        long end = System.currentTimeMillis() + 5000;
        while (answers.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, answers.size());
    }

    @Test
    public void onlyUrlsUnderAServedDomainCountAsScanPayUrls() throws Exception {
        QrCodeDomainModel domain = new QrCodeDomainModel();
        domain.domain = "https://qr.95516.com";
        PaymentService.getInstance().putPayWay(domain);
        DomainInfoManager manager = new DomainInfoManager();
        manager.addListener(() -> answers.add("updated"));

        // Before requestDomains nothing is known, so even a URL under the served domain is
        // refused.
        assertFalse(manager.containsDomain("https://qr.95516.com/00010000/62220000"));
        manager.requestDomains();
        awaitAnswers(1);

        // Matching ignores case and needs the URL to begin with the domain: the same text in the
        // path of another host is refused, and an empty URL never matches.
        assertTrue(manager.containsDomain("https://QR.95516.com/00010000/62220000"));
        assertFalse(manager.containsDomain("https://pay.other.example/qr.95516.com"));
        assertFalse(manager.containsDomain(""));
    }

    @Test
    public void aFailedDomainRequestTellsTheListenersAndLetsALaterCallAskAgain() throws Exception {
        PaymentService.getInstance().failService("31004402", 90001, "no network");
        DomainInfoManager manager = new DomainInfoManager();
        manager.addListener(() -> answers.add("updated"));

        manager.requestDomains();
        awaitAnswers(1);
        // The listener may be told before the manager stops counting itself as requesting; waiting
        // up to a second for isRequesting to clear makes the second call start after the first has
        // ended.
        for (int i = 0; i < 100 && manager.isRequesting(); i++) {
            Thread.sleep(10);
        }
        assertFalse(manager.containsDomain("https://qr.95516.com/00010000/62220000"));
        manager.requestDomains();
        awaitAnswers(2);
        // Two received requests show that the failed fetch did not stop a later one from asking
        // again.
        assertEquals(2, PaymentService.getInstance().getReceived().size());
    }
}
