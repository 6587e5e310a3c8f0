/*
 * Tests the tasks of the payment Bus host registered under the "payment" prefix. Each test calls a
 * task by name through Bus.callData with the application context. It then checks the answer, or
 * the request beans that the PaymentService singleton recorded. Before every test the pay module
 * is initialised and a fresh PaymentBusObject is registered, and after every test all
 * registrations are removed so none carry into the next test. Tests that read what the service
 * received reset it first, because its recorded beans and configured answers persist across calls.
 */
package ctrip.android.pay.view.bus;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ctrip.android.bus.Bus;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.service.BankDataSearchRequest;
import ctrip.android.pay.foundation.server.service.PaymentQueryPayResultRequest;
import ctrip.android.pay.foundation.server.service.PaymentQueryPayResultResponse;
import ctrip.android.pay.qrcode.helper.QRCodeUtils;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.PaymentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's payment tasks, called through the Bus on the module's payment BusObject. */
@RunWith(RobolectricTestRunner.class)
public class PaymentBusObjectTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The pay module is initialised with the application before the host is registered, so
        // every task runs against an initialised module.
        CtripPayInit.INSTANCE.init(app, "99999999");
        Bus.register(new PaymentBusObject("payment"));
    }

    @After
    public void tearDown() {
        Bus.unregisterAll();
    }

    @Test
    public void unknownTaskAnswersNull() {
        // A task name the host does not know yields null, not an exception.
        assertNull(Bus.callData(app, "payment/noSuchTask", "x"));
    }

    @Test
    public void execCommandsSendAsProtocolBufferAndAnswerTheDefaultFailureForAnUnknownCode() {
        // Both command tasks must behave the same, so each pass builds a fresh bean and command
        // and repeats the same checks.
        for (String task : new String[]{"payment/ExecCommand", "payment/walletExecCommand"}) {
            CtripBusinessBean bean = new CtripBusinessBean();
            bean.setRealServiceCode("31999999");
            BusinessRequestEntity command = BusinessRequestEntity.getInstance();
            command.setRequestBean(bean);

            BusinessResponseEntity response = (BusinessResponseEntity) Bus.callData(app, task, command);

            // The flags are read from the command object that was passed in, so the task sets
            // protocol-buffer and extension support on the caller's own entity.
            assertTrue(task, command.isProtocolBuffer() && command.isSupportExtention());
            // A service code with nothing configured answers state "1" with error 91002; state "0"
            // marks success, as the next test shows.
            assertEquals(task, "1", response.getResponseState());
            assertEquals(task, 91002, response.getErrorCode());
        }
    }

    @Test
    public void execCommandsAnswerTheServiceResponseForTheRequest() {
        PaymentService.getInstance().reset();
        // Order 4001 is stored with amount 1000 in CNY, so a pay-result query for orderID 4001
        // answers result 1.
        PaymentService.getInstance().putOrder("4001", 1000, "CNY");
        for (String task : new String[]{"payment/ExecCommand", "payment/walletExecCommand"}) {
            PaymentQueryPayResultRequest request = new PaymentQueryPayResultRequest();
            request.orderID = 4001;
            BusinessRequestEntity command = BusinessRequestEntity.getInstance();
            command.setRequestBean(request);

            BusinessResponseEntity response = (BusinessResponseEntity) Bus.callData(app, task, command);

            assertEquals(task, "0", response.getResponseState());
            assertEquals(task, 1, ((PaymentQueryPayResultResponse) response.getResponseBean()).result);
            List<CtripBusinessBean> received = PaymentService.getInstance().getReceived();
            // assertSame proves that the very request bean reached the service. The last element
            // is checked because each loop pass adds one more bean.
            assertSame(task, request, received.get(received.size() - 1));
        }
    }

    @Test
    public void execCommandAnswersTheServiceFailure() {
        PaymentService.getInstance().reset();
        // The failure configured for that service code comes back unchanged: error 90001, the
        // message "no network" and state "1".
        PaymentService.getInstance().failService("31002101", 90001, "no network");
        BusinessRequestEntity command = BusinessRequestEntity.getInstance();
        command.setRequestBean(new PaymentQueryPayResultRequest());

        BusinessResponseEntity response = (BusinessResponseEntity) Bus.callData(app, "payment/ExecCommand", command);

        assertEquals("1", response.getResponseState());
        assertEquals(90001, response.getErrorCode());
        assertEquals("no network", response.getErrorInfo());
    }

    @Test
    public void qrCodeIsOpenedOnlyWhenTheStoredValueIsOne() {
        // Nothing stored reads as false. Only a stored 1 reads as true, so storing 2 turns the
        // answer back to false.
        assertEquals(false, Bus.callData(app, "payment/isOpendQRCode"));
        QRCodeUtils.saveInteger("QRCODE_ISOPEND", 1);
        assertEquals(true, Bus.callData(app, "payment/isOpendQRCode"));
        QRCodeUtils.saveInteger("QRCODE_ISOPEND", 2);
        assertEquals(false, Bus.callData(app, "payment/isOpendQRCode"));
    }

    @Test
    public void updatingDepositCardAsksTheServiceForTheDebitBankData() throws Exception {
        PaymentService.getInstance().reset();

        // The task answers null at once and sends its request later. The loop therefore polls up
        // to 200 times, 10 ms apart (about 2 s), idling the main looper on each pass until a bean
        // arrives.
        assertNull(Bus.callData(app, "payment/updatingDepositCard"));

        List<CtripBusinessBean> received = PaymentService.getInstance().getReceived();
        for (int i = 0; i < 200 && received.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            received = PaymentService.getInstance().getReceived();
        }
        assertEquals(1, received.size());
        // Exactly one BankDataSearchRequest is sent, with dataType 11.
        assertEquals(11, ((BankDataSearchRequest) received.get(0)).dataType);
    }
}
