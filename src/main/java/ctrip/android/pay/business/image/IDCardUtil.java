/*
 * Maps ID-type codes to IDCardChildModel entries held by the IdCardCache singleton, falling back
 * to a default type-1 model named 身份证 when the cache is empty or lacks the code. parseIdCardChild
 * and parseIdCardChildList read "|"-separated code strings into one model or a list; the list form
 * can add a custom entry of type 0. formatCardNumber inserts display spaces into a card number.
 */
package ctrip.android.pay.business.image;

import android.text.TextUtils;

import ctrip.android.pay.business.idcard.IdCardCache;
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class IDCardUtil {

    /**
     * Only the part before the first "|" is used, so "6|8" looks up 6; empty or non-numeric input
     * falls back to code 1.
     */
    public static IDCardChildModel parseIdCardChild(String id) {

        Integer idCradNo = 1;// 默认身份证
        if (!TextUtils.isEmpty(id)) {
            if (id.contains("|")) {
                id = id.substring(0, id.indexOf("|"));
            }
            if (!TextUtils.isEmpty(id)) {
                try {
                    idCradNo = Integer.parseInt(id);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        return getIdCardChild(idCradNo);
    }

    /**
     * An empty or missing cache map gives the default model, and so does a non-empty map without
     * the code, so the result is never null. Each fallback is a new instance.
     */
    public static IDCardChildModel getIdCardChild(int id) {

        HashMap<Integer, IDCardChildModel> map = IdCardCache.getInstance().getIdCardMap();

        IDCardChildModel card = null;

        if (map != null && map.size() > 0) {
            card = map.get(id);
        } else {//如果cache中没有idcard信息，暂时兜底给予默认身份证类型
            card = defaultIdCardChild();
        }

        if (card == null) {
            return defaultIdCardChild();
        }
        return card;
    }

    /**
     * Unlike getIdCardChild there is no fallback: an absent cache or code gives "".
     */
    public static String getIdCardName(int id) {

        HashMap<Integer, IDCardChildModel> map = IdCardCache.getInstance().getIdCardMap();

        String card = "";

        if (map != null && map.size() > 0) {
            IDCardChildModel model = map.get(id);
            if (model != null) {
                card = model.idCardName;
            }
        }

        return card;
    }

    /**
     * 默认身份证
     */
    private static IDCardChildModel defaultIdCardChild() {
        IDCardChildModel card = new IDCardChildModel();
        card.iDCardType = 1;
        card.idCardName = "身份证";
        return card;
    }

    /**
     * 解析证件id，对应证件类型列表；id为0时表示自定义证件
     *
     * @param idCardNums like "1|6|8"
     * @param customName 自定义证件名称
     */
    public static ArrayList<IDCardChildModel> parseIdCardChildList(String idCardNums, String customName) {

        if (StringUtil.emptyOrNull(idCardNums)) {
            return new ArrayList<>();
        }

        String[] idCards = idCardNums.split("\\|");

        HashMap<Integer, IDCardChildModel> map = IdCardCache.getInstance().getIdCardMap();

        if (idCards == null || map == null) {
            return new ArrayList<>();
        }

        ArrayList<IDCardChildModel> list = new ArrayList<>();

        IDCardChildModel model = null;
        boolean isCustomIdCard = false;
        // Codes missing from the cache add nothing, and "0" only sets a flag. The custom entry is
        // appended once at the end, so "1|0|6" gives models 1 and 6, then the custom one.
        for (String child : idCards) {
            if (child.equals("0")) {
                isCustomIdCard = true;
                model = null;
            } else {
                try {
                    model = map.get(Integer.parseInt(child));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (model != null) {
                list.add(model);
            }
        }

        // The custom entry needs a non-empty customName; otherwise a "0" code adds nothing.
        if (isCustomIdCard && !TextUtils.isEmpty(customName)) {
            IDCardChildModel customModel = new IDCardChildModel();
            customModel.idCardName = customName;
            customModel.iDCardType = 0;
            list.add(customModel);
        }

        return list;
    }

    /**
     * Strips existing spaces, then inserts one space after the 6th character and another at index
     * 15, so "6222021234567890123" becomes "622202 12345678 90123". Debit (isDC) input of 6 or
     * fewer characters is returned as is, while other input of exactly 6 characters gets a
     * trailing space. s must be non-null.
     */
    public static String formatCardNumber(CharSequence s, boolean isDC) {
        StringBuilder builder = new StringBuilder(s.toString().replace(" ", ""));
        if (!TextUtils.isEmpty(s)) {
            if (isDC) {
                if (builder.length() > 6) {
                    if (builder.length() > 6) {
                        builder.insert(6, " ");
                    }
                    if (builder.length() > 15) {
                        builder.insert(15, " ");
                    }
                } else {
                    return builder.toString();
                }
            } else {
                if (builder.length() >= 6) {
                    builder.insert(6, " ");
                }
                if (builder.length() >= 15) {
                    builder.insert(15, " ");
                }
            }
        }

        return builder.toString();
    }

}
