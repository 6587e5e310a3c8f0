/*
 * Carries an account holder's name, numeric ID type and ID number as a bean that can be serialized
 * either by SerializeField index order or by protobuf tag. All three fields are marked required
 * for the index-based format. clone returns a field copy, or null after printing the trace if
 * copying fails.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 我的信息
 */
public class MyAccountInformationModel extends CtripBusinessBean implements Cloneable {

    @SerializeField(
            index = 0,
            type = SerializeType.Dynamic,
            require = true
    )
    @ProtoBufferField(
            tag = 1,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.STRING
    )
    public String name = "";
    /**
     * Unlike the two string fields, which use the Dynamic type, the ID type is written as Int4 and
     * INT32, and zero is what a bean sends when it is never set.
     */
    @SerializeField(
            index = 1,
            type = SerializeType.Int4,
            require = true
    )
    @ProtoBufferField(
            tag = 2,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.INT32
    )
    public int idType = 0;
    @SerializeField(
            index = 2,
            type = SerializeType.Dynamic,
            require = true
    )
    @ProtoBufferField(
            tag = 3,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.STRING
    )
    public String idNum = "";

    public MyAccountInformationModel() {
        super.realServiceCode = "31000301";
    }

    @Override
    public MyAccountInformationModel clone() {
        MyAccountInformationModel clone = null;
        try {
            clone = (MyAccountInformationModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return clone;
    }
}
