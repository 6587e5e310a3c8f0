/*
 * Routes payment service requests to a handler chosen by numeric service code, sends them through
 * one shared method, and turns business-level failures into error responses. dispatch parses the
 * request's real service code and switches on it. Each handler calls sendRequest with the response
 * class to deserialize into, and many then inspect a result field on the returned bean. When
 * transport reports success (state "0") but the result is not one that service accepts, the
 * handler rewrites the state to "1" with error code 10001 and the server's message. Unknown codes
 * get an error response built locally, with no network call.
 */
package ctrip.android.pay.business;

import com.alibaba.fastjson.JSON;

import ctrip.android.pay.foundation.server.service.BankDataSearchResponse;
import ctrip.android.pay.foundation.server.service.BindPayListSearchResponse;
import ctrip.android.pay.foundation.server.service.BindPaySubmitResponse;
import ctrip.android.pay.foundation.server.service.CheckVerificationCodeResponse;
import ctrip.android.pay.foundation.server.service.GetAccountInfoResponse;
import ctrip.android.pay.business.model.payment.PaymentCreatBillTesResponse;
import ctrip.android.pay.business.model.payment.PaymentCreditCardUpdateResponse;
import ctrip.android.pay.foundation.server.service.PaymentListSearchResponse;
import ctrip.android.pay.foundation.server.service.PaymentQueryPayResultResponse;
import ctrip.android.pay.foundation.server.service.PaymentSmsEnquiryResponse;
import ctrip.android.pay.foundation.server.service.PaymentSubmitSearchResponse;
import ctrip.android.pay.foundation.server.service.QueryCardInfoByCardNoResponse;
import ctrip.android.pay.foundation.server.service.QuerySubPayInfoResponse;
import ctrip.android.pay.business.model.payment.QueryTicketInfoResponse;
import ctrip.android.pay.foundation.server.service.RefundInforSearchResponse;
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse;
import ctrip.android.pay.business.model.payment.UpopActivateResponse;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.CtripBusiness;
import ctrip.business.ServerExceptionDefine;
import ctrip.android.pay.foundation.server.service.PayServiceMapResponse;
import ctrip.android.pay.foundation.server.service.CustomerTicketVerifyResponse;
import ctrip.business.util.FileLogUtil;

public class PaymentServiceRouter {
    /**
     * Created lazily by getInstance. dispatch calls handlers through this field rather than
     * through this, so getInstance must have run before dispatch is used.
     */
    private static PaymentServiceRouter instance = null;

    public static PaymentServiceRouter getInstance() {
        if (instance == null) {
            instance = new PaymentServiceRouter();
        }
        return instance;
    }

    /**
     * Returns whatever the chosen handler returns, which can be null when the handler is
     * queryPayResult. The service code arrives as a string; if it is not numeric, Integer.parseInt
     * throws NumberFormatException before any routing happens.
     */
    public BusinessResponseEntity dispatch(BusinessRequestEntity requestEntity) {
        BusinessResponseEntity responseEntity = null;
        int code = Integer.parseInt(requestEntity.getRequestBean().getRealServiceCode());

        switch (code) {
            case 31000101:
            responseEntity = instance.searchPaymentList(requestEntity);
            break;
            case 32009507:
            responseEntity = instance.searchBankData(requestEntity);
            break;
            case 31002001:
            responseEntity = instance.searchBindPayList(requestEntity);
            break;
            case 90200401:
            responseEntity = instance.verifyCustomerTicket(requestEntity);
            break;
            case 31000401:
            responseEntity = instance.enquirePaymentSms(requestEntity);
            break;
            case 31001501:
            responseEntity = instance.getAccountInfo(requestEntity);
            break;
            case 31002002:
            responseEntity = instance.submitBindPay(requestEntity);
            break;
            case 31000501:
            responseEntity = instance.updateCreditCard(requestEntity);
            break;
            case 31000301:
            responseEntity = instance.searchPaymentSubmit(requestEntity);
            break;
            // Both submit codes share one handler, so they also share its accepted result values,
            // 0 and 12.
            case 31000303:
            responseEntity = instance.searchPaymentSubmit(requestEntity);
            break;
            case 31002101:
            responseEntity = instance.queryPayResult(requestEntity);
            break;
            case 31001101:
            responseEntity = instance.querySubPayInfo(requestEntity);
            break;
            case 31001201:
            responseEntity = instance.queryTicketInfo(requestEntity);
            break;
            case 31001901:
            responseEntity = instance.searchRefundInfo(requestEntity);
            break;
            case 31000701:
            responseEntity = instance.queryPayServiceMap(requestEntity);
            break;
            // Two different service codes resolve to the same card lookup and the same response
            // type.
            case 31101301:
            case 31001301:
            responseEntity = instance.queryCardInfoByCardNo(requestEntity);
            break;
            case 31001601:
            responseEntity = instance.sendVerificationCode(requestEntity);
            break;
            case 31001701:
            responseEntity = instance.checkVerificationCode(requestEntity);
            break;
            case 31001801:
            responseEntity = instance.activateUpop(requestEntity);
            break;
            case 31088888:
            responseEntity = instance.createBill(requestEntity);
            break;
            // No request is sent here. The error entity is built locally, with its message text
            // looked up from ServerExceptionDefine for code 91002.
            default:
                responseEntity = BusinessResponseEntity.getInstance();
                responseEntity.setResponseState("1");
                responseEntity.setErrorCode(91002);
                responseEntity.setErrorInfo(ServerExceptionDefine
                        .getExceptionMsg(91002));
        }


        return responseEntity;
    }

