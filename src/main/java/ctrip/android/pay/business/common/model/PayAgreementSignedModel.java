/*
 * Holds sub-order identifiers and signing parameters. The fastjson JSONField annotations map
 * brandId, busType, orderId and subType to the keys brandid, bustype, oid and subtype, while the
 * other fields keep their own names.
 */
package ctrip.android.pay.business.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import ctrip.business.ViewModel;

public class PayAgreementSignedModel extends ViewModel {
    // 子单渠道号
    @JSONField(name = "brandid")
    public String brandId;
    // 子单业务类型
    @JSONField(name = "bustype")
    public int busType;
    // 子单号
    @JSONField(name = "oid")
    public long orderId;

    // 默认值为0
    @JSONField(name = "subtype")
    public int subType = 0;

    /**
     * Like the other string fields below, this starts empty rather than null.
     */
    public String signature = "";
    // 授权码
    public String authCode = "";
    // 透传参数
    public String bizParam = "";
    public String subOrderType = "";
}
