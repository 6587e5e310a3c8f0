/*
 * Reply bean for service code 31100103, matching UnifiedQueryOrderExtendRequest. It holds a
 * numeric result code, a sub-code, a result message, a debug message and an order-extend string.
 * Only resultCode is required; the other four fields are optional strings that default to empty.
 * Each field's protobuf tag is one higher than its SerializeField index.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class UnifiedQueryOrderExtendResponse extends CtripBusinessBean implements Cloneable {

  public UnifiedQueryOrderExtendResponse() {
    super.realServiceCode = "31100103";
  }

  /**
   * The format attribute maps two codes, 0 and 1. Because the field defaults to 0, an instance
   * never filled from a reply reads as code 0.
   */
  @SerializeField(
      format = "0=\u6210\u529F;1=\u5931\u8D25;",
      index = 0,
      length = 0,
      require = true,
      serverType = "",
      type = SerializeType.Int10
  )
  @ProtoBufferField(label = Label.OPTIONAL, tag = 1, type = Datatype.INT32)
  public int resultCode = 0;

  @SerializeField(
      format = "",
      index = 1,
      length = 0,
      require = false,
      serverType = "",
      type = SerializeType.Dynamic
  )
  @ProtoBufferField(label = Label.OPTIONAL, tag = 2, type = Datatype.STRING)
  public String subCode = "";

  @SerializeField(
      format = "",
      index = 2,
      length = 0,
      require = false,
      serverType = "",
      type = SerializeType.Dynamic
  )
  @ProtoBufferField(label = Label.OPTIONAL, tag = 3, type = Datatype.STRING)
  public String resultMessage = "";

  @SerializeField(
      format = "",
      index = 3,
      length = 0,
      require = false,
      serverType = "",
      type = SerializeType.Dynamic
  )
  @ProtoBufferField(label = Label.OPTIONAL, tag = 4, type = Datatype.STRING)
  public String debugMessage = "";

  /**
   * orderExtend is kept as one plain string; this class does not parse or split its content.
   */
  @SerializeField(
      format = "",
      index = 4,
      length = 0,
      require = false,
      serverType = "",
      type = SerializeType.Dynamic
  )
  @ProtoBufferField(label = Label.OPTIONAL, tag = 5, type = Datatype.STRING)
  public String orderExtend = "";

  @Override
  public UnifiedQueryOrderExtendResponse clone() {
    // Left null if super.clone() throws; the exception is printed and swallowed, so callers must
    // handle a null copy.
    UnifiedQueryOrderExtendResponse result = null;

    try {
      result = (UnifiedQueryOrderExtendResponse) super.clone();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
}
