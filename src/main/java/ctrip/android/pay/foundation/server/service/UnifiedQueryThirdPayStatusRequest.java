/*
 * Request bean for service code 31102301. requestId, payToken, orderId and brandId are required,
 * while collectionId and extend are optional. Two fields carry descriptive text in their format
 * attribute instead of the empty string used elsewhere. Each field's protobuf tag stays one higher
 * than its SerializeField index.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class UnifiedQueryThirdPayStatusRequest extends CtripBusinessBean
    implements Cloneable {
  public UnifiedQueryThirdPayStatusRequest() {
    super.realServiceCode = "31102301";
  }

  /**
   * Here format holds a descriptive label rather than a code list, unlike the empty format on most
   * fields.
   */
  @SerializeField(
      format = "支付请求ID",
      index = 0,
      length = 0,
      require = true,
      serverType = "",
      type = SerializeType.Dynamic)
  @ProtoBufferField(label = Label.OPTIONAL, tag = 1, type = Datatype.STRING)
  public String requestId = "";
  @SerializeField(
      format = "",
      index = 1,
      length = 0,
      require = true,
      serverType = "",
      type = SerializeType.Dynamic)
  @ProtoBufferField(label = Label.OPTIONAL, tag = 2, type = Datatype.STRING)
  public String payToken = "";
  /**
   * orderId is the one numeric field, a long sent as Int20 and INT64 between the string fields at
   * index 2, tag 3.
   */
  @SerializeField(
      format = "",
      index = 2,
      length = 0,
      require = true,
      serverType = "",
      type = SerializeType.Int20)
  @ProtoBufferField(label = Label.OPTIONAL, tag = 3, type = Datatype.INT64)
  public long orderId = 0;
  @SerializeField(
      format = "",
      index = 3,
      length = 0,
      require = true,
      serverType = "",
      type = SerializeType.Dynamic)
  @ProtoBufferField(label = Label.OPTIONAL, tag = 4, type = Datatype.STRING)
  public String brandId = "";
  @SerializeField(
      format = "",
      index = 4,
      length = 0,
      require = false,
      serverType = "",
      type = SerializeType.Dynamic)
  @ProtoBufferField(label = Label.OPTIONAL, tag = 5, type = Datatype.STRING)
  public String collectionId = "";
  /**
   * extend is optional, and its format label mentions an APPID; it is still a free string with no
   * code list.
   */
  @SerializeField(
      format = "小程序场景：APPID",
      index = 5,
      length = 0,
      require = false,
      serverType = "",
      type = SerializeType.Dynamic)
  @ProtoBufferField(label = Label.OPTIONAL, tag = 6, type = Datatype.STRING)
  public String extend = "";

  @Override
  public UnifiedQueryThirdPayStatusRequest clone() {
    // Returns null after printing the stack trace if super.clone() throws, so callers must handle
    // a null copy.
    UnifiedQueryThirdPayStatusRequest result = null;

    try {
      result = (UnifiedQueryThirdPayStatusRequest) super.clone();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
}
