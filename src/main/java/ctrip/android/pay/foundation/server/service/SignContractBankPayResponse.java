/*
 * Holds the reply to a signed-contract bank payment: result and result code, message, bill number,
 * risk code, phone, a third-party package, and a list of credit cards. Each field is mapped to a
 * serializer index and the protobuf tag one higher. The constructor uses the same service code as
 * SignContractBankPayRequest. clone gives a superclass copy or null.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.CreditCardModel;
import ctrip.android.pay.foundation.server.model.ThirdPayPackageModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import java.util.ArrayList;

/**
 * 签约银行支付
 */
public class SignContractBankPayResponse extends CtripBusinessBean implements Cloneable {
    /**
     * Carries both result and resultCode as separate ints, each defaulting to 0. A reader must
     * pick the one it means, since neither is derived from the other in this class.
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int result = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int resultCode = 0;

    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";

    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String billNo = "";

    /**
     * riskCode is a String, while QueryUnionPayQRCodeResponse reports riskType as an int, so the
     * two cannot be compared without conversion.
     */
    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String riskCode = "";

    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String sendPhone = "";

    /**
     * Starts as an empty ThirdPayPackageModel rather than null.
     */
    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public ThirdPayPackageModel thirdPartyInfoModel = new ThirdPayPackageModel();

    /**
     * SerializeType.List pairs with a REPEATED protobuf MESSAGE field. The list starts empty
     * rather than null, so iterating it is fine even when the server sends no cards.
     */
    @SerializeField(index = 7, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<CreditCardModel> creditCardList = new ArrayList<CreditCardModel>();
    public SignContractBankPayResponse() {
        realServiceCode = "31003405";
    }

    @Override
    public SignContractBankPayResponse clone() {
        // This method makes no copy of creditCardList or thirdPartyInfoModel. Unless the
        // superclass copies them, a clone shares these objects with the original, and a change
        // through one is seen through the other.
        SignContractBankPayResponse model = null;
        try {
            model = (SignContractBankPayResponse) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
