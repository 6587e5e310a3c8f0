/*
 * Helpers for the payment input views: one finds the EditText inside three custom input views to
 * clear it and move focus, and the other masks a phone number for display.
 */
package ctrip.android.pay.business.image;

import android.view.View;
import android.widget.EditText;

import ctrip.android.pay.business.component.PayEditableInfoBar;
import ctrip.android.pay.business.component.PayPhoneGetVerifyView;
import ctrip.android.pay.business.component.PayPhoneView;
import ctrip.foundation.util.StringUtil;

public class PayInputViewUtil {
    /**
     * The view is marked selected even when it is none of the three known types. Clearing text and
     * changing focus need the EditText, so other views only get the selection. Clearing runs
     * before the focus change.
     */
    public static void applyFocusToInputView(View view, boolean isFocus, boolean isClear) {
        if (null != view) {
            EditText et = null;
            if (view instanceof PayEditableInfoBar) {
                final PayEditableInfoBar infoBar = (PayEditableInfoBar) view;
                et = infoBar.getmEditText();
            } else if (view instanceof PayPhoneGetVerifyView) {
                final PayPhoneGetVerifyView infoBar = (PayPhoneGetVerifyView) view;
                et = infoBar.getmEditText();
            } else if (view instanceof PayPhoneView) {
                final PayPhoneView infoBar = (PayPhoneView) view;
                et = infoBar.getmEditText();
            }

            view.setSelected(true);

            if (et != null) {
                if (isClear) {
                    et.setText("");
                }

                if (isFocus) {
                    et.requestFocus();
                } else {
                    et.clearFocus();
                }
            }

        }
    }

    /**
     * Null or empty gives "", and a value that already contains "****" is returned unchanged. A
     * value longer than 7 characters keeps the first 3 and everything from index 7, so
     * "13812345678" becomes "138****5678"; 7 or fewer characters stay unmasked.
     */
    public static String maskPhoneNumber(String phoneNumber) {
        if (StringUtil.emptyOrNull(phoneNumber)) {
            phoneNumber = "";
        } else if (!phoneNumber.contains("****")) {
            StringBuilder builder = new StringBuilder();
            int length = phoneNumber.length();
            if (length > 7) {
                builder.append(phoneNumber.substring(0, 3));
                builder.append("****");
                builder.append(phoneNumber.substring(7, length));
            } else {
                builder.append(phoneNumber);
            }

            phoneNumber = builder.toString();
        }
        return phoneNumber;
    }
}
