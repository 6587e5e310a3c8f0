/*
 * Stand-in for the host app's ctrip.business.database.DatabaseHandler: the base of a module's
 * database handler, which the host asks to bring its database up to date at start. It registers
 * the handler's database file with DbManage.
 */
package ctrip.business.database;

import android.content.Context;

import ctrip.business.orm.DB;
import ctrip.business.orm.DbManage;

public abstract class DatabaseHandler {

    private final DbManage.DBType dbType;

    protected DatabaseHandler(DbManage.DBType dbType, String dbName) {
        this.dbType = dbType;
        DbManage.configDB(dbType, dbName);
    }

    /** Brings the database up to date; true when it is ready. */
    public abstract boolean upgradeDatabase(Context context);

    /** Closes the open handle on the database, so its file can be replaced. */
    public boolean cleanDatabaseCache(Context context) {
        DB db = DbManage.getInstance(dbType);
        if (db != null) {
            db.close();
        }
        return true;
    }
}
