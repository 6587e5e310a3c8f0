package ctrip.android.basebusiness.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for the host app's database handler: opens (and so creates or upgrades) one platform
 * SQLite database.
 */
public class DatabaseHandler {
    private final String name;
    private final int version;

    public DatabaseHandler(String name, int version) {
        this.name = name;
        this.version = version;
    }

    public void upgradeDatabase(Context context) {
        new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase().close();
    }
}
