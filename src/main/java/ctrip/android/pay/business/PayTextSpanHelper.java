/*
 * Builds styled text for payment screens. One builder joins a list of remind entries into a single
 * string and bolds or colors each entry by its own flags. The other joins a content string and a
 * suffix string, each with its own text-appearance style. Both return an empty builder rather than
 * null when there is nothing to show, and isEmpty treats that the same as null.
 */
package ctrip.android.pay.business;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;

import androidx.annotation.ColorInt;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.business.pay.bus.model.PayRemindModel;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;

public final class PayTextSpanHelper {
 public static SpannableStringBuilder buildRemindText(ArrayList<PayRemindModel> remindModelList) {
    // An empty list yields a fresh empty builder, so callers can always test the result with
    // isEmpty.
    if (CommonUtil.isListEmpty(remindModelList)) {
      return new SpannableStringBuilder();
    }
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
    for (PayRemindModel remindModel : remindModelList) {
      // Null entries and entries without text are skipped and leave no trace in the output.
      if (remindModel == null || StringUtil.emptyOrNull(remindModel.text)) {
        continue;
      }
      SpannableString remindText = new SpannableString(remindModel.text);
      // The flags are boxed Booleans, and null counts as false, so an unset flag never causes an
      // unboxing NullPointerException.
      boolean isBold = remindModel.isBold == null ? false : remindModel.isBold.booleanValue();
      boolean isRed = remindModel.isRed == null ? false : remindModel.isRed.booleanValue();
      if (isBold) {
        remindText.setSpan(new StyleSpan(Typeface.BOLD), 0, remindText.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      if (isRed) {
        @ColorInt int color = PayResourcesUtilKt.getColor(
            CodeBasedThemeHelper.getResId(1));
        remindText.setSpan(new ForegroundColorSpan(color), 0, remindText.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      // Entries are appended with no separator, so ["A" bold, "B" red] gives "AB", with bold over
      // index 0 and red over index 1.
      spannableStringBuilder.append(remindText);
    }
    return spannableStringBuilder;
  }

  public static boolean isEmpty(SpannableStringBuilder spannable) {
    return spannable == null || spannable.length() <= 0;
  }

  public static SpannableStringBuilder buildHotelDetailText(String content, String suffix) {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    // The application context lets TextAppearanceSpan resolve the styles without an Activity, but
    // CtripPayInit must already hold the application.
    Context context = CtripPayInit.INSTANCE.getApplication().getApplicationContext();
    if (!StringUtil.emptyOrNull(content)) {
      SpannableString contentSpan = new SpannableString(content);
      contentSpan.setSpan(
          new TextAppearanceSpan(
              context, R.style.pay_style_hotel_detail_content),
          0, contentSpan.length(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      builder.append(contentSpan);
    }

    // Either part may be missing, and the suffix always follows the content; if both are empty,
    // the builder comes back empty.
    if (!StringUtil.emptyOrNull(suffix)) {
      SpannableString suffixSpan = new SpannableString(suffix);
      suffixSpan.setSpan(
          new TextAppearanceSpan(
              context, R.style.pay_style_hotel_detail_suffix), 0, suffixSpan.length(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      builder.append(suffixSpan);
    }
    return builder;
  }
}
