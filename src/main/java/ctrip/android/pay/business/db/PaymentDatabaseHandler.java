/*
 * Installs the payment database bundled as a raw resource into the app's database folder whenever
 * the version saved in shared preferences differs from DB_VERSION, or the file is missing or
 * empty. upgradeDatabase runs isUpgradeDB, then initDB, then initPayDB. initDB first copies the
 * resource into a temp file and renames it over the deleted live file. If that fails, it deletes
 * the live file and copies straight into it. Either path saves DB_VERSION only after it succeeds,
 * so a failed run is retried on the next call. The static isInitingDB flag makes a second initDB
 * call skip the copy while one is already running.
 */
package ctrip.android.pay.business.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import ctrip.android.basebusiness.db.DBToolsUtil;
import ctrip.android.pay.business.R;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.business.database.DatabaseHandler;
import ctrip.business.orm.DB;
import ctrip.business.orm.DbManage;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.FoundationContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @description 支付数据库操作类
 */
public class PaymentDatabaseHandler extends DatabaseHandler {

    /**
     * The saved version is compared against this value, so changing it makes the next
     * upgradeDatabase call copy the bundled file again.
     */
    private static final String DB_VERSION = "822.000";
    private static final String KEY_DB_VERSION = "key_ctrip_payment_DB_VERSION";
    /**
     * Set for the whole of initDB and reset in its finally block, so upgradeDatabase and initDB
     * skip a copy while one is in progress.
     */
    private static boolean isInitingDB = false;

    private PaymentDatabaseHandler() {
        super(DbManage.DBType.DB_Payment, "ctrip_payment.db");
    }

    /**
     * Holder idiom: the single instance is built by class initialization on the first getInstance
     * call.
     */
    private static class PaymentDatabaseHandlerHolder {

        private static final PaymentDatabaseHandler instance = new PaymentDatabaseHandler();
    }

    public static PaymentDatabaseHandler getInstance() {
        return PaymentDatabaseHandlerHolder.instance;
    }

    /**
     * Description 升级数据库，比较内置的数据库版本和sharepreference中存储的旧版本，若不相同或数据库不存在，则删除之前的数据库，重新copy新的数据库
     */
    public boolean upgradeDatabase(Context context) {
        PayLogUtil.payLogDevTrace("o_pay_db_upgradeDatabase");
        // The order matters: the file must be in place before initPayDB asks DbManage for a
        // handle.
        if (!isInitingDB && isUpgradeDB()) {
            initDB();
            initPayDB();
        }
        // Returns true whether or not an upgrade ran or succeeded.
        return true;
    }

    private void initPayDB() {
        DB payDb = DbManage.newInstance(DbManage.DBType.DB_Payment);
        // If DbManage has no payment DB yet, the file name is registered and creation is retried
        // once; a second null is only logged.
        if (payDb == null) {
            DbManage.configDB(DbManage.DBType.DB_Payment, "ctrip_payment.db");
            payDb = DbManage.newInstance(DbManage.DBType.DB_Payment);
        }
        if (payDb == null) {
            PayLogUtil.payLogDevTrace("o_pay_initPayDB_null", "pay DB is null ");
        }
    }

    @Override
    public boolean cleanDatabaseCache(Context context) {
        return super.cleanDatabaseCache(context);
    }

    private boolean isUpgradeDB() {
        // On a first run nothing is saved, so the default is returned and fails the version check
        // below, which forces a copy.
        String localDBVersion = getSharedPreferences().getString(KEY_DB_VERSION, "");
        PayLogUtil.payLogDevTrace("o_pay_db_update", "newVersion " + DB_VERSION + " localDBVersion " + localDBVersion);
        // Even when the versions match, a deleted or zero-length file (see isDBExist) causes a
        // fresh copy.
        if (!DB_VERSION.equals(localDBVersion) || !isDBExist()) {
            return true;
        }
        return false;
    }

