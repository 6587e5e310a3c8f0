/*
 * Carries wallet information for the bind-pay flow: an availability status, a top amount, a
 * deduction type, a verification code and a list of WalletDetailInformationModel entries. The list
 * is serialized as SerializeType.List with server type WalletDetailInformation and as a repeated
 * protobuf message. It is the only field clone handles separately.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

public class BindPayWalletInformationModel extends CtripBusinessBean implements Cloneable {

    /**
     * 钱包可用状态
     * 1=可用;
     * 2=不可用
     */
    @SerializeField(format = "1=可用;2=不可用", length = 0, require = true, index = 0, type = SerializeType.Int10, serverType = "")
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int walletStatus;
    /**
     * 钱包顶部金额
     */
    @SerializeField(format = "", length = 0, require = true, index = 1, type = SerializeType.Price, serverType = "")
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType walletAmount;
    /**
     * 礼品卡扣款类型
     * 1=礼品卡;
     * 2=钱包余额;
     */
    @SerializeField(format = "1=礼品卡;2=钱包余额;", length = 0, require = true, index = 2, type = SerializeType.Int4, serverType = "")
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int walletPayType;

    /**
     * 校验码
     */
    @SerializeField(format = "", length = 0, require = false, index = 3, type = SerializeType.Dynamic, serverType = "")
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String verifyCode;

    /**
     * WalletDetailInformation
     */
    @SerializeField(format = "", length = 0, require = true, index = 4, type = SerializeType.List, serverType = "WalletDetailInformation")
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<WalletDetailInformationModel> walletDetailsList;

    /**
     * walletStatus and walletPayType start at 0, outside their listed codes 1 and 2. The detail
     * list starts empty and never null, so callers can add to it directly.
     */
    public BindPayWalletInformationModel() {
        walletStatus = 0;
        walletAmount = new PriceType();
        walletPayType = 0;
        verifyCode = "";
        walletDetailsList = new ArrayList<WalletDetailInformationModel>();
        // Shares its realServiceCode with the order and request bind-pay models.
        realServiceCode = "31002002";
    }

    @Override
    public BindPayWalletInformationModel clone() {
        BindPayWalletInformationModel bean = null;
        try {
            bean = (BindPayWalletInformationModel) super.clone();
            // Replaces the list reference left by super.clone with the result of
            // BusinessListUtil.cloneList. walletAmount gets no such treatment here.
            bean.walletDetailsList = BusinessListUtil.cloneList(walletDetailsList);
        } catch (Exception e) {
            // If super.clone throws, null is returned. If only cloneList throws, the copy is
            // returned still holding the list reference set by super.clone.
            e.printStackTrace();
        }
        return bean;
    }
}
