/*
 * Holds the amounts for a quick-pay order, with no logic of its own: the total and delivery prices
 * (both start null), flags for point use and invoice need (both start false), and a
 * package-visible wallet detail list.
 */
package ctrip.android.pay.view.sdk.quickpay;

import ctrip.android.pay.foundation.server.model.WalletDetailInformationModel;
import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;

import java.util.List;

public class OrderAmountModel extends ViewModel {
    /**
     * 总金额
     */
    public PriceType totalAmount = null;
    /**
     * 运费
     */
    public PriceType deliveryAmount = null;
    /**
     * 是否可以使用积分
     */
    public boolean isPointSupported = false;
    /**
     * 是否需要发票
     */
    public boolean needInvoice = false;


    List<WalletDetailInformationModel> walletDetails;


}
