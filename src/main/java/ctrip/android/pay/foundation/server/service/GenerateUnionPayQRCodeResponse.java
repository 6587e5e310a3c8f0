/*
 * Holds the reply to the UnionPay QR code request. Besides the result code, messages and the QR
 * code string, it returns a default card record ID, a scan code ID, a password status (1 means
 * set), a bank icon URL, a list of QRCardInfoModel cards, a TouchPayInformationModel for
 * fingerprint and PIN data, merchant icons, a discount tip, a JSON extend string and switch info.
 * The resultCode format maps 0 to success and 1 to failure, 2 to 6 to states of enablement,
 * real-name and card or password setup, 7 and 8 to risk and expired card, and 21 to 23 to password
 * and fingerprint errors. merchantIcos is documented as pipe-separated entries of merchant name,
 * underscore and version. Tags are index plus one, running up to index 13 and tag 14. clone copies
 * the card list and the nested model separately from the int and String fields.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.QRCardInfoModel;
import ctrip.android.pay.foundation.server.model.TouchPayInformationModel;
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
public class GenerateUnionPayQRCodeResponse extends CtripBusinessBean implements Cloneable {

	/**
	 * 结果代码，必填信息
	 * <p>
	 * 0: 成功;1: 失败;2：未开启or设备不一致>未实名--1.1新开通流程;3：未开启or设备不一致>已实名>无二维码卡--1.1新开通流程;4：未开启or设备不一致>已实名>有二维码卡--密码验证及开启流程（服务端会下发密码开启状态，如直接验密码，直接通过309将密码提交）;5：已开启and设备一致>无二维码卡--1.1新开通流程;6：已开启and设备一致>有二维码卡>无密码--密码设置流程;
	 * 7：高风控不展示二维码;8：当前银行卡过期;;21:支付密码锁定;22:支付密码不正确;23:指纹支付验证失败
	 */
	@SerializeField(format = "0: 成功;1: 失败;2：未开启or设备不一致>未实名--1.1新开通流程;3：未开启or设备不一致>已实名>无二维码卡--1.1新开通流程;4：未开启or设备不一致>已实名>有二维码卡--密码验证及开启流程（服务端会下发密码开启状态，如直接验密码，直接通过309将密码提交）;5：已开启and设备一致>无二维码卡--1.1新开通流程;6：已开启and设备一致>有二维码卡>无密码--密码设置流程;7：高风控不展示二维码;8：当前银行卡过期;;21:支付密码锁定;22:支付密码不正确;23:指纹支付验证失败", index = 0, require = true, type = SerializeType.Int4, length = 0, serverType = "")
	@ProtoBufferField(tag = 1, label = Label.OPTIONAL, type = Datatype.INT32)
	public int resultCode = 0;

	/**
	 * 结果信息描述
	 */
	@SerializeField(format = "结果信息描述", index = 1, require = false, type = SerializeType.Dynamic, length = 0, serverType = "")
	@ProtoBufferField(tag = 2, label = Label.OPTIONAL, type = Datatype.STRING)
	public String resultMessage = "";

	/**
	 * 调试错误
	 */
	@SerializeField(format = "调试错误", index = 2, require = false, type = SerializeType.Dynamic, length = 0, serverType = "")
	@ProtoBufferField(tag = 3, label = Label.OPTIONAL, type = Datatype.STRING)
	public String debugMessage = "";

	/**
	 * 默认选中卡授权id
	 */
	@SerializeField(index =3, length =0, require=false, serverType="", type=SerializeType.Dynamic, format="")
	@ProtoBufferField(tag = 4, label = Label.OPTIONAL, type = Datatype.STRING)
	public  String defaultCardRecordID  = "";

	/**
	 * 扫码开通id
	 */
	@SerializeField(index =4, length =0, require=false, serverType="", type=SerializeType.Dynamic, format="")
	@ProtoBufferField(tag = 5, label = Label.OPTIONAL, type = Datatype.STRING)
	public String scanCodeId = "";
	
	/**
	 * 二维码内容
	 */
	@SerializeField(index =5, length =0, require=false, serverType="", type=SerializeType.Dynamic, format="")
	@ProtoBufferField(tag = 6, label = Label.OPTIONAL, type = Datatype.STRING)
	public String qRCode = "";
	
	/**
	 * 密码状态
	 * <p>
	 * 1:已设置密码
	 */
	@SerializeField(format = "1:已设置密码", index = 6, require = false, type = SerializeType.Int10, length = 0, serverType = "")
	@ProtoBufferField(tag = 7, label = Label.OPTIONAL, type = Datatype.INT32)
	public int status = 0;

	/**
	 * 银行图片链接
	 */
	@SerializeField(index =7, length =0, require=false, serverType="", type=SerializeType.Dynamic, format="")
	@ProtoBufferField(tag = 8, label = Label.OPTIONAL, type = Datatype.STRING)
	public  String bankIcoUrl  = "";
	
	/**
	 * 银行卡列表
	 */
	@SerializeField(index =8, length =0, require=false, serverType="QRCardInfo", type=SerializeType.List, format="")
	@ProtoBufferField(tag = 9, label = Label.REPEATED, type = Datatype.MESSAGE)
	public ArrayList<QRCardInfoModel> bankCardList = new ArrayList<QRCardInfoModel>();
	
	/**
	 * 指纹、pin数据
	 */
	@SerializeField(index =9, length =0, require=true, serverType="TouchPayInformation", type=SerializeType.NullableClass, format="")
	@ProtoBufferField(tag = 10, label = Label.OPTIONAL, type = Datatype.MESSAGE)
	public TouchPayInformationModel touchPayInfoModel = new TouchPayInformationModel();

	/**
	 * 商家图标
	 */
	@SerializeField(format = "eg：商家名_版本;aa_1.png|bb_1.png|cc_1.png|dd_1.png", index = 10, require = false, type = SerializeType.Dynamic, length = 0, serverType = "")
	@ProtoBufferField(tag = 11, label = Label.OPTIONAL, type = Datatype.STRING)
	public String merchantIcos = "";
	
	/**
	 * 优惠title
	 */
	@SerializeField(format = "优惠title", index = 11, require = false, type = SerializeType.Dynamic, length = 0, serverType = "")
	@ProtoBufferField(tag = 12, label = Label.OPTIONAL, type = Datatype.STRING)
	public String discountTip = "";
	
	/**
	 * extend
	 */
	@SerializeField(format = "json格式{\"discountZoneUrl\":\"testurl\"}", index = 12, require = false, type = SerializeType.Dynamic, length = 0, serverType = "")
	@ProtoBufferField(tag = 13, label = Label.OPTIONAL, type = Datatype.STRING)
	public String extend = "";
	
	/**
	 * 开关信息
	 */
	@SerializeField(index =13, length =0, require=false, serverType="", type=SerializeType.Dynamic, format="")
	@ProtoBufferField(tag = 14, label = Label.OPTIONAL, type = Datatype.STRING)
	public  String switchInfo  = "";
	
	public GenerateUnionPayQRCodeResponse() {
		// Matches the service code set by GenerateUnionPayQRCodeRequest, pairing request and
		// reply.
		this.realServiceCode = "31000309";
	}

	@Override
	public GenerateUnionPayQRCodeResponse clone() {
		GenerateUnionPayQRCodeResponse o = null;
		try {
			o = (GenerateUnionPayQRCodeResponse) super.clone();
			// bankCardList is replaced with the result of BusinessListUtil.cloneList before the
			// nested model is handled.
			o.bankCardList = BusinessListUtil.cloneList(bankCardList);
			// touchPayInfoModel is serialized as NullableClass, so it is cloned only when
			// non-null; a null model is left as super.clone set it.
			if (touchPayInfoModel != null) {
				o.touchPayInfoModel = touchPayInfoModel.clone();
			}
			
		} catch (Exception E) {
			// Exceptions are printed, not thrown: if copying the list or model fails, the partly
			// built o from super.clone is still returned, and null comes back only when
			// super.clone fails.
			E.printStackTrace();
		}
		return o;
	}

}
