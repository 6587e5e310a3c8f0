/*
 * Drives SOTPCreator's builder against PaymentService under Robolectric and checks two dispatch
 * rules. First, a second request sent with the same cancelOtherSession key cancels the first one
 * while it is still pending. Second, a sub-thread callback runs off the main looper and before the
 * main-thread callback. Both tests share the answers list: callbacks fill it and awaitAnswers
 * polls it while draining the main looper.
 */
package ctrip.android.pay.foundation.server.creator;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.foundation.callback.Result;
import ctrip.android.pay.foundation.callback.ResultCallback;
import ctrip.android.pay.foundation.server.service.PaymentQueryPayResultRequest;
import ctrip.android.pay.foundation.server.service.PaymentQueryPayResultResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.business.comm.PaymentService;
import ctrip.business.comm.SOTPClient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SOTPCreatorTest {

    /**
     * Holds responses and SOTPError values in the order they arrive. Only main-thread callbacks
     * append here, so its size is what awaitAnswers counts.
     */
    private final List<Object> answers = new ArrayList<>();

    /**
     * Shared main-thread callback that records both outcomes in answers, so a test can count
     * deliveries whether they succeeded or failed.
     */
    private final PaySOTPCallback<PaymentQueryPayResultResponse> callback = new PaySOTPCallback<PaymentQueryPayResultResponse>() {
        @Override
        public void onSucceed(PaymentQueryPayResultResponse response) {
            answers.add(response);
        }

        @Override
        public void onFailed(SOTPClient.SOTPError error) {
            answers.add(error);
        }
    };

    @Before
    public void setUp() {
        // Runs before every test, ahead of init, so each test puts its own order on a freshly
        // reset service.
        PaymentService.getInstance().reset();
        SOTPCreator.Companion.init();
    }

    /**
     * Derives the requestID from the order id, so 1003 gives "req-1003" and both requests in a
     * test look identical.
     */
    private static PaymentQueryPayResultRequest queryOf(long orderId) {
        PaymentQueryPayResultRequest request = new PaymentQueryPayResultRequest();
        request.orderID = orderId;
        request.requestID = "req-" + orderId;
        return request;
    }

    /**
     * Polls for up to five seconds, every 10 ms, and idles the main looper each round so
     * main-thread callbacks posted from the network side actually run. On timeout it returns
     * quietly and leaves the assertions to fail.
     */
    private void awaitAnswers(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (answers.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aNewRequestUnderTheSameSessionCancelsThePendingOne() throws Exception {
        final List<String> cancelled = new ArrayList<>();
        ResultCallback<Void, Void> onCancel = new ResultCallback<Void, Void>() {
            @Override
            public Void onResult(Result<Void> result) {
                cancelled.add("first");
                return null;
            }
        };
        // Registers order 1003, amount 100 in CNY, on the service before either query is sent.
        PaymentService.getInstance().putOrder("1003", 100, "CNY");

        // Only the first request carries the cancel callback. Both use the session key "query", so
        // sending the second one drops this one.
        SOTPCreator.Companion.getInstance(PaymentQueryPayResultResponse.class)
                .setRequestBean(queryOf(1003)).setMainThreadCallBack(callback)
                .setCancelCallBack(onCancel).cancelOtherSession("query").create(false).send();
        SOTPCreator.Companion.getInstance(PaymentQueryPayResultResponse.class)
                .setRequestBean(queryOf(1003)).setMainThreadCallBack(callback)
                .cancelOtherSession("query").create(false).send();
        // After the one expected answer arrives, it sleeps and idles once more so that a late
        // second answer would still show up in the size check.
        awaitAnswers(1);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one answer arrives (the second request's), and the first request's onCancel ran
        // exactly once.
        assertEquals(1, answers.size());
        assertEquals(1, cancelled.size());
    }

    @Test
    public void theSubThreadCallbackSeesTheAnswerBeforeTheMainThreadCallback() throws Exception {
        final List<String> order = new ArrayList<>();
        PaymentService.getInstance().putOrder("1004", 100, "CNY");
        PaySOTPCallback<PaymentQueryPayResultResponse> sub = new PaySOTPCallback<PaymentQueryPayResultResponse>() {
            @Override
            public void onSucceed(PaymentQueryPayResultResponse response) {
                // Records whether the sub callback ran on the main looper. The assertion needs
                // "sub", that is, a thread other than main.
                order.add(Looper.myLooper() == Looper.getMainLooper() ? "sub on main" : "sub");
            }

            @Override
            public void onFailed(SOTPClient.SOTPError error) {
                order.add("sub failed");
            }
        };
        PaySOTPCallback<PaymentQueryPayResultResponse> main = new PaySOTPCallback<PaymentQueryPayResultResponse>() {
            @Override
            public void onSucceed(PaymentQueryPayResultResponse response) {
                order.add("main");
                answers.add(response);
            }

            @Override
            public void onFailed(SOTPClient.SOTPError error) {
                answers.add(error);
            }
        };

        // Both callbacks are set on one request. awaitAnswers waits only for main, because only
        // main writes to answers.
        SOTPCreator.Companion.getInstance(PaymentQueryPayResultResponse.class)
                .setRequestBean(queryOf(1004)).setSubThreadCallBack(sub).setMainThreadCallBack(main)
                .create(false).send();
        awaitAnswers(1);

        // The order list holds sub then main, so the sub-thread callback finished before the main
        // one was delivered.
        assertEquals("sub", order.get(0));
        assertEquals("main", order.get(1));
    }
}
