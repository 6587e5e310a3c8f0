/*
 * Base class for the payment flows. A subclass supplies the payment data, the order id, prepare
 * and startPay, while this class keeps the callback, a PayResultHandler and a generated
 * transaction id. start registers the instance in a process-wide map under that id before calling
 * startPay. startActivityWithTransaction writes the id into the launched activity's extras, so
 * later screens can recover the processor with findTransaction. release removes the entry and
 * drops the activity reference; until then the map keeps the processor reachable.
 */
package ctrip.android.pay.view.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ctrip.android.pay.bus.initpay.ICtripPayCallBack;
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;
import ctrip.android.pay.sender.model.OrderSubmitPaymentModel;
import ctrip.android.pay.sender.service.PaymentSender;
import ctrip.android.pay.view.sdk.fastpay.FastPayRequest;
import ctrip.business.util.FileLogUtil;

import java.util.HashMap;

/**
 * 
 * 描述： 用来处理不同的支付方式的基类， 继承该类就能达到同样流程的支付控制
 * 
 */
public abstract class PayProcessor {

    public static String transactionKey = "ctripPayTransaction";
    public StateHolder dataHolder;
    public  Bundle bundle;
    public EmptyPayConfig workerTask;
    protected CtripPayBaseActivity activity;
    protected ICtripPayCallBack payCallBack;
    protected PayResultHandler controller;
    protected String transactionId;
    /**
     * Static, so entries outlive any single activity and stay until release removes them.
     */
    protected static final HashMap<String, PayProcessor> transactionMap = new HashMap<String, PayProcessor>();
    
    
    public PayProcessor(StateHolder dataHolder, ICtripPayCallBack payCallBack) {
        this.dataHolder = dataHolder;
        this.payCallBack = payCallBack;
        this.controller = new PayResultHandler(this);
        this.controller.setPayCallBack(payCallBack);
        
        // Ids are only as unique as the clock's millisecond: two processors built in the same
        // millisecond share one, and registerTransaction then keeps whichever registered first.
        transactionId = "CtripPayTransaction" + System.currentTimeMillis();
    }

    public PayProcessor(Bundle bundle, ICtripPayCallBack payCallBack) {
        this.bundle = bundle;
        this.payCallBack = payCallBack;
        this.controller = new PayResultHandler(this);
        this.controller.setPayCallBack(payCallBack);
        
        transactionId = "CtripPayTransaction" + System.currentTimeMillis();
        // The bundle is logged only when FileLogUtil reports a non-product build.
        if(!FileLogUtil.isProduct()){
            FileLogUtil.writePaymentLog("CtripPayTransaction-赋值过程-：" + bundle);
        }
    }
    
    public PayProcessor(FastPayRequest request){
        // This constructor asks the subclass for its worker task and runs prepare at once. Unlike
        // the other two constructors, it sets no callback on the controller.
        workerTask = createWorkerTask(request);
        controller = new PayResultHandler(this);
        transactionId = "CtripPayTransaction" + System.currentTimeMillis();
        
        prepare();
    }
    
    /**
     * 创建任务配置
     */
    public abstract EmptyPayConfig createWorkerTask(StateHolder request);
    
    public static PayProcessor findTransaction(String transactionId){
        return transactionMap.get(transactionId);
    }
    
    private void registerTransaction(){
        if(!transactionMap.containsKey(transactionId)){
            transactionMap.put(transactionId, this);
        }
    }
    
    public void release(){
        activity = null;
        if (transactionMap.containsKey(transactionId)) {
            transactionMap.remove(transactionId);
        }
    }
    
    public void startActivityWithTransaction(Intent intent, Activity currrent){
        Bundle bundle = intent.getExtras();
        if(bundle == null){
            bundle = new Bundle();
        }
        // The id is merged into any existing extras rather than replacing them, so the new
        // activity can pass it to findTransaction.
        bundle.putString(transactionKey, transactionId);
        intent.putExtras(bundle);
        currrent.startActivity(intent);
    }
    
    /**
     * 获取控制器
     */
    public PayResultHandler getController(){
        return controller;
    }
    
    /**
     * 开始支付
     */
    public void start(Activity curActivity) {

        // Registration comes before startPay, so any activity that startPay launches can already
        // find this processor.
        registerTransaction();

        startPay(curActivity);
    }
    
    /**
     * 获取数据
     */
    public abstract OrderSubmitPaymentModel getPaymentModel();
    
    public abstract long getOrderId();
    
    /**
     * paymentModel and its orderInfoModel, mainOrderAmount, travelMoneyOfUsed, walletMoneyOfUsed
     * and foreignCardFee must be non-null, since each is dereferenced directly.
     */
    public  Bundle buildPaymentBundle(OrderSubmitPaymentModel paymentModel){
        Bundle bundle = new Bundle();

        bundle.putLong("order_id", paymentModel.orderInfoModel.orderID);
        bundle.putString("order_external_no", paymentModel.orderInfoModel.externalNOForGroup);
        bundle.putString("order_bill_no", paymentModel.billNO);
        bundle.putInt("order_businesstype", paymentModel.businessTypeEnum);
        bundle.putInt("order_main_amount", paymentModel.orderInfoModel.mainOrderAmount.priceValue);
        
        BasicPayTypeEnum[] payTypes = PaymentSender.getPayTypes(paymentModel);
        // select_pay_type is the bitwise OR of every pay type's value; for example, values 1 and 4
        // give 5. With no pay types, the key is left out.
        if(payTypes != null && payTypes.length > 0){
            int selectPayType = 0;
            for(BasicPayTypeEnum enumValue : payTypes){
                selectPayType = selectPayType | enumValue.getValue();
            }
            bundle.putInt("select_pay_type", selectPayType);
        }
        
        bundle.putInt("amount_giftcard", paymentModel.travelMoneyOfUsed.priceValue);
        bundle.putInt("amount_wallet", paymentModel.walletMoneyOfUsed.priceValue);
        
        // Inverts the model's flag, so isNotNeedDelivery true stores 0.
        bundle.putInt("is_need_delivery",paymentModel.isNotNeedDelivery ? 0 :1);
        bundle.putInt("foreign_card_fee",paymentModel.foreignCardFee.priceValue);
        // 状态为2时是实时支付
        int isRealtimePay = paymentModel.payResult != null ? (paymentModel.payResult.resultStatus == 2 ? 1 : 0) : 0;
        bundle.putInt("is_realtimepay", isRealtimePay);
        
        return bundle;
    }
    
    public abstract void startPay(Activity payActivity);
    
    public abstract void prepare();
}