    /**
     * Every handler sends through this method. CtripBusiness.sendServer deserializes the reply
     * into responseBeanType. Outside product builds, the request bean and response bean are also
     * written to the payment log as JSON, each tagged with the service code.
     */
    public static BusinessResponseEntity sendRequest(BusinessRequestEntity requestEntity, Class<?> responseBeanType) {
        BusinessResponseEntity responseEntity = CtripBusiness.sendServer(requestEntity, responseBeanType);
        if (!FileLogUtil.isProduct()) {
            String code = "";
            if (requestEntity != null) {
                code = requestEntity.getRequestBean().getRealServiceCode();
                if (requestEntity.getRequestBean() != null)
                FileLogUtil.writePaymentLog("SERVICE_LOG_TAG | ="+code+"-Request:"+ JSON.toJSONString(requestEntity.getRequestBean()));
            }
            if (responseEntity != null) {
                FileLogUtil.writePaymentLog("SERVICE_LOG_TAG | ="+code+"-Response:"+ JSON.toJSONString(responseEntity.getResponseBean()));}
        }
        return responseEntity;
    }

    /**
     * Pass-through: the bean is not inspected, so the transport state from sendServer reaches the
     * caller unchanged.
     */
    public BusinessResponseEntity searchPaymentList(BusinessRequestEntity requestEntity) {
        BusinessResponseEntity responseEntity = sendRequest(requestEntity, PaymentListSearchResponse.class);
        return responseEntity;

    }

    public BusinessResponseEntity searchPaymentSubmit(BusinessRequestEntity requestEntity) {
        BusinessResponseEntity responseEntity = sendRequest(requestEntity, PaymentSubmitSearchResponse.class);
        PaymentSubmitSearchResponse reponseBean = (PaymentSubmitSearchResponse) responseEntity
                .getResponseBean();
        // Result 12 counts as success alongside 0 and is left alone; any other value, such as 5,
        // becomes state "1" with code 10001. The cast and the state check both need sendServer to
        // return a non-null entity whose bean is this response type.
        if (responseEntity.getResponseState().equals("0") && reponseBean.result != 0 && reponseBean.result != 12) {
            responseEntity.setResponseState("1");
            responseEntity.setErrorCode(10001);
            responseEntity.setErrorInfo(reponseBean.resultMessage);
        }
        return responseEntity;
    }

    public BusinessResponseEntity searchBankData(BusinessRequestEntity requestEntity) {
        // Pass-through with no result check, like searchPaymentList.
        BusinessResponseEntity responseEntity = sendRequest(requestEntity, BankDataSearchResponse.class);
        return responseEntity;
    }

    public BusinessResponseEntity searchBindPayList(BusinessRequestEntity requestEntity) {
        BusinessResponseEntity responseEntity = sendRequest(requestEntity, BindPayListSearchResponse.class);
        BindPayListSearchResponse reponseBean = (BindPayListSearchResponse) responseEntity
                .getResponseBean();
        // This service reports its outcome in resultCode rather than result, and only 0 passes.
        if (responseEntity.getResponseState().equals("0") && reponseBean.resultCode != 0) {
            responseEntity.setResponseState("1");
            responseEntity.setErrorCode(10001);
            responseEntity.setErrorInfo(reponseBean.resultMessage);
        }

        return responseEntity;
    }

    public BusinessResponseEntity verifyCustomerTicket(BusinessRequestEntity requestEntity) {
        BusinessResponseEntity responseEntity = sendRequest(requestEntity, CustomerTicketVerifyResponse.class);
        CustomerTicketVerifyResponse reponseBean = (CustomerTicketVerifyResponse) responseEntity
                .getResponseBean();
        // Uses resultCode as well; any non-zero value turns a transport success into error 10001.
        if (responseEntity.getResponseState().equals("0") && reponseBean.resultCode != 0) {
            responseEntity.setResponseState("1");
            responseEntity.setErrorCode(10001);
            responseEntity.setErrorInfo(reponseBean.resultMessage);
        }
        return responseEntity;
    }

