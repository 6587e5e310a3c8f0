/*
 * Holds the request for generating a UnionPay QR code. It carries service version, platform code,
 * a required request ID, an optional card record ID, an optType value, a nullable passport
 * information model and a list of coordinates. optType is documented as bitwise: 1 turns on the
 * payment code and 2 marks a return from wallet password setup, so both together give 3. Each
 * protobuf tag is the SerializeField index plus one, so coordinateItemList at index 6 is repeated
 * tag 7. clone handles the nested model and the list apart from the int and String fields.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.BasicCoordinateModel;
import ctrip.android.pay.foundation.server.model.PassportInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

/**
 * 生成银联二维码
 */
public class GenerateUnionPayQRCodeRequest extends CtripBusinessBean implements Cloneable {

	/** 服务版本号 */
	@SerializeField(index =0, length =0, require=true, serverType="", type=SerializeType.Int4, format="")
	@ProtoBufferField(tag = 1, label = Label.OPTIONAL, type = Datatype.INT32)
	public int serviceVersion = 0;

	/**
	 * 渠道来源
	 * <p>
	 * 1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;
	 * 6=WindowsPhone_Native;7=WindowsPhone_Hybrid
	 */
	@SerializeField(index =1, length =0, require=true, serverType="", type=SerializeType.Int4, format="1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid")
	@ProtoBufferField(tag = 2, label = Label.OPTIONAL, type = Datatype.INT32)
	public int platform = 0;

	/** 请求唯一ID，必填 */
	@SerializeField(index =2, length =0, require=true, serverType="", type=SerializeType.Dynamic, format="")
	@ProtoBufferField(tag = 3, label = Label.OPTIONAL, type = Datatype.STRING)
	public String requestId = "";

	/**
	 * 授权标识，非必填
	 */
	@SerializeField(index =3, length =0, require=false, serverType="", type=SerializeType.Dynamic, format="")
	@ProtoBufferField(tag = 4, label = Label.OPTIONAL, type = Datatype.STRING)
	public String cardRecordID = "";

	/**
	 * 位运算操作
	 * <p>
	 * 1: 开启付款码; 2:由钱包页密码设置回跳-需透传钱包密码;
	 */
	@SerializeField(format="位运算：;1: 开启付款码;2:由钱包页密码设置回跳-需透传钱包密码", index = 4, type=SerializeType.Int10, length =0, require=false, serverType="")
	@ProtoBufferField(tag = 5, label = Label.OPTIONAL, type = Datatype.INT32)
	public int optType = 0;

	/**
	 * 证件信息
	 */
	@SerializeField(index =5, length =0, require=false, serverType = "PassportInformation", type=SerializeType.NullableClass, format="")
	@ProtoBufferField(tag = 6, label = Label.OPTIONAL, type = Datatype.MESSAGE)
	public PassportInformationModel passPortModel = new PassportInformationModel();

	/**
	 * 经纬度
	 */
	@SerializeField(index =6, length =0, require=false, serverType = "BasicCoordinate", type=SerializeType.List, format="")
	@ProtoBufferField(tag = 7, label = Label.REPEATED, type = Datatype.MESSAGE)
	public ArrayList<BasicCoordinateModel> coordinateItemList = new ArrayList<BasicCoordinateModel>();

	public GenerateUnionPayQRCodeRequest() {
		// Sets the code that GenerateUnionPayQRCodeResponse also uses.
		this.realServiceCode = "31000309";
	}

	@Override
	public GenerateUnionPayQRCodeRequest clone() {
		GenerateUnionPayQRCodeRequest o = null;
		try {
			o = (GenerateUnionPayQRCodeRequest) super.clone();
			// passPortModel is serialized as NullableClass and may be null, so it is cloned only
			// when present; otherwise the copy keeps whatever super.clone left in it.
			if (passPortModel != null) {
				o.passPortModel = passPortModel.clone();
			}
			// The coordinate list gets the result of BusinessListUtil.cloneList instead of keeping
			// the value super.clone gave.
			o.coordinateItemList = BusinessListUtil.cloneList(coordinateItemList);
		} catch (Exception E) {
			// Any exception, including one from the nested clone, is printed and not thrown; o is
			// null only when super.clone itself failed, otherwise the partly built copy is
			// returned.
			E.printStackTrace();
		}
		return o;
	}

}
