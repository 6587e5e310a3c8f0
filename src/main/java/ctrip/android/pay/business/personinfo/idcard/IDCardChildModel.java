/*
 * Adds a display name, passport type and overdue flag to the ID card operation. All eight fields
 * convert to and from a JSONObject under the same keys, so the JSON constructor can read back the
 * output of toJSONObject. toString gives the name.
 */
package ctrip.android.pay.business.personinfo.idcard;

import ctrip.android.pay.business.personinfo.CustomerIDCardOperateItemModel;
import ctrip.foundation.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IDCardChildModel extends CustomerIDCardOperateItemModel
{
    private static final long serialVersionUID = 5262119835833161345L;
    public String idCardName = "";
    public String passportType = "";
    public String isOverdue = "";

    public IDCardChildModel()
    {

    }


    public IDCardChildModel(JSONObject object)
    {
        // Fields are read in order. A missing key throws JSONException, which is caught and leaves
        // that field and every later one at its default. A value of the wrong type throws
        // ClassCastException, which is not caught, and a null object throws NullPointerException.
        try
        {
            idCardName = (String) object.get("idCardName");
            iDCardType = (Integer) object.get("iDCardType");
            iDCardNo = (String) object.get("iDCardNo");
            iDCardTimelimit = (String) object.get("iDCardTimelimit");
            flag = (Integer) object.get("flag");
            operateType = (Integer) object.get("operateType");
            passportType = (String) object.get("passportType");
            isOverdue = (String) object.get("isOverdue");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    public JSONObject toJSONObject()
    {
        JSONObject jsonObject = null;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("idCardName", idCardName);
        map.put("iDCardType", iDCardType);
        map.put("iDCardNo", iDCardNo);
        map.put("iDCardTimelimit", iDCardTimelimit);
        map.put("flag", flag);
        map.put("operateType", operateType);
        map.put("passportType", passportType);
        map.put("isOverdue", isOverdue);
        jsonObject = new JSONObject(map);
        return jsonObject;
    }


    @Override
    public String toString()
    {
        return idCardName;
    }

    @Override
    public IDCardChildModel clone(){
        IDCardChildModel idCardChildModel = null;
        try {
            // Relies on the parent clone, which may already return null. Any exception here is
            // logged and also yields null.
            idCardChildModel = (IDCardChildModel) super.clone();
        } catch (Exception e) {
            LogUtil.d("抛出了异常", e);
        }
        return idCardChildModel;
    }
}
