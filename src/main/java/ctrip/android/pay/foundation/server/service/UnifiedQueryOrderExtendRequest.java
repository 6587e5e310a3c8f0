/*
 * Request bean for service code 31100103, the same code that UnifiedQueryOrderExtendResponse sets.
 * It holds three required fields: a request id, an order id and a pay token. Each field's protobuf
 * tag is one higher than its SerializeField index.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class UnifiedQueryOrderExtendRequest extends CtripBusinessBean implements Cloneable {

  public UnifiedQueryOrderExtendRequest() {
    // Kept equal to the code set in UnifiedQueryOrderExtendResponse, which uses the same value.
    super.realServiceCode = "31100103";
  }

  @SerializeField(
      format = "",
      index = 0,
      length = 0,
      require = true,
      serverType = "",
      type = SerializeType.Dynamic
  )
  @ProtoBufferField(label = Label.OPTIONAL, tag = 1, type = Datatype.STRING)
  public String requestId = "";

  @SerializeField(
      format = "",
      index = 1,
      length = 0,
      require = true,
      serverType = "",
      type = SerializeType.Int20
  )
  @ProtoBufferField(label = Label.OPTIONAL, tag = 2, type = Datatype.INT64)
  public long orderId = 0;

  @SerializeField(
      format = "",
      index = 2,
      length = 0,
      require = true,
      serverType = "",
      type = SerializeType.Dynamic
  )
  @ProtoBufferField(label = Label.OPTIONAL, tag = 3, type = Datatype.STRING)
  public String payToken = "";

  @Override
  public UnifiedQueryOrderExtendRequest clone() {
    // Returns null if super.clone() throws, after printing the stack trace.
    UnifiedQueryOrderExtendRequest result = null;

    try {
      result = (UnifiedQueryOrderExtendRequest) super.clone();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
}
