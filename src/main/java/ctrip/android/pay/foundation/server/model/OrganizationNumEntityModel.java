/*
 * Describes a number range tied to an organization as three strings, serialized by index 0 to 2 or
 * protobuf tags 1 to 3. No field is marked required, and each starts as an empty string. clone
 * copies the bean and returns null after printing the trace if copying fails.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class OrganizationNumEntityModel extends CtripBusinessBean implements Cloneable {

    @SerializeField(type = SerializeType.Dynamic, index = 0)
    @ProtoBufferField(tag = 1, label = ProtoBufferField.Label.OPTIONAL, type = ProtoBufferField.Datatype.STRING)
    public String organization = "";
    /**
     * The range bounds are plain strings, so no numeric check or ordering between start and end is
     * enforced here.
     */
    @SerializeField(type = SerializeType.Dynamic, index = 1)
    @ProtoBufferField(tag = 2, label = ProtoBufferField.Label.OPTIONAL, type = ProtoBufferField.Datatype.STRING)
    public String startNumber = "";
    @SerializeField(type = SerializeType.Dynamic, index = 2)
    @ProtoBufferField(tag = 3, label = ProtoBufferField.Label.OPTIONAL, type = ProtoBufferField.Datatype.STRING)
    public String endNumber = "";

    public OrganizationNumEntityModel() {
        super.realServiceCode = "31000102";
    }

    @Override
    public OrganizationNumEntityModel clone() {
        OrganizationNumEntityModel clone = null;
        try {
            clone = (OrganizationNumEntityModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return clone;
    }

}
