/*
 * Groups a card amount, held as a PriceType, with the list of cards the user has already bound;
 * both fields are marked required. The constructor sets a service code shared with
 * BindPayListReqInformationModel and BindBasicItemSettingModel. clone returns a copy, or null when
 * super.clone() throws.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessListUtil;
import ctrip.business.privateClass.BusinessLogUtil;

import java.util.ArrayList;

/**
 * <b>类说明：</b>用户已绑定银行卡信息
 */
public class BindBankCardInformationModel extends CtripBusinessBean implements Cloneable {
    /**
     * 卡金额
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Price)
    public PriceType cardAmount = new PriceType();
    /**
     * 已绑定银行卡列表
     */
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "BindCardInformation", type = SerializeType.List)
    public ArrayList<BindCardInformationModel> bindCardList = new ArrayList<>();

    public BindBankCardInformationModel() {
        super.realServiceCode = "31002001";
    }

    @Override
    public BindBankCardInformationModel clone() {
        BindBankCardInformationModel result = null;
        try {
            result = (BindBankCardInformationModel) super.clone();
            // Only bindCardList is swapped for the result of BusinessListUtil.cloneList.
            // cardAmount is not replaced and keeps whatever super.clone() set on the copy.
            result.bindCardList = BusinessListUtil.cloneList(this.bindCardList);
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);
        }
        return result;
    }
}
