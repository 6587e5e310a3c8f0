/*
 * Parses JSON into typed objects with fastjson. Two methods take a property of an org.json object,
 * turn it back into text and hand it to fastjson with the target class; the third parses a raw
 * string. The class cannot be instantiated.
 */
package ctrip.android.pay.foundation.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JSONs {

    private JSONs(){
        // Throws even if reached through reflection.
        throw new RuntimeException("Invalid operation.");
    }

    /**
     * sourceObject must be non-null. Returns an empty list, never null, when the property is
     * missing, is not an array, or is an empty array.
     */
    public static <T> ArrayList<T> parseArray(JSONObject sourceObject, String propertyName, Class<T> clazz){

        ArrayList<T> targetList = new ArrayList<T>();
        JSONArray sourceList = null;
        if(sourceObject.has(propertyName)){
            sourceList = sourceObject.optJSONArray(propertyName);
        }
        if(sourceList!=null && sourceList.length()>0){
            List<T> rawList = JSON.parseArray(sourceList.toString(),clazz);
            if(rawList!=null){
                targetList = (ArrayList<T>) rawList;
            }
        }
        return targetList;
    }

    public static <T> T parseObject(JSONObject sourceObject, String propertyName, Class<T> clazz){

        T target = null;
        // Returns null when sourceObject is null or the property is missing or JSON null. Any
        // other value, including a primitive, is stringified and parsed.
        if(sourceObject!=null && !sourceObject.isNull(propertyName)){
            Object tempObj = sourceObject.opt(propertyName);
            if(tempObj!=null){
                target = JSON.parseObject(tempObj.toString(),clazz);
            }
        }
        return target;
    }

    public static final <T> List<T> parseArray(String json, Class<T> clazz) {
        List<T> arr = null;
        // Returns null for empty input or a null class, or when fastjson throws JSONException,
        // which is printed rather than rethrown.
        if (StringUtil.emptyOrNull(json) || clazz == null) {
            return arr;
        }

        try {
            arr = JSON.parseArray(json, clazz);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return arr;
    }

}