    public BusinessResponseEntity submitBindPay(BusinessRequestEntity requestEntity) {
        BusinessResponseEntity responseEntity = sendRequest(requestEntity, BindPaySubmitResponse.class);
        BindPaySubmitResponse reponseBean = (BindPaySubmitResponse) responseEntity
                .getResponseBean();
        // Result 13 is accepted alongside 0 for bind-pay submission; any other value is rewritten
        // as an error.
        if (responseEntity.getResponseState().equals("0") && reponseBean.result != 0 && reponseBean.result != 13) {
            responseEntity.setResponseState("1");
            responseEntity.setErrorCode(10001);
            responseEntity.setErrorInfo(reponseBean.resultMessage);
        }

        return responseEntity;
    }


    public BusinessResponseEntity enquirePaymentSms(BusinessRequestEntity requestEntity) {
        // Pass-through: the SMS enquiry outcome is left in the bean for the caller to read.
        BusinessResponseEntity responseEntity = sendRequest(requestEntity, PaymentSmsEnquiryResponse.class);

        return responseEntity;
    }

    public BusinessResponseEntity updateCreditCard(BusinessRequestEntity requestEntity) {
        BusinessResponseEntity responseEntity = sendRequest(requestEntity, PaymentCreditCardUpdateResponse.class);
        PaymentCreditCardUpdateResponse reponseBean = (PaymentCreditCardUpdateResponse) responseEntity
                .getResponseBean();
        // Only 0 is accepted here, with none of the extra success values used by the submit
        // services.
        if (responseEntity.getResponseState().equals("0") && reponseBean.result != 0) {
            responseEntity.setResponseState("1");
            responseEntity.setErrorCode(10001);
            responseEntity.setErrorInfo(reponseBean.resultMessage);
        }
        return responseEntity;
    }


    public BusinessResponseEntity querySubPayInfo(BusinessRequestEntity requestEntity) {
        BusinessResponseEntity responseEntity = sendRequest(requestEntity, QuerySubPayInfoResponse.class);
        QuerySubPayInfoResponse reponseBean = (QuerySubPayInfoResponse) responseEntity
                .getResponseBean();
        // Success is 1, not 0. A result of 0 is therefore rewritten to state "1" with code 10001.
        if (responseEntity.getResponseState().equals("0") && reponseBean.result != 1) {
            responseEntity.setResponseState("1");
            responseEntity.setErrorCode(10001);
            responseEntity.setErrorInfo(reponseBean.resultMessage);
        }

        return responseEntity;
    }

    public BusinessResponseEntity queryCardInfoByCardNo(BusinessRequestEntity requestEntity) {
        // Pass-through shared by both card-lookup service codes; the bean is never checked.
        BusinessResponseEntity responseEntity = sendRequest(requestEntity, QueryCardInfoByCardNoResponse.class);

        return responseEntity;
    }


    public BusinessResponseEntity getAccountInfo(BusinessRequestEntity requestEntity) {
        BusinessResponseEntity responseEntity = sendRequest(requestEntity, GetAccountInfoResponse.class);
        GetAccountInfoResponse reponseBean = (GetAccountInfoResponse) responseEntity
                .getResponseBean();
        // Only 0 is accepted for account information.
        if (responseEntity.getResponseState().equals("0") && reponseBean.result != 0) {
            responseEntity.setResponseState("1");
            responseEntity.setErrorCode(10001);
            responseEntity.setErrorInfo(reponseBean.resultMessage);
        }
        return responseEntity;
    }


    public BusinessResponseEntity sendVerificationCode(BusinessRequestEntity requestEntity) {
        // Sending a code has no result check, while checkVerificationCode below does check its
        // result.
        BusinessResponseEntity responseEntity = sendRequest(requestEntity, SendVerificationCodeResponse.class);
        return responseEntity;
    }

    public BusinessResponseEntity checkVerificationCode(BusinessRequestEntity requestEntity) {
        BusinessResponseEntity responseEntity = sendRequest(requestEntity, CheckVerificationCodeResponse.class);
        CheckVerificationCodeResponse reponseBean = (CheckVerificationCodeResponse) responseEntity
                .getResponseBean();
        // Only 0 is accepted; any other result becomes state "1" carrying the server's
        // resultMessage.
        if (responseEntity.getResponseState().equals("0") && reponseBean.result != 0) {
            responseEntity.setResponseState("1");
            responseEntity.setErrorCode(10001);
            responseEntity.setErrorInfo(reponseBean.resultMessage);
        }
        return responseEntity;
    }

