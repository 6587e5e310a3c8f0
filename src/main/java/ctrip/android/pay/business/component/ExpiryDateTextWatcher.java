/*
 * Keeps a card expiry field in MM/YY form as the user types or pastes, and limits the year to the
 * range from the current two-digit year to 25 years later. onTextChanged inserts the slash,
 * padding a single leading digit above 1 with a 0. afterTextChanged trims a just-typed character
 * that would make an invalid month or year, or reformats multi-character input through
 * formatInput. Every rewrite detaches this watcher before setText and reattaches it afterwards, so
 * the watcher is not re-entered. After each change, the optional listener receives the text from
 * before the edit and the text after any correction.
 */
package ctrip.android.pay.business.component;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import ctrip.android.pay.business.callback.StringPairCallback;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 银行卡有效期，输入和删除时，格式控制。
 */
public class ExpiryDateTextWatcher implements TextWatcher {
    /**
     * Characters 2–4 and 4–6 of the current-date string are used as the two-digit year and month.
     * They are read once, when the watcher is created.
     */
    private int currentYear = StringUtil.toInt(DateUtil.getCurrentDate().substring(2, 4));
    private int currentMonth = StringUtil.toInt(DateUtil.getCurrentDate().substring(4, 6));
    /**
     * Matches any two digits whose first digit is 0 or 1.
     */
    private String datePattern = "^[0-1][0-9]$";

    /**
     * Text length before the edit. A growth of exactly 1 is handled character by character; any
     * larger growth is treated as pasted input.
     */
    private int previousLength = 0;
    private StringPairCallback listener = null;
    private EditText editText = null;
    private String previousText = "";

    public ExpiryDateTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public ExpiryDateTextWatcher(EditText editText, StringPairCallback listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousLength = editText.getText().toString().length();
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil.d("TextWatcher--onTextChanged--s:" + s + ";start:" + start + ";before:" + before + ";count:" + count);
        int length = editText.getText().toString().length();
        try {
            // Example: typing 5 into an empty field yields "05/" with the cursor at 3. A non-digit
            // makes parseInt throw, and the catch leaves the text unchanged.
            if (previousLength == 0 && length == 1 && start == 0 && s.length() == 1 // 首字符大于1时补0并添加/
                    && Integer.parseInt("" + s) > 1) {
                editText.removeTextChangedListener(this);
                String negative = 0 + "" + s + "/";
                editText.setText(negative);
                editText.setSelection(3);
                editText.addTextChangedListener(this);
            } else if (length == 2 //输入第二个字符时，自动添加/
                    && start == 1
                    && count == 1) {
                // The second character has just been typed at the end. Example: "1" then "2"
                // becomes "12/".
                editText.removeTextChangedListener(this);
                String appendValue = "" + s + "/";
                editText.setText(appendValue);
                editText.setSelection(3);
                editText.addTextChangedListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String result = null;
        if (text != null) {
            if (text.length() - previousLength == 1) {
                if (text.length() == 2) { //限制月份输入
                    // Example: "00" is cut back to "0", and "13" is cut back to "1".
                    if (text.startsWith("0") && text.endsWith("0")) { //月份第一个输入0，第一个后面不能输入0
                        result = text.substring(0, 1);
                    } else if (text.startsWith("1") //月份第一个输入1，第二个后面只能输入012
                            && !text.endsWith("0")
                            && !text.endsWith("1")
                            && !text.endsWith("2")) {
                        result = text.substring(0, 1);
                    }
                } else if (text.length() == 4) { //限制年份的首位输入
                    // At length 4 the text is "MM/Y". With current year 24, the allowed first year
                    // digits run from 2 to (24+25)/10 = 4, so typing 1 cuts the text back to
                    // "MM/".
                    int tempYear = parseIntSafe(text.substring(3));
                    if (tempYear < (currentYear / 10) || (tempYear > (currentYear + 25) / 10)) { //年份首位须在当前年份至其后25年的十位范围内
                        result = text.substring(0, 3);
                    }
                } else if (text.length() == 5) { //限制年的范围
                    // With current year 24, full years 24–49 pass. If the current month is 06,
                    // "05/24" is cut back to "05/2".
                    int tempYear = parseIntSafe(text.substring(3));
                    if (tempYear < currentYear || tempYear > currentYear + 25) { //年份小于当前年或大于当前年25年
                        result = text.substring(0, 4);
                    } else if (tempYear == currentYear) { //等于当前年，月份不能小于当前月
                        if (StringUtil.toInt(text.substring(0, 2)) < currentMonth) {
                            result = text.substring(0, 4);
                        }
                    }
                }
            } else if (previousLength < text.length()) { //如果输入的长度大于之前 要格式化输入内容
                // Any growth of more than one character, such as a paste, is rebuilt from its
                // digits.
                result = formatInput(text);
            }
        }
        // A null result leaves the text alone. An empty string clears the field.
        if (null != result) {
            editText.removeTextChangedListener(this);
            editText.setText(result);
            editText.setSelection(editText.getText().toString().length());
            editText.addTextChangedListener(this);
        }
        if (null != listener) {
            listener.onPair(previousText, editText.getText().toString());
        }
    }

    /**
     * 格式化输入内容
     *
     * @param input
     * @return
     */
    private String formatInput(String input) {
        // Slashes are stripped before parsing. With current year 24, "1227" becomes "12/27", while
        // "1399" becomes "" because the month or year is rejected. Two digits become "MM/" or "".
        // A single digit returns null, which leaves the field unchanged.
        String result = null;
        String inputResult = input.replace("/", "");
        int length = inputResult.length();
        try {
            if (length > 2) {//格式化月份
                String dateSubMonth = inputResult.substring(0, 2); // 月份
                boolean isMonthSuccess = isValidMonth(dateSubMonth);
                String dateSubYear = inputResult.substring(2, inputResult.length()); // 年
                int inputYear = Integer.valueOf(dateSubYear.substring(0, 1));
                int inputYearAll = Integer.valueOf(dateSubYear);
                boolean isYearSuccess;
                if (inputYear < (currentYear / 10)
                        || inputYear > ((currentYear + 25) / 10)) { //年份首位须在当前年份至其后25年的十位范围内
                    isYearSuccess = false;
                } else {
                    isYearSuccess = true;
                }
                if (dateSubYear.length() == 2
                        && (inputYearAll < currentYear
                        || inputYearAll > currentYear + 25)) { //年份小于当前年或大于当前年25年
                    isYearSuccess = false;
                }

                if (isMonthSuccess && isYearSuccess) {
                    result = dateSubMonth + "/" + inputYearAll; //格式化成 MM/YY;
                } else {
                    result = "";
                }
            } else if (length == 2) {
                boolean isMonthFormatSuccess = isValidMonth(inputResult);
                if (isMonthFormatSuccess) {
                    result = inputResult + "/";
                } else {
                    result = "";
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 月份格式校验
     *
     * @param month
     * @return
     */
    private boolean isValidMonth(String month) {
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(datePattern);
        Matcher matcher = pattern.matcher(month);
        return matcher.matches();

    }

    /**
     * 格式化string2int
     *
     * @param str
     * @return 发生异常则返回0
     */
    private int parseIntSafe(String str) {
        // Returns 0 when the text is not a number, so that value goes through the same range
        // checks as typed digits.
        int result = 0;
        try {
            result = Integer.valueOf(str);
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return result;
    }
}
