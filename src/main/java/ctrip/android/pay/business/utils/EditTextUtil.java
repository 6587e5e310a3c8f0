/*
 * Input helpers for payment forms. One highlights a failed field by selecting it and then
 * clearing, focusing or blurring its inner EditText. The other masks the fourth to seventh
 * characters of a phone number.
 */
package ctrip.android.pay.business.utils;

import android.view.View;
import android.widget.EditText;

import ctrip.android.pay.business.component.PayEditableInfoBar;
import ctrip.android.pay.business.component.PayPhoneGetVerifyView;
import ctrip.android.pay.business.component.PayPhoneView;
import ctrip.foundation.util.StringUtil;

public class EditTextUtil {

    /**
     * 校验失败时，选中焦点
     * @param view PayEditableInfoBar
     * @param isFin 是否请求焦点
     * @param setPhoneVerifyTextEmpty 是否清空输入内容
     */
    public static void setEditTextSelectWithError(View view, boolean isFin, boolean setPhoneVerifyTextEmpty){
        if(view != null){
            EditText editText = null;
            // Only these three component types expose an inner EditText; any other view is still
            // marked selected, but its text and focus are left alone.
            if(view instanceof PayEditableInfoBar){
                editText = ((PayEditableInfoBar)view).getmEditText();
            }else if(view instanceof PayPhoneGetVerifyView){
                editText = ((PayPhoneGetVerifyView)view).getmEditText();
            }else if(view instanceof PayPhoneView){
                editText = ((PayPhoneView)view).getmEditText();
            }
            view.setSelected(true);
            if(editText != null){
                if(setPhoneVerifyTextEmpty){
                    editText.setText("");
                }
                if (isFin) {
                    editText.requestFocus();
                } else {
                    editText.clearFocus();
                }
            }

        }
    }


    /**
     * 把手机号码的中间四位显示为*号 如: 138****1234.
     *
     * @param strPhoneNO 手机号码
     */
    public static String showStarForPhoneNO(String strPhoneNO) {
        if (!StringUtil.emptyOrNull(strPhoneNO)) {
            // Already-masked input is returned unchanged so that it is not masked twice.
            if(strPhoneNO.contains("****")){
                return strPhoneNO;
            }
            StringBuilder add = new StringBuilder();
            int length = strPhoneNO.length();
            // Characters 4 to 7 are replaced: "13812345678" gives "138****5678", the 8-character
            // "12345678" gives "123****8", and 7 characters or fewer are returned as given.
            if (length > 7) {
                add.append(strPhoneNO.substring(0, 3));
                add.append("****");
                add.append(strPhoneNO.substring(7, length));
            } else {
                add.append(strPhoneNO);
            }
            return add.toString();
        }else{
            return "";
        }


    }
}
