/*
 * Builds a BusinessResponseEntity for a request by fetching it from the mock server, with the HTTP
 * call and the parsing done synchronously on the caller's thread. sendRequest() fails fast when
 * there is no network. Otherwise it configures a GET to the URL for the request's service code and
 * lets ResponseCallback write the state, the error fields and the parsed bean into the entity it
 * returns.
 */
package ctrip.android.pay.foundation.mock

import ctrip.business.BusinessRequestEntity
import ctrip.business.BusinessResponseEntity
import ctrip.business.ServerExceptionDefine
import ctrip.foundation.util.NetworkStateUtil

object MockBusinessClient {

    fun sendRequest(request: BusinessRequestEntity?, responseBeanClass: Class<*>?): BusinessResponseEntity {

        val response = BusinessResponseEntity.getInstance()

        // No network gives state "1" with error 90001, and no HTTP request is made.
        if (!NetworkStateUtil.checkNetworkState()) {
            response.responseState = "1"
            response.errorCode = 90001
            response.errorInfo = ServerExceptionDefine.getExceptionMsg(90001)
        } else {
            val httpRequest = createHttpRequest()
            val responseCallback = ResponseCallback(response, responseBeanClass)
            // A missing request, bean or service code gives an empty code, and the URL then
            // carries no servicecode parameter.
            val serviceCode = request?.requestBean?.realServiceCode ?: ""

            httpRequest.configure(PayMockConfig.buildBaffleURl(serviceCode),5000, responseCallback)
            httpRequest.perform()


        }

        // The callback has filled this object already; a failed request, non-200 or an
        // IOException, comes back with state "1" and error 90004.
        return response

    }

    private fun createHttpRequest(): HttpRequest {
        return HttpGetRequest()
    }


    class ResponseCallback(private val entity: BusinessResponseEntity, private val clazz: Class<*>?) : HttpResultListener {
        override fun onResult(resultCode: Int, resultObject: String?) {
            if (resultCode == HttpRequest.ResultCode.getSuccessCode()) {
                ResponseParser.fillResponse(entity, resultObject, clazz)

                // If parsing produced no bean, the service counts as unsupported.
                if (entity.responseBean == null) {
                    markUnsupported(entity)
                } else {
                    entity.responseState = "0"
                    entity.errorCode = 0
                    entity.errorInfo = ""
                }
            } else if (resultCode == HttpRequest.ResultCode.getFailureCode()) {
                entity.responseState = "1"
                entity.errorCode = 90004
                entity.errorInfo = "挡板失败请重试"

            } else {
                markUnsupported(entity)
            }
        }
    }


    /**
     * Both this and the failure branch use error 90004. Only the BAFFLE_NOT_SELECTED state set
     * here lets BusinessSender tell the two apart and report NOT_SELECTED.
     */
    fun markUnsupported(response: BusinessResponseEntity?) {
        if (response != null) {
            response.responseState = PayMockConfig.BAFFLE_NOT_SELECTED
            response.errorCode = 90004
            response.errorInfo = "此服务挡板服务器上不支持"
        }
    }

}
