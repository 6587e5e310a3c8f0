/*
 * Assembles the request for querying payment methods. It starts with scalar header fields, then
 * nested models for pay list info, restrictions, order, invoice, source, extension, device,
 * account and scenario, then repeated traveler and insurance lists, then trailing scalars. Each
 * SerializeField index equals the ProtoBufferField tag minus one, running from 0 to 18 in
 * declaration order, so a new field would take index 19 and tag 20. Every nested model and list is
 * created eagerly, so a fresh request already has all its sub-objects for callers to fill in
 * place. clone returns a typed copy or null.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.BindPayListReqInformationModel;
import ctrip.android.pay.foundation.server.model.BindSearchOrderInformationModel;
import ctrip.android.pay.foundation.server.model.InsuranceInformationModel;
import ctrip.android.pay.foundation.server.model.InvoiceInfoModel;
import ctrip.android.pay.foundation.server.model.MyAccountInformationModel;
import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel;
import ctrip.android.pay.foundation.server.model.PayRestrictEntityModel;
import ctrip.android.pay.foundation.server.model.RextendInformationModel;
import ctrip.android.pay.foundation.server.model.ScenarioInformationModel;
import ctrip.android.pay.foundation.server.model.SourceInormationModel;
import ctrip.android.pay.foundation.server.model.TravelerInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import java.util.ArrayList;

/**
 * 支付方式查询
 */
public class PayListSearchRequest extends CtripBusinessBean implements Cloneable {
    /**
     * serviceVersion and platform start at 0, and no code in this class assigns them.
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int serviceVersion = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int platform = 0;

    /**
     * forStatistics is free text carried unchanged.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String forStatistics = "";

    /**
     * Nested models use the NullableClass serialize type and the MESSAGE proto type. Each one is
     * instantiated here, so a field is null only if a caller sets it to null.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public BindPayListReqInformationModel payListReqPayInfoModel = new BindPayListReqInformationModel();

    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public PayRestrictEntityModel payRestrictModel = new PayRestrictEntityModel();

    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public BindSearchOrderInformationModel orderInfoModel = new BindSearchOrderInformationModel();

    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public InvoiceInfoModel invoiceInfoModel = new InvoiceInfoModel();

    @SerializeField(index = 7, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public SourceInormationModel sourceInfoModel = new SourceInormationModel();

    /**
     * The embedded RextendInformationModel sets its own service code in its constructor, and that
     * code differs from this request's.
     */
    @SerializeField(index = 8, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public RextendInformationModel extendInfoModel = new RextendInformationModel();

    @SerializeField(index = 9, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public PayDeviceInformationModel deviceInfoModel = new PayDeviceInformationModel();

    /**
     * Both lists use the List serialize type and the REPEATED label. They start empty rather than
     * null, so callers can add items right away without creating the list first.
     */
    @SerializeField(index = 10, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 11, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<TravelerInfoModel> travelerInfoList = new ArrayList<TravelerInfoModel>();

    /**
     * insuranceInfoList follows the same rules as travelerInfoList: it is empty by default and
     * repeated at tag 12.
     */
    @SerializeField(index = 11, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 12, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<InsuranceInformationModel> insuranceInfoList = new ArrayList<InsuranceInformationModel>();

    /**
     * The field is spelled myAccoutInfoModel; code that refers to it must use that exact spelling.
     */
    @SerializeField(index = 12, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 13, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public MyAccountInformationModel myAccoutInfoModel = new MyAccountInformationModel();

    /**
     * scenarioInfoModel carries only the two ints defined in ScenarioInformationModel.
     */
    @SerializeField(index = 13, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 14, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public ScenarioInformationModel scenarioInfoModel = new ScenarioInformationModel();

    /**
     * This stageCount is a bare int, separate from StageInformationModel.stageCount, and nothing
     * here keeps them consistent.
     */
    @SerializeField(index = 14, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 15, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int stageCount = 0;

    /**
     * This field, attach and payOrderInfo are opaque strings that start empty and are never parsed
     * in this class.
     */
    @SerializeField(index = 15, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 16, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String qunarExtendInfo = "";

    /**
     * userStatus starts at 0 and is not interpreted here.
     */
    @SerializeField(index = 16, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 17, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int userStatus = 0;

    @SerializeField(index = 17, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 18, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String attach = "";

    @SerializeField(index = 18, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 19, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payOrderInfo = "";
    /**
     * Sets only this request's code; the nested models set their own codes in their constructors,
     * so several different codes exist within one request object.
     */
    public PayListSearchRequest() {
        realServiceCode = "31000102";
    }

    /**
     * If super.clone throws, the trace is printed and null is returned, so a caller copying a
     * filled request must handle null.
     */
    @Override
    public PayListSearchRequest clone() {
        PayListSearchRequest model = null;
        try {
            model = (PayListSearchRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
