/*
 * Response bean for a bound payment list query: result code and messages, nested basic, wallet and
 * bank card information, display settings, route and pay sign, all serialized in index order.
 * Nested models start as empty instances rather than null. clone copies them so that a copy shares
 * none of them with the original.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.android.pay.foundation.server.basicModel.BasicListResInformationModel;
import ctrip.android.pay.foundation.server.model.BindBankCardInformationModel;
import ctrip.android.pay.foundation.server.model.BindBasicItemSettingModel;
import ctrip.android.pay.foundation.server.model.BindWalletInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessListUtil;
import ctrip.business.privateClass.BusinessLogUtil;

import java.util.ArrayList;

public class BindPayListSearchResponse extends CtripBusinessBean implements Cloneable {

    /**
     * Per its format, 0 is success, and 1 to 4 mean failure, frozen account, no bound card, and a
     * bound card that cannot be used.
     */
    @SerializeField(format = "0=成功;1=失败;2=账户冻结;3=没有绑卡;4=已绑卡但不能用;", length = 0, require = true, index = 0, type = SerializeType.Int10, serverType = "")
    public int resultCode = 0;

    @SerializeField(format = "", length = 0, require = false, index = 1, type = SerializeType.Dynamic, serverType = "")
    public String resultMessage = "";

    @SerializeField(format = "", length = 0, require = false, index = 2, type = SerializeType.Dynamic, serverType = "")
    public String debugMessage = "";

    @SerializeField(format = "", length = 0, require = true, index = 3, type = SerializeType.NullableClass, serverType = "BasicListResInformation")
    public BasicListResInformationModel basicListResInfoModel = new BasicListResInformationModel();

    @SerializeField(format = "", length = 0, require = false, index = 4, type = SerializeType.NullableClass, serverType = "BindWalletInformation")
    public BindWalletInformationModel walletInfoModel = new BindWalletInformationModel();

    @SerializeField(format = "", length = 0, require = false, index = 5, type = SerializeType.NullableClass, serverType = "BindBankCardInformation")
    public BindBankCardInformationModel bankCardInfoModel = new BindBankCardInformationModel();

    @SerializeField(format = "", length = 0, require = false, index = 6, type = SerializeType.List, serverType = "BindBasicItemSetting")
    public ArrayList<BindBasicItemSettingModel> payDisplaySettingsList = new ArrayList<>();

    /**
     * Per its format, 0 routes to Hybrid and 1 routes to Native.
     */
    @SerializeField(format = "0=跳转Hybrid;1=跳转Native", length = 0, require = false, index = 7, type = SerializeType.Int10, serverType = "")
    public int paymentRoute = 0;

    @SerializeField(format = "", length = 0, require = true, index = 8, type = SerializeType.Dynamic, serverType = "")
    public String paySign = "";

    public BindPayListSearchResponse() {
        super.realServiceCode = "31002001";
    }

    @Override
    public BindPayListSearchResponse clone() {
        BindPayListSearchResponse model = null;
        try {
            // super.clone gives a shallow copy, and the lines below replace the shared references;
            // if it fails, model stays null and the method returns null.
            model = (BindPayListSearchResponse) super.clone();
            // A null nested model stays null in the copy through the shallow copy, and
            // BasicListResInformationModel.clone returns null on failure, which leaves this field
            // null.
            if (basicListResInfoModel != null) {
                model.basicListResInfoModel = basicListResInfoModel.clone();
            }
            if (walletInfoModel != null) {
                model.walletInfoModel = walletInfoModel.clone();
            }
            if (bankCardInfoModel != null) {
                model.bankCardInfoModel = bankCardInfoModel.clone();
            }
            // The list is copied through BusinessListUtil.cloneList rather than shared, and unlike
            // the models above it is passed without a null check.
            model.payDisplaySettingsList = BusinessListUtil.cloneList(this.payDisplaySettingsList);
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);
        }
        return model;
    }

}
