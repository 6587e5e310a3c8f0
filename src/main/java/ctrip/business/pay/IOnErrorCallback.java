/*
 * Callback interface that receives an integer error code together with a message.
 */
package ctrip.business.pay;

/**
 * @功能描述  补充对外error回调
 */
public interface IOnErrorCallback {
        void onError(int error,String message);
    }
