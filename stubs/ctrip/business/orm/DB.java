/*
 * Stand-in for the host app's ORM database ctrip.business.orm.DB: runs named statements (the
 * stand-in's own SQL map, SqlMap) on one SQLite file in the app's databases folder, and maps
 * result rows to HashMaps or to the public fields of a model class with the columns' names.
 */
package ctrip.business.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.FoundationContextHolder;

public class DB {

    /** Work done inside one transaction. */
    public interface IDoInTx {
        void doInTx(SQLiteDatabase db) throws SqliteException;
    }

    private final DbManage.DBType type;
    private final String fileName;
    private SQLiteDatabase database;

    DB(DbManage.DBType type, String fileName) {
        this.type = type;
        this.fileName = fileName;
    }

    private synchronized SQLiteDatabase open() throws SqliteException {
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            throw new SqliteException("no application context to open " + fileName);
        }
        File file = context.getDatabasePath(fileName);
        if (database != null && database.isOpen() && file.getPath().equals(database.getPath())) {
            return database;
        }
        close();
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
            for (String create : SqlMap.tables(type)) {
                database.execSQL(create);
            }
            return database;
        } catch (RuntimeException e) {
            throw new SqliteException("cannot open " + fileName, e);
        }
    }

    public synchronized void close() {
        if (database != null) {
            try {
                database.close();
            } catch (RuntimeException e) {
                // already closed with its files
            }
            database = null;
        }
    }

    public <T> ArrayList<T> selectListByBindsParams(String name, Class<T> modelClass, Map<String, ?> params)
            throws SqliteException {
        SqlMap.Statement statement = SqlMap.statement(name, params);
        ArrayList<T> result = new ArrayList<>();
        try (Cursor cursor = open().rawQuery(statement.sql, statement.textArgs())) {
            while (cursor.moveToNext()) {
                result.add(toModel(cursor, modelClass));
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new SqliteException(name + " failed", e);
        }
        return result;
    }

    /** Runs a named statement on db, inside a transaction the caller holds. */
    public void excuteBySqlAndMapNoTx(SQLiteDatabase db, String name, Map<String, ?> params) throws SqliteException {
        SqlMap.Statement statement = SqlMap.statement(name, params);
        try {
            db.execSQL(statement.sql, statement.args);
        } catch (RuntimeException e) {
            throw new SqliteException(name + " failed", e);
        }
    }

    public void doInOneTx(IDoInTx work) throws SqliteException {
        SQLiteDatabase db = open();
        db.beginTransaction();
        try {
            work.doInTx(db);
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new SqliteException("transaction failed", e);
        } finally {
            db.endTransaction();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T toModel(Cursor cursor, Class<T> modelClass) throws ReflectiveOperationException {
        if (Map.class.isAssignableFrom(modelClass)) {
            HashMap<String, Object> row = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.put(cursor.getColumnName(i), cursor.isNull(i) ? null : cursor.getString(i));
            }
            return (T) row;
        }
        T model = modelClass.getDeclaredConstructor().newInstance();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            Field field = findField(modelClass, cursor.getColumnName(i));
            if (field == null || cursor.isNull(i)) {
                continue;
            }
            Class<?> t = field.getType();
            if (t == String.class) {
                field.set(model, cursor.getString(i));
            } else if (t == int.class || t == Integer.class) {
                field.set(model, cursor.getInt(i));
            } else if (t == long.class || t == Long.class) {
                field.set(model, cursor.getLong(i));
            } else if (t == double.class || t == Double.class) {
                field.set(model, cursor.getDouble(i));
            } else if (t == float.class || t == Float.class) {
                field.set(model, cursor.getFloat(i));
            } else if (t == boolean.class || t == Boolean.class) {
                field.set(model, cursor.getInt(i) != 0);
            }
        }
        return model;
    }

    private static Field findField(Class<?> c, String column) {
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isPublic(mod) && !Modifier.isStatic(mod) && !Modifier.isFinal(mod)
                        && f.getName().equalsIgnoreCase(column)) {
                    return f;
                }
            }
        }
        return null;
    }
}
