/*
 * Holds the fields of a bound-pay submit request as annotated public members, each tagged with an
 * index, a serialization type and a required flag. The constructor stamps the service code on
 * every instance. clone starts from the shallow copy made by super.clone and then replaces six
 * nested class-typed models with their own clones. The lists, strings, primitives and the other
 * two nested models reach the copy only through that shallow copy.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.BindPayBankCardInformationModel;
import ctrip.android.pay.foundation.server.model.BindPayOrderInformationModel;
import ctrip.android.pay.foundation.server.model.BindPayReqInformationModel;
import ctrip.android.pay.foundation.server.model.BindPayWalletInformationModel;
import ctrip.android.pay.foundation.server.model.InvoiceInfoModel;
import ctrip.android.pay.foundation.server.model.PassportInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.android.pay.foundation.server.model.InsuranceInformationModel;
import ctrip.android.pay.foundation.server.model.SDiscountSubInformationModel;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWaySubInformationModel;
import ctrip.android.pay.foundation.server.model.BasicCoordinateModel;
import ctrip.android.pay.foundation.server.model.SubmitThirdPayInformationModel;
import java.util.ArrayList;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * Submit request for bound pay, on service code 31002002, next after the list code 31002001.
 */
public class BindPaySubmitRequest extends CtripBusinessBean implements Cloneable {

    /**
     * Indexes run from 0 here to 19 at vChainToken in declaration order with no gaps. Only indexes
     * 0, 1, 2, 3 and 7 are marked required.
     */
    @SerializeField(format = "", length = 0, require = true, index = 0, type = SerializeType.Int4, serverType = "")
    public int serviceVersion = 0;

