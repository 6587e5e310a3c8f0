package ctrip.business.pay.bus.initpay;

/**
 * description:
 * <p>免密签约接口的回调接口</p>
 */
public interface IPayAgreementSignedCallback {
  /* code 0 为成功
   * code 1 为失败 */
  void onResult(int code);
}
