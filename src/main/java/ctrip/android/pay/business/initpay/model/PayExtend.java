package ctrip.android.pay.business.initpay.model;

import ctrip.android.pay.business.auth.model.AccountInfo;
import ctrip.business.ViewModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付相关信息
 */
public class PayExtend extends ViewModel {
    /**支持的折扣ID*/
    public String supportedDiscountIds = "";
    /**支持的产品标识列表*/
    public List<ProductInfo> productList = new ArrayList<ProductInfo>();
    /**产品标识*/
    public String goodstag = "";
    /**支持积分抵扣金额*/
    public BigDecimal integralGuranteeAmount;
    /**最后可用积分天数*/
    public String lastGuranteeDay = "";
    /**是否积分担保*/
    public String isIntegralGurantee = "";
    /**优惠券id*/
    public String couponId = "";
    /**旅游列表（12306专用账号信息）*/
    public List<AccountInfo> travelerList = new ArrayList<AccountInfo>();
    /**我的账户信息*/
    public AccountInfo myAccountinfo;

    /**活动Key*/
    public String activityKey = "";
    /**活动最大抵扣金额*/
    public int activityMaxCount;
    /**参与抵扣金额*/
    public BigDecimal participateDiscAmount;
    /**台底、礼包附加信息*/
    public String attach = "";
    /**出款地点*/
    public int cashReceiveSite;
    /**出款人份*/
    public int cashReceiverRanch;

    /**是否禁用抵扣金额*/
    public boolean disableDiscount;
    /**'1'：前端未选择优惠 '2'-'n'：前端选择了满减方案 其他，异常情况,通过非正常手段进入页面，优惠信息如果和机票结算冲突，以结算为准*/
    public String buSelectedDiscountKey = "";
    /**服务端返回优惠信息是否渲染其余附加信息*/
    public String payRemind = "";
    /**排序*/
    public String paySort = "";
    /**当前订单选中的支付方式是否免密（做标记用）*/
    public int selectedPayCategory;
    /**支持使用预授权类型*/
    public String preAuthCategory = "";
    /**第三方支付,业务使用扩展信息*/
    public String thirdPayExtendJson = "";
    /**selectedCardInformation 卡的特殊信息 有值说明该卡跟其他有区别*/
    public String selectedCardInfoId = "";
    /**国际支付无密信息，由服务端返回给客户端即可*/
    public String bizParam = "";
    /**选中的卡的分期品牌*/
    public String selectedCardInstallmentBrand = "";
    /**选中的卡的分期数*/
    public String selectedCardInstallmentNum = "";
    /**贷款期数*/
    public String loanPayStageCount = "";
    /**切换贷款数据的标志*/
    public String loanPayBusType = "";
    /**發票信息*/
    public InvoiceInfo invoiceInfo;

}
