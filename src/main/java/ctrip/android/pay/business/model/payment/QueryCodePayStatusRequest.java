/*
 * Request body for polling the payment status of a pay code. The caller fills in the service
 * version, platform code, device information and query code. On each field, the SerializeField
 * index and the ProtoBufferField tag run in step, with tag = index + 1. The constructor fixes the
 * service code the request carries, and clone gives a copy with its own device model.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * Only serviceVersion and platform are marked require = true. platform defaults to 0, which is not
 * among the 1–7 codes listed in its format.
 */
public class QueryCodePayStatusRequest  extends CtripBusinessBean implements Cloneable{

    /**
     * 服务版本
     */
    @SerializeField(format="", index = 0, length=0, require = true, serverType="", type=SerializeType.Int4)
    @ProtoBufferField(tag=1,type=Datatype.INT32, label=Label.OPTIONAL)
    public int serviceVersion = 0 ;

    /**
     * 平台
     */
    @SerializeField(format="1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", index = 1, length=0, require = true, serverType="", type=SerializeType.Int4)
    @ProtoBufferField(tag=2,type=Datatype.INT32, label=Label.OPTIONAL)
    public int platform = 0 ;

    /**
     * 支付设备信息
     */
    @SerializeField(format="", index = 2, length=0, require = false, serverType="PayDeviceInformation", type=SerializeType.NullableClass)
    @ProtoBufferField(tag=3,type=Datatype.MESSAGE, label=Label.OPTIONAL)
    public PayDeviceInformationModel deviceInfoModel = new PayDeviceInformationModel();

    /**
     * 查询码
     */
    @SerializeField(format="", index = 3, length=0, require = false, serverType="", type=SerializeType.Dynamic)
    @ProtoBufferField(tag=4,type=Datatype.STRING, label=Label.OPTIONAL)
    public String sCode = "" ;


    public QueryCodePayStatusRequest (){
        // This is the same service code value that QueryCodePayStatusResponse sets, so the request
        // and its response stay paired under one code.
        super.realServiceCode="31003001";
    }

    @Override
    public  QueryCodePayStatusRequest clone(){
        QueryCodePayStatusRequest object = null;
        try {
            object = (QueryCodePayStatusRequest) super.clone();
            // The int and String fields need no copy, because ints are copied by value and Strings
            // are immutable. The device model is the one mutable reference, so it is cloned when
            // present; a null one stays null.
            if(this.deviceInfoModel!=null){
                object.deviceInfoModel=this.deviceInfoModel.clone();
            }
        } catch (Exception e) {
            // The exception is only printed. If super.clone threw, null is returned. If the nested
            // clone threw, the returned copy still shares the original's device model.
            e.printStackTrace();
        }

        return object;

    }

}
