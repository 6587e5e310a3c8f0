/*
 * The SQL map of the DB stand-in: the tables it keeps in each database and the statements that
 * the module runs by name, their columns under the names the module reads (the table versions as
 * TableName and TableVersion). In a statement, #name# binds the value of a parameter, #name[]# binds
 * each value of a list parameter given as "a','b" text, and $name$ inserts an SQL condition that
 * the module's code builds.
 */
package ctrip.business.orm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SqlMap {

    private static final Pattern PARAM = Pattern.compile("#(\\w+)(\\[\\])?#|\\$(\\w+)\\$");

    private static final List<String> PAYMENT_TABLES = Arrays.asList(
            "CREATE TABLE IF NOT EXISTS PayTableVersion (versionKey TEXT PRIMARY KEY, TableVersion TEXT)",
            "CREATE TABLE IF NOT EXISTS PayText (key TEXT, value TEXT, language INTEGER)",
            "CREATE TABLE IF NOT EXISTS PayCountry (key TEXT, countryID TEXT, language INTEGER, countryName TEXT)",
            "CREATE TABLE IF NOT EXISTS PayIdCard (itemKey TEXT, itemID INTEGER, itemName TEXT, language INTEGER,"
                    + " dataSort REAL)");

    private static final List<String> BUSINESS_TABLES = Collections.singletonList(
            "CREATE TABLE IF NOT EXISTS CardTable (ItemKey INTEGER, ItemID INTEGER, ItemCode TEXT, ItemName TEXT,"
                    + " ItemShortName TEXT, ItemNameEN TEXT, ItemNamePY TEXT, ItemNameJP TEXT, ItemFirstLetterEN TEXT,"
                    + " ItemFirstLetterPY TEXT, CategoryBitmap INTEGER, DataSort REAL, SubID_CCD INTEGER,"
                    + " SubID_CCY INTEGER, SubID_DC INTEGER, SubID_ALI TEXT)");

    private static final Map<String, String> STATEMENTS = new HashMap<>();

    static {
        STATEMENTS.put("getTableVersionByVersionkey",
                "SELECT versionKey, TableVersion FROM PayTableVersion WHERE versionKey = #versionKey#");
        STATEMENTS.put("getAllTableVersion", "SELECT versionKey AS TableName, TableVersion FROM PayTableVersion");
        STATEMENTS.put("updateTableVersionByKey",
                "INSERT OR REPLACE INTO PayTableVersion (versionKey, TableVersion) VALUES (#versionKey#, #TableVersion#)");
        STATEMENTS.put("getAllTexts",
                "SELECT key AS Key, value AS Value FROM PayText WHERE key LIKE #key# AND language = #language#");
        STATEMENTS.put("deleteTextData", "DELETE FROM PayText WHERE key = #key# AND language = #language#");
        STATEMENTS.put("insertTextData", "INSERT INTO PayText (key, value, language) VALUES (#key#, #value#, #language#)");
        STATEMENTS.put("getAllCountriesByLanguage",
                "SELECT countryName AS CountryName FROM PayCountry WHERE language = #language# ORDER BY key");
        STATEMENTS.put("deleteCountryData", "DELETE FROM PayCountry WHERE key = #key# AND language = #language#");
        STATEMENTS.put("insertCountryData", "INSERT INTO PayCountry (key, countryID, language, countryName)"
                + " VALUES (#key#, #countryID#, #language#, #countryName#)");
        STATEMENTS.put("getIdCardListByCreditDebit", "SELECT itemID AS iDCardType, itemName AS idCardName FROM PayIdCard"
                + " WHERE language = #language# ORDER BY dataSort");
        STATEMENTS.put("deleteIdCardData", "DELETE FROM PayIdCard WHERE itemKey = #itemKey# AND language = #language#");
        STATEMENTS.put("insertIdCardData", "INSERT INTO PayIdCard (itemKey, itemID, itemName, language, dataSort)"
                + " VALUES (#itemKey#, #itemID#, #itemName#, #language#, #dataSort#)");
        STATEMENTS.put("getBankNameByCardTypeID", "SELECT * FROM CardTable WHERE ItemID IN #CardIDList[]#");
        STATEMENTS.put("getAllAliDebitCard", "SELECT * FROM CardTable WHERE $whereQuery$");
        STATEMENTS.put("getForeignNameByItemCode", "SELECT * FROM CardTable WHERE ItemCode = #ItemCode#");
        STATEMENTS.put("getDCNameByCardTypeID", "SELECT * FROM CardTable WHERE SubID_DC = #SubID_DC#");
        STATEMENTS.put("getCDDNameByCardTypeID", "SELECT * FROM CardTable WHERE SubID_CCD = #SubID_CCD#");
        STATEMENTS.put("getCDYNameByCardTypeID", "SELECT * FROM CardTable WHERE SubID_CCY = #SubID_CCY#");
        STATEMENTS.put("getALINameByCardTypeID", "SELECT * FROM CardTable WHERE SubID_ALI = #SubID_ALI#");
    }

    static final class Statement {
        final String sql;
        final Object[] args;

        Statement(String sql, Object[] args) {
            this.sql = sql;
            this.args = args;
        }

        String[] textArgs() {
            String[] text = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                text[i] = args[i] == null ? null : String.valueOf(args[i]);
            }
            return text;
        }
    }

    private SqlMap() {
    }

    static List<String> tables(DbManage.DBType type) {
        return type == DbManage.DBType.DB_Payment ? PAYMENT_TABLES : BUSINESS_TABLES;
    }

    static Statement statement(String name, Map<String, ?> params) throws SqliteException {
        String template = name == null ? null : STATEMENTS.get(name);
        if (template == null) {
            throw new SqliteException("no statement named '" + name + "'");
        }
        List<Object> args = new ArrayList<>();
        StringBuffer sql = new StringBuffer();
        Matcher m = PARAM.matcher(template);
        while (m.find()) {
            String replacement;
            if (m.group(3) != null) {
                Object fragment = params == null ? null : params.get(m.group(3));
                replacement = fragment == null ? "1 = 1" : String.valueOf(fragment);
            } else {
                Object value = params == null ? null : params.get(m.group(1));
                if (m.group(2) != null) {
                    StringBuilder list = new StringBuilder("(");
                    if (value == null) {
                        list.append("NULL");
                    } else {
                        for (String item : String.valueOf(value).split("','")) {
                            list.append(list.length() > 1 ? ", ?" : "?");
                            args.add(item.trim());
                        }
                    }
                    replacement = list.append(")").toString();
                } else {
                    args.add(value);
                    replacement = "?";
                }
            }
            m.appendReplacement(sql, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sql);
        return new Statement(sql.toString(), args.toArray());
    }
}
