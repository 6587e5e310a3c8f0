/*
 * Describes one instalment option. It holds a key, count and status, display strings for the
 * title, contents, subscript, repayment text and fee text, two PriceType amounts for fee and
 * repayment, and a currency string. Indexes run from 0 to 10 and tags from 1 to 11 in declaration
 * order. Both amounts use the Price type in both annotations. The constructor sets the service
 * code, and clone returns a typed copy or null.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 分期信息
 */
public class StageInformationModel extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String stageKey = "";

    /**
     * stageCount is an int that starts at 0; this class does not check that it is positive. It is
     * unrelated to the stageCount field of PayListSearchRequest.
     */
    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int stageCount = 0;

    /**
     * status starts at 0 and carries no meaning in this class.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int status = 0;

    /**
     * subTitle through discountFeeDesc are display texts carried unchanged, each starting as the
     * empty string.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String subTitle = "";

    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String subContents = "";

    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String termNoSubscript = "";

    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String repayDesc = "";

    @SerializeField(index = 7, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String discountFeeDesc = "";

    /**
     * stageFee and stageRepaymentAmount each get a fresh PriceType at construction, so two
     * instances never start out sharing one.
     */
    @SerializeField(index = 8, format = "", length = 0, require = false, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType stageFee = new PriceType();

    @SerializeField(index = 9, format = "", length = 0, require = false, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType stageRepaymentAmount = new PriceType();
    /**
     * repaymentCurrency is text held beside the PriceType amounts, and nothing here links them.
     * Code that reads stageRepaymentAmount must consult this field separately. It takes index 10
     * and tag 11, so a new field would take 11 and 12.
     */
    @SerializeField(index = 10, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 11, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String repaymentCurrency = "";

    public StageInformationModel() {
        realServiceCode = "31001102";
    }

    /**
     * If copying throws, the trace is printed and null is returned.
     */
    @Override
    public StageInformationModel clone() {
        StageInformationModel model = null;
        try {
            model = (StageInformationModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
