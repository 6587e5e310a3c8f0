/*
 * Stand-in for the host app's database locations (ctrip.android.basebusiness.db.DBToolsUtil):
 * the app's database folder and the key under which the debit card data version is kept.
 */
package ctrip.android.basebusiness.db;

import ctrip.base.component.CtripBaseApplication;

public class DBToolsUtil {

    public static final String DB_PATH = CtripBaseApplication.getInstance().getDatabasePath("x").getParent();

    public static final String KEY_DEBITCARD_VERSION_NAME = "debitcard_version";
}
