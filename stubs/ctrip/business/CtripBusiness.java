/*
 * Stand-in for the host app's ctrip.business.CtripBusiness: sends one request to the server and
 * waits for the answer. The stand-in host's server is the payment-service stand-in
 * (ctrip.business.comm.PaymentService).
 */
package ctrip.business;

import ctrip.business.comm.PaymentService;

public class CtripBusiness {

    public static BusinessResponseEntity sendServer(BusinessRequestEntity requestEntity, Class<?> responseClass) {
        if (requestEntity != null && responseClass != null) {
            requestEntity.setResponseClass(responseClass);
        }
        return PaymentService.getInstance().answer(requestEntity);
    }
}
