/*
 * Holds a request extension block made of a pay sort string, a limit expiry string and an integer
 * extension map, at tags 1 to 3. PayListSearchRequest embeds one as extendInfoModel at tag 9. The
 * constructor sets the service code, and clone returns a typed copy or null.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 请求扩展信息
 */
public class RextendInformationModel extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String paySort = "";

    /**
     * limitExpireDate is kept as text; no date parsing or validation happens here.
     */
    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String limitExpireDate = "";

    /**
     * extendBitMap is one INT32 that starts at 0; no bits are read or set in this class.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int extendBitMap = 0;

    public RextendInformationModel() {
        realServiceCode = "31002001";
    }

    /**
     * On failure model stays null, and null is what gets returned after the stack trace prints.
     */
    @Override
    public RextendInformationModel clone() {
        RextendInformationModel model = null;
        try {
            model = (RextendInformationModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
