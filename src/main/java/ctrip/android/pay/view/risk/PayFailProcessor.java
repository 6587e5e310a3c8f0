package ctrip.android.pay.view.risk;

//告知fragment，对支付流程中支付失败的errorCode进行处理
public interface PayFailProcessor {
	//true：fragment已处理错误；false：fragment未处理错误
    public boolean startPayFailProcssWithErrorCode(int errorCode);
}
