/*
 * Describes a ticket payment as a serializable bean: a required payment way id, a required ticket
 * amount held as a PriceType, and an optional list of PayTypeTravelTicketModel entries. The
 * constructor sets the inherited service code. clone copies the bean, then puts a cloned ticket
 * list in place of the one it got.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

public class TicketInformationModel extends CtripBusinessBean implements Cloneable{
	
	public TicketInformationModel(){
		super.realServiceCode = "31000101" ; 
	}
	
	@Override
	public TicketInformationModel clone(){
		TicketInformationModel o = null ; 
		try{
			o = (TicketInformationModel)super.clone() ; 
			// Replaces the list reference that super.clone() produced. If cloneList throws, o is
			// still returned and keeps that list.
			o.travelTicketList = BusinessListUtil.cloneList(this.travelTicketList) ; 
		}catch(Exception e){
			e.printStackTrace(); 
		}
		return o ; 
	}

	@ProtoBufferField(type = Datatype.STRING, tag = 1, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic, index = 0, serverType ="", require = true, length = 0)
	public String paymentWayID = "";
	/**
	 * clone does not replace this field, unlike travelTicketList.
	 */
	@ProtoBufferField(type = Datatype.Price, tag = 2, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Price, index = 1, serverType ="", require = true, length = 0)
	public PriceType ticketAmount = new PriceType();
	@ProtoBufferField(type = Datatype.MESSAGE, tag = 3, label = Label.REPEATED)
	@SerializeField(format = "", type = SerializeType.List, index = 2, serverType ="PayTypeTravelTicket", require = false, length = 0)
	public ArrayList<PayTypeTravelTicketModel> travelTicketList = new ArrayList<PayTypeTravelTicketModel>();
}
