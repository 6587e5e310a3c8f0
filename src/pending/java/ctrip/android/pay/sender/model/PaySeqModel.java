/*
 * Keeps a pay sequence request in the page exchange cache and remembers the key needed to fetch it
 * back.
 */
package ctrip.android.pay.sender.model;

import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.basebusiness.pagedata.CtripPageExchangeModel;
import ctrip.android.pay.sender.cachebean.PaySeqRequest;

import java.io.Serializable;

public class PaySeqModel extends CacheBean implements Serializable{

    private String pageCacheKey;

    public PaySeqRequest getGetPaySeqResponse(){
        PaySeqRequest resultIDResponse = (PaySeqRequest)CtripPageExchangeModel.getPageCacheBean(pageCacheKey);
        return resultIDResponse;
    }

    public PaySeqModel(PaySeqRequest data){
            if(data !=null){
                // Key example: hashCode 1234 gives "1234#" followed by the class name. With null
                // data nothing is cached and the key stays null.
                pageCacheKey = data.hashCode() + "#" + data.getClass().getName();
                CtripPageExchangeModel.addPageCacheBean(data);
            }
        }
}
