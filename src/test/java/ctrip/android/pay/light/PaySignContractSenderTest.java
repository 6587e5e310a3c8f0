/*
 * Checks how PaySignContractSender builds requests for PaymentService from its arguments and
 * passes the service's answers back. Each test calls the sender and waits for the recorder
 * callback to put an answer into answers. It then reads the request from getReceived to check the
 * fields the sender set: orderID, businessEType, flag and cmdCode come from an agreement model,
 * and the status bit comes from the fetch count. The last test makes the service fail and checks
 * that the error arrives through onFailed.
 */
package ctrip.android.pay.light;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.business.common.model.PayAgreementSignedModel;
import ctrip.android.pay.foundation.server.creator.SOTPCreator;
import ctrip.android.pay.foundation.server.service.PaymentSignContractRequest;
import ctrip.android.pay.foundation.server.service.PaymentSignContractResponse;
import ctrip.android.pay.foundation.server.service.QueryThirdPayStatusRequest;
import ctrip.android.pay.foundation.server.service.QueryThirdPayStatusResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.PaymentService;
import ctrip.business.comm.SOTPClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaySignContractSenderTest {

    /**
     * Responses and SOTPError values in arrival order; awaitAnswers counts its size.
     */
    private final List<Object> answers = new ArrayList<>();

    /**
     * Generic so one recorder serves both response types. Callers fix T with an explicit type
     * argument, such as this.<PaymentSignContractResponse>recorder().
     */
    private <T extends CtripBusinessBean> PaySOTPCallback<T> recorder() {
        return new PaySOTPCallback<T>() {
            @Override
            public void onSucceed(T response) {
                answers.add(response);
            }

            @Override
            public void onFailed(SOTPClient.SOTPError error) {
                answers.add(error);
            }
        };
    }

    @Before
    public void setUp() {
        PaymentService.getInstance().reset();
        SOTPCreator.Companion.init();
    }

    /**
     * Five-second poll that idles the main looper each round, so the main-thread callback gets to
     * append to answers.
     */
    private void awaitAnswers(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (answers.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Order 2001 and busType 301 are fixed so tests can match them against the sent request; only
     * the auth code varies.
     */
    private static PayAgreementSignedModel agreement(String authCode) {
        PayAgreementSignedModel model = new PayAgreementSignedModel();
        model.orderId = 2001;
        model.busType = 301;
        model.brandId = "WechatQuick";
        model.authCode = authCode;
        return model;
    }

    @Test
    public void anAgreementSignReachesTheServiceAndItsAnswerTheCaller() throws Exception {
        PaySignContractSender.INSTANCE.sendAgreementSigned(agreement("auth-1"), null,
                this.<PaymentSignContractResponse>recorder(), "");
        awaitAnswers(1);

        // The sign request is the only request sent in this test, so it is the first one the
        // service received.
        PaymentSignContractRequest sent = (PaymentSignContractRequest) PaymentService.getInstance().getReceived().get(0);
        assertEquals(2001, sent.orderID);
        assertEquals(301, sent.businessEType);
        // An auth code switches the request to flag 1 and carries it as cmdCode.
        assertEquals(1, sent.flag);
        assertEquals("auth-1", sent.cmdCode);
        // The brand is not signed yet: the service answers with its sign page.
        assertEquals(18, ((PaymentSignContractResponse) answers.get(0)).result);
    }

    @Test
    public void withoutAnAuthCodeTheSignKeepsFlagAndCmdCodeUnset() throws Exception {
        PaySignContractSender.INSTANCE.sendAgreementSigned(agreement(""), null,
                this.<PaymentSignContractResponse>recorder(), "");
        awaitAnswers(1);

        PaymentSignContractRequest sent = (PaymentSignContractRequest) PaymentService.getInstance().getReceived().get(0);
        assertEquals(0, sent.flag);
        assertEquals("", sent.cmdCode);
    }

    @Test
    public void onlyAnOddFetchCountAsksForTheStatusBit() throws Exception {
        // Fetch count 3 is odd, so this request carries status 2; the second call, with count 4,
        // carries 0. Each call waits for its own answer before the next.
        PaySignContractSender.INSTANCE.sendQueryThirdPayStatus(null, 301, "WechatQuick", 2001, "c-1", 3, "",
                this.<QueryThirdPayStatusResponse>recorder());
        awaitAnswers(1);
        PaySignContractSender.INSTANCE.sendQueryThirdPayStatus(null, 301, "WechatQuick", 2001, "c-1", 4, "",
                this.<QueryThirdPayStatusResponse>recorder());
        // Waiting for two answers makes sure both requests reached the service before received is
        // read.
        awaitAnswers(2);

        List<CtripBusinessBean> received = PaymentService.getInstance().getReceived();
        assertEquals(2, ((QueryThirdPayStatusRequest) received.get(0)).status);
        assertEquals(0, ((QueryThirdPayStatusRequest) received.get(1)).status);
        // The first answer carries back the collection id passed in, "c-1".
        assertEquals("c-1", ((QueryThirdPayStatusResponse) answers.get(0)).collectionId);
    }

    @Test
    public void aFailedSignAnswerReachesTheFailureBranch() throws Exception {
        // Makes the service registered as "31003301" answer with error 90001 and the message "no
        // network".
        PaymentService.getInstance().failService("31003301", 90001, "no network");

        PaySignContractSender.INSTANCE.sendAgreementSigned(agreement("auth-1"), null,
                this.<PaymentSignContractResponse>recorder(), "");
        awaitAnswers(1);

        // The failure goes through onFailed, so the recorded answer is the SOTPError itself,
        // carrying the code set above.
        assertTrue(answers.get(0) instanceof SOTPClient.SOTPError);
        assertEquals(90001, ((SOTPClient.SOTPError) answers.get(0)).errorCode);
    }
}
