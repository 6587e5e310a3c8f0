/*
 * Holds the reply to the gift card query. The result code is 1 for success, 0 for failure and -1
 * when the current user's gift cards are unavailable. The reply also carries an optional message,
 * a gift card model and a list of wallet models. Its clone gives the copy its own ticket model and
 * wallet list rather than sharing them with the original.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.android.pay.foundation.server.model.TicketInformationModel;
import ctrip.android.pay.foundation.server.model.WalletInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessListUtil;
import ctrip.business.privateClass.BusinessLogUtil;

import java.util.ArrayList;

/**
 * 礼品卡查询接口
 */
public class QueryTicketInfoResponse extends CtripBusinessBean implements Cloneable
{
    /**
     * 1 = success;0 = fail;-1 = 当前用户礼品卡不可用
     */
    @SerializeField(format = "1 = success;0 = fail;-1 = 当前用户礼品卡不可用", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int result = 0;

    /**
     * 错误信息
     */
    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String resultMessage = "";

    /**
     * 礼品卡信息
     */
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "TicketInformation", type = SerializeType.NullableClass)
    public TicketInformationModel ticketInfoModel  = new TicketInformationModel();

    /**
     * 礼品钱包信息
     */
    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "WalletInformation", type = SerializeType.List)
    public ArrayList<WalletInformationModel> walletInfoList  = new ArrayList<>();

    /**
     * Uses the same service code as QueryTicketInfoRequest, so the reply matches its request.
     */
    public QueryTicketInfoResponse() {
        this.realServiceCode = "31001201";
    }

    @Override
    public QueryTicketInfoResponse clone() {
        QueryTicketInfoResponse obj = null;
        try {
            obj = (QueryTicketInfoResponse) super.clone();
            // The null check lets clone succeed when ticketInfoModel has been set to null; in that
            // case the copy keeps whatever super.clone put there.
            if(this.ticketInfoModel!=null) {
                obj.ticketInfoModel = this.ticketInfoModel.clone();
            }
            // If an exception is thrown after super.clone has succeeded, obj is still returned,
            // possibly with only some of its fields replaced.
            obj.walletInfoList = BusinessListUtil.cloneList(this.walletInfoList);

        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);
        }
        return obj;
    }
}
