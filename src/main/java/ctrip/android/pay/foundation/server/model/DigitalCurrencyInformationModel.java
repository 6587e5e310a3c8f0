/*
 * Bean of eight serialized fields: six strings and ints plus a repeated brandList of
 * ThirdPartyInformationModel messages. Throughout, the ProtoBufferField tag equals the
 * SerializeField index plus one. brandList is the only field marked require=true and the only
 * repeated one. The constructor stamps realServiceCode. clone copies the bean and then gives the
 * copy its own list through PayBusinessListUtil.cloneList.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.util.PayBusinessListUtil;

import java.util.ArrayList;

public class DigitalCurrencyInformationModel extends CtripBusinessBean implements Cloneable {

    /**
     * 路由下发：仅开通用户可用
     */
    @SerializeField(format = "路由下发：仅开通用户可用", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 1, type = ProtoBufferField.Datatype.STRING)
    public String name = "";

    /**
     * 路由下发：仅开通用户可用
     */
    @SerializeField(format = "路由下发：仅开通用户可用", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 2, type = ProtoBufferField.Datatype.STRING)
    public String code = "";

    /**
     * 路由下发：仅开通用户可用
     */
    @SerializeField(format = "路由下发：仅开通用户可用", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 3, type = ProtoBufferField.Datatype.INT32)
    public int status = 1;

    /**
     * 路由下发：仅开通用户可用
     */
    @SerializeField(format = "路由下发：仅开通用户可用", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 4, type = ProtoBufferField.Datatype.STRING)
    public String desc = "";

    /**
     * 营销系统下发
     */
    @SerializeField(format = "营销系统下发", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 5, type = ProtoBufferField.Datatype.STRING)
    public String discount = "";

    /**
     * 营销系统下发
     */
    @SerializeField(format = "营销系统下发", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 6, type = ProtoBufferField.Datatype.STRING)
    public String tip = "";

    /**
     * Brand
     */
    @SerializeField(format = "", index = 6, length = 0, require = true, serverType = "ThirdPartyInformation", type = SerializeType.List)
    @ProtoBufferField(label = ProtoBufferField.Label.REPEATED, tag = 7, type = ProtoBufferField.Datatype.MESSAGE)
    public ArrayList<ThirdPartyInformationModel> brandList = new ArrayList<>();

    /**
     * 路由下发：仅开通用户可用
     */
    @SerializeField(format = "路由下发：仅开通用户可用", index = 7, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 8, type = ProtoBufferField.Datatype.INT32)
    public int subType = 2;

    /**
     * Only realServiceCode is set here. The non-zero defaults status 1 and subType 2 come from the
     * field initializers, so an unfilled instance carries those values rather than 0.
     */
    public DigitalCurrencyInformationModel() {
        super.realServiceCode = "31000101";
    }

    /**
     * Both super.clone and cloneList run inside one try. If super.clone throws, null is returned.
     * If cloneList throws, the copy is returned with whatever brandList super.clone left on it.
     */
    @Override
    public DigitalCurrencyInformationModel clone() {
        DigitalCurrencyInformationModel cloneObj = null;
        try {
            cloneObj = (DigitalCurrencyInformationModel) super.clone();
            // Reassigned after super.clone so the copy's brandList is the list cloneList returns,
            // not the field value carried over from this object.
            cloneObj.brandList = PayBusinessListUtil.cloneList(brandList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneObj;
    }
}
