/*
 * Describes one ID card operation for a serialized service request. Each field's SerializeField
 * gives its index, length, format and server type, and every instance carries service code
 * 90000301.
 */
package ctrip.android.pay.business.personinfo;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

public class CustomerIDCardOperateItemModel extends CtripBusinessBean implements Cloneable{

    @SerializeField(index=0,type=SerializeType.Default,require=true,length=10,format="",serverType="Int32")
    public  int iDCardType = 0;

    @SerializeField(index=1,type=SerializeType.Dynamic,length=0,require=true,format="",serverType="")
    public  String iDCardNo = "";

    /**
     * Expiry date kept as an eight-character yyyyMMdd string and sent as a server DateTime.
     */
    @SerializeField(index=2,type=SerializeType.Default,require=true,length=8,format="yyyyMMdd",serverType="DateTime")
    public  String iDCardTimelimit = "";

    @SerializeField(index=3,type=SerializeType.Default,require=true,length=10,format="1 = 是否默认证件(此功能暂时取消);2 可用",serverType="Int32")
    public  int flag = 0;

    @SerializeField(index=4,type=SerializeType.Default,require=true,length=4,format="1 = Add;2 = Delete;4 = Modify(Just for default ID Card)",serverType="Int32")
    public  int operateType = 0;

    public CustomerIDCardOperateItemModel ()
    {
        // Set in the constructor, so every instance, including subclasses, carries this code in
        // the inherited field.
        super.realServiceCode = "90000301";
    }

    @Override
    public CustomerIDCardOperateItemModel clone(){
        CustomerIDCardOperateItemModel customerIDCardOperateItemModel = null;
        // If cloning throws, the stack trace is printed and null is returned, so callers must
        // handle a null copy.
        try {
            customerIDCardOperateItemModel = (CustomerIDCardOperateItemModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customerIDCardOperateItemModel;
    }
}
