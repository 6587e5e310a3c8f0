/*
 * Manager base that forwards transaction control, database opening and table checks to the
 * BaseDBDao given at construction. It keeps no state of its own beyond that DAO, which must be
 * non-null before any call.
 */
package ctrip.android.pay.business.db;

public class BaseDBManger {
    private BaseDBDao mBaseDBDao = null;

    public BaseDBManger(BaseDBDao dao) {
        mBaseDBDao = dao;
    }

    protected void beginTransaction() {
        mBaseDBDao.beginTransaction();
    }

    protected void setTransactionSuccessful() {
        mBaseDBDao.setTransactionSuccessful();
    }

    protected void endTransaction() {
        mBaseDBDao.endTransaction();
    }

    protected boolean isTransactionSuccessful() {
        return mBaseDBDao.isTransactionSuccessful();
    }

    protected boolean ensureDatabase() {
        return mBaseDBDao.ensureDatabase();
    }

    protected boolean isTableExist(String table) {
        return mBaseDBDao.isTableExist(table);
    }

}
