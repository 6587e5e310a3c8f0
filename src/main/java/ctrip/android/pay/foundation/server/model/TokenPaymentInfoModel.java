/*
 * Describes one token payment, made of a token type, a token string, an amount and a status, as a
 * bean the framework serializes by field index and protobuf tag. tokenType, token and amount are
 * marked require = true for the positional serializer, while all four protobuf labels are
 * OPTIONAL. The amount starts as a new PriceType, and clone goes through the superclass.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class TokenPaymentInfoModel extends CtripBusinessBean implements Cloneable{
	
	//token类型
	@SerializeField(format="1=钱包绑卡支付",index = 0,length = 0,require = true,serverType = "", type = SerializeType.Int10)
	@ProtoBufferField(tag = 1,type = Datatype.INT32,label = Label.OPTIONAL)
	public int tokenType = 0;	
	
	// tokenid
	@SerializeField(index = 1,format = "",length = 0,require = true,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 2,type = Datatype.STRING,label = Label.OPTIONAL)
	public String token = "";	
	
	// 支付价格
	@SerializeField(index = 2,format = "",length = 0,require = true,serverType = "", type = SerializeType.Price)
	@ProtoBufferField(tag = 3,type = Datatype.Price,label = Label.OPTIONAL)
	public PriceType amount = new PriceType();	
	
	// 支付状态
	@SerializeField(format="1=不使用优惠继续支付;2=不使用积分继续支付",index = 3,length = 0,require = false,serverType = "", type = SerializeType.Int10)
	@ProtoBufferField(tag = 4,type = Datatype.INT32,label = Label.OPTIONAL)
	public int status = 0;	
		
	
	public TokenPaymentInfoModel(){
        // Sets the same service code string as TokenInfoModel.
        super.realServiceCode = "31100303";
    
}
	
	/**
	 * A failure inside super.clone() is only logged, which leaves null as the result.
	 */
	@Override
	public TokenPaymentInfoModel clone(){
		TokenPaymentInfoModel model = null;
		try{
			model = (TokenPaymentInfoModel)super.clone();
		}catch(Exception e){
			e.printStackTrace();
		}
		return model;
	}

}
