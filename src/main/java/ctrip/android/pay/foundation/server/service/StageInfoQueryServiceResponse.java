/*
 * Holds the reply to an instalment information query. It carries the result, a payment token,
 * currency and balance, user and contract identity details, a status and verification serial, an
 * account model, and lists of instalment options and coupons. Each field is mapped to a serializer
 * index and the protobuf tag one higher. The constructor sets the inherited service code, and
 * clone returns a superclass copy or null.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.AccountInformationModel;
import ctrip.android.pay.foundation.server.model.FncCouponInfoModel;
import ctrip.android.pay.foundation.server.model.StageInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import java.util.ArrayList;

/**
 * 分期信息查询
 */
public class StageInfoQueryServiceResponse extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int result = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";

    /**
     * payToken is a String here and a String in UnifiedBindPaySubmitRequest, so a token read from
     * this reply can be placed in that request without conversion.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payToken = "";

    /**
     * payCurrency and payBalance travel as separate fields. The currency is a String and the
     * amount is a PriceType, so any code that shows or compares the balance has to read both.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payCurrency = "";

    /**
     * This is the one Price-typed field in these classes. SerializeType.Price pairs with the Price
     * protobuf datatype, and the field starts as a new PriceType rather than null.
     */
    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType payBalance = new PriceType();

    /**
     * cid and pID are Strings that default to empty strings, like every string field here.
     */
    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String cid = "";

    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String pID = "";

    /**
     * userName, idCardNo and mobilephone hold the user's details; contracUserName,
     * contractIdentityCode and contractMobile are a separate set of three. Neither set is filled
     * from the other in this class, so a reader must choose which set it needs.
     */
    @SerializeField(index = 7, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String userName = "";

    @SerializeField(index = 8, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String idCardNo = "";

    @SerializeField(index = 9, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String mobilephone = "";

    /**
     * contracUserName keeps its spelling as declared; code that reads or writes it must use this
     * exact name.
     */
    @SerializeField(index = 10, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 11, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String contracUserName = "";

    @SerializeField(index = 11, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 12, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String contractIdentityCode = "";

    @SerializeField(index = 12, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 13, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String contractMobile = "";

    /**
     * currentStatus is a plain int, 0 by default, with no set of values checked in this class.
     */
    @SerializeField(index = 13, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 14, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int currentStatus = 0;

    /**
     * verifySerialNo is returned as a String and defaults to empty; no code here links it to any
     * other field.
     */
    @SerializeField(index = 14, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 15, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String verifySerialNo = "";

    /**
     * Begins as an empty AccountInformationModel, the same type carried by the real-name
     * responses.
     */
    @SerializeField(index = 15, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 16, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public AccountInformationModel accountInfoModel = new AccountInformationModel();

    /**
     * Both lists use SerializeType.List with a REPEATED protobuf MESSAGE field and start empty,
     * not null. A reply with no instalment options or coupons therefore leaves empty lists that
     * can be iterated safely.
     */
    @SerializeField(index = 16, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 17, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<StageInformationModel> stageInfoList = new ArrayList<StageInformationModel>();

    /**
     * couponInfoList holds FncCouponInfoModel entries and is kept apart from stageInfoList;
     * nothing in this class matches coupons to instalment entries.
     */
    @SerializeField(index = 17, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 18, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<FncCouponInfoModel> couponInfoList = new ArrayList<FncCouponInfoModel>();
    /**
     * Sets the inherited service code when the object is built.
     */
    public StageInfoQueryServiceResponse() {
        realServiceCode = "31001102";
    }

    @Override
    public StageInfoQueryServiceResponse clone() {
        // The method copies neither list, the account model nor payBalance itself. Null is
        // returned when super.clone throws, and the exception is printed.
        StageInfoQueryServiceResponse model = null;
        try {
            model = (StageInfoQueryServiceResponse) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
