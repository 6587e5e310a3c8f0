/*
 * Holds payment data shared across pages as public fields, some with non-null defaults. It also
 * offers a key lookup over textList and a validity check based on the order's request ID.
 */
package ctrip.android.pay.business.cachebean;

import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel;
import ctrip.android.pay.business.initpay.PayResultModel;
import ctrip.android.pay.business.viewmodel.PayOrderInfoViewModel;
import ctrip.android.pay.foundation.server.enumModel.BasicBusinessTypeEnum;
import ctrip.android.pay.foundation.viewmodel.TextItemModel;
import ctrip.business.pay.bus.model.InsuranceInfoModel;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 支付中的页面之间共享的数据
 * PayBaseCacheBean
 */

public class PayBaseCacheBean extends CacheBean {
    public String requestID = "";
    public PayResultModel payResultModel = null;
    public ArrayList<InsuranceInfoModel> insuranceInfos;
    public List<TextItemModel> textList = new ArrayList<TextItemModel>();
    public Calendar lastGuranteeDay;//最后担保日期
    public CtripPaymentDeviceInfosModel ctripPaymentDeviceInfosModel = new CtripPaymentDeviceInfosModel();
    public PayOrderInfoViewModel orderInfoModel = new PayOrderInfoViewModel();
    public int busType = BasicBusinessTypeEnum.NULL.getValue();
    public String paymentNotifyUrl = "";
    public int useEType;

    /**
     * Returns the Value of the first item whose Key equals key. It returns an empty string when
     * the list is null, empty or has no match. key must be non-null because equals is called on
     * it.
     */
    public String getStringFromTextList(String key){
        List<TextItemModel> el = this.textList;
        if(el != null && el.size() > 0 ){
            for(TextItemModel item : el){
                if(key.equals(item.Key)){
                    return item.Value;
                }
            }
        }
        return "";
    }
    public boolean isInvailed() {
        // Validity depends on the request ID inside orderInfoModel.payOrderCommModel, not on the
        // top-level requestID field.
        return StringUtil.emptyOrNull(orderInfoModel.payOrderCommModel.getRequestId());
    }
}
