/*
 * Parses a semicolon-separated auth result string of key={value} pairs into a JSON object, and
 * reads fields from that object. The "result" pair is split further on & into key=value entries,
 * which are wrapped in a one-element JSON array; its raw inner text is kept in resultContent. Each
 * getter reads resultJson and returns an empty string when the field is missing or parsing failed.
 * getResultJson(0) replaces the stored "result" array with the raw string, so call the
 * result-array getters before it.
 */
package ctrip.android.pay.business.auth.model;

import android.text.TextUtils;

import ctrip.business.ViewModel;
import ctrip.foundation.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于支付宝认证结果的解析
 */
public class PayAuthResult extends ViewModel {

    /**
     * Null when the input was empty or parsing threw; every getter then returns an empty value.
     */
    private JSONObject resultJson = null;//解析结果
    /**
     * Raw text inside result={...}, set during parsing and put back in place of the array by
     * getResultJson.
     */
    private String resultContent = null;

    /**
     * 解析认证返回结果
     */
    public PayAuthResult(String resultString) {
        if (!TextUtils.isEmpty(resultString)) {
            parseFields(resultString, ";");
        }
    }

    /**
     * 解析字段，解析result时特殊处理
     */
    private void parseFields(String resultString, String spitFlag) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Example: "resultStatus={9000};memo={};result={a=1&b=2}" yields resultStatus "9000",
            // memo "" and result [{"a":"1","b":"2"}].
            String resultArr[] = resultString.split(spitFlag);
            for (int i = 0; i < resultArr.length; i++) {
                String singleArr[] = resultArr[i].split("=");
                if (singleArr[0].equals("result")) {
                    jsonObject.put(singleArr[0], parseResultArray(resultArr[i]));
                } else {
                    // A later duplicate key overwrites the earlier one.
                    jsonObject.put(singleArr[0], getRetFields(resultArr[i]));
                }
            }
            resultJson = jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析认证部分结果
     */
    private JSONArray parseResultArray(String sub) {
        if (!TextUtils.isEmpty(sub)) {
            try {
                JSONObject inObject = new JSONObject();
                resultContent = getRetField(sub, "result");
                String subArray[] = resultContent.split("&");
                for (int i = 0; i < subArray.length; i++) {
                    String resultArray[] = subArray[i].split("=");
                    // The value is everything after the first '=', so "auth_code=ab=c" keeps
                    // "ab=c". An entry with no '=' throws here, and the method then returns an
                    // empty array; so does an empty resultContent.
                    inObject.put(resultArray[0], subArray[i].substring(resultArray[0].length() + 1));
                }
                JSONArray jsonArray = new JSONArray();
                return jsonArray.put(inObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new JSONArray();
    }

    /**
     * 提取
     */
    private String getRetField(String sub, String name) {
        String value = "";
        try {
            // Takes the text between name={ and the last } of sub; for "result={x}" the start is
            // 0+6+2 = 8. On failure it logs and returns "".
            int startAt = sub.indexOf(name + "={");
            int endAt = sub.lastIndexOf("}");
            value = sub.substring(startAt + name.length() + 2, endAt);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return value;
    }

    /**
     * 去除{}
     */
    private String getRetFields(String sub) {
        String value = "";
        String name = "";
        try {
            // With an empty name this finds the first ={ whatever the key, so "memo={ok}" gives a
            // start of 4+2 = 6 and returns "ok". With no } the substring throws and "" is
            // returned.
            int startAt = sub.indexOf(name + "={");
            int endAt = sub.lastIndexOf("}");
            value = sub.substring(startAt + name.length() + 2, endAt);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return value;
    }

    /**
     * 获取支付宝返回状态码
     */
    public String getResultStatus() {
        if (resultJson != null) {
            try {
                return resultJson.getString("resultStatus");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 获取支付宝返回基本memo信息
     */
    public String getMemo() {
        if (resultJson != null) {
            try {
                return resultJson.getString("memo");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 获取当前结果对应的说明
     */
    public String getResultCode() {
        if (resultJson != null) {
            try {
                // The entry is the one-element array built by parseResultArray; an empty array or
                // a missing key throws and yields "".
                JSONArray resultArray = resultJson.getJSONArray("result");
                JSONObject resultObject = resultArray.getJSONObject(0);
                return resultObject.getString("result_code");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 获取支付宝的用户ID
     */
    public String getAliUID() {
        if (resultJson != null) {
            try {
                JSONArray resultArray = resultJson.getJSONArray("result");
                JSONObject resultObject = resultArray.getJSONObject(0);
                return resultObject.getString("user_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 获取支付宝授权授权码
     */
    public String getAuthCode() {
        if (resultJson != null) {
            try {
                JSONArray resultArray = resultJson.getJSONArray("result");
                JSONObject resultObject = resultArray.getJSONObject(0);
                return resultObject.getString("auth_code");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 获取支付宝授权结果
     */
    public JSONObject getResultJson(int type) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // Type 0 with parsed data wraps it as thirdResultInfo along with payResultCode. Type 0
            // without parsed data returns an empty object. Any other type returns only
            // payResultCode.
            if (type == 0) {
                if (resultJson != null) {
                    jsonObject.put("payResultCode", type);
                    if (!resultJson.isNull("result")) {
                        // This changes resultJson itself, so afterwards getResultCode, getAliUID
                        // and getAuthCode find no array and return "".
                        resultJson.remove("result");
                        resultJson.put("result", resultContent);
                    }
                    jsonObject.put("thirdResultInfo", resultJson);
                }
            } else {
                jsonObject.put("payResultCode", type);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On failure an empty object is returned, never null.
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }
}
