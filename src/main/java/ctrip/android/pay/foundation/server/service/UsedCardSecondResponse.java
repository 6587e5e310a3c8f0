/*
 * Response bean for the used-card second routing call, paired with its request through service
 * code 31003201. It holds a result, a message, a result code and a repeated list of credit card
 * models. Each field is mapped by its annotations to a serializer index and a protobuf tag, and
 * clone copies the bean through the base class.
 */
package ctrip.android.pay.foundation.server.service;



import java.util.ArrayList;import ctrip.android.pay.foundation.server.model.CreditCardModel;import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 常用卡二次路由
 */
public class UsedCardSecondResponse extends CtripBusinessBean implements Cloneable {
    /**
     * Both result and resultCode are carried. They sit at different indexes and tags, and neither
     * value is derived from the other here.
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int result = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int resultCode = 0;

    /**
     * Each entry is a REPEATED MESSAGE that maps to a CreditCardModel, and the list starts empty,
     * so a freshly built bean never holds null here.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<CreditCardModel> creditCardList = new ArrayList<CreditCardModel>();

    public UsedCardSecondResponse() {
        realServiceCode = "31003201";
    }

    @Override
    public UsedCardSecondResponse clone() {
        UsedCardSecondResponse model = null;
        try {
            model = (UsedCardSecondResponse) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
