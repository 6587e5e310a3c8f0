/*
 * Assembles the payment way list query request. It holds two int fields, seven nested request
 * models, an insurance list and four strings, all sent under a fixed service code. Every nested
 * model and the list start non-null, so callers can fill in fields in place. clone() calls
 * super.clone(), then replaces each non-null nested model with its own clone and the insurance
 * list with the result of BusinessListUtil.cloneList. The string fields are immutable and need no
 * extra step.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.BindPayListReqInformationModel;
import ctrip.android.pay.foundation.server.model.BindSearchOrderInformationModel;
import ctrip.android.pay.foundation.server.model.InsuranceInformationModel;
import ctrip.android.pay.foundation.server.model.InvoiceInfoModel;
import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel;
import ctrip.android.pay.foundation.server.model.PreQueryInfoModel;
import ctrip.android.pay.foundation.server.model.QuickPayRestrictEntityModel;
import ctrip.android.pay.foundation.server.model.RextendInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

/**
 * 支付方式列表查询请求实体
 */

@SuppressWarnings({"serial", "unused"})
public class BindPayListSearchRequest extends CtripBusinessBean implements Cloneable {

    @Override
    public BindPayListSearchRequest clone() {
        BindPayListSearchRequest cloneModel = null;
        try {
            // If super.clone() throws, none of the nested steps run and null is returned.
            cloneModel = (BindPayListSearchRequest) super.clone();
            // Each nested model is cloned only when it is non-null. A null field is left as
            // super.clone() set it, so a section a caller cleared stays absent in the copy.
            if (this.rExtendInfoModel != null) {
                cloneModel.rExtendInfoModel = this.rExtendInfoModel.clone();
            }
            if (this.bindPayListReqPayInfoModel != null) {
                cloneModel.bindPayListReqPayInfoModel = this.bindPayListReqPayInfoModel.clone();
            }
            if (this.orderInfoModel != null) {
                cloneModel.orderInfoModel = this.orderInfoModel.clone();
            }
            if (this.invoiceInfoModel != null) {
                cloneModel.invoiceInfoModel = this.invoiceInfoModel.clone();
            }
            if (this.payRestrictModel != null) {
                cloneModel.payRestrictModel = this.payRestrictModel.clone();
            }
            if (this.deviceInfoModel != null) {
                cloneModel.deviceInfoModel = this.deviceInfoModel.clone();
            }
            if (this.preQueryModel != null) {
                cloneModel.preQueryModel = this.preQueryModel.clone();
            }
            // An exception in any nested clone jumps to the catch. The returned copy then holds
            // only the results of the earlier steps, and the later fields stay as super.clone()
            // left them.
            cloneModel.insuranceInfoList = BusinessListUtil.cloneList(this.insuranceInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneModel;
    }

    public BindPayListSearchRequest() {
        // Every instance gets this service code at construction, before any field is set.
        super.realServiceCode = "31002001";
    }

    // Unlike BankDataSearchRequest, where serviceVersion is a string, this request sends it as a
    // 32-bit integer.
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 1, type = Datatype.INT32)
    public int serviceVersion = 0;

    @SerializeField(format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 2, type = Datatype.INT32)
    public int platform = 0;

    // An optional statistics string. Codes 1 to 3 describe whether the last successful payment way
    // was used, and codes 4 to 7 give the network type, for example 7 for 4G.
    @SerializeField(format = "1=使用上次成功支付方式支付;2=有上次成功支付方式，但是支付没有使用上次成功支付方式;3=没有上次成功支付方式;4= 网络标识(wifi）;5= 网络标识(2G）;6= 网络标识(3G）;7= 网络标识(4G）;", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 3, type = Datatype.STRING)
    public String forStatistics = "";

    // The nested sections are typed NullableClass but start as fresh instances, so a new request
    // carries every section unless a caller sets it to null.
    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "RextendInformation", type = SerializeType.NullableClass)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 4, type = Datatype.MESSAGE)
    public RextendInformationModel rExtendInfoModel = new RextendInformationModel();

    // This section and orderInfoModel are the only nested ones marked require = true; the other
    // five are optional.
    @SerializeField(format = "", index = 4, length = 0, require = true, serverType = "BindPayListReqInformation", type = SerializeType.NullableClass)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 5, type = Datatype.MESSAGE)
    public BindPayListReqInformationModel bindPayListReqPayInfoModel = new BindPayListReqInformationModel();

    @SerializeField(format = "", index = 5, length = 0, require = true, serverType = "BindSearchOrderInformation", type = SerializeType.NullableClass)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 6, type = Datatype.MESSAGE)
    public BindSearchOrderInformationModel orderInfoModel = new BindSearchOrderInformationModel();

    @SerializeField(format = "", index = 6, length = 0, require = false, serverType = "InvoiceInfo", type = SerializeType.NullableClass)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 7, type = Datatype.MESSAGE)
    public InvoiceInfoModel invoiceInfoModel = new InvoiceInfoModel();

    @SerializeField(format = "", index = 7, length = 0, require = false, serverType = "QuickPayRestrictEntity", type = SerializeType.NullableClass)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 8, type = Datatype.MESSAGE)
    public QuickPayRestrictEntityModel payRestrictModel = new QuickPayRestrictEntityModel();

    @SerializeField(format = "", index = 8, length = 0, require = false, serverType = "PayDeviceInformation", type = SerializeType.NullableClass)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 9, type = Datatype.MESSAGE)
    public PayDeviceInformationModel deviceInfoModel = new PayDeviceInformationModel();

    @SerializeField(format = "", index = 9, length = 0, require = false, serverType = "PreQueryInfo", type = SerializeType.NullableClass)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 10, type = Datatype.MESSAGE)
    public PreQueryInfoModel preQueryModel = new PreQueryInfoModel();

    // A repeated field that starts empty; clone() takes its copy from BusinessListUtil.cloneList
    // even when the list is empty.
    @SerializeField(format = "", index = 10, length = 0, require = false, serverType = "InsuranceInformation", type = SerializeType.List)
    @ProtoBufferField(label = Label.REPEATED, tag = 11, type = Datatype.MESSAGE)
    public ArrayList<InsuranceInformationModel> insuranceInfoList = new ArrayList<>();

    @SerializeField(format = "", index = 11, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 12, type = Datatype.STRING)
    public String bizParam = "";

    @SerializeField(format = "", index = 12, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 13, type = Datatype.STRING)
    public String token = "";

    // The last field has serialization index 13 and protobuf tag 14, so the tag stays one above
    // the index, as it does for every field in this class.
    @SerializeField(format = "", index = 13, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 14, type = Datatype.STRING)
    public String payOrderInfo = "";
}
