/*
 * Holds the fields of a bound-pay list query: version and platform codes, a statistics string, and
 * three nested models for request, order and invoice data, each tagged with an index from 0 to 5,
 * a serialization type and a required flag. The constructor stamps service code 31002001. clone
 * makes a shallow copy and then swaps in clones of whichever nested models are non-null.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.android.pay.foundation.server.model.BindPayListReqInformationModel;
import ctrip.android.pay.foundation.server.model.BindSearchOrderInformationModel;
import ctrip.android.pay.foundation.server.model.InvoiceInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * Request for the bound-pay list. Nested models are NullableClass fields, so each may be null when
 * sent.
 */
public class BindPayListSearchRequest extends CtripBusinessBean implements Cloneable {

    @SerializeField(format = "", length = 0, require = true, index = 0, type = SerializeType.Int4, serverType = "")
    public int serviceVersion = 0;

    @SerializeField(format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", length = 0, require = true, index = 1, type = SerializeType.Int4, serverType = "")
    public int platform = 0;

    /**
     * Per the format text, codes 1 to 3 record whether a last successful payment method existed
     * and was reused: 1 means used, 2 means it existed but was not used, and 3 means there was
     * none. Codes 4 to 7 mark the network as wifi, 2G, 3G or 4G. The field holds these as a
     * String, not an int.
     */
    @SerializeField(format = "1=使用上次成功支付方式支付;2=有上次成功支付方式，但是支付没有使用上次成功支付方式;" +
            "3=没有上次成功支付方式;4= 网络标识(wifi）;5= 网络标识(2G）;6= 网络标识(3G）;7= 网络标识(4G）;", length = 0, require = false, index = 2, type = SerializeType.Dynamic, serverType = "")
    public String forStatistics = "";

    @SerializeField(format = "", length = 0, require = true, index = 3, type = SerializeType.NullableClass, serverType = "BindPayListReqInformation")
    public BindPayListReqInformationModel bindPayListReqPayInfoModel = new BindPayListReqInformationModel();

    @SerializeField(format = "", length = 0, require = true, index = 4, type = SerializeType.NullableClass, serverType = "BindSearchOrderInformation")
    public BindSearchOrderInformationModel orderInfoModel = new BindSearchOrderInformationModel();

    @SerializeField(format = "", length = 0, require = false, index = 5, type = SerializeType.NullableClass, serverType = "InvoiceInfo")
    public InvoiceInfoModel invoiceInfoModel = new InvoiceInfoModel();

    public BindPayListSearchRequest() {
        super.realServiceCode = "31002001";
    }

    @Override
    public BindPayListSearchRequest clone() {
        BindPayListSearchRequest model = null;
        try {
            // Each nested model is deep-cloned only if non-null; a null field stays null in the
            // copy.
            model = (BindPayListSearchRequest) super.clone();
            if (bindPayListReqPayInfoModel != null) {
                model.bindPayListReqPayInfoModel = bindPayListReqPayInfoModel.clone();
            }

            if (orderInfoModel != null) {
                model.orderInfoModel = orderInfoModel.clone();
            }

            if (invoiceInfoModel != null) {
                model.invoiceInfoModel = invoiceInfoModel.clone();
            }
        } catch (Exception e) {
            // Any failure is logged, and null is returned instead of a partial copy.
            BusinessLogUtil.d("Exception", e);
        }
        // model is null only when super.clone throws. A throw from a nested clone returns the
        // shallow copy, with the fields handled before the failure already deep-copied and the
        // rest still shared.
        return model;
    }

}
