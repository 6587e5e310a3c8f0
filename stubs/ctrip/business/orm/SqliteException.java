/*
 * Stand-in for the host app's ctrip.business.orm.SqliteException: a failed database statement.
 */
package ctrip.business.orm;

public class SqliteException extends Exception {

    public SqliteException(String message) {
        super(message);
    }

    public SqliteException(String message, Throwable cause) {
        super(message, cause);
    }
}
