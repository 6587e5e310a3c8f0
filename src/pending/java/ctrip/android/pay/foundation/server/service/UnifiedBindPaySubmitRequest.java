package ctrip.android.pay.foundation.server.service;

import java.util.ArrayList;

import ctrip.android.pay.foundation.server.model.BasicCoordinateModel;
import ctrip.android.pay.foundation.server.model.BindPayBankCardInformationModel;
import ctrip.android.pay.foundation.server.model.BindPayWalletInformationModel;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWaySubInformationModel;
import ctrip.android.pay.foundation.server.model.PassportInformationModel;
import ctrip.android.pay.foundation.server.model.SDiscountSubInformationModel;
import ctrip.android.pay.foundation.server.model.SubmitThirdPayInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.util.BusinessListUtil;

/**
 * Unified submit request for bound pay (service code 31102002), sent by pay token; the order and
 * pay settings come from the token, so it carries no order model.
 */
public class UnifiedBindPaySubmitRequest extends CtripBusinessBean implements Cloneable {

    public UnifiedBindPaySubmitRequest() {
        this.realServiceCode = "31102002";
    }

    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String requestId = "";

    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payToken = "";

    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long orderId = 0;

    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String forStatistics = "";

    @SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int payEType = 0;

    @SerializeField(format = "", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int payExtend = 0;

    @SerializeField(format = "", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String seqID = "";

    @SerializeField(format = "", index = 7, length = 0, require = false, serverType = "BindPayBankCardInformation", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public BindPayBankCardInformationModel bankCardInfoModel = new BindPayBankCardInformationModel();

    @SerializeField(format = "", index = 8, length = 0, require = false, serverType = "BindPayWalletInformation", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public BindPayWalletInformationModel walletInfoModel = new BindPayWalletInformationModel();

    @SerializeField(format = "", index = 9, length = 0, require = false, serverType = "SubmitThirdPayInformation", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public SubmitThirdPayInformationModel submitThirdPayModel = new SubmitThirdPayInformationModel();

    @SerializeField(format = "", index = 10, length = 0, require = false, serverType = "PassportInformation", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 11, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public PassportInformationModel passPortModel = new PassportInformationModel();

    @SerializeField(format = "", index = 11, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 12, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String riskVerifyCode = "";

    @SerializeField(format = "", index = 12, length = 0, require = false, serverType = "BasicCoordinate", type = SerializeType.List)
    @ProtoBufferField(tag = 13, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<BasicCoordinateModel> coordinateItemList = new ArrayList<>();

    @SerializeField(format = "", index = 13, length = 0, require = false, serverType = "FinanceExtendPayWaySubInformation", type = SerializeType.List)
    @ProtoBufferField(tag = 14, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<FinanceExtendPayWaySubInformationModel> fncExPayWayInfoList = new ArrayList<>();

    @SerializeField(format = "", index = 14, length = 0, require = false, serverType = "SDiscountSubInformation", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 15, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public SDiscountSubInformationModel sDiscountInfoModel = new SDiscountSubInformationModel();

    @SerializeField(format = "", index = 15, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 16, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String vChainToken = "";

    @Override
    public UnifiedBindPaySubmitRequest clone() {
        UnifiedBindPaySubmitRequest model = null;
        try {
            model = (UnifiedBindPaySubmitRequest) super.clone();
            if (bankCardInfoModel != null) {
                model.bankCardInfoModel = bankCardInfoModel.clone();
            }
            if (walletInfoModel != null) {
                model.walletInfoModel = walletInfoModel.clone();
            }
            if (submitThirdPayModel != null) {
                model.submitThirdPayModel = submitThirdPayModel.clone();
            }
            if (passPortModel != null) {
                model.passPortModel = passPortModel.clone();
            }
            model.coordinateItemList = BusinessListUtil.cloneList(coordinateItemList);
            model.fncExPayWayInfoList = BusinessListUtil.cloneList(fncExPayWayInfoList);
            if (sDiscountInfoModel != null) {
                model.sDiscountInfoModel = sDiscountInfoModel.clone();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
