/*
 * Parses a third-party auth result string made of semicolon-separated key={value} segments into a
 * JSONObject. The result segment is further split into '&'-separated pairs, stored as one object
 * inside a JSONArray. The getters read single fields and return an empty string when the input was
 * empty, parsing failed or the field is missing. getResultJson wraps the parsed data with a
 * caller-supplied code and replaces the result array with its raw text, so the result-based
 * getters must be called before it.
 */
package ctrip.android.pay.view;

import android.text.TextUtils;

import ctrip.business.ViewModel;
import ctrip.foundation.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 认证结果解析
 */
public class PayAuthResult extends ViewModel {
    /** 解析结果 */
    private JSONObject resultJson = null;
    /** 认证结果 */
    private String resultContent = null;


    /**
     * An empty or null string leaves resultJson null, so every getter returns an empty string.
     */
    public PayAuthResult(String resultString) {

        if(!TextUtils.isEmpty(resultString)){
            // 切割认证结果字符串，转成JSONObject
            parseResults(resultString, ";");
        }
    }

    /**
     * Each segment is stored under the text before its first '=', so memo={ok} stores memo as ok.
     * resultJson is assigned only after every segment succeeds, so an exception partway through
     * leaves it null.
     */
    private void parseResults(String resultString, String decollator) {
        JSONObject jresult = null;
        try {
            jresult = new JSONObject();
            String[] resArray = resultString.split(decollator);
            for (int i = 0; i < resArray.length; i++) {
                String[] kvArray = resArray[i].split("=");
                if (kvArray[0].equals("result")) {
                    jresult.put(kvArray[0], parseResultArray(resArray[i]));
                } else {
                    jresult.put(kvArray[0], extractBraceBlock(resArray[i]));
                }
            }
            resultJson = jresult;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 截取“{}”内字符串并转为JSONArray
     */
    private JSONArray parseResultArray(String resArray) {
        if (!TextUtils.isEmpty(resArray)) {
            JSONObject itemObject = null;
            try {
                itemObject = new JSONObject();
                // For result={a=1&b=x=y}, the inner text a=1&b=x=y is kept in resultContent and
                // then split on '&'. Each value is everything after its key and '=', so b maps to
                // x=y instead of being cut at the second '='.
                String resultString = extractBraceBlock(resArray, "result");
                resultContent = resultString;
                String[] resArrayContent = resultString.split("&");
                for (int i = 0; i < resArrayContent.length; i++) {
                    String[] resItem = resArrayContent[i].split("=");
                    itemObject.put(resItem[0], resArrayContent[i]
                            .substring(resItem[0].length() + 1));
                }
                return new JSONArray().put(itemObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached on empty input or after a parse error, giving an empty array.
        return new JSONArray();
    }

    /**
     * Returns the text between the first key={ and the last '}'. If no '}' exists, substring
     * throws, the error is logged and an empty string is returned.
     */
    private String extractBraceBlock(String params, String key) {
        String result = "";
        String key_start = key + "={";
        String key_end = "}";
        try {
            int key_start_index = params.indexOf(key_start);
            String resultContent = params.substring(
                    key_start_index + key_start.length(),
                    params.lastIndexOf(key_end));
            result = resultContent;
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }

        return result;
    }

    /**
     * Works like the keyed version but starts after the first ={ whatever the key is.
     */
    private String extractBraceBlock(String params) {
        String result = "";
        String key_end = "}";
        try {
            String key = "={";
            int key_start_index = params.indexOf(key);
            String resultContent = params.substring(key_start_index
                    + key.length(), params.lastIndexOf(key_end));
            result = resultContent;
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }

        return result;
    }

    public String getResultStatus(){
        if(resultJson != null){
            try {
                return resultJson.getString("resultStatus");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getMemo(){
        if(resultJson != null){
            try {
                return resultJson.getString("memo");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getResultCode(){
        if(resultJson != null){
            try {
                // These three getters read the first object of the result array. Once
                // getResultJson has replaced that array with plain text, getJSONArray throws and
                // they return an empty string.
                return resultJson.getJSONArray("result").getJSONObject(0).getString("result_code");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getAliUID(){
        if(resultJson != null){
            try {
                return resultJson.getJSONArray("result").getJSONObject(0).getString("user_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getAuthCode(){
        if(resultJson != null){
            try {
                return resultJson.getJSONArray("result").getJSONObject(0).getString("auth_code");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 获取第三方返回数据
     */
    public JSONObject getResultJson(int payResultCode){
        // Code 0 with parsed data gives payResultCode plus the parsed object under
        // thirdResultInfo. Code 0 without data gives an empty object, and any other code gives
        // only payResultCode.
        JSONObject resultObject = null;
        try {
            resultObject = new JSONObject();
            if (payResultCode == 0) {
                if (resultJson != null) {
                    resultObject.put("payResultCode", payResultCode);
                    if (!resultJson.isNull("result")) {
                        // Changes the stored resultJson in place, so the replacement remains for
                        // all later calls.
                        resultJson.remove("result");
                        resultJson.put("result", resultContent);
                    }
                    resultObject.put("thirdResultInfo", resultJson);
                }
                return resultObject;
            }else{
                resultObject.put("payResultCode", payResultCode);
                return resultObject;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

}