    public BusinessResponseEntity activateUpop(BusinessRequestEntity requestEntity) {
        BusinessResponseEntity responseEntity = sendRequest(requestEntity, UpopActivateResponse.class);
        UpopActivateResponse reponseBean = (UpopActivateResponse) responseEntity
                .getResponseBean();
        // Only 0 is accepted for activation.
        if (responseEntity.getResponseState().equals("0") && reponseBean.result != 0) {
            responseEntity.setResponseState("1");
            responseEntity.setErrorCode(10001);
            responseEntity.setErrorInfo(reponseBean.resultMessage);
        }

        return responseEntity;
    }

    public BusinessResponseEntity queryTicketInfo(BusinessRequestEntity requestEntity) {
        BusinessResponseEntity responseEntity = sendRequest(requestEntity, QueryTicketInfoResponse.class);
        QueryTicketInfoResponse reponseBean = (QueryTicketInfoResponse) responseEntity
                .getResponseBean();
        // Success is 1. A result of -1 gets its own error code, 90006, which sets it apart from
        // every other failure; all other non-1 values get 10001. Example: result 0 gives state "1"
        // and code 10001.
        if (responseEntity.getResponseState().equals("0") && (reponseBean.result != 1)) {
            responseEntity.setResponseState("1");
            if (reponseBean.result == -1) {
                responseEntity.setErrorCode(90006);
            } else {
                responseEntity.setErrorCode(10001);
            }
            responseEntity.setErrorInfo(reponseBean.resultMessage);
        }

        return responseEntity;
    }


    public BusinessResponseEntity queryPayServiceMap(BusinessRequestEntity requestEntity) {
        BusinessResponseEntity responseEntity = sendRequest(requestEntity, PayServiceMapResponse.class);
        PayServiceMapResponse reponseBean = (PayServiceMapResponse) responseEntity
                .getResponseBean();
        // Only 0 is accepted for the service map.
        if (responseEntity.getResponseState().equals("0") && reponseBean.result != 0) {
            responseEntity.setResponseState("1");
            responseEntity.setErrorCode(10001);
            responseEntity.setErrorInfo(reponseBean.resultMessage);
        }
        return responseEntity;
    }

    public BusinessResponseEntity searchRefundInfo(BusinessRequestEntity requestEntity) {
        BusinessResponseEntity responseEntity = sendRequest(requestEntity, RefundInforSearchResponse.class);
        RefundInforSearchResponse reponseBean = (RefundInforSearchResponse) responseEntity
                .getResponseBean();
        // Uses resultCode, like the bind-pay list and ticket verification checks, and only 0
        // passes.
        if (responseEntity.getResponseState().equals("0") && reponseBean.resultCode != 0) {
            responseEntity.setResponseState("1");
            responseEntity.setErrorCode(10001);
            responseEntity.setErrorInfo(reponseBean.resultMessage);
        }
        return responseEntity;


    }

    public BusinessResponseEntity createBill(BusinessRequestEntity requestEntity) {
        BusinessResponseEntity responseEntity = sendRequest(requestEntity, PaymentCreatBillTesResponse.class);
        PaymentCreatBillTesResponse reponseBean = (PaymentCreatBillTesResponse) responseEntity
                .getResponseBean();
        // Only 0 is accepted when creating a bill.
        if (responseEntity.getResponseState().equals("0") && reponseBean.result != 0) {
            responseEntity.setResponseState("1");
            responseEntity.setErrorCode(10001);
            responseEntity.setErrorInfo(reponseBean.resultMessage);
        }

        return responseEntity;
    }

    public BusinessResponseEntity queryPayResult(BusinessRequestEntity requestEntity) {
        BusinessResponseEntity responseEntity = sendRequest(requestEntity, PaymentQueryPayResultResponse.class);
        // This handler, unlike the others, checks for null. It returns null both for a missing
        // entity and for a success state with no bean, so callers of dispatch must handle null for
        // this service.
        if (responseEntity == null) {
            return null;
        }

        if (responseEntity.getResponseState().equals("0")) {
            PaymentQueryPayResultResponse reponseBean = (PaymentQueryPayResultResponse) responseEntity
                    .getResponseBean();

            if (reponseBean == null) {
                return null;
            }

            // Results 0, 1 and 2 all pass through untouched with state "0". Only other values,
            // such as 3, become error 10001.
            if (reponseBean.result != 0 && reponseBean.result != 1
                    && reponseBean.result != 2) {
                responseEntity.setResponseState("1");
                responseEntity.setErrorCode(10001);
                responseEntity.setErrorInfo(reponseBean.resultMessage);
            }
        }

        // A transport state other than "0" is returned as is, without the bean being read.
        return responseEntity;
    }

}
