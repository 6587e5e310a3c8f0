/*
 * Pairs a third-party payment way id with a list of OrganizationNumEntityModel entries as a
 * serializable bean; both fields are required. The constructor sets the inherited service code.
 * clone copies the bean, then replaces its list with the result of BusinessListUtil.cloneList.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

public class ThirdPaymentRestrictModel extends CtripBusinessBean implements Cloneable{
	
	public ThirdPaymentRestrictModel(){
		super.realServiceCode = "31000102" ; 
	}
	
	@Override
	public ThirdPaymentRestrictModel clone(){
		ThirdPaymentRestrictModel o = null ; 
		try{
			o = (ThirdPaymentRestrictModel)super.clone() ; 
			// Must run after super.clone(), because it writes into o. If cloneList throws, the
			// catch still returns o, which then keeps whatever list super.clone() gave it.
			o.organizationNumList = BusinessListUtil.cloneList(this.organizationNumList) ; 
		}catch(Exception e){
			e.printStackTrace(); 
		}
		return o ; 
	}

	@ProtoBufferField(type = Datatype.STRING, tag = 1, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic, index = 0, serverType ="", require = true, length = 0)
	public String thirdPaymentWayID = "";
	/**
	 * A repeated message field; serverType names its wire type as OrganizationNumEntity.
	 */
	@ProtoBufferField(type = Datatype.MESSAGE, tag = 2, label = Label.REPEATED)
	@SerializeField(format = "", type = SerializeType.List, index = 1, serverType ="OrganizationNumEntity", require = true, length = 0)
	public ArrayList<OrganizationNumEntityModel> organizationNumList = new ArrayList<OrganizationNumEntityModel>();

}
