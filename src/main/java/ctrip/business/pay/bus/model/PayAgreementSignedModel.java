/*
 * Plain ViewModel holding an order id, business type and brand id, all public fields.
 */
package ctrip.business.pay.bus.model;

import ctrip.business.ViewModel;

/**
 * <p>description:
 * 免密签约视图类</p>
 */
public class PayAgreementSignedModel extends ViewModel {

  public long orderId;
  public int busType;
  public String brandId;
}
