/*
 * Builds the request beans for a set of payment services, sends each one through the inherited
 * sendRequest, and copies the response fields back into cache beans and models owned by the
 * caller. Every public send method has the same shape. A CheckValueInterface decides through
 * checkValueAndGetSenderResul whether the send may go ahead, the request is filled from the cache
 * bean, and anonymous SenderCallBack handlers write the outcome. The payment list query feeds
 * applyPaymentResponse, which derives the support bitmask, the card lists, the travel tickets, the
 * wallet, and the last and default pay methods. verifyPaymentInfo then reads several of these
 * derived fields, such as cashInfoModel, guaranteeInfoModel and the third-party models, when it
 * assembles the submit request. The cache beans are shared mutable state: fields such as
 * subUseEType, riskCtrlInfo, errorCode and travelTicketList are both read and written across
 * separate calls.
 */
package ctrip.android.pay.sender.service;

import android.content.SharedPreferences;
import android.text.TextUtils;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.pay.business.CardQueryHelper;
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;
import ctrip.android.pay.foundation.server.enumModel.BasicUseTypeEnum;
import ctrip.android.pay.foundation.server.service.BankDataSearchRequest;
import ctrip.android.pay.foundation.server.service.BankDataSearchResponse;
import ctrip.android.pay.foundation.server.service.BindPayListSearchRequest;
import ctrip.android.pay.foundation.server.service.BindPayListSearchResponse;
import ctrip.android.pay.foundation.server.service.BindPaySubmitRequest;
import ctrip.android.pay.foundation.server.service.BindPaySubmitResponse;
import ctrip.android.pay.foundation.server.service.CheckVerificationCodeRequest;
import ctrip.android.pay.foundation.server.service.GetAccountInfoRequest;
import ctrip.android.pay.foundation.server.service.GetAccountInfoResponse;
import ctrip.android.pay.business.model.payment.PaymentCreatBillTestRequest;
import ctrip.android.pay.business.model.payment.PaymentCreditCardUpdateRequest;
import ctrip.android.pay.business.model.payment.PaymentListSearchRequest;
import ctrip.android.pay.foundation.server.service.PaymentListSearchResponse;
import ctrip.android.pay.foundation.server.service.PaymentQueryPayResultRequest;
import ctrip.android.pay.foundation.server.service.PaymentQueryPayResultResponse;
import ctrip.android.pay.foundation.server.service.PaymentSubmitSearchRequest;
import ctrip.android.pay.foundation.server.service.PaymentSubmitSearchResponse;
import ctrip.android.pay.business.model.payment.PaymentSubmitSearchV3Response;
import ctrip.android.pay.foundation.server.service.QueryCardInfoByCardNoRequest;
import ctrip.android.pay.foundation.server.service.QueryCardInfoByCardNoResponse;
import ctrip.android.pay.business.model.payment.QuerySubPayInfoRequest;
import ctrip.android.pay.foundation.server.service.QuerySubPayInfoResponse;
import ctrip.android.pay.business.model.payment.QueryTicketInfoRequest;
import ctrip.android.pay.business.model.payment.QueryTicketInfoResponse;
import ctrip.android.pay.foundation.server.service.RefundInforSearchRequest;
import ctrip.android.pay.foundation.server.service.RefundInforSearchResponse;
import ctrip.android.pay.foundation.server.service.SendVerificationCodeRequest;
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse;
import ctrip.android.pay.business.model.payment.UpopActivateRequest;
import ctrip.android.pay.business.model.payment.UpopActivateResponse;
import ctrip.android.pay.business.model.payment.model.ActivatedCardInformationModel;
import ctrip.android.pay.foundation.server.model.AddCardInformationModel;
import ctrip.android.pay.foundation.server.model.BaseBankInfoModel;
import ctrip.android.pay.foundation.server.model.BillInformationModel;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.server.model.CashABInformationModel;
import ctrip.android.pay.foundation.server.model.CashInformationModel;
import ctrip.android.pay.foundation.server.model.CheckCardInformationModel;
import ctrip.android.pay.foundation.server.model.CreditCardModel;
import ctrip.android.pay.foundation.server.model.DCCInfoEntityModel;
import ctrip.android.pay.foundation.server.model.GuaranteeCommitInformationModel;
import ctrip.android.pay.foundation.server.model.PayCreditCardInformationModel;
import ctrip.android.pay.foundation.server.model.PayOrderInformationModel;
import ctrip.android.pay.foundation.server.model.PayRestrictEntityModel;
import ctrip.android.pay.foundation.server.model.PayThirdPartyInformationModel;
import ctrip.android.pay.foundation.server.model.PayTicketInformationModel;
import ctrip.android.pay.foundation.server.model.PayTravelTicketModel;
import ctrip.android.pay.foundation.server.model.PayTypeTravelTicketModel;
import ctrip.android.pay.foundation.server.model.SelectPayTypeInfoModel;
import ctrip.android.pay.foundation.server.model.ShowSortEntityModel;
import ctrip.android.pay.foundation.server.model.SubBankInfoModel;
import ctrip.android.pay.foundation.server.model.ThirdPartyInformationModel;
import ctrip.android.pay.foundation.server.model.TicketInformationModel;
import ctrip.android.pay.foundation.server.model.WalletPayInformationModel;
import ctrip.android.pay.foundation.server.model.WhitePaymentWayEntityModel;
import ctrip.android.pay.sender.cachebean.FastPayCacheBean;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.android.pay.sender.enumclass.TravelTicketTypeEnum;
import ctrip.android.pay.sender.model.CreditCardInfoHolder;
import ctrip.android.pay.sender.model.OrderSubmitPaymentModel;
import ctrip.android.pay.sender.model.RiskControlInfo;
import ctrip.android.pay.sender.model.RiskSubtypeInfo;
import ctrip.android.pay.sender.model.TicketVerifyModel;
import ctrip.android.pay.sender.model.TravelTicketPaymentModel;
import ctrip.android.pay.sender.model.WalletPaymentViewModel;
import ctrip.android.pay.view.commonview.CommonPayViews;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.risk.PayStatus;
import ctrip.android.pay.view.sms.SMSRule;
import ctrip.android.pay.view.viewmodel.BitMaskUtil;
import ctrip.android.pay.view.viewmodel.CardTableModel;
import ctrip.android.pay.view.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.view.viewmodel.CreditCardViewPageModel;
import ctrip.android.pay.view.viewmodel.PayCardInputCtrlViewModel;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.CtripBusinessBean;
import ctrip.business.basicModel.BasicCoordinateModel;
import ctrip.business.basicModel.BasicItemSettingModel;
import ctrip.business.bus.Bus;
import ctrip.business.cache.ApplicationCache;
import ctrip.business.controller.BusinessCommonParameter;
import ctrip.business.controller.BusinessController;
import ctrip.business.database.DBToolsUtil;
import ctrip.business.database.OtherDBUtil;
import ctrip.business.enumclass.BasicBusinessTypeEnum;
import ctrip.business.enumclass.BasicOperateTypeEnum;
import ctrip.business.handle.PriceType;
import ctrip.business.other.model.BaseDataSyncModel;
import ctrip.business.other.model.SubBaseDataModel;
import ctrip.business.system.CustomerTicketVerifyRequest;
import ctrip.business.system.CustomerTicketVerifyResponse;
import ctrip.business.util.FileLogUtil;
import ctrip.business.util.ListUtil;
import ctrip.business.util.SenderCallBack;
import ctrip.business.util.SenderTask;
import ctrip.business.util.WeChatUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.sender.Sender;
import ctrip.sender.SenderResultModel;
import ctrip.sender.widget.PersonUtil;
import ctrip.viewcache.system.LoadCacheBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that builds and sends the payment service requests. Each public send method runs its
 * check through checkValueAndGetSenderResul, fills a request bean, and writes the response fields
 * back into the cache bean it was given. Callers read the results from that bean and from the
 * returned SenderResultModel.
 */
public class PaymentSender extends PaySender {

    /**
     * Holds the one instance handed out by getInstance. The constructor below is private, so
     * getInstance is the only place in the code where an instance is created, and every caller
     * then shares the same sender object.
     */
    private static PaymentSender instance = null;
    private PaymentSender() {

    }

    /**
     * Lazy init with no lock. Two threads calling this at the same time can each create an
     * instance, so it should be called from one thread.
     */
    public static PaymentSender getInstance() {
        if (instance == null) {
            // The instance is created on the first call and reused on every later call. No state
            // lives on the instance itself, because all per-request data is passed in through the
            // cache beans.
            instance = new PaymentSender();
        }
        return instance;
    }

    /**
     * Stores the route the server returned, keyed per business type. For example, buzType 5 is
     * saved under "key_route_5" in the "ctrip_payment_setting" preferences. apply() writes the
     * value asynchronously.
     */
    public static void saveRoute(int buzType, int route) {
        // Mode 0 is Context.MODE_PRIVATE, so only this application can read the preference file.
        // The file is opened on every call, with no handle kept between calls.
        SharedPreferences sp = BusinessController.getApplication().getSharedPreferences("ctrip_payment_setting", 0);
        SharedPreferences.Editor et = sp.edit();
        // A later call for the same buzType overwrites the earlier route. Nothing in this class
        // ever removes a key, so each business type keeps its last stored route until the next
        // save.
        et.putInt("key_route_" + buzType, route);
        // apply() returns before the write reaches disk, so a read made right after this call
        // still sees the new value in memory.
        et.apply();
    }

    /**
     * Lists the pay types the order uses, in a fixed order: Credit, Third, Traval, Cash, Wallet,
     * Guarantee. It returns null when osp is null and an empty array when no type is used.
     */
    public static BasicPayTypeEnum[] getPayTypes(OrderSubmitPaymentModel osp) {
        // The array is built from a temporary list so that its length equals the number of pay
        // types in use. For example, an order using credit card, cash and wallet with a positive
        // wallet amount gives an array of three entries: Credit, Cash, Wallet.
        BasicPayTypeEnum[] payTypes = null;
        if (osp != null) {
            ArrayList<BasicPayTypeEnum> payTypeList = new ArrayList<BasicPayTypeEnum>();
            if (osp.isUseCreditCard) {
                payTypeList.add(BasicPayTypeEnum.Credit);
            }
            // Both branches add Third, so the debit card code has no effect on the result. A union
            // card still counts as Third and is never listed as its own type.
            if (osp.isUseThirdPay) {
                // 银联不单独列出
                if (osp.selectDebitCardForPayment2 != null && !StringUtil.emptyOrNull(osp.selectDebitCardForPayment2.debitCardCode)) {
                    payTypeList.add(BasicPayTypeEnum.Third);
                } else {
                    payTypeList.add(BasicPayTypeEnum.Third);
                }
            }
            // Travel money and wallet count only when their used amount is positive.
            // travelMoneyOfUsed and walletMoneyOfUsed must be non-null when their flags are set.
            if (osp.isUseTravelMoney && (osp.travelMoneyOfUsed.priceValue > 0)) {
                payTypeList.add(BasicPayTypeEnum.Traval);
            }
            // Cash and Guarantee are added on their flags alone, with no amount test. Travel money
            // and wallet, by contrast, also need a positive used amount.
            if (osp.isUseCash) {
                payTypeList.add(BasicPayTypeEnum.Cash);
            }
            if (osp.isUseWallet && (osp.walletMoneyOfUsed.priceValue > 0)) {
                payTypeList.add(BasicPayTypeEnum.Wallet);
            }
            if (osp.isUseIntegralGuarantee) {
                payTypeList.add(BasicPayTypeEnum.Guarantee);
            }
            // toArray fills this exact-size array in list order, so the array order is the same as
            // the order in which the checks above run.
            payTypes = new BasicPayTypeEnum[payTypeList.size()];
            payTypeList.toArray(payTypes);
        }
        return payTypes;
    }

