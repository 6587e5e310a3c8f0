/*
 * Assembles a payment submission: order and token, control flags and bitmaps, verification values,
 * a foreign-card fee, nested models for each kind of payment detail, and lists of cash, guarantee,
 * wallet, coordinate, finance-extension and user-authorization entries. The framework serializes
 * the fields by their SerializeField index and protobuf tag, which run from 0 to 26 and from 1 to
 * 27. The constructor fixes the service code. clone() copies the request shallowly, so nested
 * models and lists stay shared with the original.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.BasicCoordinateModel;
import ctrip.android.pay.foundation.server.model.CashInformationModel;
import ctrip.android.pay.foundation.server.model.ClientInfoModel;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWaySubInformationModel;
import ctrip.android.pay.foundation.server.model.GuaranteeCommitInformationModel;
import ctrip.android.pay.foundation.server.model.PassportInformationModel;
import ctrip.android.pay.foundation.server.model.PayCreditCardInformationModel;
import ctrip.android.pay.foundation.server.model.PayThirdPartyInformationModel;
import ctrip.android.pay.foundation.server.model.PayTicketInformationModel;
import ctrip.android.pay.foundation.server.model.SDiscountSubInformationModel;
import ctrip.android.pay.foundation.server.model.TouchPayInfoModel;
import ctrip.android.pay.foundation.server.model.UserAuthInfoModel;
import ctrip.android.pay.foundation.server.model.WalletPayInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import java.util.ArrayList;

/**
 * 支付提交(统一)
 */
public class UnifiedPaymentSubmitSearchRequest extends CtripBusinessBean implements Cloneable {
    /**
     * The index and tag of every field stay one apart, index n with tag n+1. requestId is 0 and 1,
     * and userAuthInfoList is 26 and 27. A new field takes 27 and 28, and renumbering an existing
     * tag would break protobuf decoding.
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String requestId = "";

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long orderId = 0;

    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payToken = "";

    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String forStatistics = "";

    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public ClientInfoModel clientInfoModel = new ClientInfoModel();

    /**
     * payEType is an int whose codes are defined outside this class. The default is 0.
     */
    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int payEType = 0;

    /**
     * seqID is a plain string sent unchanged, with "" as the unset value.
     */
    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String seqID = "";

    /**
     * streamControlBitmap and userInfoSaveFlag are 32-bit ints. Their bit or flag meanings are not
     * set out here.
     */
    @SerializeField(index = 7, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int streamControlBitmap = 0;

    @SerializeField(index = 8, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int userInfoSaveFlag = 0;

    /**
     * verifySerialNo and riskVerifyCode are sent as given. This class does not check whether one
     * is set without the other.
     */
    @SerializeField(index = 9, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String verifySerialNo = "";

    @SerializeField(index = 10, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 11, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String riskVerifyCode = "";

    /**
     * oPBitMap is a String, unlike oPAdapterBitMap below, which is an int. Callers must supply it
     * as text, and it is not parsed here.
     */
    @SerializeField(index = 11, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 12, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String oPBitMap = "";

    @SerializeField(index = 12, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 13, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int oPAdapterBitMap = 0;

    /**
     * foreignCardCharge is an int flag, while foreignCardFee holds the amount as a PriceType in
     * Price encoding. The two are not kept consistent by this class.
     */
    @SerializeField(index = 13, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 14, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int foreignCardCharge = 0;

    @SerializeField(index = 14, format = "", length = 0, require = false, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(tag = 15, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType foreignCardFee = new PriceType();

    /**
     * Each payment-detail model starts as an empty instance rather than null. Filling only the
     * relevant one still sends the other empty models.
     */
    @SerializeField(index = 15, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 16, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public PassportInformationModel passPortModel = new PassportInformationModel();

    @SerializeField(index = 16, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 17, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public SDiscountSubInformationModel sDiscountInfoModel = new SDiscountSubInformationModel();

    @SerializeField(index = 17, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 18, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public PayCreditCardInformationModel creditCardInfoModel = new PayCreditCardInformationModel();

    @SerializeField(index = 18, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 19, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public PayThirdPartyInformationModel thirdPartyInfoModel = new PayThirdPartyInformationModel();

    @SerializeField(index = 19, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 20, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public TouchPayInfoModel touchPayInfoModel = new TouchPayInfoModel();

    @SerializeField(index = 20, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 21, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public PayTicketInformationModel travelTicketInfoModel = new PayTicketInformationModel();

    /**
     * Each list is REPEATED in protobuf and List for the serializer. An empty list is the default,
     * so callers add entries instead of creating the list.
     */
    @SerializeField(index = 21, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 22, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<CashInformationModel> cashInfoList = new ArrayList<CashInformationModel>();

    @SerializeField(index = 22, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 23, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<GuaranteeCommitInformationModel> guaranteeInfoList = new ArrayList<GuaranteeCommitInformationModel>();

    @SerializeField(index = 23, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 24, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<WalletPayInformationModel> walletPayInfoList = new ArrayList<WalletPayInformationModel>();

    /**
     * coordinateItemList holds BasicCoordinateModel entries. Their order is kept, because an
     * ArrayList serializes in insertion order.
     */
    @SerializeField(index = 24, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 25, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<BasicCoordinateModel> coordinateItemList = new ArrayList<BasicCoordinateModel>();

    @SerializeField(index = 25, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 26, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<FinanceExtendPayWaySubInformationModel> fncExPayWayInfoList = new ArrayList<FinanceExtendPayWaySubInformationModel>();

    @SerializeField(index = 26, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 27, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<UserAuthInfoModel> userAuthInfoList = new ArrayList<UserAuthInfoModel>();
    /**
     * The service code is fixed at construction and does not depend on payEType or on which
     * payment models are filled.
     */
    public UnifiedPaymentSubmitSearchRequest() {
        realServiceCode = "31100301";
    }

    /**
     * The copy is shallow, so all six lists and every nested model are the same objects in the
     * original and the clone. Adding to cashInfoList on one, for example, also changes the other.
     */
    @Override
    public UnifiedPaymentSubmitSearchRequest clone() {
        UnifiedPaymentSubmitSearchRequest model = null;
        try {
            // If super.clone() throws, the trace is printed and null is returned rather than a
            // partly built copy.
            model = (UnifiedPaymentSubmitSearchRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
