/*
 * Formatting and comparison helpers for card data, all static and stateless. They cover display
 * strings for card numbers, a yyyyMMdd normalizer for expiry-style dates, equality checks for card
 * info ids and bank codes, and a guarded string replace.
 */
package ctrip.android.pay.foundation.util;

import android.text.TextUtils;

import ctrip.foundation.util.StringUtil;

/**
 * CreditCardUtil class.信用卡业务功能类
 *
 */
public class CreditCardUtil {

    /**
     * 生成干净的cardNum的展示序列
     *
     * @param cardNum
     * @param isNeedRisk 是否为风控卡
     * @return 2*** **** **63 5
     */
    public static String getCardNumToShow(String cardNum, boolean isNeedRisk) {
        String cardInfo = "";
        if (!TextUtils.isEmpty(cardNum)) {
            // Spaces are removed first, so input that is already grouped is re-formatted from
            // scratch.
            cardNum = cardNum.replace(" ", "");

            // Risk cards are grouped by four, e.g. "6225881234567890" becomes "6225 8812 3456
            // 7890"; the lookahead stops a space being added after the final group.
            if (isNeedRisk) {
                // 正则 (.{4}(?!$)) 每4个字符后面加一个空格，到结尾时不加空格。
                cardInfo = cardNum.replaceAll("(.{4}(?!$))", "$0 ");
            }else {
                // Otherwise only one space goes after the first four characters: "6225881234"
                // gives "6225 881234", exactly four characters give "1234 " with a trailing space,
                // and fewer than four give "".
                if (cardNum.length() >= 4) {
                    cardInfo = new StringBuilder(cardNum).insert(4, " ").toString();
                } else {
                    cardInfo = "";
                }
            }

        } else {
            cardInfo = "";
        }
        return cardInfo;
    }

    /**
     * 生成带*号的cardNum展示序列：前4位 + 空格 + 第5、6位 + *** + 末2位
     *
     * @param cardNum
     * @param isHaveBinCode 是否按带*号格式展示
     * @return 1234 56***78
     */
    public static String getCardNumberIncloudStar(String cardNum, boolean isHaveBinCode) {
        String cardNumber = "";
        if (!TextUtils.isEmpty(cardNum)) {
            cardNum = cardNum.replace(" ", "");

            // Example: "6225881234567890" gives "6225 88***90". Only the last two digits follow
            // the stars, whatever the length, so a six-digit "123456" gives "1234 56***56".
            if (isHaveBinCode && cardNum.length() >= 6) {
                cardNumber = cardNum.substring(0, 4) + " " + cardNum.substring(4, 6) + "***"+cardNum.substring(cardNum.length() - 2, cardNum.length());
            } else {
                // Also reached when isHaveBinCode is true but the number has fewer than six
                // characters.
                if (cardNum.length() >= 4) {
                    cardNumber = new StringBuilder(cardNum).insert(4, " ").toString();
                } else {
                    cardNumber = "";
                }
            }

        } else {
            cardNumber = "";
        }
        return cardNumber;
    }

    /**
     * 统一转换date格式为：yyyyMMdd ,每月固定按第一天格式化处理
     *
     * @param date
     * @return
     */
    public static String formatDate(String date) {
        if (date == null) {
            date = "";
        }
        // Slashes are removed first, so "12/25" is handled as the four-character "1225".
        date = date.replace("/", "");
        int len = date.length();

        // Four characters are read as MMyy: "1225" becomes "20" + "25" + "12" + "01" = "20251201".
        if (len == 4) {
            date = "20" + date.substring(2) + date.substring(0, 2) + "01";
        } else if ((len >= 6) && (len != 8)) {
            date = StringUtil.subString(date, 6) + "01";
        }
        return date;
    }


    /**
     * 比较卡Id是否相同
     *
     * @param base 数据
     * @param cmp  比较数据
     * @param flag 是否认为都不存在相同
     * @return true 卡Id相同  false 卡id不同
     */
    public static boolean isSamesCardinfoId(String base, String cmp, boolean flag) {
        // With flag false, both ids must be legal and equal, so "0" and "0" gives false. With flag
        // true, two illegal ids in any mix count as the same, so null and "0" gives true.
        if (flag == false) {
            if (!isIllegalsCardinfoId(base) && !isIllegalsCardinfoId(cmp)) {
                return TextUtils.equals(base, cmp);
            } else {
                return false;
            }
        } else {
            //都是非法值 或 两个数据相等
            return (isIllegalsCardinfoId(base) && isIllegalsCardinfoId(cmp)) || (null != base && null != cmp && TextUtils.equals(base, cmp));
        }
    }

    /**
     * 判断卡Id是否是空或非法
     *
     * @param data 卡Id
     * @return
     */
    public static boolean isIllegalsCardinfoId(String data) {
        // Null, empty and the literal "0" are the illegal values.
        return (TextUtils.isEmpty(data) || "0".equals(data)) ? true : false;
    }

    /**
     * 比较两个bankCode 是否相等
     *
     * @param base
     * @param cmp
     * @return 是否相等
     */
    public static boolean isSameBankCode(String base, String cmp) {
        // Two empty codes compare as different, unlike TextUtils.equals.
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(cmp)) {
            return false;
        } else {
            return base.equals(cmp);
        }
    }

    public static String replaceString(String src, String oldStr, String targeStr) {
        // Any null argument yields "". Otherwise every literal occurrence of oldStr is replaced,
        // and if replace throws, src is returned unchanged.
        if (src == null || oldStr == null || targeStr == null) {
            return "";
        }
        try {
            src = src.replace(oldStr, targeStr);

        } catch (Throwable e) {
        }
        return src;
    }

}
