/*
 * Holds two integer restriction maps for quick pay and exchanges them with the server through the
 * field annotations. Each field's SerializeField index is one less than its ProtoBufferField tag.
 * The constructor fixes the service code, and clone hands back a typed copy, or null if copying
 * throws.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 快捷支付限制
 */
public class QuickPayRestrictEntityModel extends CtripBusinessBean implements Cloneable {
    /**
     * Stored and sent as a single INT32 that starts at 0; nothing in this class tests individual
     * bits, and subTypeBitMap below is handled the same way.
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int payTypeBitMap = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int subTypeBitMap = 0;
    /**
     * Uses the same service code string as RextendInformationModel and
     * WalletDetailInformationModel.
     */
    public QuickPayRestrictEntityModel() {
        realServiceCode = "31002001";
    }

    /**
     * Because Exception is caught, a failed copy only prints a stack trace and returns null, so
     * callers must check the result before using it.
     */
    @Override
    public QuickPayRestrictEntityModel clone() {
        QuickPayRestrictEntityModel model = null;
        try {
            model = (QuickPayRestrictEntityModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
