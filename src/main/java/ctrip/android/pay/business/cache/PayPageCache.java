/*
 * Holds page-level payment data in one cache bean: the order id, the pay result, the insurance
 * list, a selected date, text items, device info and order info. getItemValue looks up a value in
 * the key/value item list. The two checks report whether the order id or the order's request id is
 * empty.
 */
package ctrip.android.pay.business.cache;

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
 * <p>
 * 缓存payPageCache数据
 * </p>
 *
 */

public class PayPageCache extends CacheBean {
    public String orderId = "";
    public ArrayList<InsuranceInfoModel> insuranceList;
    public PayResultModel payResult = null;
    public int pageState;

    public Calendar selectedDate;

    public List<TextItemModel> itemList = new ArrayList<>();
    public CtripPaymentDeviceInfosModel deviceInfo = new CtripPaymentDeviceInfosModel();
    // 订单信息
    public PayOrderInfoViewModel orderInfo = new PayOrderInfoViewModel();
    /**
     * Holds the NULL enum value until a business type is assigned.
     */
    public int businessType = BasicBusinessTypeEnum.NULL.getValue();
    public String insuranceTips = "";

    /**
     * Returns the value of the first item whose Key equals key. The result is "" when the list is
     * null, empty or has no match, and a null key throws once the list has items.
     */
    public String getItemValue(String key) {
        String value = "";
        if (itemList != null && itemList.size() > 0) {
            for (TextItemModel item : itemList) {
                if (key.equals(item.Key)) {
                    value = item.Value;
                    break;
                }
            }
        }
        return value;
    }

    public boolean isOrderIdEmpty() {
        return StringUtil.emptyOrNull(orderId);
    }

    /**
     * True when the order has no request id (as its twin PayBaseCacheBean.isInvailed): the pay
     * pages close instead of running without an order.
     */
    public boolean isInvalid() {
        return StringUtil.emptyOrNull(orderInfo.payOrderCommModel.getRequestId());
    }
}
