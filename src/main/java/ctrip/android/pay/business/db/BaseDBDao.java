/*
 * Base data-access object over a PaySQLiteOpenHelper. Each operation fetches the database through
 * the helper's get(), which opens it on demand, so callers need no separate open step.
 * Transactions follow the order beginTransaction, setTransactionSuccessful, endTransaction, and a
 * flag records whether the current one was marked successful. It also provides a table-existence
 * check, a query and delete that skip empty table names, and an INSERT OR REPLACE built from one
 * row of string values.
 */
package ctrip.android.pay.business.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

public class BaseDBDao {
    /**
     * Set to false on each begin and to true once the transaction is marked successful.
     * endTransaction does not reset it, so it keeps the last outcome until the next begin.
     */
    private boolean mTransactionFlag = false;
    protected PaySQLiteOpenHelper mSQLiteOpenHelper = null;

    public BaseDBDao(PaySQLiteOpenHelper openHelper) {
        mSQLiteOpenHelper = openHelper;
    }

    /**
     * The flag is cleared before the database call, so a begin that throws still leaves the flag
     * false.
     */
    protected void beginTransaction() {
        mTransactionFlag = false;
        mSQLiteOpenHelper.get().beginTransaction();
    }

    protected void setTransactionSuccessful() {
        mTransactionFlag = true;
        mSQLiteOpenHelper.get().setTransactionSuccessful();
    }

    protected void endTransaction() {
        mSQLiteOpenHelper.get().endTransaction();
    }

    protected boolean isTransactionSuccessful() {
        return mTransactionFlag;
    }

    protected boolean ensureDatabase() {
        return mSQLiteOpenHelper.ensureDatabase();
    }

    protected boolean isTableExist(String table) {
        // Counts the sqlite_master rows for a table of this name; true only when the count is
        // above zero, false on any error or empty cursor.
        Cursor cursor = null;
        try {
            cursor = mSQLiteOpenHelper.get().query("sqlite_master", new String[]{"count(*)"}, "type = ? AND name = ?", new String[]{"table", table}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count <= 0) {
                        break;
                    } else {
                        return true;
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    protected Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        // An empty or null table name returns null without touching the database, so callers must
        // null-check the cursor.
        return TextUtils.isEmpty(table) ? null : mSQLiteOpenHelper.get().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    protected void delete(String table, String where, String[] whereArgs) {
        if (TextUtils.isEmpty(table)) {
            return;
        }
        // An empty table name is silently ignored. A null where clause is passed straight through
        // to SQLiteDatabase.delete.
        mSQLiteOpenHelper.get().delete(table, where, whereArgs);
    }

    protected void insertOrReplace(String table, String[] bindArgs) {
        // With no table or no values nothing is written, and nothing is reported to the caller.
        if (TextUtils.isEmpty(table) || bindArgs == null || bindArgs.length == 0) {
            return;
        }
        // Builds one placeholder per value; for example, three values give "?,?,?". The array must
        // therefore supply every column of the table, in table order.
        StringBuilder mapStr = new StringBuilder();
        for (int index = 0; index < bindArgs.length; index++) {
            if (index == bindArgs.length - 1) {
                mapStr.append("?");
            } else {
                mapStr.append("?,");
            }
        }
        String sql = "INSERT OR REPLACE INTO " + table + " VALUES (" +
                mapStr.toString() + ");";
        SQLiteStatement stmt = mSQLiteOpenHelper.get().compileStatement(sql);
        // Every value is bound as text, whatever the column type, and the statement is compiled
        // again on each call.
        stmt.bindAllArgsAsStrings(bindArgs);
        stmt.execute();
    }
}
