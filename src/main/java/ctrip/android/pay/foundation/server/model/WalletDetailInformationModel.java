/*
 * Describes one wallet sub-account line: an integer sub pay type and status, and an amount held as
 * PriceType, at tags 1 to 3. The constructor sets the same service code string as
 * QuickPayRestrictEntityModel, and clone returns a typed copy or null.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 钱包子账户明细
 */
public class WalletDetailInformationModel extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int walletSubPayType = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int walletSubStatus = 0;

    /**
     * walletSubAmount is created per instance and uses the Price type in both annotations, so its
     * declared type must stay PriceType.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType walletSubAmount = new PriceType();
    public WalletDetailInformationModel() {
        realServiceCode = "31002001";
    }

    /**
     * Prints the trace and returns null if copying fails.
     */
    @Override
    public WalletDetailInformationModel clone() {
        WalletDetailInformationModel model = null;
        try {
            model = (WalletDetailInformationModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
