package ctrip.android.pay.business.db;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.model.DataInformationModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * J01: payment/init (CtripPayInit.init) brings up the payment database through payment/db/getDatabaseHandler,
 * which hands out PaymentDatabaseHandler on the platform's SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentDatabaseTest {

    /** Answers the two db tasks as the module's payment BusObject does, and records the order of the calls. */
    private static class PaymentHost extends BusObject {
        final List<String> tasks = new ArrayList<>();

        PaymentHost() {
            super("payment");
        }

        @Override
        public Object doDataJob(Context context, String task, Object... params) {
            tasks.add(task);
            return "payment/db/getDatabaseHandler".equals(task) ? PaymentDatabaseHandler.getInstance() : null;
        }

        @Override
        public void doAsyncDataJob(Context context, String task, AsyncCallResultListener resultListener, Object... params) {
        }

        @Override
        public Object doURLJob(Context context, String url) {
            return null;
        }

        @Override
        public void doAsyncURLJob(Context context, String url, AsyncCallResultListener resultListener) {
        }
    }

    @After
    public void unregister() throws Exception {
        Bus.unregisterAll();
        // CtripPayInit keeps the application in a static field; later tests run on a new application
        Field application = CtripPayInit.class.getDeclaredField("mApplication");
        application.setAccessible(true);
        application.set(CtripPayInit.INSTANCE, null);
    }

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

    @Test
    public void initCopiesTheBundledDatabaseBeforeReportingItReady() {
        Application app = RuntimeEnvironment.getApplication();
        PaymentHost host = new PaymentHost();
        Bus.register(host);

        CtripPayInit.INSTANCE.init(app, "5001");

        assertSame(app, CtripPayInit.INSTANCE.getApplication());
        assertFalse(CtripPayInit.INSTANCE.isCtripAPP());
        assertEquals(Arrays.asList("payment/db/getDatabaseHandler", "payment/db/doAfterDBReady"), host.tasks);
        File db = app.getDatabasePath("ctrip_payment.db");
        assertTrue(db.exists() && db.length() > 0);
        assertEquals("822.000", app.getSharedPreferences("ctrip_payment_setting", 0).getString("key_ctrip_payment_DB_VERSION", ""));
    }

    @Test
    public void mainAppLeavesTheDatabaseToTheHost() {
        Application app = RuntimeEnvironment.getApplication();
        PaymentHost host = new PaymentHost();
        Bus.register(host);

        CtripPayInit.INSTANCE.init(app, "99999999");

        assertTrue(CtripPayInit.INSTANCE.isCtripAPP());
        assertTrue(host.tasks.isEmpty());
        assertFalse(app.getDatabasePath("ctrip_payment.db").exists());
    }

    @Test
    public void extendDataWritesTextsAndAdvancesTheVersion() {
        Application app = RuntimeEnvironment.getApplication();
        CtripPayInit.INSTANCE.init(app, "5001");
        PaymentDatabaseHandler.getInstance().upgradeDatabase(app);

        PaymentDBUtil.updateExtendData(new ArrayList<>(Arrays.asList(text("31000102-Manpages-Safety", "https://tips.example/a", 1))), 7);
        assertEquals("https://tips.example/a", PaymentDBUtil.getStringFromDBByKey("31000102-Manpages-Safety"));
        assertEquals("7", PaymentDBUtil.getTableVersionByKey(PaymentDBUtil.KEY_EXTEND_DATA_VERSION_NAME));

        // operation type 2 deletes the text; the version still moves on
        PaymentDBUtil.updateExtendData(new ArrayList<>(Arrays.asList(text("31000102-Manpages-Safety", "", 2))), 8);
        assertEquals("", PaymentDBUtil.getStringFromDBByKey("31000102-Manpages-Safety"));
        assertEquals("8", PaymentDBUtil.getTableVersionByKey(PaymentDBUtil.KEY_EXTEND_DATA_VERSION_NAME));
    }
}
