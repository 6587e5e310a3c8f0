/*
 * Stand-in for the host app's database registry ctrip.business.orm.DbManage: one SQLite database
 * file per type. The host's own business database is configured from the start; the payment
 * database is configured by the module (configDB).
 */
package ctrip.business.orm;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

public class DbManage {

    public enum DBType {
        DB_Payment,
        ctripBusiness
    }

    private static final Map<DBType, String> fileNames = new EnumMap<>(DBType.class);
    private static final Map<DBType, DB> instances = new EnumMap<>(DBType.class);

    static {
        fileNames.put(DBType.ctripBusiness, "ctrip_business.db");
    }

    /** Registers the database file of a type. */
    public static synchronized void configDB(DBType type, String fileName) {
        if (!fileName.equals(fileNames.get(type))) {
            DB old = instances.remove(type);
            if (old != null) {
                old.close();
            }
        }
        fileNames.put(type, fileName);
    }

    /** The shared database of a type, or null when the type is not configured. */
    public static synchronized DB getInstance(DBType type) {
        String fileName = fileNames.get(type);
        if (fileName == null) {
            return null;
        }
        DB db = instances.get(type);
        if (db == null) {
            db = new DB(type, fileName);
            instances.put(type, db);
        }
        return db;
    }

    public static DB getInstance(Context context, DBType type) {
        return getInstance(type);
    }

    /** A new handle on the database of a type, or null when the type is not configured. */
    public static synchronized DB newInstance(DBType type) {
        String fileName = fileNames.get(type);
        return fileName == null ? null : new DB(type, fileName);
    }
}