    /**
     * Values follow the format string, so an Android native client sends 2 and an Android hybrid
     * one sends 4. The default 0 matches none of the listed codes.
     */
    @SerializeField(format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", length = 0, require = true, index = 1, type = SerializeType.Int4, serverType = "")
    public int platform = 0;

    /**
     * Both required nested models are created by their initializers, so a fresh request holds no
     * null in them until a caller assigns one.
     */
    @SerializeField(format = "", length = 0, require = true, index = 2, type = SerializeType.NullableClass, serverType = "BindPayReqInformation")
    public BindPayReqInformationModel bindPayReqPayInfoModel = new BindPayReqInformationModel();

    @SerializeField(format = "", length = 0, require = true, index = 3, type = SerializeType.NullableClass, serverType = "BindPayOrderInformation")
    public BindPayOrderInformationModel orderInfoModel = new BindPayOrderInformationModel();

    @SerializeField(format = "", length = 0, require = false, index = 4, type = SerializeType.NullableClass, serverType = "BindPayBankCardInformation")
    public BindPayBankCardInformationModel bankCardInfoModel = new BindPayBankCardInformationModel();

    @SerializeField(format = "", length = 0, require = false, index = 5, type = SerializeType.NullableClass, serverType = "BindPayWalletInformation")
    public BindPayWalletInformationModel walletInfoModel = new BindPayWalletInformationModel();

    /**
     * Passport data is optional (require=false) and may be null in a copy.
     */
    @SerializeField(format = "", length = 0, require = false, index = 6, type = SerializeType.NullableClass, serverType = "PassportInformation")
    public PassportInformationModel passportModel = new PassportInformationModel();

    /**
     * paySign is required; it is a field that also appears in the list response.
     */
    @SerializeField(format = "", length = 0, require = true, index = 7, type = SerializeType.Dynamic, serverType = "")
    public String paySign = "";

    @SerializeField(format = "", length = 0, require = false, index = 8, type = SerializeType.NullableClass, serverType = "InvoiceInfo")
    public InvoiceInfoModel invoiceInfoModel = new InvoiceInfoModel();

    /**
     * String fields default to "" rather than null.
     */
    @SerializeField(format = "", length = 0, require = false, index = 9, type = SerializeType.Dynamic, serverType = "")
    public String forStatistics = "";

    /**
     * clone does not re-clone this model, so a copy and its original point at the same object, and
     * a change to its fields shows in both.
     */
    @SerializeField(format = "", length = 0, require = false, index = 10, type = SerializeType.NullableClass, serverType = "SubmitThirdPayInformation")
    public SubmitThirdPayInformationModel submitThirdPayModel = new SubmitThirdPayInformationModel();

    @SerializeField(format = "", length = 0, require = false, index = 11, type = SerializeType.Dynamic, serverType = "")
    public String riskVerifyCode = "";

    /**
     * The three lists here and at indexes 13 and 17 are not re-cloned either. A copy therefore
     * shares each ArrayList with its original, and adding to one adds to both.
     */
    @SerializeField(format = "", length = 0, require = false, index = 12, type = SerializeType.List, serverType = "BasicCoordinate")
    public ArrayList<BasicCoordinateModel> coordinateItemList = new ArrayList<>();

    @SerializeField(format = "", length = 0, require = false, index = 13, type = SerializeType.List, serverType = "FinanceExtendPayWaySubInformation")
    public ArrayList<FinanceExtendPayWaySubInformationModel> fncExPayWayInfoList = new ArrayList<>();

    @SerializeField(format = "", length = 0, require = false, index = 14, type = SerializeType.Int10, serverType = "")
    public int scene = 0;

    /**
     * Like submitThirdPayModel, this model is shared by reference between a copy and its original.
     */
    @SerializeField(format = "", length = 0, require = false, index = 15, type = SerializeType.NullableClass, serverType = "SDiscountSubInformation")
    public SDiscountSubInformationModel sDiscountInfoModel = new SDiscountSubInformationModel();

    @SerializeField(format = "", length = 0, require = false, index = 16, type = SerializeType.Dynamic, serverType = "")
    public String discountIDList = "";

    @SerializeField(format = "", length = 0, require = false, index = 17, type = SerializeType.List, serverType = "InsuranceInformation")
    public ArrayList<InsuranceInformationModel> insuranceInfoList = new ArrayList<>();

    @SerializeField(format = "", length = 0, require = false, index = 18, type = SerializeType.Dynamic, serverType = "")
    public String bizParam = "";

    @SerializeField(format = "", length = 0, require = false, index = 19, type = SerializeType.Dynamic, serverType = "")
    public String vChainToken = "";

    public BindPaySubmitRequest() {
        // Each new instance carries this code from construction, whatever the caller fills in
        // later.
        super.realServiceCode = "31002002";
    }

    @Override
    public BindPaySubmitRequest clone() {
        // Starting at null means a throw from super.clone leads straight to returning null.
        BindPaySubmitRequest model = null;
        try {
            // Each of the six nested models is deep-cloned when non-null, so edits to the copy
            // stay out of the original.
            model = (BindPaySubmitRequest) super.clone();
            // Each check reads the original's field. Because super.clone copied every reference,
            // the copy's field holds the same object until it is replaced here.
            if (bindPayReqPayInfoModel != null) {
                model.bindPayReqPayInfoModel = bindPayReqPayInfoModel.clone();
            }
            if (orderInfoModel != null) {
                model.orderInfoModel = orderInfoModel.clone();
            }
            if (bankCardInfoModel != null) {
                model.bankCardInfoModel = bankCardInfoModel.clone();
            }
            if (walletInfoModel != null) {
                model.walletInfoModel = walletInfoModel.clone();
            }
            if (passportModel != null) {
                model.passportModel = passportModel.clone();
            }
            if (invoiceInfoModel != null) {
                model.invoiceInfoModel = invoiceInfoModel.clone();
            }
        } catch (Exception e) {
            // Any exception is logged and null is returned, so callers of clone must check for
            // null.
            BusinessLogUtil.d("Exception", e);
        }
        // model is null only when super.clone throws. If a nested clone throws later, model
        // already holds the shallow copy, with the fields handled before the failure deep-copied
        // and the rest still shared, and that object is returned.
        return model;
    }

}
