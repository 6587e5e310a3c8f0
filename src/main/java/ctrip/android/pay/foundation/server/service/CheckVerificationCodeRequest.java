/*
 * Request bean sent to check a verification code. It carries the interface version, the platform
 * code and the seniorType scenario; its format string lists 1 for gift card, 2 for credit card and
 * 8 for a supplementary risk check. It also holds the code itself, a risk code and optional card,
 * phone, token, order and business-type identifiers. SerializeField indexes run from 0 to 11, and
 * each protobuf tag is one higher. The require flag marks serviceVersion, platform, seniorType,
 * verificationCode and riskCode as mandatory. Strings default to empty and ints to 0, so no field
 * starts as null.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * 验证验证码接口
 *
 */
public class CheckVerificationCodeRequest extends CtripBusinessBean implements Cloneable{
	
	/**
	 * 接口版本号(用于老接口兼容)
	 */
	@SerializeField(format="",index = 0, length = 0, require = true, serverType ="" ,type = SerializeType.Int4)
	@ProtoBufferField(label = Label.OPTIONAL,type = Datatype.INT32, tag=1)
	public int serviceVersion = 0;

	/**
	 * 平台
	 */
	@SerializeField(format="1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid",index = 1, length = 0, require = true, serverType ="" ,type = SerializeType.Int4)
	@ProtoBufferField(label = Label.OPTIONAL,type = Datatype.INT32, tag=2)
	public int platform = 0;

	/**
	 * 1:礼品卡发送风控手机验证码
	 * 2:信用卡发送风控手机验证码
	 * 8:风控补充验证
	 */
	@SerializeField(format="1=礼品卡发送风控手机验证码;2=信用卡发送风控手机验证码;8=风控补充验证",index = 2, length = 0, require = true, serverType ="" ,type = SerializeType.Int4)
    @ProtoBufferField(label = Label.OPTIONAL,type = Datatype.INT32, tag=3)
	public int seniorType = 0;

	/**
	 * 验证码
	 */
	@SerializeField(format="",index = 3, length = 0, require = true, serverType ="" ,type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL,type = Datatype.STRING, tag=4)
	public String verificationCode = "";

	/**
	 * cardInfoId
	 */
	@SerializeField(format="",index = 4, length = 0, require = false, serverType ="" ,type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL,type = Datatype.STRING, tag=5)
	public String cardInfoId = "";

	/**
	 * phoneNum
	 */
	@SerializeField(format="",index = 5, length = 0, require = false, serverType ="" ,type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL,type = Datatype.STRING, tag=6)
	public String phoneNum = "";

	/**
	 * Risk Code
	 */
	@SerializeField(format="",index = 6, length = 0, require = true, serverType ="" ,type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL,type = Datatype.STRING, tag=7)
	public String riskCode = "";

	/**
	 * sCardInfoId
	 */
	@SerializeField(format="",index = 7, length = 0, require = false, serverType ="" ,type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL,type = Datatype.STRING, tag=8)
	public String sCardInfoId = "";

	/**
	 * payToken
	 */
	@SerializeField(format="",index = 8, length = 0, require = false, serverType ="" ,type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL,type = Datatype.STRING, tag=9)
	public String payToken = "";

	/**
	 * vChainToken
	 */
	@SerializeField(format="",index = 9, length = 0, require = false, serverType ="" ,type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL,type = Datatype.STRING, tag=10)
	public String vChainToken = "";

	/**
	 * orderID
	 */
	@SerializeField(format="",index = 10, length = 0, require = false, serverType ="" ,type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL,type = Datatype.STRING, tag=11)
	public String orderID = "";

	/**
	 * businessEType
	 */
	@SerializeField(format="",index = 11, length = 0, require = false, serverType ="" ,type = SerializeType.Int4)
	@ProtoBufferField(label = Label.OPTIONAL,type = Datatype.INT32, tag=12)
	public int businessEType = 0;


	 /**
     * 初始化APP端真实RealServiceCode
     */
    public CheckVerificationCodeRequest(){
        // CheckVerificationCodeResponse sets this same string, so the request and its response
        // carry identical service codes.
        super.realServiceCode = "31001701";
    }

    @Override
	public CheckVerificationCodeRequest clone() {
		try {
            // Every field is an int or a String, so unlike the list-holding responses nothing is
            // reassigned after super.clone().
            CheckVerificationCodeRequest o = (CheckVerificationCodeRequest) super.clone();
    		return o;
        } catch (Exception e) {
            // Any exception is printed and swallowed rather than rethrown.
            e.printStackTrace();
            // Null is returned on failure, so callers must test the result before using it.
            return null;
        }
	}
}
