/*
 * One name/value row of order detail with an optional remark and tag; subDetailInfoList, null
 * until assigned, nests rows of the same type, so details form a tree.
 */
package ctrip.business.pay.bus.model;

import ctrip.business.ViewModel;

import java.util.ArrayList;

/**
 * @功能描述 订单详情
 */
public class PayOrderAdditionalDetailInfoModel extends ViewModel {
    public String name;                                             // 名字
    public String value;                                            // 值
    public String remark;                                           // 注释
    public String tag;                                              // 标签
    public ArrayList<PayOrderAdditionalDetailInfoModel> subDetailInfoList; // 子订单详情
}