    /**
     * Rewrites the first VERSION segment by taking its last two digits as the minor part and
     * dropping one leading zero. For example, "706.3" gives f1 "7" and f2 "06", which becomes
     * "7.6". A first segment shorter than two characters makes substring throw. The catch logs it
     * and returns the raw VERSION.
     */
    private static String getVersionName() {
        String versionName = BusinessCommonParameter.VERSION;
        try {
            if (!StringUtil.emptyOrNull(versionName)) {
                // split takes a regular expression, so the dot must be escaped. Unescaped, it
                // would match every character and leave no segments at all.
                String[] versions = versionName.split("\\.");
                // A VERSION with no dot skips the rewrite and is returned unchanged. For example,
                // "706" stays "706".
                if (versions.length >= 2) {
                    String first = versions[0];
                    // For a three-character segment such as "712", f1 is "7" and f2 is "12". No
                    // zero is stripped, and the result is "7.12".
                    String f1 = first.substring(0, first.length() - 2);
                    String f2 = first.substring(first.length() - 2, first.length());
                    // Only one leading zero is removed. For example, "700.1" gives f2 "00", which
                    // becomes "0", so the result is "7.0".
                    if (f2.charAt(0) == '0') {
                        f2 = f2.substring(1, f2.length());
                    }

                    // Every segment after the first is dropped. For example, "706.3.1" and "706.9"
                    // both become "7.6".
                    versionName = f1 + "." + f2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * 主版本号
     */
    private static int getVersionCode() {
        String version = BusinessCommonParameter.VERSION;
        // The result stays 0 when VERSION is null or empty, and also when parsing throws and the
        // catch below runs.
        int ret = 0;

        try {
            if (!StringUtil.emptyOrNull(version)) {
                String[] versions = version.split("\\.");
                if (versions.length >= 2) {
                    // Integer.valueOf throws NumberFormatException on a non-numeric segment. The
                    // catch then leaves ret at 0.
                    int v1 = Integer.valueOf(versions[0]);
                    int v2 = Integer.valueOf(versions[1]);
                    // Only the first segment becomes the code, so "706.3" gives 706. Because
                    // versions[1] is parsed before ret is set, a non-numeric second segment such
                    // as "706.b" throws first, and the result is 0.
                    ret = v1;
                } else if (versions.length == 1) {
                    // A single segment is parsed directly. For example, "706" gives 706.
                    ret = Integer.valueOf(versions[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return ret;
    }

    /**
     * 拷贝相同字段的值
     *
     * @param from   模型对象
     * @param target 目标对象
     */
    public static void copyFields(Object from, Object target) {
        // A null on either side returns before any reflection runs, so nothing is written to the
        // target.
        if (from == null || target == null) {
            return;
        }

        Class target_cl = target.getClass();
        // getDeclaredFields returns only the fields declared on the source's own class. Inherited
        // fields are never visited, while static fields declared on that class are.
        Field[] fs = from.getClass().getDeclaredFields();
        try {
            for (Field field : fs) {
                field.setAccessible(true);
                Object obj_value = field.get(from);
                String field_name = field.getName();
                Class field_type = field.getType();

                // getDeclaredField only looks at target's own class, so target must declare every
                // field name that from declares.
                Field target_filed = target_cl.getDeclaredField(field_name);
                target_filed.setAccessible(true);
                Class target_field_type = target_filed.getType();
                // A field is copied only when both declared types are equal. An int on one side
                // and a long on the other is skipped, not converted, and the target keeps its old
                // value.
                if (target_field_type.equals(field_type)) {
                    target_filed.set(target, obj_value);
                }

            }
        } catch (NoSuchFieldException e) {
            // A NoSuchFieldException ends the whole loop at that field. Fields visited before it
            // have already been copied, and fields after it are left untouched.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据卡号查询卡信息
     **/
    public SenderResultModel queryCardInfo(final PaymentCacheBean cacheBean, String cardNo) {
        // The title names this send for checkValueAndGetSenderResul. Each public method in this
        // class passes its own title string.
        String title = "sendGetCardInfo";
        SenderResultModel senderResultModel = checkValueAndGetSenderResul(new Sender.CheckValueInterface() {

            @Override
            public boolean checkValue(String message, StringBuilder errorMessage) {

                // No input is validated here. cardNo may be null or empty and is sent as given.
                return true;
            }
        }, title);

        if (senderResultModel.isCanSender()) {
            // The request bean is attached to the entity first and filled afterwards. sendRequest
            // is called only once every field below has been set.
            final BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            final QueryCardInfoByCardNoRequest request = new QueryCardInfoByCardNoRequest();
            requestEntity.setRequestBean(request);
            request.serviceVersion = getVersionCode();
            request.platform = 2;

            request.businessEType = cacheBean.mBuzTypeEnum;
            request.orderID = cacheBean.orderInfoModel.orderID;
            // isGurantee chooses Guarantee over Pay. subUseEType is passed on from the bean
            // unchanged.
            request.useEType = cacheBean.isGurantee ? BasicUseTypeEnum.Guarantee : BasicUseTypeEnum.Pay;
            request.subUseEType = cacheBean.subUseEType;
            request.currency = cacheBean.orderInfoModel.mainCurrency;
            // Only priceValue is copied into the request's existing orderAmount object, so that
            // object must already exist when the request is constructed.
            request.orderAmount.priceValue = cacheBean.orderInfoModel.mainOrderAmount.priceValue;

            request.cardNumber = cardNo;
            request.subPayType = cacheBean.subPayType;

            sendRequest(senderResultModel, new SenderCallBack() {
                @Override
                public boolean senderSuccess(SenderTask task, int responseIndex) {
                    // responseIndex selects the entity for this request within the task's response
                    // array.
                    BusinessResponseEntity entity = task.getResponseEntityArr()[responseIndex];
                    if (entity.getResponseBean() instanceof QueryCardInfoByCardNoResponse) {
                        QueryCardInfoByCardNoResponse response = (QueryCardInfoByCardNoResponse) entity.getResponseBean();
                        // The credit list and the card-info list are exclusive here. Whichever one
                        // is not set keeps its value from an earlier lookup.
                        if (response.creditCardList.size() > 0) {
                            // The credit list is assigned directly, while the card-info and
                            // message lists go through ListUtil.cloneList. The outcome of the
                            // lookup is read from cardBinResult together with whichever list was
                            // filled.
                            cacheBean.cardBinCreditCardList = response.creditCardList;
                        } else {
                            cacheBean.cardBinCardInfoList = ListUtil.cloneList(response.cardInfoList);
                        }
                        cacheBean.cardBinMessageList = ListUtil.cloneList(response.resultMessageList);
                        // On success, cardBinResult takes the server's result code. The failure
                        // path below sets it to 1 when there is no usable body.
                        cacheBean.cardBinResult = response.result;
                    }

                    // Every callback in this class returns true from senderSuccess and false from
                    // senderFail.
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int responseIndex) {
                    // These fields are cleared first so that a failure with no response body
                    // leaves them null, with result 1 as the failure mark. When a body is present,
                    // its values then overwrite these defaults.
                    cacheBean.cardBinCardInfoList = null;
                    cacheBean.cardBinMessageList = null;
                    cacheBean.cardBinResult = 1; // 失败
                    BusinessResponseEntity entity = task.getResponseEntityArr()[responseIndex];
                    if (entity.getResponseBean() instanceof QueryCardInfoByCardNoResponse) {
                        QueryCardInfoByCardNoResponse response = (QueryCardInfoByCardNoResponse) entity.getResponseBean();
                        cacheBean.cardBinCardInfoList = ListUtil.cloneList(response.cardInfoList);
                        cacheBean.cardBinMessageList = ListUtil.cloneList(response.resultMessageList);
                        cacheBean.cardBinResult = response.result;
                    }
                    // On failure the credit list is never touched, so cardBinCreditCardList keeps
                    // the value from an earlier successful lookup.
                    return false;
                }
            }, requestEntity);
        }


        return senderResultModel;

    }

    /**
     * 校验出行券密码
     **/
    public SenderResultModel verifyTravelTicket(final String paymentPassword, final TicketVerifyModel verifyResponse) {
        String title = "sendVerifyTravelTicket";
        SenderResultModel senderResultModel = checkValueAndGetSenderResul(new Sender.CheckValueInterface() {
            @Override
            public boolean checkValue(String message, StringBuilder errorMessage) {
                boolean bool = true;
                // Only an empty or null password stops the send. The TicketVerifyModel may be
                // null, and in that case it is simply not written to.
                if (StringUtil.emptyOrNull(paymentPassword)) {
                    bool = false;
                    errorMessage.append("paymentPassword can't be null!");
                }

                return bool;
            }
        }, title);

        if (senderResultModel.isCanSender()) {
            final BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            final CustomerTicketVerifyRequest request = new CustomerTicketVerifyRequest();
            requestEntity.setRequestBean(request);
            request.serviceVersion = getVersionCode();
            request.platform = 2;
            request.paymentPassword = paymentPassword;

            sendRequest(senderResultModel, new SenderCallBack() {
                @Override
                public boolean senderSuccess(SenderTask task, int responseIndex) {
                    // Success writes nothing back, so verifyResponse keeps whatever verifyResult
                    // it already had. Only a failure with a typed body changes it.
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int responseIndex) {
                    BusinessResponseEntity entity = task.getResponseEntityArr()[responseIndex];
                    if (entity.getResponseBean() instanceof CustomerTicketVerifyResponse && verifyResponse != null) {
                        CustomerTicketVerifyResponse response = (CustomerTicketVerifyResponse) entity.getResponseBean();
                        // resultCode from the failure body is the only value copied out of this
                        // response.
                        verifyResponse.verifyResult = response.resultCode;
                    }

                    return false;
                }
            }, requestEntity);
        }

        return senderResultModel;
    }
    /**
     * 查询支付信息
     */
    public SenderResultModel queryPaymentInfo(final PaymentCacheBean cacheBean, final long orderID, final int businessType, final BasicUseTypeEnum useEType) {
        String title = "sendGetPaymentInfo";
        SenderResultModel senderResultModel = checkValueAndGetSenderResul(new Sender.CheckValueInterface() {
            @Override
            public boolean checkValue(String message, StringBuilder errorMessage) {
                boolean bool = true;

                // Only an orderID of exactly 0 is rejected. Negative ids pass the check.
                if (orderID == 0) {
                    bool = false;
                    errorMessage.append("orderID cannot be 0!");
                }
                return bool;
            }
        }, title);
        if (senderResultModel.isCanSender()) {
            // The request trace is written before the request is built, tagged with the order id,
            // request id and business type. The zero_response and nozero_response traces in the
            // callbacks pair with it.
            PayUtil.logTraceWithParams("o_pay_get_payinfo", orderID + "", cacheBean.requestID + "", businessType + "", "", "");
            final PaymentListSearchRequest searchRequest = new PaymentListSearchRequest();
            final BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            requestEntity.setRequestBean(searchRequest);

            searchRequest.serviceVersion = getVersionCode();
            searchRequest.platform = 2;

            searchRequest.businessEType = businessType;
            // The int field keeps the older 32-bit id. An orderID above Integer.MAX_VALUE wraps
            // here, so the full value also goes in orderIDExtend.
            searchRequest.orderID = (int) orderID;
            // For example, an orderID of 3000000000 casts to -1294967296 in the int field, while
            // orderIDExtend keeps 3000000000.
            searchRequest.orderIDExtend = orderID;
            searchRequest.useEType = useEType;

            // Inside the WeChat pay entry, the source type is forced to 10. Otherwise it comes
            // from ApplicationCache.
            if (WeChatUtil.hasWeChatMark(WeChatUtil.WeChatBussinessType.Pay)) {
                // This value replaces whatever ApplicationCache would give. The check is made at
                // send time, not cached.
                searchRequest.userSourceType = 10;
            } else {
                searchRequest.userSourceType = ApplicationCache.getInstance().getThirdPartySourceType();
            }
            searchRequest.subPayType = cacheBean.subPayType;
            searchRequest.paySort = cacheBean.paySort;
            searchRequest.orderDesc = cacheBean.orderInfoModel.orderDesc;
            // A new PriceType is built from the main amount, so the request amount is a separate
            // object from the cache bean's amount.
            searchRequest.orderAmount = new PriceType(cacheBean.orderInfoModel.mainOrderAmount.priceValue);

            // These ORs set bits on the cache bean itself, not on a copy. The bits persist across
            // calls, and repeating the call does not clear them.
            if (cacheBean.isIntegralGuarantee) {
                cacheBean.subUseEType |= 2;
            }

            if (cacheBean.isRealTimePay) {
                cacheBean.subUseEType |= 4;
            }

            // For example, with both flags set and a starting subUseEType of 0, the value sent is
            // 6 (2 | 4). A value that already has these bits set is unchanged.
            searchRequest.subUseEType = cacheBean.subUseEType;
            searchRequest.requestID = cacheBean.requestID;
            // A nonzero supportPayType from the caller becomes the restrict list.
            // applyPaymentResponse resets supportPayType to 0 after the response arrives.
            if (cacheBean.supportPayType != 0) {
                // payRestrictModel must be non-null here. The request receives the same model
                // object further down, so every change made between here and there is what gets
                // sent.
                cacheBean.payRestrictModel.payTypeList = cacheBean.supportPayType;
            }
            if (cacheBean.acceptableCCardList != null && cacheBean.acceptableCCardList.size() > 0) {
                ArrayList<WhitePaymentWayEntityModel> whiteList = new ArrayList<>();

                // Each acceptable card id becomes one white-list entry, in the same order. The new
                // list replaces any white list already on the model, while the black list is left
                // as it was.
                for (String payID : cacheBean.acceptableCCardList) {
                    WhitePaymentWayEntityModel whitePaymentWay = new WhitePaymentWayEntityModel();
                    whitePaymentWay.whitePaymentWayID = payID;
                    whiteList.add(whitePaymentWay);
                }
                cacheBean.payRestrictModel.whitePaymentWayIDList = whiteList;
            }
            PayRestrictEntityModel payRestrictModel = cacheBean.payRestrictModel;
            // Payment is marked as restricted when either the black list or the white list is
            // non-empty. The flag is only ever set to true here, never cleared.
            if ((payRestrictModel.blackPaymentWayIDList != null && payRestrictModel.blackPaymentWayIDList.size() > 0) ||
                    (payRestrictModel.whitePaymentWayIDList != null && payRestrictModel.whitePaymentWayIDList.size() > 0)) {
                cacheBean.isPayRestrict = true;
            }

            // The request and the cache bean now share one restrict model object, since this is a
            // plain reference assignment.
            searchRequest.payRestrictModel = cacheBean.payRestrictModel;
            // mainCurrency is sent as given here. verifyPaymentInfo, by contrast, rewrites RMB to
            // CNY before sending.
            searchRequest.currency = cacheBean.orderInfoModel.mainCurrency;
            // Appends to any existing statistics text. Key 4 carries the network type, and each
            // entry is closed with "|".
            searchRequest.forStatistics += "4=" + PayUtil.getNetworkType2(FoundationContextHolder.context) + "|";

            sendRequest(senderResultModel, new SenderCallBack() {

                @Override
                public boolean senderSuccess(SenderTask task, int responseIndex) {
                    // The zero_response trace runs before the body type is checked, so it is
                    // logged even when the body is not a PaymentListSearchResponse.
                    PayUtil.logTraceWithParams("o_pay_get_payinfo_zero_response", orderID + "", cacheBean.requestID + "", businessType + "", "", "");
                    BusinessResponseEntity entity = task.getResponseEntityArr()[responseIndex];
                    // Non-production builds also write a file log entry. Production builds skip
                    // it.
                    if (!FileLogUtil.isProduct()) {
                        FileLogUtil.writePaymentLog("31000101，服务结果是：bussinessSuccess");
                    }
                    if (entity.getResponseBean() instanceof PaymentListSearchResponse) {
                        PaymentListSearchResponse response = (PaymentListSearchResponse) entity.getResponseBean();
                        cacheBean.payDisplaySettingsList = response.payDisplaySettingsList;
                        // The route is saved before the response is applied. It is also saved on a
                        // failure that carries a typed body.
                        PaymentSender.this.saveRoute(cacheBean.mBuzTypeEnum, response.paymentRoute);
                        applyPaymentResponse(cacheBean, response);
                    }
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int responseIndex) {
                    BusinessResponseEntity entity = task.getResponseEntityArr()[responseIndex];
                    if (!FileLogUtil.isProduct()) {
                        FileLogUtil.writePaymentLog("31000101，服务结果是：bussinessFail；responseEntity.getErrorInfo()：" + entity.getErrorInfo());
                    }
                    String errorCode = "";
                    // errorCode is filled only when there is no body. With a typed body, the trace
                    // carries an empty error code and the route is still saved.
                    if (entity.getResponseBean() == null) {
                        errorCode = entity.getErrorCode() + "";
                    } else if (entity.getResponseBean() instanceof PaymentListSearchResponse) {
                        PaymentListSearchResponse response = (PaymentListSearchResponse) entity.getResponseBean();
                        PaymentSender.this.saveRoute(cacheBean.mBuzTypeEnum, response.paymentRoute);
                    }

                    // The nozero trace runs on every failure path, with an empty error code
                    // whenever a body was present.
                    PayUtil.logTraceWithParams("o_pay_get_payinfo_nozero_response", orderID + "", cacheBean.requestID + "", businessType + "", "", errorCode);
                    return false;
                }
            }, requestEntity);
        }
        return senderResultModel;
    }

    /**
     * Fetches the bound-card list for fast pay. bindPayResult starts at -1 so that callers can
     * tell "no answer yet" apart from a server code.
     */
    public SenderResultModel queryBindPayList(final FastPayCacheBean cacheBean) {
        String title = "sendGetBindPayListSearch";
        SenderResultModel senderResultModel = checkValueAndGetSenderResul(new Sender.CheckValueInterface() {
            @Override
            public boolean checkValue(String message, StringBuilder errorMessage) {
                boolean bool = true;
                return bool;
            }
        }, title);
        if (senderResultModel.isCanSender()) {

            PayUtil.logTraceWithParams("o_pay_get_fastpayinfo", cacheBean.orderInfoModel.orderID + "", cacheBean.requestID + "", cacheBean.busType + "", "", "");
            final BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            final BindPayListSearchRequest request = new BindPayListSearchRequest();
            // The reset happens before the send, so a value left over from an earlier call cannot
            // be mistaken for this call's answer.
            cacheBean.bindPayResult = -1;
            request.serviceVersion = getVersionCode();
            request.platform = 2;
            // The statistics text gets the same network-type entry that the payment list query
            // appends.
            request.forStatistics += "4=" + PayUtil.getNetworkType2(FoundationContextHolder.context) + "|";

            request.bindPayListReqPayInfoModel.payee = cacheBean.payee;
            request.bindPayListReqPayInfoModel.requestID = cacheBean.requestID;
            request.bindPayListReqPayInfoModel.payType = cacheBean.payType;

            request.orderInfoModel.businessEType = cacheBean.busType;
            request.orderInfoModel.currency = cacheBean.orderInfoModel.mainCurrency;
            // orderAmount is a reference assignment, so the request and the cache bean share one
            // PriceType object.
            request.orderInfoModel.orderAmount = cacheBean.orderInfoModel.mainOrderAmount;
            request.orderInfoModel.orderDesc = cacheBean.orderInfoModel.orderDesc;
            request.orderInfoModel.orderID = cacheBean.orderInfoModel.orderID;

            request.invoiceInfoModel.needInvoice = cacheBean.needInvoice;
            request.invoiceInfoModel.invoiceDeliveryFee = cacheBean.invoiceDeliveryFee;
            request.invoiceInfoModel.includeInTotalPrice = cacheBean.includeInTotalPrice;

            // Unlike most methods here, this one attaches the bean after filling it. The effect is
            // the same, because sendRequest runs only afterwards.
            requestEntity.setRequestBean(request);
            sendRequest(senderResultModel, new SenderCallBack() {

                @Override
                public boolean senderSuccess(SenderTask task, int responseIndex) {
                    PayUtil.logTraceWithParams("o_pay_get_fastpayinfo_zero_response",
                            cacheBean.orderInfoModel.orderID + "", cacheBean.requestID + "", cacheBean.busType + "", "", "");
                    BusinessResponseEntity entity = task.getResponseEntityArr()[responseIndex];
                    if (entity.getResponseBean() instanceof BindPayListSearchResponse) {
                        BindPayListSearchResponse response = (BindPayListSearchResponse) entity.getResponseBean();
                        // bankCardInfoModel and walletInfoModel must be non-null in a success
                        // body, since clone is called on them directly.
                        cacheBean.bankCardInfo = response.bankCardInfoModel.clone();
                        cacheBean.payDisplaySettingsList = ListUtil.cloneList(response.payDisplaySettingsList);
                        cacheBean.paySign = response.paySign;
                        // bindPayResult takes the server code here. It may be overwritten with 3
                        // below when the response lists no bound card.
                        cacheBean.bindPayResult = response.resultCode;

                        cacheBean.basicLisResInfo.isPointSupported = response.basicListResInfoModel.isPointSupported;
                        cacheBean.basicLisResInfo.isNeedPassword = response.basicListResInfoModel.isNeedPassword;
                        cacheBean.basicLisResInfo.payEType = response.basicListResInfoModel.payEType;

                        cacheBean.selectedPayInfo.payEType = response.basicListResInfoModel.payEType;

                        cacheBean.selectedPayInfo.walletInfo = response.walletInfoModel.clone();
                        cacheBean.selectedPayInfo.cardAmount = response.bankCardInfoModel.cardAmount;

                        boolean isSelected = false;
                        // Bit 0x01 of cardBitmap marks the card to preselect. The first card with
                        // that bit wins. With no marked card, the first card is used.
                        for (BindCardInformationModel wayModel : cacheBean.bankCardInfo.bindCardList) {
                            if ((wayModel.cardBitmap & 0x01) == 0x01) {
                                cacheBean.selectedPayInfo.bindCard = wayModel.clone();
                                isSelected = true;
                                break;
                            }
                        }

                        // For example, two cards with bitmaps 0x02 and 0x03 select the second
                        // card. Bitmaps 0x02 and 0x04 have no 0x01 bit, so the code falls back to
                        // the first card.
                        if(!isSelected) {
                            if (cacheBean.bankCardInfo.bindCardList.size() > 0) {
                                cacheBean.selectedPayInfo.bindCard = cacheBean.bankCardInfo.bindCardList.get(0).clone();
                            } else {
                                // 异常
                                cacheBean.bindPayResult = 3;
                            }
                        }

                        // The name map is filled from the bankCardInfo set above, so it reflects
                        // this response's bound cards. The route is saved under busType, not
                        // mBuzTypeEnum.
                        PaymentSender.this.fillCardNameMap(cacheBean);
                        PaymentSender.this.saveRoute(cacheBean.busType, response.paymentRoute); // 保存使用的支付通道
                    }

                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int responseIndex) {
                    BusinessResponseEntity entity = task.getResponseEntityArr()[responseIndex];
                    if (entity.getResponseBean() == null) {
                        PayUtil.logTraceWithParams("o_pay_get_fastpayinfo_nozero_response",
                                cacheBean.orderInfoModel.orderID + "", cacheBean.requestID + "", cacheBean.busType + "", "", entity.getErrorCode() + "");
                    } else if (entity.getResponseBean() instanceof BindPayListSearchResponse) {
                        BindPayListSearchResponse response = (BindPayListSearchResponse) entity.getResponseBean();
                        // Failure copies only resultCode. The card, wallet and sign fields keep
                        // their earlier values.
                        cacheBean.bindPayResult = response.resultCode;
                        PayUtil.logTraceWithParams("o_pay_get_fastpayinfo_nozero_response",
                                cacheBean.orderInfoModel.orderID + "", cacheBean.requestID + "", cacheBean.busType + "", response.resultCode + "", "");
                    }
                    return false;
                }
            }, requestEntity);
        }

        return senderResultModel;

    }

    /**
     * Maps the bank id, as a string, to the bank name. A later card with the same bank id
     * overwrites the earlier entry.
     */
    private void fillCardNameMap(FastPayCacheBean cachBean) {
        if (cachBean != null && cachBean.bankCardInfo != null) {
            for (BindCardInformationModel cd : cachBean.bankCardInfo.bindCardList) {
                // Entries are added but never removed, so bank ids from an earlier response stay
                // in the map.
                cachBean.cardNameMap.put(String.valueOf(cd.cardBankID), cd.cardBankName);
            }
        }
    }

    /**
     * Submits a fast payment with the card and wallet chosen by queryBindPayList.
     * selectedPayInfo.bindCard, walletInfo and touchPayInfo must already be set, or this throws.
     * fastPayResult is -1 until a response arrives.
     */
    public SenderResultModel submitFastPay(final FastPayCacheBean cacheBean) {
        String title = "sendFastPaySubmit";
        SenderResultModel senderResultModel = checkValueAndGetSenderResul(new Sender.CheckValueInterface() {
            @Override
            public boolean checkValue(String message, StringBuilder errorMessage) {
                boolean bool = true;

                return bool;
            }
        }, title);
        if (senderResultModel.isCanSender()) {
            PayUtil.logTraceWithParams("o_pay_verify_fastpayinfo", cacheBean.orderInfoModel.orderID + "", cacheBean.requestID + "", cacheBean.busType + "", "", "");
            final BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            final BindPaySubmitRequest request = new BindPaySubmitRequest();
            cacheBean.fastPayResult = -1;
            request.serviceVersion = getVersionCode();
            request.platform = 2;

            request.bindPayReqPayInfoModel.payee = cacheBean.payee;
            request.bindPayReqPayInfoModel.requestID = cacheBean.requestID;
            request.bindPayReqPayInfoModel.payType = cacheBean.payType;
            request.bindPayReqPayInfoModel.payExtend = cacheBean.payExtend;
            // payEType comes from selectedPayInfo, which queryBindPayList fills from the list
            // response's basic info. isPointSupported comes from that same response.
            request.bindPayReqPayInfoModel.payEType = cacheBean.selectedPayInfo.payEType;
            request.bindPayReqPayInfoModel.isPointSupported = cacheBean.basicLisResInfo.isPointSupported;

            request.orderInfoModel.businessEType = cacheBean.busType;

            request.orderInfoModel.currency = cacheBean.orderInfoModel.mainCurrency;
            // orderAmount is shared by reference with the cache bean, as it is in
            // queryBindPayList.
            request.orderInfoModel.orderAmount = cacheBean.orderInfoModel.mainOrderAmount;
            request.orderInfoModel.orderDesc = cacheBean.orderInfoModel.orderDesc;
            request.orderInfoModel.orderID = cacheBean.orderInfoModel.orderID;
            request.orderInfoModel.recallType = cacheBean.orderInfoModel.recallTypeForPay;
            request.orderInfoModel.externalNo = cacheBean.orderInfoModel.externalNOForGroup;
            request.orderInfoModel.autoApplyBill = cacheBean.autoApplyBill;

            // queryBindPayList leaves bindCard unchanged when the list was empty and bindPayResult
            // became 3. In that case this line reads a card from an earlier response, or none at
            // all.
            request.bankCardInfoModel.bindCardID = cacheBean.selectedPayInfo.bindCard.bindCardID;
            request.bankCardInfoModel.cardAmount = cacheBean.selectedPayInfo.cardAmount;
            request.bankCardInfoModel.brandID = cacheBean.selectedPayInfo.bindCard.brandID;
            request.bankCardInfoModel.channelID = cacheBean.selectedPayInfo.bindCard.channelID;
            request.bankCardInfoModel.paymentWayID = cacheBean.selectedPayInfo.bindCard.paymentWayID;

            request.walletInfoModel.walletAmount = cacheBean.selectedPayInfo.walletInfo.walletAmount;
            request.walletInfoModel.walletStatus = cacheBean.selectedPayInfo.walletInfo.walletStatus;

            // The password comes straight from the bean. An empty value is sent as is.
            request.passportModel.password = cacheBean.password;
            // 指纹支付传递的信息
            request.passportModel.touchPayInfoModel = cacheBean.touchPayInfo.clone();

            // 发票
            request.invoiceInfoModel.needInvoice = cacheBean.needInvoice;
            request.invoiceInfoModel.invoiceDeliveryFee = cacheBean.invoiceDeliveryFee;
            request.invoiceInfoModel.includeInTotalPrice = cacheBean.includeInTotalPrice;

            // paySign from the list response is sent back with the submit.
            request.paySign = cacheBean.paySign;
            requestEntity.setRequestBean(request);

            sendRequest(senderResultModel, new SenderCallBack() {
                @Override
                public boolean senderSuccess(SenderTask task, int responseIndex) {
                    PayUtil.logTraceWithParams("o_pay_verify_fastpayinfo_zero_response",
                            cacheBean.orderInfoModel.orderID + "", cacheBean.requestID + "", cacheBean.busType + "", "", "");
                    BusinessResponseEntity entity = task.getResponseEntityArr()[responseIndex];
                    if (entity.getResponseBean() instanceof BindPaySubmitResponse) {
                        BindPaySubmitResponse response = (BindPaySubmitResponse) entity.getResponseBean();
                        // fastPayResult replaces the -1 set before sending. If it is still -1
                        // after the call, no typed body arrived.
                        cacheBean.fastPayResult = response.result;
                        // billNO is written to orderSubmitPaymentModel on the bean, which must be
                        // non-null for a typed success body.
                        cacheBean.orderSubmitPaymentModel.billNO = response.billNo;
                        // An orderID of 0 in the response means "unchanged", so the local id is
                        // kept.
                        if (response.orderID != 0) {
                            cacheBean.orderSubmitPaymentModel.orderInfoModel.orderID = response.orderID;
                        }
                    }

                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int responseIndex) {
                    BusinessResponseEntity entity = task.getResponseEntityArr()[responseIndex];
                    if (entity.getResponseBean() == null) {
                        PayUtil.logTraceWithParams("o_pay_verify_fastpayinfo_nozero_response",
                                cacheBean.orderInfoModel.orderID + "", cacheBean.requestID + "", cacheBean.busType + "", "", entity.getErrorCode() + "");
                    } else if (entity.getResponseBean() instanceof BindPaySubmitResponse) {
                        BindPaySubmitResponse response = (BindPaySubmitResponse) entity.getResponseBean();
                        cacheBean.fastPayResult = response.result;
                        PayUtil.logTraceWithParams("o_pay_verify_fastpayinfo_nozero_response",
                                cacheBean.orderInfoModel.orderID + "", cacheBean.requestID + "", cacheBean.busType + "", response.result + "", "");
                    }
                    return false;
                }
            }, requestEntity);
        }
        return senderResultModel;

    }

    /**
     * Syncs the debit-card bank table. The send is allowed only when the stored version is at
     * least 0 and the database flags an update. A needUpdate of 0 blocks the send but adds no
     * error message.
     */
    public SenderResultModel queryBankData() {
        // Both values are read once, before the check runs, and are captured as finals by the
        // anonymous classes below.
        final int dataVersion = StringUtil.toInt(OtherDBUtil.getCityListVersionByKey(DBToolsUtil.KEY_DEBITCARD_VERSION_NAME));
        final int needUpdate = OtherDBUtil.getIsNeedUpdateByVersionKey(DBToolsUtil.KEY_DEBITCARD_VERSION_NAME);
        String title = "sendGetBankDataSearch";

        SenderResultModel senderResultModel = checkValueAndGetSenderResul(new Sender.CheckValueInterface() {
            @Override
            public boolean checkValue(String message, StringBuilder errorMessage) {
                boolean bool = false;
                // For example, version 5 with needUpdate 1 sends the request. Version 5 with
                // needUpdate 0 returns a model that cannot send. Version -1 records an error
                // message.
                if (dataVersion < 0) {
                    errorMessage.append("dataVersion can't be < 0!");
                } else if (needUpdate != 0) {
                    bool = true;
                }
                return bool;
            }
        }, title);

        if (senderResultModel.isCanSender()) {
            final BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            final BankDataSearchRequest request = new BankDataSearchRequest();
            request.dataVersion = dataVersion;
            request.dataType = 11;
            request.platform = 2;
            // This request takes the dotted version name, while every other request in this class
            // takes the integer from getVersionCode.
            request.serviceVersion = getVersionName();
            requestEntity.setRequestBean(request);
            // The request uses a short connection for this one-off data sync.
            requestEntity.setShortConn(true);
            sendRequest(senderResultModel, new SenderCallBack() {
                @Override
                public boolean senderSuccess(SenderTask task, int responseIndex) {
                    BusinessResponseEntity entity = task.getResponseEntityArr()[responseIndex];
                    // The cast assumes the success body is always a BankDataSearchResponse. A null
                    // bankList makes convertBankList throw.
                    BankDataSearchResponse responseBean = (BankDataSearchResponse) entity.getResponseBean();
                    ArrayList<BaseDataSyncModel> realSyncList = PaymentSender.this.convertBankList(responseBean.bankList, request.dataType);
                    // 提交解析后的全部银行数据
                    OtherDBUtil.updateDebitCardData(realSyncList);
                    if (realSyncList != null && realSyncList.size() > 0) {
                        int bankNum = realSyncList.size();
                        // depositCardCount changes only for a non-empty list, so an empty sync
                        // keeps the previous count.
                        LoadCacheBean.getInstance().depositCardCount = bankNum;
                    }

                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int responseIndex) {
                    // A failure writes nothing to the database or to the load cache.
                    return false;
                }
            }, requestEntity);

        }

        return senderResultModel;
    }

    /**
     * Converts the server bank rows into sync rows tagged with dataFor. Null entries in bankList
     * or in subDataList are skipped. model.subDataList itself must be non-null.
     */
    private ArrayList<BaseDataSyncModel> convertBankList(ArrayList<BaseBankInfoModel> bankList, int dataFor) {
        // The result list is created fresh on each call. Its order follows bankList, leaving out
        // null rows.
        ArrayList<BaseDataSyncModel> baseDataList = new ArrayList<BaseDataSyncModel>();
        for (BaseBankInfoModel model : bankList) {
            if (model != null) {
                BaseDataSyncModel syncModel = new BaseDataSyncModel();

                // dataSort is stored as its decimal text. For example, 12 becomes "12".
                syncModel.baseDataActionInfoModel.dataSort = String.valueOf(model.dataSort);
                // dataFor carries the request's dataType, so every row from one call has the same
                // value.
                syncModel.baseDataActionInfoModel.dataFor = dataFor;
                syncModel.baseDataActionInfoModel.dataVersion = model.dataVersion;
                syncModel.baseDataActionInfoModel.categoryBitMap = model.categoryBitMap;
                syncModel.baseDataActionInfoModel.operateType = toOperateType(model.operateType);

                syncModel.itemKey = model.bankKey;
                syncModel.itemID = model.bankID;
                syncModel.itemCode = model.bankCode;
                syncModel.itemName = model.bankName;
                syncModel.itemShortName = model.bankShortName;
                syncModel.itemNamePY = model.bankPinyin;
                syncModel.itemFirstLetterPY = model.bankPYInitial;
                syncModel.itemNameJP = model.bankShortPY;


                // Sub rows keep the server order and are appended to the sync row's own
                // subBaseDataList, which must already exist.
                for (SubBankInfoModel subItem : model.subDataList) {
                    if (subItem != null) {
                        SubBaseDataModel subModel = new SubBaseDataModel();
                        subModel.subItemID = subItem.subDataID;
                        subModel.subItemCode = subItem.creditCardBankID;
                        // channelCode is stored in the subItemName slot, and the credit-card bank
                        // id in subItemCode.
                        subModel.subItemName = subItem.channelCode;
                        // A bank with an empty sub list still produces a sync row, only with no
                        // sub rows.
                        syncModel.subBaseDataList.add(subModel);
                    }
                }

                baseDataList.add(syncModel);
            }
        }

        return baseDataList;
    }

    /**
     * Maps the wire operate code to the enum. Codes 3 and any other unlisted values map to NULL.
     */
    private BasicOperateTypeEnum toOperateType(int value) {
        BasicOperateTypeEnum type = BasicOperateTypeEnum.NULL;
        // For example, 4 gives Update and 6 gives ReAdd. The values 0, 3 and 8 all give NULL.
        switch (value) {
            case 1:
                type = BasicOperateTypeEnum.Add;
                break;
            case 2:
                type = BasicOperateTypeEnum.Delete;
                break;
            case 4:
                type = BasicOperateTypeEnum.Update;
                break;
            case 5:
                type = BasicOperateTypeEnum.Check;
                break;
            case 6:
                type = BasicOperateTypeEnum.ReAdd;
                break;
            case 7:
                type = BasicOperateTypeEnum.ReUpdate;
                break;
            default:
                type = BasicOperateTypeEnum.NULL;
        }

        return type;
    }

    /**
     * Reads the SMS filter rules from JSON. It returns null when the text is empty or unparsable,
     * when either key is missing (getString throws), or when either rule is empty.
     */
    private SMSRule parseSmsRule(String json) {
        boolean isEmtry = TextUtils.isEmpty(json);
        SMSRule smsRule = null;
        try {
            if (!isEmtry) {
                JSONObject object = new JSONObject(json);
                String senderRule = object.getString("SenderFilterRule");
                String contentRule = object.getString("ContentFilterRule");
                // Both rules must be non-empty. A single empty rule gives null even when the other
                // rule has text.
                if (!(TextUtils.isEmpty(senderRule) || TextUtils.isEmpty(contentRule))) {
                    smsRule = new SMSRule(senderRule, contentRule);
                }
            }
        } catch (JSONException e) {
        }

        return smsRule;
    }

    /**
     * Copies the payment list response into the cache bean. It rebuilds the support bits, the card
     * lists, the travel tickets and wallet, cash, guarantee, and the last and default pay info.
     * The null guard does not cover the final line: a null response or cacheBean throws at
     * buildSupportPayList.
     */
    private void applyPaymentResponse(PaymentCacheBean cacheBean, PaymentListSearchResponse response) {
        boolean hasTicket = false;
        if (cacheBean != null && response != null) {
            // The display settings are read through the cache bean. For this reason
            // payDisplaySettingsList must be assigned before this method is called, which the
            // success callback does.
            cacheBean.phoneRegularExpression = cacheBean.getStringFromPayDisplaySettings(33);
            cacheBean.ThirdPayRepeatSubmitContent = cacheBean.getStringFromPayDisplaySettings(32);
            // The settings under keys 30 and 31 are parsed as JSON SMS rules. A null result from
            // parseSmsRule replaces any rule stored by an earlier response.
            cacheBean.creditVerifyCodeRule = parseSmsRule(cacheBean.getStringFromPayDisplaySettings(30));
            cacheBean.ristControlVerifyCodeRule = parseSmsRule(cacheBean.getStringFromPayDisplaySettings(31));
            // useEType is taken from rUseEType in the response, replacing any value the caller set
            // on the bean.
            cacheBean.useEType = response.rUseEType;
            // The bits are rebuilt from scratch out of response.payEType. Credit is 0x02, Traval
            // 0x01, Alipay 0x04, WeChat 0x08, Cash 0x10, AliPay 0x20, Wallet 0x40, Guarantee 0x80
            // and BDPAY 0x100.
            cacheBean.supportPayType = 0;
            // 信用卡营销活动
            cacheBean.creditCardActivityTitle = cacheBean.getStringFromPayDisplaySettings(24);
            cacheBean.creditCardActivityContent = cacheBean.getStringFromPayDisplaySettings(25);
            // 储蓄卡营销活动
            cacheBean.debitCardActivityTitle = cacheBean.getStringFromPayDisplaySettings(26);
            cacheBean.debitCardActivityContent = cacheBean.getStringFromPayDisplaySettings(27);
            // 支付宝营销活动
            cacheBean.aliPayActivityTitle = cacheBean.getStringFromPayDisplaySettings(28);
            cacheBean.aliPayActivityContent = cacheBean.getStringFromPayDisplaySettings(29);
            // 百度营销活动
            cacheBean.baiduWalletActivityTitle = cacheBean.getStringFromPayDisplaySettings(37);
            cacheBean.baiduWalletActivityContent = cacheBean.getStringFromPayDisplaySettings(36);
            // 百度钱包二维码支付
            cacheBean.baiduWalletDisplayContent = cacheBean.getStringFromPayDisplaySettings(40);
            if (response.payEType != null && response.payEType.length > 0) {
                // For example, payEType {Credit, Cash, Wallet} yields 0x02 | 0x10 | 0x40 = 0x52. A
                // null or empty payEType leaves supportPayType at 0.
                for (BasicPayTypeEnum payTypeEnum : response.payEType) {
                    switch (payTypeEnum) {
                        case Credit:
                            cacheBean.supportPayType |= 0x02;
                            break;
                        case Traval:
                            cacheBean.supportPayType |= 0x01;
                            break;
                        case Third:
                            // A Third pay type sets no bit by itself. Only a matching third-party
                            // entry sets 0x04, 0x08 or 0x100.
                            if (response.thirdPartyList != null && response.thirdPartyList.size() > 0)
                                for (ThirdPartyInformationModel info : response.thirdPartyList) {
                                    // Way ids are compared without regard to case. If two entries
                                    // match the same group, the later entry's clone is the one
                                    // kept on the bean.
                                    if ("EB_MobileAlipay".equalsIgnoreCase(info.paymentWayID) || "OGP_Alipay".equalsIgnoreCase(info.paymentWayID)) {
                                        cacheBean.supportPayType |= 0x04;
                                        cacheBean.alipayInfoModel = info.clone();
                                        // Bit 0x04 of thirdTypeStatus turns on the switch text for
                                        // that channel. An empty text becomes "", never null.
                                        cacheBean.isAliPaySwitch = (info.thirdTypeStatus & 0x04) == 0x04;
                                        if (cacheBean.isAliPaySwitch) {
                                            cacheBean.aliPaySwitchText = TextUtils.isEmpty(info.thirdSwitchTxt) ? "" : info.thirdSwitchTxt;
                                        }
                                    } else if ("WechatScanCode".equalsIgnoreCase(info.paymentWayID) || "OGP_WechatScanCode".equalsIgnoreCase(info.paymentWayID)) {
                                        cacheBean.supportPayType |= 0x08;
                                        cacheBean.weichatInfoModel = info.clone();
                                        // The rebate title and remark are read only when the 0x08
                                        // group matches. Otherwise they keep their earlier values.
                                        cacheBean.wechatRebateTitle = cacheBean.getStringFromPayDisplaySettings(5);
                                        cacheBean.wechatRebateRemark = cacheBean.getStringFromPayDisplaySettings(6);
                                        cacheBean.isWechatSwitch = (info.thirdTypeStatus & 0x04) == 0x04;
                                        if (cacheBean.isWechatSwitch) {
                                            cacheBean.wechatSwitchText = TextUtils.isEmpty(info.thirdSwitchTxt) ? "" : info.thirdSwitchTxt;
                                        }
                                    } else if ("BDPAY".equalsIgnoreCase(info.paymentWayID)) {
                                        cacheBean.supportPayType |= 0x100;
                                        cacheBean.baiduInfoModel = info.clone();
                                        cacheBean.isBaiduWalletSwitch = (info.thirdTypeStatus & 0x04) == 0x04;
                                        if (cacheBean.isBaiduWalletSwitch) {
                                            cacheBean.baiduWalletSwitchText = TextUtils.isEmpty(info.thirdSwitchTxt) ? "" : info.thirdSwitchTxt;
                                        }
                                    }
                                }
                            break;
                        case Cash:
                            cacheBean.supportPayType |= 0x10;
                            break;
                        case AliPay:
                            cacheBean.supportPayType |= 0x20;
                            break;
                        case Wallet:
                            cacheBean.supportPayType |= 0x40;
                            break;
                        case Guarantee:
                            cacheBean.supportPayType |= 0x80;
                            break;
                        default:
                            break;
                    }
                }
            }

            // merchantSupport and foreignCardCharge are read later, by querySubPayInfo and by
            // verifyPaymentInfo.
            cacheBean.merchantSupport = response.merchantSupport;
            cacheBean.foreignCardCharge = response.foreignCardCharge;

            ArrayList<CreditCardModel> headItems = new ArrayList<CreditCardModel>();
            ArrayList<CreditCardModel> creditCardList = new ArrayList<CreditCardModel>();
            ArrayList<CreditCardModel> debitCardList = new ArrayList<CreditCardModel>();

            // response.creditCardList must be non-null. Null entries inside it are skipped.
            for (CreditCardModel card : response.creditCardList) {
                if (card != null) {
                    // Bit 0x01 puts the card in the used list as well as in its category list.
                    if ((card.cardStatusBitMap & 0x01) == 0x01) {
                        headItems.add(card);
                    }

                    // The first card with bit 0x80 becomes the last-used pay method. An earlier
                    // value on the bean is kept.
                    if (cacheBean.lastPayInfoModel == null) {
                        if ((card.cardStatusBitMap & 0x80) == 0x80) {
                            cacheBean.lastPayInfoModel = new CreditCardInfoHolder(2,
                                    CardQueryHelper.buildCardViewItem(card));
                        }
                    }

                    // Only CCD and CCY count as credit and only DC counts as debit. Other
                    // categories appear only through the used list.
                    switch (card.cardTypeCategory) {
                        case CCD:
                        case CCY:
                            creditCardList.add(card);
                            break;
                        case DC:
                            debitCardList.add(card);
                            break;
                        default:
                            break;
                    }
                }
            }

            // lastGuranteeDay is formatted once, with format code 6, and the same text is passed
            // to every card builder below.
            String lastGuranteeDate = DateUtil.getCalendarStrBySimpleDateFormat(cacheBean.lastGuranteeDay, 6);
            cacheBean.bankListOfUsed = CardQueryHelper.buildCardViewItems(headItems, lastGuranteeDate);
            // Both groupings receive supportPayType, so the bit loop above must finish first. The
            // debit call passes true and the credit call passes false.
            cacheBean.bankMapOfCredit = CardQueryHelper.groupCardsByLetter(creditCardList, false, cacheBean.supportPayType, lastGuranteeDate);
            cacheBean.bankMapOfDebit = CardQueryHelper.groupCardsByLetter(debitCardList, true, cacheBean.supportPayType, lastGuranteeDate);

            // 只在转换结果非空时覆盖信用卡列表
            ArrayList<CardTableModel> creditCardTableList = cacheBean.changeCardMapToList(cacheBean.bankMapOfCredit);
            if (creditCardTableList != null) {
                cacheBean.bankListOfCredit = creditCardTableList;
            }

            // The debit list is replaced in every case, so a null result clears it. The credit
            // list above, by contrast, is kept when its result is null.
            cacheBean.bankListOfDebit = cacheBean.changeCardMapToList(cacheBean.bankMapOfDebit);

            // 这是行程币币和小钱包部分
            cacheBean.travelMoneyOfTotal = response.ticketInfoModel.ticketAmount;
            cacheBean.travelMoneyOfPaymentWayID = response.ticketInfoModel.paymentWayID;
            // ticketInfoModel and its travelTicketList must be non-null in the response.
            if (!response.ticketInfoModel.travelTicketList.isEmpty()) {
                hasTicket = true;
            }

            // With no tickets, the previous travelTicketList stays in place unless the wallet
            // branch below replaces it.
            if (hasTicket) {
                ArrayList<TravelTicketPaymentModel> tickets = new ArrayList<TravelTicketPaymentModel>();
                for (PayTypeTravelTicketModel ticket : response.ticketInfoModel.travelTicketList) {
                    TravelTicketPaymentModel eachTicket = new TravelTicketPaymentModel();
                    // isNeedPrecisedToJiao is passed to each ticket's setup, just as it is passed
                    // for the wallet entry below.
                    eachTicket.setUpWithProtoModel(ticket, cacheBean.isNeedPrecisedToJiao());
                    tickets.add(eachTicket);
                }
                cacheBean.travelTicketList = tickets;
            }

            // Only the first wallet entry is used. It is appended after the tickets so that
            // sumTravelMoney and the wallet submit loop see it in the same list.
            if (!response.walletInfoList.isEmpty()) {
                WalletPaymentViewModel payWallet = new WalletPaymentViewModel();
                payWallet.setUpWithProtoModel(response.walletInfoList.get(0), cacheBean.isNeedPrecisedToJiao());
                if (hasTicket) {
                    cacheBean.travelTicketList.add(payWallet);
                } else {
                    ArrayList<TravelTicketPaymentModel> tickets = new ArrayList<TravelTicketPaymentModel>();
                    tickets.add(payWallet);
                    cacheBean.travelTicketList = tickets;
                }
                if (payWallet.isAvailab) {
                    // A new PriceType is stored, so walletMoneyOfTotal does not refer to the
                    // wallet view model's own amount object.
                    cacheBean.walletMoneyOfTotal = new PriceType(payWallet.availabAmount.priceValue);
                } else {
                    // The amount is reset in place, which assumes walletMoneyOfTotal is non-null.
                    cacheBean.walletMoneyOfTotal.priceValue = 0;
                }
                cacheBean.walletMoneyOfPaymentWayID = payWallet.paymentID;
            } else {
                cacheBean.walletMoneyOfTotal.priceValue = 0;
                // An empty wallet list sets the way id to "" rather than null, and zeroes the
                // existing total in place.
                cacheBean.walletMoneyOfPaymentWayID = "";
            }

            // The total must be recomputed after the wallet is appended. The sum skips wallet
            // entries, so the ticket amount set earlier is replaced by the available X and Y
            // tickets only.
            this.sumTravelMoney(cacheBean);
            if (!response.cashInfoList.isEmpty()) {
                // Only the first cash entry and the first guarantee entry are kept. An empty list
                // leaves the previous model on the bean.
                cacheBean.cashInfoModel = response.cashInfoList.get(0).clone();
            }

            if (!response.guaranteeInfoList.isEmpty()) {
                cacheBean.guaranteeInfoModel = response.guaranteeInfoList.get(0).clone();
            }

            // 设置最后支付方式
            setLastPayInfo(cacheBean, response);
            // setLastPayInfo runs after the card loop above, which may already have set
            // lastPayInfoModel. setDefaultPayInfo searches the used, credit and debit lists built
            // above.
            setDefaultPayInfo(cacheBean, response);
        }

        // 根据配置显示支付方式
        cacheBean.supportPayList = buildSupportPayList(cacheBean, response.showSortList);
    }

    /**
     * 构建支持支付方式列表
     * */
    private List<Integer> buildSupportPayList(PaymentCacheBean cacheBean, List<ShowSortEntityModel> sequences){
        // Each bit maps to one display code: 0x100 to 7, 0x08 to 4, 0x02 to 1 and 2, 0x20 to 2,
        // 0x04 to 3, 0x10 to 5, and 0x80 to 6. Codes 1 and 2 also need a non-empty card list.
        // Wallet (0x40) and travel money (0x01) never add a code here.
        List<Integer> res = new ArrayList<>();
        int supportBits = cacheBean.supportPayType;
        // A value of 0 or 1 (travel money only) lists no method at all.
        if(supportBits>1){
            // For example, supportPayType 0x92 (Credit, Cash, Guarantee) with both card lists
            // filled gives [1, 2, 5, 6] before sorting.
            if(BitMaskUtil.hasFlag(supportBits, 0x100)){
                res.add(7);
            }
            if(BitMaskUtil.hasFlag(supportBits, 0x08)){
                res.add(4);
            }
            if(BitMaskUtil.hasFlag(supportBits, 0x02)){
                if(cacheBean.bankListOfCredit!=null && cacheBean.bankListOfCredit.size()>0){
                    res.add(1);
                }

                if(cacheBean.bankListOfDebit!=null && cacheBean.bankListOfDebit.size()>0){
                    res.add(2);
                }
            }else if(BitMaskUtil.hasFlag(supportBits, 0x20)){ // 储蓄卡
                if(cacheBean.bankListOfDebit!=null && cacheBean.bankListOfDebit.size()>0){
                    res.add(2);
                }
            }
            // 0x20 is tested only when 0x02 is absent, so code 2 is never added twice.
            if(BitMaskUtil.hasFlag(supportBits,0x04)){
                res.add(3);
            }

            if(BitMaskUtil.hasFlag(supportBits,0x10)){
                res.add(5);
            }

            if(BitMaskUtil.hasFlag(supportBits, 0x80)){
                res.add(6);
            }
        }

        // Sorting by the server's showSortList runs only when there are two or more entries. A
        // single entry or an empty list is returned as built.
        if(res.size()>1){
            res = PayUtil.sortPaymentItems(res, sequences);
        }


        return res;
    }

    /**
     * 构建默认支付方式
     * */
    private void setDefaultPayInfo(PaymentCacheBean cacheBean, PaymentListSearchResponse response) {

        // Only the first entry of selectPaytypeList is considered. Its way id is matched against
        // third parties, then cash, then guarantee, then cards. The first match fixes payGroup,
        // whose values 4, 8, 256, 16, 128 and 2 are the same as the supportPayType bits.
        if (cacheBean != null && response != null) {
            CreditCardInfoHolder tmpModel = null;
            if (response.selectPaytypeList != null && response.selectPaytypeList.size() > 0) {
                SelectPayTypeInfoModel item = response.selectPaytypeList.get(0);
                int payGroup = 0;
                if (!TextUtils.isEmpty(item.paymentWayID)) {
                    if (response.thirdPartyList != null && response.thirdPartyList.size() > 0) {
                        for (ThirdPartyInformationModel info : response.thirdPartyList) {
                            // The listed entry must first match the item exactly, with case
                            // counted. The group test that follows ignores case.
                            if (item.paymentWayID.equals(info.paymentWayID)) {
                                if ("EB_MobileAlipay".equalsIgnoreCase(item.paymentWayID) || "OGP_Alipay".equalsIgnoreCase(item.paymentWayID)) {
                                    payGroup = 4;
                                    break;
                                } else if ("WechatScanCode".equalsIgnoreCase(item.paymentWayID) || "OGP_WechatScanCode".equalsIgnoreCase(item.paymentWayID)) {
                                    payGroup = 8;
                                    break;
                                } else if ("BDPAY".equalsIgnoreCase(item.paymentWayID)) {
                                    payGroup = 256;
                                    break;
                                }
                            }
                        }
                    }


                    if (payGroup == 0) {
                        // This assumes the first cash entry has a non-null paymentWayID.
                        if (response.cashInfoList != null && response.cashInfoList.size() > 0 && response.cashInfoList.get(0).paymentWayID.equals(item.paymentWayID)) {
                            payGroup = 16;
                        }
                    }

                    if (payGroup == 0) {
                        // Here the item's id is the receiver of equals, so a null guarantee id
                        // just fails to match.
                        if (response.guaranteeInfoList != null && response.guaranteeInfoList.size() > 0 && item.paymentWayID.equals(response.guaranteeInfoList.get(0).paymentWayID)) {
                            payGroup = 128;
                        }
                    }

                    // viewItemModel stays null for groups other than cards, and the holder is then
                    // built with a null card.
                    CreditCardViewItemModel viewItemModel = null;
                    if (payGroup == 0) {
                        // Cards are searched only when the response has a non-empty credit card
                        // list, even though the search itself runs over the lists derived on the
                        // bean.
                        if (response.creditCardList != null && response.creditCardList.size() > 0) {
                            // A cardStatusBitMap of exactly 1 searches only the used cards,
                            // matching by way id, card type and card info. Any other value
                            // searches the credit list, then the debit list, by way id alone.
                            if (item.cardStatusBitMap == 1 && cacheBean.bankListOfUsed != null && cacheBean.bankListOfUsed.size() > 0) {
                                // 使用过的信用卡
                                for (CreditCardViewItemModel tableItem : cacheBean.bankListOfUsed) {
                                    // Each used card needs a non-null paymentWayID, since it is
                                    // the receiver of equals. The item's cardTypeID and cardInfoId
                                    // must also match.
                                    if (tableItem.paymentWayID.equals(item.paymentWayID) && tableItem.cardTypeId == item.cardTypeID && tableItem.cardInfoId == item.cardInfoId) {
                                        payGroup = 2;
                                        viewItemModel = tableItem.clone();
                                        break;
                                    }
                                }
                            } else {
                                if (cacheBean.bankListOfCredit != null && cacheBean.bankListOfCredit.size() > 0) {
                                    // 信用卡列表
                                    for (CardTableModel tableItem : cacheBean.bankListOfCredit) {
                                        if (tableItem.paymentWayID.equals(item.paymentWayID)) {
                                            payGroup = 2;
                                            // A CardTableModel's clone is assigned to a
                                            // CreditCardViewItemModel variable, so
                                            // CardTableModel.clone must return that type or a
                                            // subtype for this to compile.
                                            viewItemModel = tableItem.clone();
                                            break;
                                        }
                                    }
                                }

                                if (payGroup == 0 && cacheBean.bankListOfDebit != null && cacheBean.bankListOfDebit.size() > 0) {
                                    // 储蓄卡列表
                                    for (CardTableModel tableItem : cacheBean.bankListOfDebit) {
                                        if (tableItem.paymentWayID.equals(item.paymentWayID)) {
                                            payGroup = 2;
                                            viewItemModel = tableItem.clone();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (payGroup != 0) {
                        tmpModel = new CreditCardInfoHolder(payGroup, viewItemModel);
                    }
                }
                // If nothing matches, payGroup stays 0 and defaultPayInfo is cleared to null. An
                // empty selectPaytypeList, on the other hand, leaves the old default untouched.
                cacheBean.defaultPayInfo = tmpModel;
            }
        }
    }

    /**
     * 对行程币币和小钱包的合计
     */
    private void sumTravelMoney(PaymentCacheBean cacheBean) {
        if (cacheBean != null) {
            // A null list is replaced with an empty one, so the sum is then 0, and later loops
            // over the list need no null check.
            if (cacheBean.travelTicketList == null) {
                cacheBean.travelTicketList = new ArrayList<TravelTicketPaymentModel>();
            }
            // travelMoneyOfTotal must be non-null. Its priceValue is reset in place, not replaced
            // with a new object.
            cacheBean.travelMoneyOfTotal.priceValue = 0;
            for (TravelTicketPaymentModel ticket : cacheBean.travelTicketList) {
                // For example, available tickets X 500 and Y 300 plus an available W entry of 1000
                // sum to 800. An X ticket that is not available is skipped.
                if (ticket.isAvailab && (ticket.ticketType == TravelTicketTypeEnum.X || ticket.ticketType == TravelTicketTypeEnum.Y)) {
                    cacheBean.travelMoneyOfTotal.priceValue += ticket.availabAmount.priceValue;
                }
            }
        }
    }

    /**
     * Fills lastPayInfoModel only when it is still empty. It checks cards with bit 0x80, then
     * third parties with bit 0x01, then cash with bit 0x01, and finally any guarantee entry. Each
     * step returns as soon as it sets a value.
     */
    private void setLastPayInfo(PaymentCacheBean cacheBean, PaymentListSearchResponse response) {
        // The group codes follow the supportPayType bits: 2 for cards, 4, 8 and 256 for the
        // third-party groups, 16 for cash, and 128 for guarantee.
        if (cacheBean != null && response != null) {
            for (CreditCardModel card : response.creditCardList) {
                if (cacheBean.lastPayInfoModel == null) {
                    if ((card.cardStatusBitMap & 0x80) == 0x80) {
                        cacheBean.lastPayInfoModel = new CreditCardInfoHolder(2,
                                CardQueryHelper.buildCardViewItem(card));
                        return;
                    }
                }
            }

            if (cacheBean.lastPayInfoModel == null && response.thirdPartyList != null && response.thirdPartyList.size() > 0) {
                for (ThirdPartyInformationModel info : response.thirdPartyList) {
                    // Bit 0x01 of thirdTypeStatus marks a last-used third party. An entry with
                    // that bit but an unknown way id is passed over, and the loop goes on.
                    if ((info.thirdTypeStatus & 0x01) == 0x01) {
                        if ("EB_MobileAlipay".equalsIgnoreCase(info.paymentWayID) || "OGP_Alipay".equalsIgnoreCase(info.paymentWayID)) {
                            cacheBean.lastPayInfoModel = new CreditCardInfoHolder(4, null);
                            return;
                        } else if ("WechatScanCode".equalsIgnoreCase(info.paymentWayID) || "OGP_WechatScanCode".equalsIgnoreCase(info.paymentWayID)) {
                            cacheBean.lastPayInfoModel = new CreditCardInfoHolder(8, null);
                            return;
                        } else if ("BDPAY".equalsIgnoreCase(info.paymentWayID)) {
                            cacheBean.lastPayInfoModel = new CreditCardInfoHolder(256, null);
                            return;
                        }
                    }
                }
            }

            if (cacheBean.lastPayInfoModel == null && response.cashInfoList != null && response.cashInfoList.size() > 0) {
                for(CashABInformationModel cash: response.cashInfoList){
                    if((cash.cashStatus & 0x01)==0x01){
                        cacheBean.lastPayInfoModel = new CreditCardInfoHolder(16, null);
                        return;
                    }
                }
            }

            if (cacheBean.lastPayInfoModel == null && response.guaranteeInfoList != null && response.guaranteeInfoList.size() > 0) {
                // Any guarantee entry counts here, with no status bit test, so guarantee is the
                // fallback when no earlier step found a marked entry.
                cacheBean.lastPayInfoModel = new CreditCardInfoHolder(128, null);
            }


        }
    }

    /**
     * 验证支付信息
     **/
    public SenderResultModel verifyPaymentInfo(final PaymentCacheBean cacheBean,
                                               final BasicUseTypeEnum useEType,
                                               final OrderSubmitPaymentModel orderSubmitPaymentModel, int isAddCard) {
        String title = "sendVerifyPaymentInfo";
        SenderResultModel senderResultModel = checkValueAndGetSenderResul(new Sender.CheckValueInterface() {
            @Override
            public boolean checkValue(String message, StringBuilder errorMessage) {
                // The checks run in order and stop at the first failure, so only one message is
                // ever appended.
                boolean bool = false;
                if (orderSubmitPaymentModel == null) {
                    errorMessage.append("orderSubmitPaymentModel cannot be null!");
                } else if (orderSubmitPaymentModel.orderInfoModel == null) {
                    errorMessage.append("orderInfoModel cannot be null!");
                } else if (orderSubmitPaymentModel.orderInfoModel.orderID == 0) {
                    errorMessage.append("orderID cannot be 0!");
                } else {
                    bool = true;
                }

                return bool;
            }
        }, title);
        if (senderResultModel.isCanSender()) {
            // cacheBean is not checked above, so it must be non-null once the send is allowed.
            PayUtil.logTraceWithParams("o_pay_verify_payinfo", orderSubmitPaymentModel.orderInfoModel.orderID + "",
                    cacheBean.requestID + "", cacheBean.mBuzTypeEnum + "", "", "");
            final PaymentSubmitSearchRequest request = new PaymentSubmitSearchRequest();

            // Bit 4 of opAdapterBitMap selects service code 31000303; otherwise 31000301 is used.
            // The success handler accepts either of the two response types.
            if ((orderSubmitPaymentModel.opAdapterBitMap & 4) == 4) {
                request.setRealServiceCode("31000303");
            } else {
                request.setRealServiceCode("31000301");
            }

            final BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            requestEntity.setRequestBean(request);

            request.serviceVersion = getVersionCode();
            request.platform = 2;

            request.businessEType = orderSubmitPaymentModel.businessTypeEnum;
            request.useEType = useEType;
            // Unlike queryPaymentInfo, the source type here always comes from ApplicationCache,
            // with no override based on the entry mark.
            request.userSourceType = ApplicationCache.getInstance().getThirdPartySourceType();
            request.subPayType = cacheBean.subPayType;
            request.subUseEType = cacheBean.subUseEType;
            request.oPAdapterBitMap = orderSubmitPaymentModel.opAdapterBitMap;
            request.requestID = cacheBean.requestID;
            request.activityKey = cacheBean.activityKey;
            request.lastPayForTime = cacheBean.lastPayForTime;
            request.maxActivityCount = cacheBean.maxActivityCount;
            request.payRestrictModel = cacheBean.payRestrictModel;
            request.foreignCardCharge = cacheBean.foreignCardCharge;

            //  OperateType
            switch (isAddCard) {
                // isAddCard 1 gives Add and 2 gives Update. Any other value also gives Add.
                case 1:
                    request.operateType = BasicOperateTypeEnum.Add;
                    break;
                case 2:
                    request.operateType = BasicOperateTypeEnum.Update;
                    break;
                default:
                    request.operateType = BasicOperateTypeEnum.Add;
            }


            // OrderInfoModel
            final PayOrderInformationModel orderInformationModel = new PayOrderInformationModel();
            // The server expects "CNY", so the local code "RMB" is changed on the way out.
            if (orderSubmitPaymentModel.orderInfoModel.mainCurrency.equals("RMB")) {
                orderInformationModel.currency = "CNY";
            } else {
                orderInformationModel.currency = orderSubmitPaymentModel.orderInfoModel.mainCurrency;
            }

            orderInformationModel.orderAmount = orderSubmitPaymentModel.orderInfoModel.mainOrderAmount;
            // orderID and orderIDExtend split the long id the same way as in queryPaymentInfo.
            orderInformationModel.orderID = (int) orderSubmitPaymentModel.orderInfoModel.orderID;
            orderInformationModel.orderIDExtend = orderSubmitPaymentModel.orderInfoModel.orderID;
            orderInformationModel.orderDesc = orderSubmitPaymentModel.orderInfoModel.orderDesc;
            orderInformationModel.externalNo = orderSubmitPaymentModel.orderInfoModel.externalNOForGroup;
            orderInformationModel.recallType = orderSubmitPaymentModel.orderInfoModel.recallTypeForPay;
            orderInformationModel.autoApplyBill = cacheBean.isAutoApplyBill;
            request.orderInfoModel = orderInformationModel;

            if (orderSubmitPaymentModel != null) {
                // payEType lists the order's pay types from getPayTypes, in that method's fixed
                // order.
                BasicPayTypeEnum[] payTypes = getPayTypes(orderSubmitPaymentModel);
                request.payEType = payTypes;
            }

            PayTicketInformationModel tmpTravelTicketInfoModel = null;
            // travelTicketInfoModel
            if (orderSubmitPaymentModel.isUseTravelMoney && orderSubmitPaymentModel.travelMoneyOfUsed.priceValue > 0) {
                // needTicketInfo works as a flag. Tickets carry a verify code only when it becomes
                // 1.
                int needTicketInfo = 0;
                String verifyCode = "";
                // 行程币风控
                if (cacheBean.riskCtrlInfo != null && cacheBean.riskCtrlInfo.riskTypeInfoMap != null) {
                    RiskSubtypeInfo v = cacheBean.riskCtrlInfo.riskTypeInfoMap.get(BasicPayTypeEnum.Traval);
                    if (v != null && v.selectTravelTicketModel != null) {
                        // The risk code is applied only after risk control has passed and the user
                        // has typed a code. In every other case, tickets are sent without a
                        // verifyCode.
                        if (v.riskCtrlPassed && !StringUtil.emptyOrNull(v.verifyCodeFromInput)) {
                            needTicketInfo = 1;
                            // 使用输入的验证码
                            verifyCode = v.verifyCodeFromInput;
                        }
                    }
                }

                tmpTravelTicketInfoModel = new PayTicketInformationModel();
                tmpTravelTicketInfoModel.password = orderSubmitPaymentModel.travelMoneyOfPassword;
                // A fresh PriceType holds the used amount, so the request does not share the order
                // model's amount object.
                PriceType ticketAmount = new PriceType();
                ticketAmount.priceValue = orderSubmitPaymentModel.travelMoneyOfUsed.priceValue;
                tmpTravelTicketInfoModel.ticketAmount = ticketAmount;
                tmpTravelTicketInfoModel.paymentWayID = orderSubmitPaymentModel.travelMoneyOfPaymentWayID;

                // cacheBean.travelTicketList must be non-null. sumTravelMoney leaves it non-null
                // after each list query or ticket query.
                if (!cacheBean.travelTicketList.isEmpty()) {
                    // 创建跟原来接口规定一样的travelticket地结构
                    ArrayList<PayTravelTicketModel> temTravelTicketList = new ArrayList<PayTravelTicketModel>();
                    for (TravelTicketPaymentModel ticket : cacheBean.travelTicketList) {
                        // Wallet entries (W) are sent in the wallet part, never as tickets.
                        if (ticket.isSelected && ticket.ticketType != TravelTicketTypeEnum.W) {
                            PayTravelTicketModel tmp = new PayTravelTicketModel();
                            // changeToBasicEnum maps the local ticket type to the wire enum. The
                            // amount is each ticket's own usePaymentPrice, not the total above.
                            tmp.ticketEType = ticket.ticketType.changeToBasicEnum();
                            tmp.ticketID = ticket.ticketID;
                            tmp.amount = ticket.usePaymentPrice;

                            if (needTicketInfo == 1) {
                                tmp.verifyCode = verifyCode;
                            }
                            // payWayViewModel must be non-null for every selected ticket.
                            tmp.brandId = ticket.payWayViewModel.brandID;
                            tmp.brandType = ticket.payWayViewModel.brandType;
                            tmp.channelId = ticket.payWayViewModel.channelID;

                            temTravelTicketList.add(tmp);
                        }
                    }

                    tmpTravelTicketInfoModel.travelTicketList = temTravelTicketList;
                }
            }

            request.travelTicketInfoModel = tmpTravelTicketInfoModel;

            // creditCardInfoModel
            PayCreditCardInformationModel cardInfoModel = null;
            // cardViewPageModel and its selectCreditCard must be non-null whenever isUseCreditCard
            // is set.
            if (orderSubmitPaymentModel.isUseCreditCard) {
                cardInfoModel = new PayCreditCardInformationModel();

                cardInfoModel.paymentWayID = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.paymentWayID;

                // The foreign card fee is copied only for cards flagged with the charge. Otherwise
                // the request keeps its default fee.
                if (orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.isHaveForeignCardCharge) {
                    request.foreignCardFee.priceValue = orderSubmitPaymentModel.foreignCardFee.priceValue;
                }

                // A new card always uses Add. A saved card takes its operation from operateEnum,
                // which must be non-null, since a switch on a null enum throws. An unmatched value
                // leaves operateType at its default.
                if (orderSubmitPaymentModel.cardViewPageModel.isNewCard) {
                    cardInfoModel.operateType = BasicOperateTypeEnum.Add;
                } else {
                    switch (orderSubmitPaymentModel.cardViewPageModel.operateEnum) {
                        case ADD:
                            cardInfoModel.operateType = BasicOperateTypeEnum.Add;
                            break;
                        case UPDATE:
                            cardInfoModel.operateType = BasicOperateTypeEnum.Update;
                            break;
                        case CHECK:
                            cardInfoModel.operateType = BasicOperateTypeEnum.Check;
                            break;
                        default:
                            break;
                    }
                }

                String expidateStr = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.getExpireDate();
                CreditCardViewItemModel usedCard = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard;
                int needTravelTicketSMS = 0;

                // riskCtrlSubInfo stays null unless the card needs risk control. With
                // isNeedRiskCtrl true, an opAdapterBitMap of 4 goes out as 12 after the OR with 8
                // below.
                RiskSubtypeInfo riskCtrlSubInfo = null;
                if (usedCard.isNeedRiskCtrl && cacheBean.riskCtrlInfo != null && cacheBean.riskCtrlInfo.riskTypeInfoMap != null) {
                    riskCtrlSubInfo = cacheBean.riskCtrlInfo.riskTypeInfoMap.get(BasicPayTypeEnum.Credit);
                    if (riskCtrlSubInfo != null && riskCtrlSubInfo.selectBankCard != null) {
                        if (CardQueryHelper.isSameCard(usedCard, riskCtrlSubInfo.selectBankCard)) {
                            if (riskCtrlSubInfo.riskCtrlPassed && !StringUtil.emptyOrNull(riskCtrlSubInfo.verifyCodeFromInput)) {
                                needTravelTicketSMS = 1;
                            }
                        }
                    }
                }

                // 传给后台
                if (usedCard.isNeedRiskCtrl) {
                    // 有风控
                    request.oPAdapterBitMap |= 8;
                }

                // 只保留本次操作对应的卡信息
                cardInfoModel.addCardInfoModel = null;
                cardInfoModel.checkCardInfoModel = null;
                cardInfoModel.updateCardInfoModel = null;

                // Each operation fills exactly one of the three card models. Check and Update send
                // the card number as cardNumFirstAndLast, while ReUpdate sends it as cardNumber.
                switch (cardInfoModel.operateType) {
                    case Check:
                        CheckCardInformationModel checkCardInfoModel = new CheckCardInformationModel();
                        checkCardInfoModel.cardTypeID = usedCard.cardTypeId;
                        checkCardInfoModel.cardTypeMain = usedCard.cardTypeMain;
                        checkCardInfoModel.cVV2 = orderSubmitPaymentModel.cardViewPageModel.cvvNo;

                        checkCardInfoModel.expireDate = expidateStr;
                        // last4Code is always sent empty for Check and Update.
                        checkCardInfoModel.last4Code = "";
                        checkCardInfoModel.cardNumFirstAndLast = usedCard.getCardNum();
                        checkCardInfoModel.cardTypeCategory = usedCard.cardTypeCategory;

                        // 风控
                        if (needTravelTicketSMS == 1) {
                            // riskCtrlSubInfo is non-null here, because needTravelTicketSMS
                            // becomes 1 only after it was found.
                            checkCardInfoModel.verifyCode = riskCtrlSubInfo.verifyCodeFromInput;
                        } else {
                            checkCardInfoModel.verifyCode = orderSubmitPaymentModel.cardViewPageModel.verifyNo;
                        }
                        checkCardInfoModel.referenceID = usedCard.referenceID;
                        checkCardInfoModel.mobilephone = usedCard.phoneNO;
                        checkCardInfoModel.cardInfoId = usedCard.cardInfoId;
                        // cardViewPageModel.idCard must be non-null for Check, Update, Add and
                        // ReAdd.
                        checkCardInfoModel.iDCardNumber = orderSubmitPaymentModel.cardViewPageModel.idCard.iDCardNo;
                        checkCardInfoModel.cardHolder = orderSubmitPaymentModel.cardViewPageModel.cardHolderName;
                        checkCardInfoModel.iDCardType = orderSubmitPaymentModel.cardViewPageModel.idCard.iDCardType;


                        cardInfoModel.checkCardInfoModel = checkCardInfoModel;
                        break;

                    case Update:
                        // Update reuses CheckCardInformationModel and stores it in
                        // updateCardInfoModel.
                        CheckCardInformationModel updateCardInfoModel = new CheckCardInformationModel();
                        updateCardInfoModel.cardTypeID = usedCard.cardTypeId;
                        updateCardInfoModel.cardTypeMain = usedCard.cardTypeMain;
                        updateCardInfoModel.cVV2 = orderSubmitPaymentModel.cardViewPageModel.cvvNo;
                        updateCardInfoModel.expireDate = expidateStr;
                        updateCardInfoModel.last4Code = "";
                        updateCardInfoModel.cardNumFirstAndLast = usedCard.getCardNum();
                        updateCardInfoModel.cardTypeCategory = usedCard.cardTypeCategory;

                        // 风控
                        if (needTravelTicketSMS == 1) {
                            updateCardInfoModel.verifyCode = riskCtrlSubInfo.verifyCodeFromInput;
                        } else {
                            updateCardInfoModel.verifyCode = orderSubmitPaymentModel.cardViewPageModel.verifyNo;
                        }

                        updateCardInfoModel.referenceID = usedCard.referenceID;
                        updateCardInfoModel.mobilephone = usedCard.phoneNO;
                        updateCardInfoModel.cardInfoId = usedCard.cardInfoId;
                        updateCardInfoModel.iDCardNumber = orderSubmitPaymentModel.cardViewPageModel.idCard.iDCardNo;
                        updateCardInfoModel.cardHolder = orderSubmitPaymentModel.cardViewPageModel.cardHolderName;
                        updateCardInfoModel.iDCardType = orderSubmitPaymentModel.cardViewPageModel.idCard.iDCardType;
                        cardInfoModel.updateCardInfoModel = updateCardInfoModel;
                        break;

                    // ReUpdate and ReAdd always use the form's verify code, never the risk code.
                    case ReUpdate:
                        CheckCardInformationModel reupdateCardInfoModel = new CheckCardInformationModel();
                        // ReUpdate sends no holder name and no id details, only the card data and
                        // the code typed in the form.
                        reupdateCardInfoModel.cardNumber = usedCard.getCardNum();
                        reupdateCardInfoModel.cardTypeID = usedCard.cardTypeId;
                        reupdateCardInfoModel.cardTypeMain = usedCard.cardTypeMain;
                        reupdateCardInfoModel.cVV2 = orderSubmitPaymentModel.cardViewPageModel.cvvNo;
                        reupdateCardInfoModel.expireDate = expidateStr;
                        reupdateCardInfoModel.cardTypeCategory = usedCard.cardTypeCategory;

                        reupdateCardInfoModel.verifyCode = orderSubmitPaymentModel.cardViewPageModel.verifyNo;

                        reupdateCardInfoModel.referenceID = usedCard.referenceID;
                        reupdateCardInfoModel.mobilephone = usedCard.phoneNO;
                        reupdateCardInfoModel.cardInfoId = usedCard.cardInfoId;

                        cardInfoModel.updateCardInfoModel = reupdateCardInfoModel;
                        break;

                    case Add:
                        AddCardInformationModel addCardInfoModel = new AddCardInformationModel();

                        addCardInfoModel.cardHolder = orderSubmitPaymentModel.cardViewPageModel.cardHolderName;
                        addCardInfoModel.cardNumber = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.getCardNum();
                        addCardInfoModel.cardTypeID = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.cardTypeId;
                        addCardInfoModel.cardTypeMain = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.cardTypeMain;
                        addCardInfoModel.cVV2 = orderSubmitPaymentModel.cardViewPageModel.cvvNo;

                        addCardInfoModel.expireDate = expidateStr;
                        addCardInfoModel.iDCardNumber = orderSubmitPaymentModel.cardViewPageModel.idCard.iDCardNo;
                        addCardInfoModel.iDCardType = orderSubmitPaymentModel.cardViewPageModel.idCard.iDCardType;
                        // isLast4Pay carries the form's saveAsUsedCard choice.
                        addCardInfoModel.isLast4Pay = orderSubmitPaymentModel.cardViewPageModel.saveAsUsedCard;
                        addCardInfoModel.cardTypeCategory = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.cardTypeCategory;
                        if (needTravelTicketSMS == 1) {
                            addCardInfoModel.verifyCode = riskCtrlSubInfo.verifyCodeFromInput;
                        } else {
                            addCardInfoModel.verifyCode = orderSubmitPaymentModel.cardViewPageModel.verifyNo;
                        }

                        addCardInfoModel.referenceID = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.referenceID;
                        addCardInfoModel.mobilephone = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.phoneNO;
                        cardInfoModel.addCardInfoModel = addCardInfoModel;
                        break;

                    case ReAdd:
                        AddCardInformationModel readdCardInfoModel = new AddCardInformationModel();

                        readdCardInfoModel.cardHolder = orderSubmitPaymentModel.cardViewPageModel.cardHolderName;
                        readdCardInfoModel.cardNumber = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.getCardNum();
                        readdCardInfoModel.cardTypeID = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.cardTypeId;
                        readdCardInfoModel.cardTypeMain = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.cardTypeMain;
                        readdCardInfoModel.cVV2 = orderSubmitPaymentModel.cardViewPageModel.cvvNo;

                        readdCardInfoModel.expireDate = expidateStr;
                        readdCardInfoModel.iDCardNumber = orderSubmitPaymentModel.cardViewPageModel.idCard.iDCardNo;
                        readdCardInfoModel.iDCardType = orderSubmitPaymentModel.cardViewPageModel.idCard.iDCardType;
                        readdCardInfoModel.isLast4Pay = orderSubmitPaymentModel.cardViewPageModel.saveAsUsedCard;
                        readdCardInfoModel.cardTypeCategory = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.cardTypeCategory;
                        readdCardInfoModel.verifyCode = orderSubmitPaymentModel.cardViewPageModel.verifyNo;

                        readdCardInfoModel.referenceID = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.referenceID;
                        readdCardInfoModel.mobilephone = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.phoneNO;

                        cardInfoModel.addCardInfoModel = readdCardInfoModel;
                        break;

                    default:
                        break;
                }
                // (amount - travelMoneyOfUsed-walletMoneyOfUsed)
                PriceType cardAmount = new PriceType();
                // For example, an order of 10000 with 2000 travel money and 1500 wallet gives a
                // card amount of 6500. Both used amounts must be non-null even when those methods
                // are not used.
                cardAmount.priceValue = (orderSubmitPaymentModel.orderInfoModel.mainOrderAmount.priceValue
                        - orderSubmitPaymentModel.travelMoneyOfUsed.priceValue - orderSubmitPaymentModel.walletMoneyOfUsed.priceValue);

                // Only bits 0x04, 0x08 and 0x10 of the card status are sent.
                cardInfoModel.cardStatusBitMap = (orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.cardStatusBitMap & 0x1c);

                // For example, a card bitmap of 0x9D is sent as 0x1C. DCC currency, rate and
                // amount are attached only for cards that support DCC.
                if (orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.isSupportDCC) {
                    DCCInfoEntityModel dccInfoModel = new DCCInfoEntityModel();
                    dccInfoModel.dCCCurrency = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.dccCurrency;
                    dccInfoModel.dCCExchange = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.dccExchange;
                    dccInfoModel.dCCAmount = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.dccAmount;
                    cardInfoModel.dCCInfoModel = dccInfoModel;
                }
                cardInfoModel.cardAmount = cardAmount;
                // paymentWayID is set again here, with the same value it was given at the start of
                // this block.
                cardInfoModel.paymentWayID = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.paymentWayID;
                cardInfoModel.brandId = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.payWayViewModel.brandID;
                cardInfoModel.brandType = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.payWayViewModel.brandType;
                cardInfoModel.channelId = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.payWayViewModel.channelID;
                cardInfoModel.bindId = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.bindID;
            }
            request.creditCardInfoModel = cardInfoModel;

            // 统计支付方式的使用
            if (cacheBean.lastPayInfoModel == null) {
                // forStatistics is overwritten here, not appended to. It is "3" with no last pay
                // method, "1" when the current choice matches it, and "2" when it does not.
                request.forStatistics = "3";
            } else {
                boolean flag = false;
                switch (cacheBean.lastPayInfoModel.type) {
                    case 2:
                        if (cacheBean.lastPayInfoModel.cardItem != null && orderSubmitPaymentModel.cardViewPageModel != null && orderSubmitPaymentModel.cardViewPageModel.selectCreditCard != null) {
                            // For cards, both cardInfoId and cardTypeMain must match. For example,
                            // ids 77 and 77 with types 1 and 2 give "2".
                            int cardInfoIdOfLast = cacheBean.lastPayInfoModel.cardItem.cardInfoId;
                            int cardInfoIdOfCurrent = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.cardInfoId;

                            int cardTypeOfLast = cacheBean.lastPayInfoModel.cardItem.cardTypeMain;
                            int cardTypeOfCurrent = orderSubmitPaymentModel.cardViewPageModel.selectCreditCard.cardTypeMain;

                            if (cardInfoIdOfLast == cardInfoIdOfCurrent && cardTypeOfLast == cardTypeOfCurrent) {
                                flag = true;
                            }
                        }
                        break;
                    case 4:
                        // thirdPayInfo must be non-null whenever isUseThirdPay is set.
                        if (orderSubmitPaymentModel.isUseThirdPay) {
                            String paymentWayIdOfLast = orderSubmitPaymentModel.thirdPayInfo.paymentWayID;
                            if ("EB_MobileAlipay".equalsIgnoreCase(paymentWayIdOfLast) || "OGP_Alipay".equalsIgnoreCase(paymentWayIdOfLast)) {
                                flag = true;
                            }
                        }
                        break;
                    case 8:
                        if (orderSubmitPaymentModel.isUseThirdPay) {
                            String paymentWayIdOfLast = orderSubmitPaymentModel.thirdPayInfo.paymentWayID;
                            if ("WechatScanCode".equalsIgnoreCase(paymentWayIdOfLast) || "OGP_WechatScanCode".equalsIgnoreCase(paymentWayIdOfLast)) {
                                flag = true;
                            }
                        }
                        break;
                    case 16:
                        if (orderSubmitPaymentModel.isUseCash) {
                            flag = true;
                        }
                        break;
                    case 128:
                        if (orderSubmitPaymentModel.isUseIntegralGuarantee) {
                            flag = true;
                        }
                        break;
                    case 256:
                        if (orderSubmitPaymentModel.isUseThirdPay) {
                            flag = "BDPAY".equalsIgnoreCase(orderSubmitPaymentModel.thirdPayInfo.paymentWayID);
                        }
                        break;
                }

                if (flag) {
                    request.forStatistics = "1";
                } else {
                    request.forStatistics = "2";
                }
            }
            // 添加是否使行程币币支付
            if (cacheBean.travelMoneyOfUsedThisTime > 0) {
                // A positive travel amount this time appends one more code: 5 when fingerprint pay
                // is open and used, 4 when it is open but not used, and 6 when it is not open.
                if (cacheBean.hasOpenFingerPay) {
                    if (cacheBean.isUseFingerPay) {
                        request.forStatistics += "|5";
                    } else {
                        request.forStatistics += "|4";
                    }
                } else {
                    request.forStatistics += "|6";
                }
            }

            // The final value can chain several codes. For example, "1|5|7".
            if (WeChatUtil.hasWeChatMark(WeChatUtil.WeChatBussinessType.Pay)) {
                request.forStatistics += "|7";
            }

            // PayThirdPartyInformationModel、
            boolean isAlipayUsed = PayUtil.hasAlternatePayFlagBits(orderSubmitPaymentModel.selectThirdPayType);
            // The three third-party flags come from selectThirdPayType. The first uses
            // PayUtil.hasAlternatePayFlagBits, the second bit 8, and the third bit 256.
            boolean isWeichatUsed = BitMaskUtil.hasFlag(orderSubmitPaymentModel.selectThirdPayType, 8);
            boolean isBaiduUsed = BitMaskUtil.hasFlag(orderSubmitPaymentModel.selectThirdPayType, 256); //百度钱包

            PayThirdPartyInformationModel thirdPartyInfoModel = null;

            if (orderSubmitPaymentModel.isUseThirdPay) {
                thirdPartyInfoModel = new PayThirdPartyInformationModel();
                thirdPartyInfoModel.thirdTypeID = 0;
                // thirdTypeCode stays unset when no debit card was selected.
                if (orderSubmitPaymentModel.selectDebitCardForPayment2 != null) {
                    thirdPartyInfoModel.thirdTypeCode = orderSubmitPaymentModel.selectDebitCardForPayment2.debitCardCode;
                }

                PriceType thirdAmount = new PriceType();
                // This is the same remainder as the card amount: the order amount minus the travel
                // money and wallet amounts.
                thirdAmount.priceValue = (orderSubmitPaymentModel.orderInfoModel.mainOrderAmount.priceValue
                        - orderSubmitPaymentModel.travelMoneyOfUsed.priceValue - orderSubmitPaymentModel.walletMoneyOfUsed.priceValue);
                thirdPartyInfoModel.thirdAmount.priceValue = thirdAmount.priceValue;
                thirdPartyInfoModel.paymentWayID = orderSubmitPaymentModel.thirdPayInfo.paymentWayID;

                // Alipay is tested first, so the WeChat and BDPAY branches run only when no Alipay
                // flag bit is set.
                if (isAlipayUsed) {
                    thirdPartyInfoModel.thirdSubTypeID = orderSubmitPaymentModel.alipay_type;
                    // The bean's third-party model for this group is filled only by
                    // applyPaymentResponse, so it must be non-null here. The same applies to the
                    // models used in the two branches below.
                    thirdPartyInfoModel.brandId = cacheBean.alipayInfoModel.brandId;
                    thirdPartyInfoModel.brandType = cacheBean.alipayInfoModel.brandType;
                    thirdPartyInfoModel.channelId = cacheBean.alipayInfoModel.channelId;
                    if (orderSubmitPaymentModel.selectDebitCardForPayment2 != null)
                        thirdPartyInfoModel.thirdPayCardNum = orderSubmitPaymentModel.selectDebitCardForPayment2.getCardNum();
                } else if (isWeichatUsed) {
                    thirdPartyInfoModel.brandId = cacheBean.weichatInfoModel.brandId;
                    thirdPartyInfoModel.brandType = cacheBean.weichatInfoModel.brandType;
                    thirdPartyInfoModel.channelId = cacheBean.weichatInfoModel.channelId;
                    thirdPartyInfoModel.thirdSubTypeID = 0;
                } else if (isBaiduUsed) {
                    thirdPartyInfoModel.brandId = cacheBean.baiduInfoModel.brandId;
                    thirdPartyInfoModel.brandType = cacheBean.baiduInfoModel.brandType;
                    thirdPartyInfoModel.channelId = cacheBean.baiduInfoModel.channelId;
                    thirdPartyInfoModel.thirdSubTypeID = 0;//百度钱包支付的
                } else {
                    // With no group flag set, the sub type still comes from the same field as in
                    // the first branch, and no brand or channel is sent.
                    thirdPartyInfoModel.thirdSubTypeID = orderSubmitPaymentModel.alipay_type;
                }
            }

            request.thirdPartyInfoModel = thirdPartyInfoModel;


            // cashInfoList
            if (orderSubmitPaymentModel.isUseCash) {
                ArrayList<CashInformationModel> cashInfoList = new ArrayList<CashInformationModel>();
                CashInformationModel cashInfoModel = new CashInformationModel();
                // cacheBean.cashInfoModel must be non-null, which needs a non-empty cash list in
                // the last list response. The cash amount is the same remainder as the card
                // amount.
                cashInfoModel.paymentWayID = cacheBean.cashInfoModel.paymentWayID;
                PriceType cashAmount = new PriceType();
                cashAmount.priceValue = (orderSubmitPaymentModel.orderInfoModel.mainOrderAmount.priceValue
                        - orderSubmitPaymentModel.travelMoneyOfUsed.priceValue - orderSubmitPaymentModel.walletMoneyOfUsed.priceValue);
                cashInfoModel.cashAmount = cashAmount;
                cashInfoModel.receiveBranch = cacheBean.cashOfReceiveBranch;
                cashInfoModel.receiveSite = cacheBean.cashOfReceiveSite;
                cashInfoModel.brandId = cacheBean.cashInfoModel.brandId;
                cashInfoModel.brandType = cacheBean.cashInfoModel.brandType;
                cashInfoModel.channelId = cacheBean.cashInfoModel.channelId;
                cashInfoList.add(cashInfoModel);
                request.cashInfoList = cashInfoList;
            }

            // guaranteeInfoList
            if (orderSubmitPaymentModel.isUseIntegralGuarantee) {
                ArrayList<GuaranteeCommitInformationModel> guaranteeInfoList = new ArrayList<GuaranteeCommitInformationModel>();
                GuaranteeCommitInformationModel guaranteeInfoModel = new GuaranteeCommitInformationModel();
                // guaranteeInfoModel must have been set by applyPaymentResponse from a non-empty
                // guarantee list.
                guaranteeInfoModel.paymentWayID = cacheBean.guaranteeInfoModel.paymentWayID;
                guaranteeInfoModel.brandId = cacheBean.guaranteeInfoModel.brandId;
                guaranteeInfoModel.brandType = cacheBean.guaranteeInfoModel.brandType;
                guaranteeInfoModel.channelId = cacheBean.guaranteeInfoModel.channelId;
                // integralGuaranteeAmount is multiplied by 100 to get the PriceType units. For
                // example, 12 becomes 1200.
                guaranteeInfoModel.amount = new PriceType(cacheBean.integralGuaranteeAmount * 100);

                guaranteeInfoList.add(guaranteeInfoModel);
                request.guaranteeInfoList = guaranteeInfoList;
            }

            // walletPayInfoModel
            if (orderSubmitPaymentModel.isUseWallet) {
                // The gate is the same as in the ticket block: the risk code is used only after
                // the wallet risk entry has passed and a code has been typed.
                int needTravelTicketSMS = 0;
                String verifyCode = "";
                // 小钱包风控
                if (cacheBean.riskCtrlInfo != null && cacheBean.riskCtrlInfo.riskTypeInfoMap != null) {
                    RiskSubtypeInfo v = cacheBean.riskCtrlInfo.riskTypeInfoMap.get(BasicPayTypeEnum.Wallet);
                    if (v != null && v.selectWalletModel != null) {
                        if (v.riskCtrlPassed && !StringUtil.emptyOrNull(v.verifyCodeFromInput)) {
                            needTravelTicketSMS = 1;
                            verifyCode = v.verifyCodeFromInput; // 使用验证码
                        }
                    }
                }

                ArrayList<WalletPayInformationModel> walletInfoList = new ArrayList<WalletPayInformationModel>();
                WalletPayInformationModel walletInfo = new WalletPayInformationModel();
                // walletMoneyOfPaymentWayID is "" when the last response had no wallet.
                walletInfo.paymentWayID = cacheBean.walletMoneyOfPaymentWayID;
                int usePayAmount = 0;
                // Only the first selected, available wallet entry is used. With none, the amount
                // sent is 0.
                for (TravelTicketPaymentModel ticket : cacheBean.travelTicketList) {
                    if (ticket.ticketType == TravelTicketTypeEnum.W && ticket.isAvailab && ticket.isSelected) {
                        walletInfo.brandId = ticket.payWayViewModel.brandID;
                        walletInfo.brandType = ticket.payWayViewModel.brandType;
                        walletInfo.channelId = ticket.payWayViewModel.channelID;
                        usePayAmount += ticket.usePaymentPrice.priceValue;

                        // 钱包风控
                        if (needTravelTicketSMS == 1) {
                            walletInfo.verifyCode = verifyCode;
                        }
                        break;
                    }
                }
                PriceType walletAmount = new PriceType();
                walletAmount.priceValue = usePayAmount;
                walletInfo.amount = walletAmount;
                // The wallet uses the travel money password field.
                walletInfo.password = orderSubmitPaymentModel.travelMoneyOfPassword;

                walletInfoList.add(walletInfo);
                request.walletPayInfoList = walletInfoList;
            }

            // Bit 0x10 adds the fingerprint token. touchPayInfoModel and its device info must then
            // be non-null.
            if ((orderSubmitPaymentModel.opAdapterBitMap & 0x10) == 0x10) {
                request.touchPayInfoModel.token = cacheBean.touchPayInfoModel.token;
                request.touchPayInfoModel.keyGUID = cacheBean.touchPayInfoModel.keyGUID;
                request.touchPayInfoModel.deviceInfoModel = cacheBean.touchPayInfoModel.deviceInfoModel.clone();
            }


            // The cached coordinate is sent as decimal text. With none cached, coordinateItemList
            // keeps the request's default.
            CTCoordinate2D cachedCoord = CTLocationUtil.getCachedCoordinate();
            BasicCoordinateModel modelC;
            if (cachedCoord != null) {
                request.coordinateItemList = new ArrayList<BasicCoordinateModel>();
                modelC = new BasicCoordinateModel();
                modelC.latitude = cachedCoord.latitude + "";
                modelC.longitude = cachedCoord.longitude + "";
                request.coordinateItemList.add(modelC);
            }

            // The error fields are reset so that a result from an earlier submit cannot survive a
            // successful one.
            cacheBean.errorCode = 0;
            cacheBean.errorMessage = "";


            sendRequest(senderResultModel, new SenderCallBack() {
                @Override
                public boolean senderSuccess(SenderTask task, int responseIndex) {
                    // The body may be either response type. Anything else leaves response null,
                    // and then only the zero trace is written.
                    BusinessResponseEntity entity = task.getResponseEntityArr()[responseIndex];
                    CtripBusinessBean res = entity.getResponseBean();
                    String ret_status = "";
                    if (res != null) {
                        // A blank V1 object is the copy target. Fields that copyFields cannot
                        // match keep their V1 defaults.
                        PaymentSubmitSearchResponse response = new PaymentSubmitSearchResponse();
                        if (res instanceof PaymentSubmitSearchResponse) {
                            response = (PaymentSubmitSearchResponse) res;
                        } else if (res instanceof PaymentSubmitSearchV3Response) {
                            // A V3 response is copied field by field into a V1 object so that the
                            // code below handles only one type.
                            PaymentSender.copyFields(res, response);
                        } else {
                            response = null;
                        }
                        if (response != null) {
                            // Result 12 is logged as non-zero and maps to status 2; any other
                            // result maps to status 1.
                            if (response.result == 12) {
                                ret_status += response.result;
                            }

                            // The returned sigurature goes to the URL field of whichever
                            // third-party group was flagged, using the same priority as the
                            // request.
                            if (response.thirdPartyInfoModel != null && orderSubmitPaymentModel.isUseThirdPay) {
                                if (isAlipayUsed) {
                                    cacheBean.thirdPayModel.url = response.thirdPartyInfoModel.sigurature;
                                } else if (isWeichatUsed) {
                                    cacheBean.thirdPayModel.weichatPayURL = response.thirdPartyInfoModel.sigurature;
                                } else if (isBaiduUsed) {
                                    cacheBean.thirdPayModel.baiduWalletURL = response.thirdPartyInfoModel.sigurature;
                                }
                            }

                            orderSubmitPaymentModel.billNO = response.billNo;

                            // orderIDExtend is preferred over orderID because it holds the full
                            // long value. Both being 0 keeps the local id.
                            if (response.orderIDExtend != 0) {
                                orderSubmitPaymentModel.orderInfoModel.orderID = response.orderIDExtend;
                            } else if (response.orderID != 0) {
                                orderSubmitPaymentModel.orderInfoModel.orderID = response.orderID;
                            }

                            // A new PayStatus replaces any earlier one on each typed response.
                            orderSubmitPaymentModel.payResult = new PayStatus();
                            if (response.result == 12) {
                                orderSubmitPaymentModel.payResult.status = 2;
                            } else {
                                orderSubmitPaymentModel.payResult.status = 1;
                            }

                            // The Train type and both flight types post the same bus event. Other
                            // business types post nothing.
                            if (BasicBusinessTypeEnum.Train.getValue() == orderSubmitPaymentModel.businessTypeEnum) {
                                Bus.callData(null, "schedule/order_complete", new Object[]{});
                            } else if (BasicBusinessTypeEnum.FlightInland.getValue() == orderSubmitPaymentModel.businessTypeEnum ||
                                    BasicBusinessTypeEnum.FlightInternational.getValue() == orderSubmitPaymentModel.businessTypeEnum) {
                                Bus.callData(null, "schedule/order_complete", new Object[]{});
                            }

                            // 重置
                            PersonUtil.resetPersonNonBusinessPropertyToDefault();
                        }

                    }

                    if (!TextUtils.isEmpty(ret_status)) {
                        PayUtil.logTraceWithParams("o_pay_verify_payinfo_nozero_response", orderSubmitPaymentModel.orderInfoModel.orderID + "",
                                cacheBean.requestID + "", cacheBean.mBuzTypeEnum + "", ret_status, "");
                    } else {
                        PayUtil.logTraceWithParams("o_pay_verify_payinfo_zero_response", orderSubmitPaymentModel.orderInfoModel.orderID + "",
                                cacheBean.requestID + "", cacheBean.mBuzTypeEnum + "", "", "");
                    }

                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int responseIndex) {
                    // The defaults of 1 and "" remain when there is no usable body.
                    cacheBean.errorCode = 1;
                    cacheBean.errorMessage = "";
                    BusinessResponseEntity entity = task.getResponseEntityArr()[responseIndex];
                    CtripBusinessBean res = entity.getResponseBean();
                    if (res != null) {
                        PaymentSubmitSearchResponse response = new PaymentSubmitSearchResponse();
                        if (res instanceof PaymentSubmitSearchResponse) {
                            response = (PaymentSubmitSearchResponse) res;
                        } else if (res instanceof PaymentSubmitSearchV3Response) {
                            PaymentSender.copyFields(res, response);
                        } else {
                            response = null;
                        }

                        if (response != null) {
                            // errorCode takes the server result, replacing the default of 1.
                            cacheBean.errorCode = response.result;
                            cacheBean.errorMessage = response.resultMessage;
                            orderSubmitPaymentModel.billNO = response.billNo;
                            if (response.orderIDExtend != 0) {
                                orderSubmitPaymentModel.orderInfoModel.orderID = response.orderIDExtend;
                            } else if (response.orderID != 0) {
                                orderSubmitPaymentModel.orderInfoModel.orderID = response.orderID;
                            }
                            // Results 7 and 10 clear the risk-control state so that the next
                            // attempt starts fresh. riskCtrlInfo must be non-null here.
                            if (response.result != 2 && response.result != 3) {
                                // For example, result 7 or 10 resets risk control, while 2, 3 or
                                // 12 leave it as it was.
                                if (response.result == 7 || response.result == 10) {
                                    cacheBean.riskCtrlInfo.reset();
                                }
                            }

                            orderSubmitPaymentModel.payResult = new PayStatus();
                            if (response.result == 12) {
                                orderSubmitPaymentModel.payResult.status = 2;
                            } else {
                                orderSubmitPaymentModel.payResult.status = 1;
                            }
                        }

                        // A body that is neither of the two response types leaves response null,
                        // and this line then throws.
                        PayUtil.logTraceWithParams("o_pay_verify_payinfo_nozero_response", orderSubmitPaymentModel.orderInfoModel.orderID + "",
                                cacheBean.requestID + "", cacheBean.mBuzTypeEnum + "", response.result + "", "");

                    } else {
                        PayUtil.logTraceWithParams("o_pay_verify_payinfo_nozero_response", orderSubmitPaymentModel.orderInfoModel.orderID + "",
                                cacheBean.requestID + "", cacheBean.mBuzTypeEnum + "", "", entity.getErrorCode() + "");
                    }

                    return false;
                }
            }, requestEntity);
        }

        return senderResultModel;
    }


    /**
     * 查询子支付信息，operateType 为 3 时读取现金支付提示
     */
    public SenderResultModel querySubPayInfo(final PaymentCacheBean cacheBean,
                                             final int businessEType, final OrderSubmitPaymentModel osp, final int operateType) {
        String title = "sendQuerySubPayInfo";
        SenderResultModel senderResultModel = checkValueAndGetSenderResul(new Sender.CheckValueInterface() {
            @Override
            public boolean checkValue(String message, StringBuilder errorMessage) {
                boolean bool = true;

                return bool;
            }
        }, title);

        if (senderResultModel.isCanSender()) {

            final BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            final QuerySubPayInfoRequest request = new QuerySubPayInfoRequest();
            requestEntity.setRequestBean(request);
            request.serviceVersion = getVersionCode();
            request.platform = 2;

            // ath is always sent empty.
            request.ath = "";
            request.oPType = operateType;
            request.localCurrency = osp.orderInfoModel.mainCurrency;
            request.localAmount = osp.orderInfoModel.mainOrderAmount;
            request.fee = cacheBean.foreignCardCharge;
            // osp.cardViewPageModel.selectCreditCard must be non-null. The card number, expiry and
            // cardInfoId all come from it.
            request.cardNumber = osp.cardViewPageModel.selectCreditCard.getCardNum();
            request.expireDate = osp.cardViewPageModel.selectCreditCard.getExpireDate();
            request.businessEType = businessEType;

            request.cardInfoId = osp.cardViewPageModel.selectCreditCard.cardInfoId;
            request.merchantSupport = cacheBean.merchantSupport;

            sendRequest(senderResultModel, new SenderCallBack() {
                @Override
                public boolean senderSuccess(SenderTask task, int responseIndex) {
                    BusinessResponseEntity entity = task.getResponseEntityArr()[responseIndex];

                    // The cast assumes the success body is a QuerySubPayInfoResponse.
                    QuerySubPayInfoResponse response = (QuerySubPayInfoResponse) entity.getResponseBean();
                    switch (operateType) {
                        case 3:
                            // Only operateType 3 reads the body. The last setting with itemType 2
                            // wins, and if none has that type, cashPayNotice is left unchanged.
                            for (BasicItemSettingModel itemTemp : response.payDisplaySettingsList) {
                                if (itemTemp.itemType == 2) {
                                    cacheBean.cashPayNotice = itemTemp.itemValue;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int responseIndex) {
                    return false;
                }
            }, requestEntity);
        }
        return senderResultModel;
    }

    /**
     * The request is built and sent before the isCanSender check, so sendRequest sees it even when
     * the check failed. Both returns give the same model.
     */
    public SenderResultModel updatePhoneNumber(final CreditCardViewItemModel card) {
        String title = "sendUpdatePhoneNumber";
        SenderResultModel senderResultModel = checkValueAndGetSenderResul(new Sender.CheckValueInterface() {
            @Override
            public boolean checkValue(String message, StringBuilder errorMessage) {
                boolean bool = true;
                // card must be non-null, since the check reads PhoneNONew directly.
                if (StringUtil.emptyOrNull(card.PhoneNONew)) {
                    bool = false;
                    errorMessage.append("phoneNO can't be emptyOrNull");
                }

                return bool;
            }
        }, title);

        SenderCallBack senderCallBack = new SenderCallBack() {
            @Override
            public boolean senderSuccess(SenderTask task, int responseIndex) {

                return true;
            }

            @Override
            public boolean senderFail(SenderTask task, int responseIndex) {
                return false;
            }
        };

        final BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
        final PaymentCreditCardUpdateRequest request = new PaymentCreditCardUpdateRequest();
        requestEntity.setRequestBean(request);

        request.serviceVersion = getVersionCode();
        request.platform = 2;

        request.mobilephone = card.PhoneNONew;
        request.cardTypeID = card.cardTypeId;
        request.cardTypeCategory = card.cardTypeCategory;
        // Only the new phone number and the card identity fields are sent. Nothing is written back
        // on success.
        request.cardInfoId = card.cardInfoId;

        sendRequest(senderResultModel, senderCallBack, requestEntity);
        if (!senderResultModel.isCanSender()) {
            return senderResultModel;
        }

        return senderResultModel;
    }

    /*
     * 创建测试账单
     */
    public SenderResultModel createBillTest(final PaymentCacheBean cacheBean, String uID) {
        String title = "sendGetWirelessVirtualBusiness";
        SenderResultModel senderResultModel = checkValueAndGetSenderResul(new Sender.CheckValueInterface() {
            @Override
            public boolean checkValue(String message, StringBuilder errorMessage) {
                boolean bool = true;
                return bool;
            }
        }, title);

        SenderCallBack senderCallBack = new SenderCallBack() {
            @Override
            public boolean senderSuccess(SenderTask task, int responseIndex) {
                return true;
            }

            @Override
            public boolean senderFail(SenderTask task, int responseIndex) {
                return false;
            }
        };


        final BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
        final PaymentCreatBillTestRequest request = new PaymentCreatBillTestRequest();
        requestEntity.setRequestBean(request);

        // No serviceVersion or platform is set on this request, unlike the other requests in this
        // class.
        request.businessEType = cacheBean.mBuzTypeEnum;
        request.currency = cacheBean.orderInfoModel.mainCurrency;
        request.externalNo = cacheBean.orderInfoModel.externalNOForGroup;
        // The two booleans are sent as 1 or 0.
        request.isAutoApplyBill = cacheBean.isAutoApplyBill ? 1 : 0;
        request.isRealTimePay = cacheBean.isRealTimePay ? 1 : 0;
        request.amount = cacheBean.orderInfoModel.mainOrderAmount;
        request.orderID = cacheBean.orderInfoModel.orderID;
        request.uID = uID;
        // billType is 2 when there is no external group number and 1 when there is one.
        request.billType = TextUtils.isEmpty(cacheBean.orderInfoModel.externalNOForGroup) ? 2 : 1;
        request.requestID = cacheBean.requestID;

        sendRequest(senderResultModel, senderCallBack, requestEntity);
        if (!senderResultModel.isCanSender()) {
            return senderResultModel;
        }

        return senderResultModel;
    }

    /**
     * 用于获取是否设置密码、是否开通指纹
     */

    public SenderResultModel queryAccountInfo(final FastPayCacheBean cacheBean) {
        String title = "sendGetAccountInfo";
        SenderResultModel senderResultModel = checkValueAndGetSenderResul(new Sender.CheckValueInterface() {
            @Override
            public boolean checkValue(String message, StringBuilder errorMessage) {
                boolean bool = true;
                return bool;
            }
        }, title);
        if (senderResultModel.isCanSender()) {
            final GetAccountInfoRequest request = new GetAccountInfoRequest();
            final BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            requestEntity.setRequestBean(request);

            request.serviceVersion = getVersionCode();
            request.platform = 2;
            request.businessEType = cacheBean.busType;
            request.orderID = cacheBean.orderInfoModel.orderID;
            request.requestID = cacheBean.requestID;
            // touchPayInfo and its deviceInfoModel must be non-null here.
            request.deviceInfoModel = cacheBean.touchPayInfo.deviceInfoModel.clone();
            // Bit 0x02 is always requested. Bit 0x04 is added when the device natively supports
            // fingerprint.
            request.opBitMap |= 0x02;
            if (cacheBean.isNativeSupportFinger) {
                request.opBitMap |= 0x04;
            }

            sendRequest(senderResultModel, new SenderCallBack() {
                @Override
                public boolean senderSuccess(SenderTask task, int responseIndex) {
                    BusinessResponseEntity entity = task.getResponseEntityArr()[responseIndex];
                    if (entity.getResponseBean() instanceof GetAccountInfoResponse) {
                        GetAccountInfoResponse response = (GetAccountInfoResponse) entity.getResponseBean();
                        // A null accountInfoModel leaves both flags as they were.
                        if (response.accountInfoModel != null) {
                            // Status bit 0x01 sets hasSetTicketPassword and bit 0x02 sets
                            // hasOpenFingerPay. payToken is stored only when 0x02 is set;
                            // otherwise it keeps its last value.
                            if ((response.accountInfoModel.statusBitMap & 0x01) == 0x01) {
                                cacheBean.hasSetTicketPassword = true;
                            } else {
                                cacheBean.hasSetTicketPassword = false;
                            }

                            if ((response.accountInfoModel.statusBitMap & 0x02) == 0x02) {
                                cacheBean.hasOpenFingerPay = true;
                                cacheBean.payToken = response.payToken;
                            } else {
                                cacheBean.hasOpenFingerPay = false;
                            }
                        }
                    }
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int responseIndex) {
                    return false;
                }
            }, requestEntity);
        }

        return senderResultModel;
    }

    /**
     * 用于获取是否设置密码、是否开通指纹
     * needPw 是否获取设置密码及指纹开通的信息
     */

    public SenderResultModel queryAccountInfoByFlags(final PaymentCacheBean cacheBean, final boolean needPw) {
        String title = "sendGetAccountInfo";
        SenderResultModel senderResultModel = checkValueAndGetSenderResul(new Sender.CheckValueInterface() {
            @Override
            public boolean checkValue(String message, StringBuilder errorMessage) {
                boolean bool = true;
                return bool;
            }
        }, title);
        if (senderResultModel.isCanSender()) {
            final GetAccountInfoRequest request = new GetAccountInfoRequest();
            final BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            requestEntity.setRequestBean(request);

            request.serviceVersion = getVersionCode();
            request.platform = 2;
            request.businessEType = cacheBean.mBuzTypeEnum;
            request.orderID = cacheBean.orderInfoModel.orderID;
            request.requestID = cacheBean.requestID;
            // This variant takes the device info from deviceInformationModel, not from
            // touchPayInfo.
            request.deviceInfoModel = cacheBean.deviceInformationModel.clone();
            if (needPw) {
                request.opBitMap |= 0x02;
            }
            // Bit 0x04 is requested only together with 0x02. With needPw false, opBitMap keeps its
            // default.
            if (needPw && cacheBean.isNativeSupportFinger) {
                request.opBitMap |= 0x04;
            }

            sendRequest(senderResultModel, new SenderCallBack() {
                @Override
                public boolean senderSuccess(SenderTask task, int responseIndex) {
                    BusinessResponseEntity entity = task.getResponseEntityArr()[responseIndex];
                    if (entity.getResponseBean() instanceof GetAccountInfoResponse) {
                        GetAccountInfoResponse response = (GetAccountInfoResponse) entity.getResponseBean();
                        if (response.accountInfoModel != null) {
                            // Each flag is updated only when its bit was requested, which is read
                            // back from the request captured by the callback. For example, needPw
                            // true without native fingerprint sends 0x02, so hasOpenFingerPay is
                            // not touched.
                            if ((request.opBitMap & 0x02) == 0x02) {
                                if ((response.accountInfoModel.statusBitMap & 0x01) == 0x01) {
                                    cacheBean.hasSetTicketPassword = true;
                                } else {
                                    cacheBean.hasSetTicketPassword = false;
                                }
                            }
                            if ((request.opBitMap & 0x04) == 0x04) {
                                if ((response.accountInfoModel.statusBitMap & 0x02) == 0x02) {
                                    cacheBean.hasOpenFingerPay = true;
                                    cacheBean.payToken = response.payToken;
                                } else {
                                    cacheBean.hasOpenFingerPay = false;
                                }
                            }
                        }
                    }
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int responseIndex) {
                    return false;
                }
            }, requestEntity);
        }

        return senderResultModel;
    }

    // 银联短信触发接口
    public SenderResultModel activateUpop(final PaymentCacheBean cacheBean,
                                          final CreditCardViewPageModel vpm) {
        String title = "sendUPopActive";
        SenderResultModel senderResultModel = checkValueAndGetSenderResul(new Sender.CheckValueInterface() {
            @Override
            public boolean checkValue(String message, StringBuilder errorMessage) {
                boolean bool = true;
                return bool;
            }
        }, title);

        if (senderResultModel.isCanSender()) {
            final UpopActivateRequest request = new UpopActivateRequest();
            final BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            requestEntity.setRequestBean(request);

            request.serviceVersion = getVersionCode();
            request.platform = 2;
            request.orderID = cacheBean.orderInfoModel.orderID;
            request.currency = cacheBean.orderInfoModel.mainCurrency;
            request.cardTypeCategory = vpm.selectCreditCard.cardTypeCategory;
            request.activatedCardInfoModel = new ActivatedCardInformationModel();
            // ADD sends the full card number with seniorType 1. Any other operation sends the
            // saved cardInfoId with seniorType 2.
            if (vpm.operateEnum == CreditCardViewPageModel.PayCardOperateEnum.ADD) {
                request.seniorType = 1;
                request.activatedCardInfoModel.cardNumber = vpm.selectCreditCard.getCardNum();
            } else {
                request.seniorType = 2;
                request.activatedCardInfoModel.cardInfoId = vpm.selectCreditCard.cardInfoId;
            }
            request.payType = cacheBean.useEType;
            request.amount.priceValue = cacheBean.orderInfoModel.mainOrderAmount.priceValue;
            request.relatedRequestId = vpm.selectCreditCard.referenceID;
            request.smsCode = vpm.verifyNo;
            request.activatedCardInfoModel.brandId = vpm.selectCreditCard.payWayViewModel.brandID;
            request.activatedCardInfoModel.brandType = vpm.selectCreditCard.payWayViewModel.brandType;
            request.activatedCardInfoModel.channelId = vpm.selectCreditCard.payWayViewModel.channelID;
            // Card status bit 0x10 sets exRateTransType to 1. Otherwise it keeps its default.
            if ((vpm.selectCreditCard.cardStatusBitMap & 0x10) == 0x10) {
                request.activatedCardInfoModel.exRateTransType = 1;
            }
            request.activatedCardInfoModel.cardHolder = vpm.cardHolderName;
            // The id type is sent as its decimal text. For example, 1 becomes "1".
            request.activatedCardInfoModel.idType = vpm.idCard.iDCardType + "";
            request.activatedCardInfoModel.idNumber = vpm.idCard.iDCardNo;
            request.activatedCardInfoModel.cVV2 = vpm.cvvNo;
            request.activatedCardInfoModel.expireDate = vpm.selectCreditCard.getExpireDate();
            request.activatedCardInfoModel.mobilephone = vpm.selectCreditCard.phoneNO;
            request.activatedCardInfoModel.paymentWayID = vpm.selectCreditCard.paymentWayID;

            request.businessEType = cacheBean.mBuzTypeEnum;

            sendRequest(senderResultModel, new SenderCallBack() {
                @Override
                public boolean senderSuccess(SenderTask task, int responseIndex) {
                    BusinessResponseEntity entity = task.getResponseEntityArr()[responseIndex];
                    if (entity.getResponseBean() instanceof UpopActivateResponse) {
                        // riskCtrlInfo is created on demand, so the activation can be recorded
                        // even on a bean that has no risk state yet.
                        if (cacheBean.riskCtrlInfo == null) {
                            cacheBean.riskCtrlInfo = new RiskControlInfo();
                        }
                        if (cacheBean.riskCtrlInfo.activatedCardList == null) {
                            cacheBean.riskCtrlInfo.activatedCardList = new ArrayList<ActivatedCardInformationModel>();
                        }
                        // The card is kept in the activated list only after a typed success
                        // response. The list is created on demand.
                        cacheBean.riskCtrlInfo.activatedCardList.add(request.activatedCardInfoModel.clone());
                    }

                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int responseIndex) {
                    return false;
                }
            }, requestEntity);
        }

        return senderResultModel;
    }
    /**
     * 获取风控发短信的号码
     * */
    public SenderResultModel queryRiskPhoneNum(final PaymentCacheBean cacheBean) {
        String title = "sendGetRiskPhoneNum";
        SenderResultModel senderResultModel = checkValueAndGetSenderResul(new Sender.CheckValueInterface() {

            @Override
            public boolean checkValue(String message, StringBuilder errorMessage) {
                boolean bool = true;
                return bool;
            }
        }, title);
        if (senderResultModel.isCanSender()) {
            final GetAccountInfoRequest request = new GetAccountInfoRequest();
            final BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            requestEntity.setRequestBean(request);

            request.serviceVersion = getVersionCode();
            request.platform = 2;
            request.businessEType = cacheBean.mBuzTypeEnum;
            request.orderID = cacheBean.orderInfoModel.orderID;
            request.requestID = cacheBean.requestID;
            request.deviceInfoModel = cacheBean.deviceInformationModel.clone();
            // This reuses the account info service with only bit 0x01 set.
            request.opBitMap |= 0x01;

            sendRequest(senderResultModel, new SenderCallBack() {
                @Override
                public boolean senderSuccess(SenderTask task, int responseIndex) {
                    BusinessResponseEntity entity = task.getResponseEntityArr()[responseIndex];
                    if (entity.getResponseBean() instanceof GetAccountInfoResponse) {
                        GetAccountInfoResponse response = (GetAccountInfoResponse) entity.getResponseBean();
                        if ((request.opBitMap & 0x01) == 0x01) {
                            if (cacheBean.riskCtrlInfo == null) {
                                cacheBean.riskCtrlInfo = new RiskControlInfo();
                            }
                            // alreadySendGotPhoneNOService is set on every typed success, even
                            // when no phone came back. In that case phoneNOBy1501 is "".
                            cacheBean.riskCtrlInfo.alreadySendGotPhoneNOService = true;
                            if (response.accountInfoModel != null) {
                                cacheBean.riskCtrlInfo.phoneNOBy1501 = response.accountInfoModel.mobilePhone;

                            } else {
                                cacheBean.riskCtrlInfo.phoneNOBy1501 = "";
                            }
                        }

                    }
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int responseIndex) {
                    return false;
                }
            }, requestEntity);
        }

        return senderResultModel;
    }

    /**
     * Returns null when cacheBean or orderInfoModel is null, so callers must check for null. The
     * orderID check never fails, because the concatenated string is never empty.
     */
    public SenderResultModel queryThirdPayResult(final PaymentCacheBean cacheBean) {
        String title = "sendQueryThirdPayResult";
        SenderResultModel senderResultModel = null;
        if (cacheBean != null && cacheBean.orderInfoModel != null) {
            senderResultModel = checkValueAndGetSenderResul(new Sender.CheckValueInterface() {

                @Override
                public boolean checkValue(String message, StringBuilder errorMessage) {

                    boolean bool = true;
                    if (TextUtils.isEmpty("" + cacheBean.orderInfoModel.orderID)) {
                        bool = false;
                        errorMessage.append("orderID cannot be emptyOrNull");
                    } else if (TextUtils.isEmpty(cacheBean.orderSubmitPaymentModel.billNO)) {
                        bool = false;
                        errorMessage.append("billNO cannot be emptyOrNull");
                    }

                    return bool;
                }
            }, title);
            if (senderResultModel.isCanSender()) {
                final PaymentQueryPayResultRequest request = new PaymentQueryPayResultRequest();
                final BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
                requestEntity.setRequestBean(request);

                request.serviceVersion = getVersionCode();
                request.platform = 2;
                request.businessEType = cacheBean.mBuzTypeEnum;
                request.requestID = cacheBean.requestID;
                request.orderID = cacheBean.orderInfoModel.orderID;
                // billNO is read from the bean's orderSubmitPaymentModel, the same value checked
                // above.
                request.billNo = cacheBean.orderSubmitPaymentModel.billNO;

                sendRequest(senderResultModel, new SenderCallBack() {

                    @Override
                    public boolean senderSuccess(SenderTask task, int responseIndex) {
                        if (!FileLogUtil.isProduct()) {
                            FileLogUtil.writePaymentLog("31002101，服务结果是：bussinessSuccess");
                        }
                        BusinessResponseEntity entity = task.getResponseEntityArr()[responseIndex];
                        if (entity != null) {
                            // The cast assumes the body is a PaymentQueryPayResultResponse or
                            // null.
                            PaymentQueryPayResultResponse response = (PaymentQueryPayResultResponse) entity.getResponseBean();
                            if (response != null) {
                                // Result 0 maps to 0 and results 1 and 2 map to 1. Other values
                                // leave mThirdPayResult unchanged.
                                if (response.result == 0) {
                                    cacheBean.mThirdPayResult = 0;
                                } else if (response.result == 1 || response.result == 2) {
                                    cacheBean.mThirdPayResult = 1;
                                }
                            }
                        }
                        return true;
                    }

                    @Override
                    public boolean senderFail(SenderTask task, int responseIndex) {
                        BusinessResponseEntity entity = task.getResponseEntityArr()[responseIndex];
                        if (entity != null && !FileLogUtil.isProduct()) {
                            FileLogUtil.writePaymentLog("31002101，服务结果是：bussinessFail；responseEntity.getErrorInfo()：" + entity.getErrorInfo());
                        }

                        return false;
                    }
                }, requestEntity);
            }

        }


        return senderResultModel;

    }

    //功能：绑卡表单和支付表单获取验证码通用
    public SenderResultModel sendVerificationCode(final PaymentCacheBean cacheBean, final String phoneNum,
                                                  final CreditCardViewPageModel vpm, final CreditCardViewItemModel creditItem, final int seniorType) {
        String title = "sendGetVerificationCode";
        SenderResultModel senderResultModel = checkValueAndGetSenderResul(new Sender.CheckValueInterface() {

            @Override
            public boolean checkValue(String message, StringBuilder errorMessage) {
                boolean bool = true;

                if (StringUtil.emptyOrNull(phoneNum)) {
                    bool = false;
                    errorMessage.append("phoneNO cannot be emptyOrNull");
                }

                return bool;
            }

        }, title);

        if (senderResultModel.isCanSender()) {

            final SendVerificationCodeRequest request = new SendVerificationCodeRequest();
            final BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            requestEntity.setRequestBean(request);
            request.serviceVersion = getVersionCode();
            request.platform = 2;

            request.seniorType = seniorType;
            request.phoneNum = phoneNum;
            // Bit 4 of seniorType marks a card send. For a card send, the amount leaves out the
            // travel money used this time. For example, 10000 with 3000 used sends 7000.
            if ((seniorType & 4) == 4) {
                if (cacheBean.travelMoneyOfUsedThisTime > 0) {
                    request.amount.priceValue = cacheBean.orderInfoModel.mainOrderAmount.priceValue
                            - cacheBean.travelMoneyOfUsedThisTime;
                } else {
                    request.amount.priceValue = cacheBean.orderInfoModel.mainOrderAmount.priceValue;
                }
            } else {
                request.amount.priceValue = cacheBean.orderInfoModel.mainOrderAmount.priceValue;
            }

            // orderId is sent as the decimal text of the long id.
            request.orderId = "" + cacheBean.orderInfoModel.orderID;
            request.payType = cacheBean.useEType;
            request.businessEType = cacheBean.mBuzTypeEnum;

            // Card details are added only when vpm is present and bit 4 is set. creditItem must
            // then be non-null.
            if (vpm != null && (seniorType & 4) == 4) {
                request.cardTypeCategory = creditItem.cardTypeCategory;
                request.sendMsgCardInfoModel.brandId = creditItem.payWayViewModel.brandID;
                request.sendMsgCardInfoModel.brandType = creditItem.payWayViewModel.brandType;
                request.sendMsgCardInfoModel.channelId = creditItem.payWayViewModel.channelID;
                request.sendMsgCardInfoModel.bindId = creditItem.bindID;
                if ((creditItem.cardStatusBitMap & 0x10) == 0x10) {
                    request.exRateTransType = 1;
                }
                // A cardInfoId of 0 is not sent, and the field keeps its default.
                if (creditItem.cardInfoId != 0) {
                    request.sendMsgCardInfoModel.cardInfoId = String.valueOf(creditItem.cardInfoId);
                }

                if (vpm.operateEnum != null) {
                    // The fresh default object is replaced by the control for ADD, UPDATE or
                    // CHECK. Any other mode keeps the default object.
                    PayCardInputCtrlViewModel vmpTemp = new PayCardInputCtrlViewModel();
                    switch (vpm.operateEnum) {
                        case ADD:
                            vmpTemp = creditItem.inputCtrl_Add;
                            break;
                        case UPDATE:
                            vmpTemp = creditItem.inputCtrl_Update;
                            break;
                        case CHECK:
                            vmpTemp = creditItem.inputCtrl_Check;
                            break;
                        default:
                            break;
                    }
                    // vmpTemp is replaced by the card's control for the mode. A null inputCtrl
                    // makes this throw.
                    if (vmpTemp.needBankCardNO) {
                        // The item's own card number is preferred. The page's selected card is the
                        // fallback.
                        if (!StringUtil.emptyOrNull(creditItem.getCardNum())) {
                            request.sendMsgCardInfoModel.cardNo =
                                    creditItem.getCardNum();
                        } else {
                            request.sendMsgCardInfoModel.cardNo =
                                    vpm.selectCreditCard.getCardNum();
                        }
                    }
                    if (vmpTemp.needExpireDate) {
                        // 卡有效期长度为6
                        request.sendMsgCardInfoModel.expiryDate =
                                StringUtil.subString(vpm.selectCreditCard.getExpireDate(), 6);
                    }
                    if (vmpTemp.needCVV) {
                        request.sendMsgCardInfoModel.cardVerifyNo = vpm.cvvNo;
                    }
                    if (vmpTemp.needName) {
                        request.sendMsgCardInfoModel.cardHolder = vpm.cardHolderName;
                    }
                    if (vmpTemp.needCardType) {
                        // The id type is sent as decimal text, as in activateUpop.
                        request.sendMsgCardInfoModel.idType = vpm.idCard.iDCardType + "";
                    }
                    if (vmpTemp.needCardNo) {
                        request.sendMsgCardInfoModel.idNumber = vpm.idCard.iDCardNo;
                    }
                }

                request.sendMsgCardInfoModel.currency = cacheBean.orderInfoModel.mainCurrency;
                request.sendMsgCardInfoModel.paymentWayID = creditItem.paymentWayID;
                request.sendMsgCardInfoModel.cardTypeID = creditItem.cardTypeId;
            }

            sendRequest(senderResultModel, new SenderCallBack() {

                @Override
                public boolean senderSuccess(SenderTask task, int responseIndex) {
                    // Reads index 0 instead of responseIndex, so this assumes a single-response
                    // task.
                    BusinessResponseEntity entity = task.getResponseEntityArr()[0];
                    SendVerificationCodeResponse res = (SendVerificationCodeResponse) entity.getResponseBean();
                    if (res != null) {
                        if ((seniorType & 4) == 4) {
                            creditItem.referenceID = res.referenceID;
                            // errorCode and referenceID are changed only for card sends, where bit
                            // 4 is set.
                            cacheBean.errorCode = res.result;
                        }
                        // verifyCodeReulst is true only for result 0, on the success path and the
                        // failure path alike.
                        cacheBean.verifyCodeReulst = res.result == 0 ? true : false;
                        cacheBean.verifyCodeReulstMessage = res.resultMessage;
                    }

                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int responseIndex) {
                    // 清除上次获取验证码返回的referenceID
                    if ((seniorType & 4) == 4) {
                        creditItem.referenceID = "";
                        cacheBean.errorCode = 1;
                    }

                    cacheBean.verifyCodeReulst = false;
                    cacheBean.verifyCodeReulstMessage = "";
                    BusinessResponseEntity entity = task.getResponseEntityArr()[0];
                    SendVerificationCodeResponse res = (SendVerificationCodeResponse) entity.getResponseBean();
                    if (res != null) {
                        if ((seniorType & 4) == 4) {
                            creditItem.referenceID = res.referenceID;
                            cacheBean.errorCode = res.result;
                        }
                        cacheBean.verifyCodeReulst = res.result == 0 ? true : false;
                        cacheBean.verifyCodeReulstMessage = res.resultMessage;
                    }

                    return false;
                }
            }, requestEntity);
        }

        return senderResultModel;
    }

    /**
     * 校验风控验证码
     */
    public SenderResultModel verifyRiskCode(final String verifyCode, final RiskSubtypeInfo riskInfo) {
        String title = "sendVerifyRiskCtrlCode";
        SenderResultModel senderResultModel = checkValueAndGetSenderResul(new Sender.CheckValueInterface() {
            @Override
            public boolean checkValue(String message, StringBuilder errorMessage) {
                boolean bool = true;
                if (StringUtil.emptyOrNull(verifyCode)) {
                    bool = false;
                    errorMessage.append("verifyCode cannot be emptyOrNull");
                } else if (riskInfo == null) {
                    bool = false;
                    errorMessage.append("riskSubInfo cannot be emptyOrNull");
                }

                return bool;
            }
        }, title);

        if (senderResultModel.isCanSender()) {
            final CheckVerificationCodeRequest request = new CheckVerificationCodeRequest();
            final BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            requestEntity.setRequestBean(request);

            request.serviceVersion = getVersionCode();
            request.platform = 2;
            request.verificationCode = verifyCode;
            // Credit sets bit 2, travel money and wallet set bit 1, and other pay types leave
            // seniorType unchanged.
            switch (riskInfo.risk_PayType) {
                case Credit:
                    request.seniorType |= 2; // 信用卡风控
                    break;
                case Traval:
                case Wallet:
                    request.seniorType |= 1; // 小钱包，行程币风控
                    break;
                default:
                    break;
            }

            sendRequest(senderResultModel, new SenderCallBack() {
                @Override
                public boolean senderSuccess(SenderTask task, int responseIndex) {
                    // Neither callback writes to any bean. riskInfo is used only to pick the type
                    // bit.
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int responseIndex) {
                    return false;
                }
            }, requestEntity);
        }

        return senderResultModel;
    }


    public SenderResultModel queryTicketInfo(final PaymentCacheBean cacheBean, int businessEType, BasicUseTypeEnum useEType) {
        String title = "sendQueryTicketInfo";
        SenderResultModel senderResultModel = checkValueAndGetSenderResul(new Sender.CheckValueInterface() {
            @Override
            public boolean checkValue(String message, StringBuilder errorMessage) {
                boolean bool = true;
                // A null cacheBean blocks the send, so the code below can read it without a check.
                if (cacheBean == null) {
                    bool = false;
                    errorMessage.append("cacheBean cannot be null!");
                }
                return bool;
            }
        }, title);


        if (senderResultModel.isCanSender()) {
            final QueryTicketInfoRequest request = new QueryTicketInfoRequest();
            final BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            requestEntity.setRequestBean(request);

            request.serviceVersion = getVersionCode();
            request.platform = 2;

            request.businessEType = businessEType;
            request.useEType = useEType;
            // Unlike queryPaymentInfo, this request carries no order id, amount or restrict model.
            request.userSourceType = ApplicationCache.getInstance().getThirdPartySourceType();
            request.subPayType = cacheBean.subPayType;
            request.subUseEType = cacheBean.subUseEType;

            sendRequest(senderResultModel, new SenderCallBack() {
                @Override
                public boolean senderSuccess(SenderTask task, int responseIndex) {
                    handleTicketResponse(task, responseIndex);
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int responseIndex) {
                    handleTicketResponse(task, responseIndex);
                    return false;
                }
                // Handles success and failure the same way, but only results 1 and -1 update the
                // cache. A missing ticket model or ticket list is replaced with an empty one, so
                // the list is rebuilt without a null check.
                private void handleTicketResponse(SenderTask task, int responseIndex){
                    BusinessResponseEntity entity = task.getResponseEntityArr()[responseIndex];
                    QueryTicketInfoResponse response = (QueryTicketInfoResponse) entity.getResponseBean();

                    // For example, result 0 writes nothing, while -1 rebuilds the tickets.
                    if (response != null && (response.result == 1 || response.result == -1)) {
                        // With a new empty model, the totals and way id on the bean are left as
                        // they were.
                        if (response.ticketInfoModel == null) { // 确保ticketInfoModel不是空
                            response.ticketInfoModel = new TicketInformationModel();
                        } else {
                            cacheBean.travelMoneyOfTotal = response.ticketInfoModel.ticketAmount;
                            cacheBean.travelMoneyOfPaymentWayID = response.ticketInfoModel.paymentWayID;
                        }

                        if (response.ticketInfoModel.travelTicketList == null) {
                            response.ticketInfoModel.travelTicketList = new ArrayList<PayTypeTravelTicketModel>();
                        }
                        ArrayList<TravelTicketPaymentModel> tickets = new ArrayList<TravelTicketPaymentModel>();
                        for (PayTypeTravelTicketModel ticket : response.ticketInfoModel.travelTicketList) {
                            TravelTicketPaymentModel eachTicket = new TravelTicketPaymentModel();
                            eachTicket.setUpWithProtoModel(ticket, cacheBean.isNeedPrecisedToJiao());
                            tickets.add(eachTicket);
                        }
                        // The ticket list is replaced even when the response list was empty.
                        // applyPaymentResponse, in contrast, keeps the old list in that case.
                        cacheBean.travelTicketList = tickets;

                        if (!response.walletInfoList.isEmpty()) {
                            WalletPaymentViewModel payWallet = new WalletPaymentViewModel();
                            payWallet.setUpWithProtoModel(response.walletInfoList.get(0), cacheBean.isNeedPrecisedToJiao());
                            cacheBean.travelTicketList.add(payWallet);

                            if (payWallet.isAvailab) {
                                cacheBean.walletMoneyOfTotal = new PriceType(payWallet.availabAmount.priceValue);
                            } else {
                                cacheBean.walletMoneyOfTotal.priceValue = 0;
                            }

                            cacheBean.walletMoneyOfPaymentWayID = payWallet.paymentID;
                        } else {
                            cacheBean.walletMoneyOfTotal.priceValue = 0;
                            cacheBean.walletMoneyOfPaymentWayID = "";
                        }
                        // The total assigned from ticketAmount above is recomputed from the
                        // available X and Y tickets in the rebuilt list.
                        PaymentSender.this.sumTravelMoney(cacheBean);
                    }
                }
            }, requestEntity);
        }

        return senderResultModel;
    }


    /**
     * 向服务端发出获取具体的退款信息
     */
    public SenderResultModel queryRefundInfo(final long orderID,
                                             final int businessEType, final String externalNo,
                                             final String billNos,
                                             final CommonPayViews view) {
        String title = "sendGetRefundInfo";
        SenderResultModel senderResultModel = checkValueAndGetSenderResul(new Sender.CheckValueInterface() {
            @Override
            public boolean checkValue(String message, StringBuilder errorMessage) {
                boolean bool = true;
                // view is the only input checked. billNos and the ids are not validated.
                if (view == null) {
                    bool = false;
                    errorMessage.append("view cannot be null!You should new it at least");
                }

                return bool;

            }
        }, title);

        if (senderResultModel.isCanSender()) {
            final BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            final RefundInforSearchRequest request = new RefundInforSearchRequest();
            request.serviceVersion = getVersionCode();
            request.platform = 2;

            request.businessEType = businessEType;
            request.orderID = orderID;
            request.externalNo = externalNo;

            request.billList = new ArrayList<BillInformationModel>();
            // billNos must be non-null. Splitting always yields at least one item, so an empty
            // string sends one bill with an empty number.
            String[] arrStrTemp = billNos.split(",");
            if (arrStrTemp.length > 0) {
                // For example, "B1,B2" gives two bills, and "B1,,B2" gives three with an empty
                // middle one. A trailing comma adds nothing, since split drops trailing empty
                // strings.
                for (String billNo : arrStrTemp) {
                    BillInformationModel billTemp = new BillInformationModel();
                    billTemp.billNo = billNo;
                    request.billList.add(billTemp);
                }
            }

            requestEntity.setRequestBean(request);

            // The old list is cleared before sending so that a failed request shows no stale
            // refunds.
            view.setRefundList((List) null);

            sendRequest(senderResultModel, new SenderCallBack() {
                @Override
                public boolean senderSuccess(SenderTask task, int responseIndex) {
                    BusinessResponseEntity entity = task.getResponseEntityArr()[responseIndex];
                    if (entity.getResponseBean() instanceof RefundInforSearchResponse) {
                        RefundInforSearchResponse response = (RefundInforSearchResponse) entity.getResponseBean();
                        // hasRefund is true only for a non-empty list. A null list gives false.
                        view.setRefundList(ListUtil.cloneList(response.refundInfosList));

                        if (response.refundInfosList != null && response.refundInfosList.size() > 0) {
                            view.setHasRefund(true);
                        } else {
                            view.setHasRefund(false);
                        }
                    }
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int responseIndex) {
                    // A failure leaves the list null, as cleared before sending, and does not
                    // change hasRefund.
                    return false;
                }
            }, requestEntity);
        }

        return senderResultModel;
    }
}
