/*
 * Passes the context, bonus text and refund callback unchanged to CommonPayViews.showRefundView,
 * which shows the refund view.
 */
package ctrip.android.pay.view.risk;

import android.content.Context;

import ctrip.business.pay.IOnReundCallback;
import ctrip.android.pay.view.commonview.CommonPayViews;

public class RefundViewHelper {
        public static void showRefundView(Context context, String bonusString, IOnReundCallback callback){
              CommonPayViews.showRefundView(context, bonusString, callback);
        }
}
