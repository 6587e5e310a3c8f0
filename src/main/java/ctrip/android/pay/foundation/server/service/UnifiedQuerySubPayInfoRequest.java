/*
 * Request bean for service code 31101101 whose only payload is a required pay token, sent at
 * SerializeField index 0 and protobuf tag 1. clone() returns a copy typed as this class, or null
 * if super.clone() throws.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class UnifiedQuerySubPayInfoRequest extends CtripBusinessBean
    implements Cloneable {
  public UnifiedQuerySubPayInfoRequest() {
    super.realServiceCode = "31101101";
  }

  @SerializeField(
      format = "",
      index = 0,
      length = 0,
      require = true,
      serverType = "",
      type = SerializeType.Dynamic)
  @ProtoBufferField(label = Label.OPTIONAL, tag = 1, type = Datatype.STRING)
  public String payToken = "";

  @Override
  public UnifiedQuerySubPayInfoRequest clone() {
    // Left null when super.clone() throws; the exception is printed and swallowed, so callers must
    // check for null.
    UnifiedQuerySubPayInfoRequest result = null;

    try {
      result = (UnifiedQuerySubPayInfoRequest) super.clone();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
}