    private SharedPreferences getSharedPreferences() {
        return CtripPayInit.INSTANCE.getApplication().getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getSPEditor() {
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = null;
        if (sharedPreferences != null) {
            editor = sharedPreferences.edit();
        }
        return editor;
    }

    /**
     * Clears every key in the preference file, not only KEY_DB_VERSION, and commits synchronously,
     * so the next upgradeDatabase call copies again.
     */
    public void clearDBVersinFromSP() {
        SharedPreferences.Editor editor = getSPEditor();
        if (editor != null) {
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Description 将数据库版本存储到sharepreference
     */
    private void saveDBVersion() {
        SharedPreferences.Editor editor = getSPEditor();
        if (editor != null) {
            editor.putString(KEY_DB_VERSION, DB_VERSION);
            // apply writes to disk in the background, but the in-memory value is visible at once,
            // so a later isUpgradeDB call in this process sees it.
            editor.apply();
        }
    }

    /**
     * 初始化数据库操作逻辑如下： 1、先写临时文件再改名为数据库文件 2、失败则删除旧文件后直接拷贝数据库文件
     */
    private void initDB() {
        if (!isInitingDB) {
            isInitingDB = true;
            boolean result = true;
            try {
                File dbFolder = null;
                // API 16 and above use the context's database path; older versions use
                // DBToolsUtil.DB_PATH, the same split as getDBFile.
                if (DeviceInfoUtil.getSDKVersionInt() >= Build.VERSION_CODES.JELLY_BEAN) {
                    dbFolder = FoundationContextHolder.getApplication().getDatabasePath("ctrip_payment.db").getParentFile();
                } else {
                    dbFolder = new File(
                            DBToolsUtil.DB_PATH);
                }
                if (dbFolder != null && !dbFolder.exists()) {
                    dbFolder.mkdir();
                }
                result = writeDB();
                PayLogUtil.payLogDevTrace("o_pay_db_write_first", "result " + result);
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
                PayLogUtil.logExceptionWithDevTrace(e, "o_pay_db_initDB");
            } finally {
                // This is the fallback when writeDB returned false or threw. The live file is
                // deleted, and only if it is really gone is the open DB closed and the resource
                // copied straight in.
                if (!result) {
                    File fileOld = deleteOldFile();
                    // If the old file could not be deleted, nothing is copied and no version is
                    // saved, so isUpgradeDB stays true for the next call.
                    if (!fileOld.exists()) {
                        closeDB();
                        result = copyDB();
                        if (result) {
                            saveDBVersion();
                            PayLogUtil.payLogDevTrace("o_pay_db_write_second", "result true");
                        }
                    }
                } else {
                    // The version is saved only after a successful temp-file rename.
                    saveDBVersion();
                }
                isInitingDB = false;
                PayLogUtil.payLogDevTrace("o_pay_db_write", "result " + result);
            }
        }
    }

    /**
     * 特定文件名ctrip_payment.db.temp，目的是如果成功，则将文件改名，反之则不改名。
     */
    private boolean writeDB() throws Exception {
        boolean result = false;
        // The copy goes to a temp name, so a partial copy never takes the place of the live file.
        File file = copyDB("ctrip_payment.db.temp");
        if (file != null) {
            long dbSize = file.length();
            if (file.exists() && dbSize > 0) {
                PayLogUtil.payLogDevTrace("o_pay_db_wirte_size", "size " + dbSize);
                // The open database is closed before its file is deleted and replaced.
                closeDB();
                // deleteOldFile removes ctrip_payment.db and returns that File as the rename
                // target; a false result sends initDB to its fallback.
                result = file.renameTo(deleteOldFile());
            }
        }

        return result;
    }

    /**
     * 关闭数据库，写数据库之前需要调用
     */
    private void closeDB() {
        try {
            DB db = DbManage.getInstance(CtripPayInit.INSTANCE.getApplication(), DbManage.DBType.DB_Payment);
            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_db_close");
        }
    }

    /**
     * 将数据库文件拷贝到系统db目录下
     *
     * @param fileName 目标文件名
     * @return 目标文件
     */
    private File copyDB(String fileName) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        File file = null;
        try {
            // 打开内置的数据库资源文件
            file = getDBFile(fileName);
            outputStream = new FileOutputStream(file);
            inputStream = CtripPayInit.INSTANCE.getApplication().getResources()
                    .openRawResource(R.raw.ctrip_payment);
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            int readBytes = 0;
            while ((readBytes = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, readBytes);
            }
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_db_copyDB1");
            // Any failure returns null, which makes writeDB report false.
            file = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * 将数据库文件拷贝到系统db目录下
     *
     * @return 拷贝是否成功
     */
    private boolean copyDB() {
        boolean result = false;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // 打开内置的数据库资源文件
            File file = getDBFile();
            outputStream = new FileOutputStream(file);
            inputStream = CtripPayInit.INSTANCE.getApplication().getResources()
                    .openRawResource(R.raw.ctrip_payment);
            byte[] buffer = new byte[1024];
            int readBytes = 0;
            while ((readBytes = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, readBytes);
            }
            outputStream.flush();
            long dbSize = file.length();
            // Success needs a file that is not empty; an exception leaves result false.
            if (dbSize > 0) {
                PayLogUtil.payLogDevTrace("o_pay_db_copyDB2_size", "size " + dbSize);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_db_copyDB2");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 把旧的文件删除
     *
     * @return 旧的数据库文件
     */
    private File deleteOldFile() {
        File file = getDBFile();
        // The File is returned whether or not deletion happened; initDB checks exists() to see if
        // it worked.
        if (file != null && file.exists()) {
            file.delete();
        }

        return file;
    }

    private File getDBFile() {
        return getDBFile("ctrip_payment.db");
    }

    private File getDBFile(String fileName) {
        File file = null;
        // 16 is JELLY_BEAN, the same cut-off that initDB uses.
        if (DeviceInfoUtil.getSDKVersionInt() >= 16) {
            file = FoundationContextHolder.getApplication().getDatabasePath(fileName);
        } else {
            file = new File(DBToolsUtil.DB_PATH + File.separator + fileName);
        }
        return file;
    }

    /**
     * 数据库文件存在且不为空时才视为存在
     *
     * @return 数据库是否存在
     */
    private boolean isDBExist() {
        try {
            File file = getDBFile();
            // A zero-length file counts as missing, so an interrupted copy is redone.
            if (file != null && file.exists() && file.length() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
