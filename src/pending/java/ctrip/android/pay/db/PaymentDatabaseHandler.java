/*
 * Keeps the payment database file in step with a copy packaged as a raw resource. A version string
 * in private SharedPreferences, plus a check that the file exists and is non-empty, decides
 * whether the file is rebuilt. upgradeDatabase runs isUpgradeDB and then initDB. initDB first
 * writes the resource to a temp file and renames it over the database; if that fails, it deletes
 * the old file and copies the resource straight to it. Only a successful copy stores the new
 * version, so a failed rebuild is retried on the next call, after which initPayDB makes sure
 * DbManage has an instance for the payment type.
 */
package ctrip.android.pay.db;

import android.content.Context;
import android.content.SharedPreferences;

import ctrip.android.pay.R;

import ctrip.base.component.CtripBaseApplication;
import ctrip.base.init.CrashToolInit;
import ctrip.business.database.DBToolsUtil;
import ctrip.business.database.DatabaseHandler;
import ctrip.business.orm.DB;
import ctrip.business.orm.DbManage;
import ctrip.business.orm.DbManage.DBType;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.FoundationContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PaymentDatabaseHandler extends DatabaseHandler {
    //版本在这增加
    private static final String DB_VERSION = "713.00";
    /**
     * saveDBVersion stores DB_VERSION under this key after a successful copy; a missing key reads
     * as an empty string and so forces a rebuild.
     */
    private static final String KEY_DB_VERSION = "key_ctrip_payment_DB_VERSION";
    /**
     * Static guard shared by upgradeDatabase and initDB; it is set while initDB runs and reset in
     * its finally block, so a call made during a rebuild is skipped.
     */
    private static boolean isInitingDB = false;

    private PaymentDatabaseHandler() {
        super(DBType.DB_Payment, "ctrip_payment.db");
    }

    /**
     * The holder class is initialized on the first getInstance call, so the handler is created
     * lazily and only once by the class loader.
     */
    private static class InstanceHolder {
        private static final PaymentDatabaseHandler instance = new PaymentDatabaseHandler();
    }

    public static PaymentDatabaseHandler getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 升级
     */
    public boolean upgradeDatabase(Context context) {
        if (!isInitingDB) {//防止以下代码被多次执行
            if(isUpgradeDB()) {
                // initDB runs before initPayDB, so the file is rebuilt before DbManage is asked
                // for an instance.
                initDB();
                initPayDB();
            }
        }
        // The result is true on every path, whether the rebuild was skipped, succeeded or failed.
        return true;
    }

    /**
     * pay DBManage 实例化
     */
    private void initPayDB() {
        DB pay_db = DbManage.newInstance(DBType.DB_Payment);
        // A null instance means the type is not configured yet; it is configured with the same
        // file name and requested once more, and a second null is only logged.
        if (pay_db == null) {
            //没有的话，先配置
            DbManage.configDB(DBType.DB_Payment, "ctrip_payment.db");
            pay_db = DbManage.newInstance(DBType.DB_Payment);
        }

        if (pay_db == null) {
            CtripActionLogUtil.logTrace("o_pay_initPayDB_null", "pay DB is null ");
        }
    }

    @Override
    public boolean cleanDatabaseCache(Context context) {
        // The added true does not change the outcome: the superclass result is returned as is.
        return super.cleanDatabaseCache(context) && true;
    }
    /**
     * 判断是否需要更新
     *
     * @return true: 需要更新, false: 不需要更新。
     */
    private boolean isUpgradeDB() {

        boolean needUpdate = true;
        String localDBVersion = getSharedPreferences().getString(KEY_DB_VERSION,"");

        // Both conditions must hold to skip the rebuild. On first run the stored version is an
        // empty string and does not match. A deleted or zero-length file forces a rebuild even
        // when the versions match.
        if (DB_VERSION.equals(localDBVersion) && isDBExist()) {
            //版本相同且数据库存在
            needUpdate = false;
        } else {
            CtripActionLogUtil.logTrace("o_pay_db_update", "newVersion " + DB_VERSION + " localDBVersion " + localDBVersion);
        }

        return needUpdate;
    }


    /**
     * 获取SharedPreferences
     */
    private SharedPreferences getSharedPreferences() {
        SharedPreferences sp = CtripBaseApplication.getInstance().getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE);
        return sp;
    }

    /**
     * 获取SharedPreferences修改器
     */
    private SharedPreferences.Editor getSPEditor() {
        SharedPreferences sp = getSharedPreferences();
        return sp != null ? sp.edit() : null;
    }

    /**
     * 清除数据库相关信息
     */
    public void clearDBVersinFromSP() {
        SharedPreferences.Editor editor = getSPEditor();
        if (editor != null) {
            // clear removes every key in ctrip_payment_setting, not only the version, so the next
            // upgradeDatabase call sees an empty version and rebuilds.
            editor.clear();
            editor.commit();
        }
    }

    /**
     * 保存dbversion
     */
    private void saveDBVersion() {

        SharedPreferences.Editor editor = getSPEditor();
        if (editor != null) {
            editor.putString(KEY_DB_VERSION, DB_VERSION);
            editor.commit();
        }
    }

    private void initDB() {
        if (!isInitingDB) {
            isInitingDB = true;
            boolean result = true;
            try {
                // API level 16 and above resolve the directory through Context.getDatabasePath,
                // while older levels use DBToolsUtil.DB_PATH; these are the same two branches as
                // in getDBFile.
                if(DeviceInfoUtil.getSDKVersionInt() >= 16) {
                    File dir = FoundationContextHolder.getApplication().getDatabasePath("ctrip_payment.db").getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdir();
                    }
                    result = writeDB();//从raw资源里面重新build一份出来
                    CtripActionLogUtil.logTrace("o_pay_db_write_first", "result " + result);
                } else {
                    File dir = new File(DBToolsUtil.DB_PATH);
                    if (dir != null && !dir.exists()) {
                        dir.mkdir();
                    }
                    result = writeDB();//从raw资源里面重新build一份出来
                    CtripActionLogUtil.logTrace("o_pay_db_write_first", "result " + result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
                CrashToolInit.postCatchedException(e);
                CtripActionLogUtil.logTrace("o_pay_db_initDB", e.getMessage());
            } finally {

                // Also reached after an exception, with result false; the fallback needs the old
                // file to be gone, because copyDB() writes to that same path.
                if (!result) {
                    File oldFile = deleteOldFile();
                    // If the delete failed and the file remains, no second copy is tried and the
                    // version is not saved, so isUpgradeDB reports true again on the next call.
                    if (!oldFile.exists()) {
                        //如果复制失败，再直接复制一份
                        closeDB();
                        // The second attempt skips the temp file and streams the resource directly
                        // into the final path.
                        result = copyDB();
                        if (result) {
                            saveDBVersion();
                            CtripActionLogUtil.logTrace("o_pay_db_write_second", "result " + result);
                        }
                    }
                } else {
                    saveDBVersion();
                }
                // Cleared whether the copy succeeded or not, so a later upgradeDatabase call can
                // retry.
                isInitingDB = false;
                CtripActionLogUtil.logTrace("o_pay_db_write", "result " + result);
            }
        }
    }

    /**
     * 从raw资源里面重新build一份db出来
     */
    private boolean writeDB() {

        boolean result = false;
        // Writing under a temp name first leaves the existing database in place until the new copy
        // is known to be non-empty.
        File tempFile = copyDB("ctrip_payment.db.temp");
        if (tempFile != null) {
            long size = tempFile.length();
            // copyDB(String) returns the File even after a failed write, having deleted it, so
            // existence and a positive length are the real test of success.
            if (tempFile.exists() && size > 0) {
                //关闭db
                closeDB();

                // deleteOldFile removes the current database and returns its path, which becomes
                // the rename target; renameTo returns false if the move fails.
                result = tempFile.renameTo(deleteOldFile());
            }
        }
        return result;
    }

    /**
     * 关闭db
     */
    private void closeDB() {
        try {
            // Closes the handle DbManage holds for the payment type before its file is replaced;
            // errors are logged and swallowed.
            DB db = DbManage.getInstance(CtripBaseApplication.getInstance(), DBType.DB_Payment);
            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashToolInit.postCatchedException(e);
            CtripActionLogUtil.logTrace("o_pay_db_close", "error " + e.getMessage());
        }
    }

    /**
     * 复制
     */
    private File copyDB(String dbName) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        File dbfile = null;
        try {

            dbfile = getDBFile(dbName);


            outputStream = new FileOutputStream(dbfile);
            inputStream = CtripBaseApplication.getInstance().getResources().openRawResource(R.raw.ctrip_payment);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes read, 1024 for a full chunk and fewer for the last.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            outputStream.flush();

        } catch (Exception e) {
            e.printStackTrace();
            CrashToolInit.postCatchedException(e);
            CtripActionLogUtil.logTrace("o_pay_db_copyDB1", e.getMessage());
            // The partial file is removed, but its File reference is still returned below.
            if (dbfile != null) {
                dbfile.delete();
            }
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
        return dbfile;
    }

    private boolean copyDB() {
        boolean result = false;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {

            File dbfile = getDBFile();


            outputStream = new FileOutputStream(dbfile);
            inputStream = CtripBaseApplication.getInstance().getResources().openRawResource(R.raw.ctrip_payment);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            outputStream.flush();
            // Success requires a non-zero length after the flush, so an empty resource counts as a
            // failure.
            long size = dbfile.length();
            if (size > 0) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashToolInit.postCatchedException(e);
            CtripActionLogUtil.logTrace("o_pay_db_copyDB2", e.getMessage());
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
     * 如存在，先删除老文件
     */
    private File deleteOldFile() {
        // Returns the path even when nothing was deleted, so callers can check exists on it.
        File dbfile = getDBFile();
        if (dbfile != null && dbfile.exists()) {
            dbfile.delete();
        }
        return dbfile;
    }

    /**
     * 获取数据库文件
     */
    private File getDBFile() {
        return getDBFile("ctrip_payment.db");
    }

    /**
     * 按文件名获取数据库目录下的文件
     */
    private File getDBFile(String dbName) {

        // For example, getDBFile("ctrip_payment.db.temp") on a pre-16 device yields DB_PATH, a
        // separator and then that name, so the temp file and the final file share one directory.
        if(DeviceInfoUtil.getSDKVersionInt() >= 16) {
            return FoundationContextHolder.getApplication().getDatabasePath(dbName);
        } else {
            return new File(DBToolsUtil.DB_PATH  + File.separator + dbName);
        }
    }

    private boolean isDBExist() {
        try {
            File dbfile = getDBFile();
            if (dbfile != null && dbfile.exists() && dbfile.length() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
