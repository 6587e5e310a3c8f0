/*
 * Carries wallet information like BindPayWalletInformationModel but without a verify code. Its
 * detail list therefore sits at index 3 and tag 4 instead of index 4 and tag 5, and walletStatus
 * lists an extra code 4. clone replaces the detail list with the result of
 * BusinessListUtil.cloneList.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

public class BindWalletInformationModel extends CtripBusinessBean implements Cloneable {

    /**
     * 钱包可用状态
     * 1=可用;
     * 2=不可用;
     * 4=默认选中
     */
    @SerializeField(format = "1=可用;2=不可用;4=默认选中", length = 0, require = true, index = 0, type = SerializeType.Int10, serverType = "")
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
     * WalletDetailInformation
     */
    @SerializeField(format = "", length = 0, require = true, index = 3, type = SerializeType.List, serverType = "WalletDetailInformation")
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<WalletDetailInformationModel> walletDetailsList;

    /**
     * Defaults leave walletStatus at 0, which is none of 1, 2 or 4, and give an empty, non-null
     * detail list.
     */
    public BindWalletInformationModel() {
        walletStatus = 0;
        walletAmount = new PriceType();
        walletPayType = 0;
        walletDetailsList = new ArrayList<WalletDetailInformationModel>();
        // Same realServiceCode as BindReqInformationModel and BindSelectPayTypeInfoModel.
        realServiceCode = "31002001";
    }

    @Override
    public BindWalletInformationModel clone() {
        BindWalletInformationModel bean = null;
        try {
            bean = (BindWalletInformationModel) super.clone();
            // Replaces the list reference copied by super.clone with the result of
            // BusinessListUtil.cloneList. walletAmount is not replaced.
            bean.walletDetailsList = BusinessListUtil.cloneList(walletDetailsList);
        } catch (Exception e) {
            // If super.clone throws, null is returned. If only cloneList throws, the copy keeps
            // the list reference from super.clone.
            e.printStackTrace();
        }
        return bean;
    }
}
