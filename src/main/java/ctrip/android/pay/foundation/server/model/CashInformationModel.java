/*
 * Describes a cash payment: payment-way, brand and channel identifiers, an amount, receiving
 * branch and site, and a charge mode. Each field's SerializeField index fixes its slot, 0 through
 * 7. chargeMode alone also carries a ProtoBufferField tag and is the only field not marked
 * required. The constructor stamps the service code, and clone() gives a typed copy, or null once
 * a failure is logged.
 */
package ctrip.android.pay.foundation.server.model;


import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * CashInformation
 *
 */
@SuppressWarnings("FieldCanBeLocal")
public class CashInformationModel extends CtripBusinessBean implements Cloneable {

    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String paymentWayID = "";

    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandId = "";

    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandType = "";

    @SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String channelId = "";

    /**
     * Starts as a fresh PriceType rather than null, so reading it on a new instance needs no null
     * check.
     */
    @SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Price)
    public PriceType cashAmount = new PriceType();

    @SerializeField(format = "", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int receiveBranch = 0;

    @SerializeField(format = "", index = 6, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int receiveSite = 0;

    /**
     * Here index is given before format, unlike the fields above, but the order of attributes
     * makes no difference to a Java annotation.
     */
    @SerializeField(index = 7, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int chargeMode = 0;

    public CashInformationModel() {
        this.realServiceCode = "31000303";
    }

    @Override
    public CashInformationModel clone() {
        CashInformationModel bean = null;
        try {
            bean = (CashInformationModel) super.clone();
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);
        }
        return bean;
    }
}
