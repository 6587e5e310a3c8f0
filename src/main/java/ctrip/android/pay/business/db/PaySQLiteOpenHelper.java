/*
 * SQLiteOpenHelper base for payment databases that keeps one cached writable handle and creates
 * the schema from the subclass's createTable SQL. ensureDatabase opens the database on demand,
 * retries once after deleting the file if opening fails, and caps the file size. get() returns the
 * handle after going through ensureDatabase. All access to the handle is synchronized on the
 * helper.
 */
package ctrip.android.pay.business.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import ctrip.foundation.FoundationContextHolder;

public abstract class PaySQLiteOpenHelper extends SQLiteOpenHelper {
    private static final int SLEEP_TIME_MS = 30;
    /**
     * Default size cap of 1 MiB, kept unless the constructor receives a positive size.
     */
    private long mMaximumDatabaseSize = 1 * 1024 * 1024L;
    private String mDBName = "";

    public abstract String createTable();

    @Nullable
    private SQLiteDatabase mDb;

    public PaySQLiteOpenHelper(String dbName, int version, long maximumDatabaseSize) {
        super(FoundationContextHolder.getApplication(), dbName, null, version);
        mDBName = dbName;

        if (maximumDatabaseSize > 0) {
            mMaximumDatabaseSize = maximumDatabaseSize;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs whenever the file is new, including after deleteDatabase on a retry. execSQL runs a
        // single statement, so createTable must return exactly one.
        db.execSQL(createTable());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    synchronized boolean ensureDatabase() {
        if (mDb == null || !mDb.isOpen()) {
            SQLiteException lastException = null;
            // The first attempt opens the file as it is. If that throws, a 30 ms pause follows and
            // the second attempt deletes the file first, losing its data. If both attempts fail,
            // the last exception is rethrown.
            for (int i = 0; i < 2; i++) {
                try {
                    if (i > 0) {
                        deleteDatabase();
                    }
                    mDb = getWritableDatabase();
                    lastException = null;
                    break;
                } catch (SQLiteException ex) {
                    lastException = ex;

                    try {
                        Thread.sleep(SLEEP_TIME_MS);
                    } catch (InterruptedException sleepEx) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            if (mDb == null) {
                throw lastException;
            }
            // The size cap is applied again each time the handle is reopened.
            mDb.setMaximumSize(mMaximumDatabaseSize);
        }
        return true;
    }

    synchronized SQLiteDatabase get() {
        ensureDatabase();
        return mDb;
    }

    private synchronized boolean deleteDatabase() {
        closeDatabase();
        return FoundationContextHolder.getApplication().deleteDatabase(mDBName);
    }

    private synchronized void closeDatabase() {
        if (mDb != null && mDb.isOpen()) {
            mDb.close();
            mDb = null;
        }
    }
}
