/*
 * Request bean for service code 31103701. It holds two required strings, a request id and a pay
 * token, at SerializeField indexes 0 and 1 and protobuf tags 1 and 2. The constructor sets the
 * inherited service code, and clone() gives a typed copy, or null if super.clone() throws.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class UnifiedQuickPaymentQueryRequest extends
    CtripBusinessBean implements Cloneable {
  public UnifiedQuickPaymentQueryRequest() {
    super.realServiceCode = "31103701";
  }

  @SerializeField(
      format = "",
      index = 0,
      length = 0,
      require = true,
      serverType = "",
      type = SerializeType.Dynamic)
  @ProtoBufferField(label = Label.OPTIONAL, tag = 1, type = Datatype.STRING)
  public String requestId = "";

  /**
   * Defaults to an empty string, so a request built without setting payToken still holds a
   * non-null value.
   */
  @SerializeField(
      format = "",
      index = 1,
      length = 0,
      require = true,
      serverType = "",
      type = SerializeType.Dynamic)
  @ProtoBufferField(label = Label.OPTIONAL, tag = 2, type = Datatype.STRING)
  public String payToken = "";

  @Override
  public UnifiedQuickPaymentQueryRequest clone() {
    // Left null if super.clone() throws; the stack trace is printed and null is returned.
    UnifiedQuickPaymentQueryRequest result = null;

    try {
      result = (UnifiedQuickPaymentQueryRequest) super.clone();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
}
