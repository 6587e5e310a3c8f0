/*
 * Starts payment through the Bus and checks what init does to the payment database, reading which
 * db tasks ran from the UBT log traces. A non-main app id copies the bundled database and stores
 * its version, while the main app id leaves the database alone. updateExtendData writes or deletes
 * texts by operation type, and in both cases it moves the stored version forward.
 */
package ctrip.android.pay.business.db;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import ctrip.android.bus.Bus;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.model.DataInformationModel;
import ctrip.android.pay.view.bus.PaymentBusObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * payment/init (CtripPayInit.init) brings up the payment database through payment/db/getDatabaseHandler,
 * which hands out PaymentDatabaseHandler on the platform's SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentDatabaseTest {

    @After
    public void unregister() throws Exception {
        // Undoes the Bus registration made in start.
        Bus.unregisterAll();
        // CtripPayInit keeps the application in a static field; later tests run on a new application
        Field application = CtripPayInit.class.getDeclaredField("mApplication");
        application.setAccessible(true);
        // Nulls the field on INSTANCE through reflection, so the next init stores the new
        // application.
        application.set(CtripPayInit.INSTANCE, null);
    }

    /**
     * Builds one extend-data row: the key goes in relationID and the text in content, with
     * dataType, language and version fixed and the given operation type.
     */
    private static DataInformationModel text(String key, String value, int operationType) {
        DataInformationModel item = new DataInformationModel();
        item.dataType = 1;
        item.language = 1;
        item.relationID = key;
        item.content = value;
        item.operationType = operationType;
        item.version = "1";
        return item;
    }

    /** The payment tasks that CtripPayInit called back through the Bus, from the traces they log. */
    private static List<String> dbTasks() {
        // A log such as "devTrace o_pay_call_getDatabaseHandler x" becomes
        // payment/db/getDatabaseHandler; only UBT logs with that prefix count.
        return ShadowLog.getLogsForTag("UBT").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("devTrace o_pay_call_"))
                .map(msg -> "payment/db/" + msg.substring("devTrace o_pay_call_".length()).split(" ")[0])
                .collect(Collectors.toList());
    }

    private static Application start(String appId) {
        Application app = RuntimeEnvironment.getApplication();
        // The registration must come before the call, or payment/init has no receiver.
        Bus.register(new PaymentBusObject("payment"));
        Bus.callData(app, "payment/init", appId);
        return app;
    }

    @Test
    public void initCopiesTheBundledDatabaseBeforeReportingItReady() {
        Application app = start("5001");

        assertSame(app, CtripPayInit.INSTANCE.getApplication());
        assertFalse(CtripPayInit.INSTANCE.isCtripAPP());
        // The order is asserted too: the handler is fetched before the ready step runs.
        assertEquals(Arrays.asList("payment/db/getDatabaseHandler", "payment/db/doAfterDBReady"), dbTasks());
        File db = app.getDatabasePath("ctrip_payment.db");
        // A non-zero length shows the file was written and not just created.
        assertTrue(db.exists() && db.length() > 0);
        // The version is read from the same ctrip_payment_setting preferences that the route
        // setting uses, and the empty default makes a missing key fail.
        assertEquals("822.000", app.getSharedPreferences("ctrip_payment_setting", 0).getString("key_ctrip_payment_DB_VERSION", ""));
    }

    @Test
    public void mainAppLeavesTheDatabaseToTheHost() {
        Application app = start("99999999");

        // With this id, no db task runs and no database file appears.
        assertTrue(CtripPayInit.INSTANCE.isCtripAPP());
        assertTrue(dbTasks().isEmpty());
        assertFalse(app.getDatabasePath("ctrip_payment.db").exists());
    }

    @Test
    public void extendDataWritesTextsAndAdvancesTheVersion() {
        start("5001");

        // Operation type 1 stores the text, and the table version becomes the 7 passed in, read
        // back as a string.
        PaymentDBUtil.updateExtendData(new ArrayList<>(Arrays.asList(text("31000102-Manpages-Safety", "https://tips.example/a", 1))), 7);
        assertEquals("https://tips.example/a", PaymentDBUtil.getStringFromDBByKey("31000102-Manpages-Safety"));
        assertEquals("7", PaymentDBUtil.getTableVersionByKey(PaymentDBUtil.KEY_EXTEND_DATA_VERSION_NAME));

        // operation type 2 deletes the text; the version still moves on
        PaymentDBUtil.updateExtendData(new ArrayList<>(Arrays.asList(text("31000102-Manpages-Safety", "", 2))), 8);
        // The deleted key reads back as an empty string, not null.
        assertEquals("", PaymentDBUtil.getStringFromDBByKey("31000102-Manpages-Safety"));
        assertEquals("8", PaymentDBUtil.getTableVersionByKey(PaymentDBUtil.KEY_EXTEND_DATA_VERSION_NAME));
    }
}
