/*
 * Request bean for service code 31103204. It names a card by brand, channel and card info id, and
 * ties it to a payment by request id and pay token. Five fields are required, and only sCardInfoID
 * is optional. Each field's protobuf tag is one higher than its SerializeField index.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class UnifiedSaveUsedCardRequest extends CtripBusinessBean
    implements Cloneable {
  public UnifiedSaveUsedCardRequest() {
    super.realServiceCode = "31103204";
  }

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
  @SerializeField(
      format = "",
      index = 2,
      length = 0,
      require = true,
      serverType = "",
      type = SerializeType.Dynamic)
  @ProtoBufferField(label = Label.OPTIONAL, tag = 3, type = Datatype.STRING)
  public String brandId = "";
  @SerializeField(
      format = "",
      index = 3,
      length = 0,
      require = true,
      serverType = "",
      type = SerializeType.Dynamic)
  @ProtoBufferField(label = Label.OPTIONAL, tag = 4, type = Datatype.STRING)
  public String channelId = "";
  /**
   * cardInfoID is an int here (Int10, INT32), while UnifiedQueryPointRequest stores its cardInfoId
   * as a long. A value above 2147483647 (Integer.MAX_VALUE) cannot move from that field to this
   * one without a narrowing cast.
   */
  @SerializeField(
      format = "",
      index = 4,
      length = 0,
      require = true,
      serverType = "",
      type = SerializeType.Int10)
  @ProtoBufferField(label = Label.OPTIONAL, tag = 5, type = Datatype.INT32)
  public int cardInfoID = 0;
  /**
   * The optional string field at index 5 and tag 6, after the numeric cardInfoID; it defaults to
   * empty rather than null.
   */
  @SerializeField(
      format = "",
      index = 5,
      length = 0,
      require = false,
      serverType = "",
      type = SerializeType.Dynamic)
  @ProtoBufferField(label = Label.OPTIONAL, tag = 6, type = Datatype.STRING)
  public String sCardInfoID = "";

  @Override
  public UnifiedSaveUsedCardRequest clone() {
    // Starts as null, so a throwing super.clone() results in a printed stack trace and a null
    // return that callers must check.
    UnifiedSaveUsedCardRequest result = null;

    try {
      result = (UnifiedSaveUsedCardRequest) super.clone();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
}
