/*
 * Pairs an authorization type with its info, both strings at tags 1 and 2. The constructor sets
 * the service code, and clone returns a typed copy or null.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 用户授权信息
 */
public class UserAuthInfoModel extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String authType = "";

    /**
     * authInfo is carried as opaque text; nothing here parses or validates it.
     */
    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String authInfo = "";
    public UserAuthInfoModel() {
        realServiceCode = "31100301";
    }

    /**
     * Returns null when super.clone throws.
     */
    @Override
    public UserAuthInfoModel clone() {
        UserAuthInfoModel model = null;
        try {
            model = (UserAuthInfoModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
