/*
 * Checks the fields of a card-binding form and turns each failure into a PayOptionState that
 * carries a field type code and an error string resource. validateInputs is the entry point. It
 * reads CardInputItemModel to decide which fields are required, runs the matching check on the
 * values held in BankCardPageModel, and collects only the failing states, in form order. The
 * expiry check also needs a PayOrderModel, built by createPayOrderModel from the page cache, for
 * the card-type flag, the guarantee date and the order identifiers written to failure logs. The
 * ID-card helpers check 15- and 18-character identity numbers by birth date or weighted check
 * character, and derive birth dates from them.
 */
package ctrip.android.pay.business.image;

import android.text.TextUtils;

import ctrip.android.pay.business.R;
import ctrip.android.pay.business.bankcard.viewmodel.CardInputItemModel;
import ctrip.android.pay.business.cache.PayPageCache;
import ctrip.android.pay.business.constant.PayOptionState;
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;
import ctrip.android.pay.business.viewmodel.BankCardPageModel;
import ctrip.android.pay.business.viewmodel.PayOrderModel;
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.android.pay.foundation.util.CreditCardTransUtil;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Validates card-binding form input; each check returns a PayOptionState whose messageResId stays
 * -1 when the field passes, otherwise holds the error string resource to show.
 */
public class CardInputValidator {

    /**
     * Check characters indexed by the weighted digit sum mod 11; computeIdCardCheckCode answers
     * index 2 with "x", so that entry here is not read.
     */
    static final int[] ID_CHECK_CODES = new int[]{1, 0, 88, 9, 8, 7, 6, 5, 4, 3, 2};
    /**
     * Positional weights for the first 17 ID digits; the loop reads indexes 0 to 16 only.
     */
    static final int[] BANK_ID_WEIGHTS = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};
    /**
     * Scratch buffer for the 17 parsed digits, shared by every computeIdCardCheckCode call and
     * overwritten on each.
     */
    private static int[] idCardDigits = new int[18];

    /**
     * Only new cards are checked; for saved cards the returned state keeps messageResId -1. A
     * null card category also yields no error.
     */
    private static PayOptionState checkBankCardNumber(boolean isNewCard, BankCardPageModel bankCardPageModel) {
        PayOptionState payOptionState = new PayOptionState();
        // Type 13 tags the card-number field; the state is returned even when no error is set, so
        // callers test messageResId.
        payOptionState.type = 13;
        String bankCardNO = bankCardPageModel.cardInfoModel.getCardNameModel().getBankCardNO();
        PaymentCardTypeCategoryEnum cardTypeCategory = bankCardPageModel.cardInfoModel.getCardTypeCategory();
        if (isNewCard) {
            if (StringUtil.emptyOrNull(bankCardNO)) {
                if (cardTypeCategory != null) {
                    // Debit (DC) cards get a deposit-card message, every other category the
                    // generic one.
                    if (PaymentCardTypeCategoryEnum.DC == cardTypeCategory) {
                        payOptionState.messageResId = R.string.pay_no_deposit_card_no;
                    } else {
                        payOptionState.messageResId = R.string.pay_error_no_cardnumber;
                    }
                }
            } else {
                // The string is non-empty here, so only a length above 19 fails; for example, a
                // 20-digit number gets the deposit-card or generic message by category.
                int length = bankCardNO.length();
                if (cardTypeCategory != null) {
                    if (PaymentCardTypeCategoryEnum.DC == cardTypeCategory) {
                        if (length < 1 || length > 19) {
                            payOptionState.messageResId = R.string.pay_incorrect_deposit_card_no;
                        }
                    } else if (length < 1 || length > 19) {
                        payOptionState.messageResId = R.string.please_enter_correct_card_number;
                    }
                }
            }
        }
        return payOptionState;
    }

    /**
     * Returns null if any argument is null, otherwise a list that is empty when every required
     * field passes. Checks run in form order (card number, expiry, CVV, holder name, ID type, ID
     * number, phone, verify code), so the first entry is the topmost failing field. The verify
     * code is skipped when isJrDebitCard is true.
     */
    public static List<PayOptionState> validateInputs(PayOrderModel payOrderModel,
                                                      CardInputItemModel cardInputItemModel,
                                                      BankCardPageModel bankCardPageModel,
                                                      boolean isJrDebitCard) {
        if (payOrderModel == null || cardInputItemModel == null || bankCardPageModel == null) {
            return null;
        }
        List<PayOptionState> payOptionStateList = new ArrayList<>();
        PayOptionState stateTemp = null;
        // The card-number check runs unconditionally, because it returns no error for saved cards
        // itself.
        stateTemp = checkBankCardNumber(bankCardPageModel.cardInfoModel.isNewCard(), bankCardPageModel);
        // 卡号
        if (stateTemp.messageResId != -1) {
            payOptionStateList.add(stateTemp);
        }
        // Expiry failures are appended inside addExpireDateResult, not here.
        if (cardInputItemModel.isNeedExpireDate()) {// 有效期
            addExpireDateResult(payOrderModel, bankCardPageModel.getExpireDate(), payOptionStateList);
        }
        if (cardInputItemModel.isNeedCvv()) {// cvv必填
            // 11 is the field type passed for the CVV state.
            stateTemp = validateCvv(bankCardPageModel.cvv, 11, bankCardPageModel.cardInfoModel.getBankcode());
            if (stateTemp.messageResId != -1) {
                payOptionStateList.add(stateTemp);
            }
        }
        if (cardInputItemModel.isNeedName()) {// 持卡人姓名必填
            stateTemp = validateHolderName(bankCardPageModel.cardHolder);
            if (stateTemp.messageResId != -1) {
                payOptionStateList.add(stateTemp);
            }
        }
        if (cardInputItemModel.isNeedIdType()) {// 证件类型必填
            stateTemp = validateIdCardType(bankCardPageModel.idCardChildModel);
            if (stateTemp.messageResId != -1) {
                payOptionStateList.add(stateTemp);
            }
        }
        if (cardInputItemModel.isNeedIdCardNumber()) {//证件号码
            // A missing ID model skips this check; validateIdCardType reports that case only when
            // the ID type is also required.
            if (bankCardPageModel.idCardChildModel != null) {
                stateTemp = validateIdCardNumber(bankCardPageModel.idCardChildModel.iDCardType, bankCardPageModel.idCardChildModel.iDCardNo);
                if (stateTemp.messageResId != -1) {
                    payOptionStateList.add(stateTemp);
                }
            }
        }
        // 验证手机号码
        if (cardInputItemModel.isNeedMobilePhone()) {
            // The regex comes from the card info; an empty one falls back to an 11-digit rule
            // inside validatePhoneNumber.
            stateTemp = validatePhoneNumber(bankCardPageModel.phoneNO, bankCardPageModel.cardInfoModel.getPhoneRegularExpression());
            if (stateTemp.messageResId != -1) {
                payOptionStateList.add(stateTemp);
            }
        }
        if (cardInputItemModel.isNeedPhoneVerifyCode() && !isJrDebitCard) { // 验证码
            stateTemp = validateVerifyCode(bankCardPageModel.verifyCode);
            if (stateTemp.messageResId != -1) {
                payOptionStateList.add(stateTemp);
            }
        }
        return payOptionStateList;
    }

    /**
     * Exact, case-sensitive match on the bank code "AMEX"; null gives false.
     */
    public static boolean isAmex(String bankCode) {
        if (!"AMEX".equals(bankCode)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * An empty CVV gets a missing-value message (Amex or generic). Amex then needs exactly 4
     * digits, so "123" fails. Other banks need 3 or 4 digits, so "12" and "12a" fail.
     */
    public static PayOptionState validateCvv(String cVV, int type, String bankCode) {
        PayOptionState payOptionState = new PayOptionState();
        payOptionState.type = type;
        if (StringUtil.emptyOrNull(cVV)) {
            if (isAmex(bankCode)) {
                payOptionState.messageResId = R.string.error_cvv5;
            } else {
                payOptionState.messageResId = R.string.error_cvv1;
            }
        } else if (isAmex(bankCode)) {
            int cvvLength = cVV.length();
            if (cvvLength <= 3 || cvvLength > 4 || !isDigitsOnly(cVV)) {
                payOptionState.messageResId = R.string.error_cvv6;
            }
        } else {
            int cvvLength = cVV.length();
            if (cvvLength < 3 || cvvLength > 4 || !isDigitsOnly(cVV)) {
                payOptionState.messageResId = R.string.error_cvv3;
            }
        }
        return payOptionState;
    }

    /**
     * Matches zero or more ASCII digits, so "" passes; callers rule out empty input first.
     */
    private static boolean isDigitsOnly(String cVV) {
        String regex = "[0-9]*";
        return Pattern.compile(regex).matcher(cVV).matches();
    }

    public static PayOptionState validateHolderName(String cardHolder) {
        // 第一步检查长度
        return checkHolderNameLength(cardHolder);
    }

    /**
     * Type 14 tags the holder name. A name passes only if its length by
     * StringUtil.getSBCCaseLength lies in 4..40 and isValidHolderName allows every character; both
     * failures share one message.
     */
    public static PayOptionState checkHolderNameLength(String cardHolder) {
        PayOptionState payOptionState = new PayOptionState();
        payOptionState.type = 14;
        if (StringUtil.emptyOrNull(cardHolder)) {
            payOptionState.messageResId = R.string.pay_error_no_holder;
        } else {
            int length = StringUtil.getSBCCaseLength(cardHolder);
            if (length < 4 || length > 40) {
                payOptionState.messageResId = R.string.please_enter_correct_holder_name;
            } else if (!isValidHolderName(cardHolder)) {// 检查有效性
                payOptionState.messageResId = R.string.please_enter_correct_holder_name;
            }
        }
        return payOptionState;
    }

    /**
     * Type 19 tags the phone. Without a regex from the card info, only values of exactly 11
     * characters are tried, against \d{11}, and any other length fails at once. A value containing
     * "****", as maskPhoneNumber produces for a prefilled number, skips the regex; for example,
     * "138****5678" passes.
     */
    public static PayOptionState validatePhoneNumber(String phoneNO, String phoneRegularExpression) {
        PayOptionState payOptionState = new PayOptionState();
        payOptionState.type = 19;
        if (StringUtil.emptyOrNull(phoneNO)) {
            payOptionState.messageResId = R.string.pay_no_phone_no;
        } else {
            String realExpression = phoneRegularExpression;
            if (TextUtils.isEmpty(phoneRegularExpression)) {
                if (phoneNO.length() == 11) {
                    realExpression = "\\d{11}";
                } else {
                    payOptionState.messageResId = R.string.pay_incorrect_phone_no;
                    return payOptionState;
                }
            }
            if (!phoneNO.contains("****") && !matchesRegex(phoneNO, realExpression)) {
                payOptionState.messageResId = R.string.pay_incorrect_phone_no;
            }
        }
        return payOptionState;
    }

    /**
     * Only the length is checked: exactly 6 characters, digits not required, so "12345" fails.
     * Type 18 is set only on failure.
     */
    public static PayOptionState validateVerifyCode(String verifyCode) {
        PayOptionState payOptionState = new PayOptionState();
        if (StringUtil.emptyOrNull(verifyCode)) {
            payOptionState.messageResId = R.string.pay_no_verify_no;
            payOptionState.type = 18;
        } else {
            if (verifyCode.length() != 6) {
                payOptionState.messageResId = R.string.pay_incorrect_verify_no;
                payOptionState.type = 18;
            }
        }
        return payOptionState;
    }

    /**
     * A null model or type 0 counts as no type chosen; type 16 is set only on failure.
     */
    public static PayOptionState validateIdCardType(IDCardChildModel iDCardChildModel) {
        PayOptionState payOptionState = new PayOptionState();
        if (iDCardChildModel == null || iDCardChildModel.iDCardType == 0) {
            payOptionState.messageResId = R.string.pay_error_user_id_card_type_missing;
            payOptionState.type = 16;
        }
        return payOptionState;
    }

    /**
     * Type 17 tags the ID number. Type 1 numbers are checked by isValidIdCardNumber, and
     * 15-character ones must also be 14 digits plus a digit or X. Type 4 allows Chinese, letters,
     * digits and ASCII parentheses up to a getSBCCaseLength of 40. Every other type allows
     * letters, digits and parentheses up to the same limit.
     */
    public static PayOptionState validateIdCardNumber(int iDCardType, String iDCardNo) {
        PayOptionState payOptionState = new PayOptionState();
        payOptionState.type = 17;
        if (StringUtil.emptyOrNull(iDCardNo)) {
            payOptionState.messageResId = R.string.pay_error_user_id_card_number_missing;
        } else {
            int length = StringUtil.getSBCCaseLength(iDCardNo);// 证件号码的长度
            // 身份证类型的特殊处理
            if (1 == iDCardType) {
                if (iDCardNo.length() == 15 && !isEighteenDigitIdCard(iDCardNo)) {
                    payOptionState.messageResId = R.string.pay_error_user_id_card_number_valid;
                } else if (isValidIdCardNumber(iDCardNo) == 0) {// 信息有误
                    payOptionState.messageResId = R.string.pay_error_user_id_card_number_valid;
                }
            }// 限制长度，并只能输入中文、数字、字母和英文括号
            else if (4 == iDCardType) {
                if (length > 40) {
                    payOptionState.messageResId = R.string.pay_error_user_id_card_number_valid;
                } else {
                    String pattern = "^[\\u4e00-\\u9fa5a-zA-Z0-9\\(\\)]*$";
                    boolean isMatcher = Pattern.compile(pattern).matcher(iDCardNo).matches();
                    if (!isMatcher) {// 信息有误
                        payOptionState.messageResId = R.string.pay_error_user_id_card_number_valid;
                    }
                }
            } else {
                if (length > 40) {
                    payOptionState.messageResId = R.string.pay_error_user_id_card_number_valid;
                } else {
                    String pattern = "^[a-zA-Z0-9\\(\\)]*$";
                    boolean isMatcher = Pattern.compile(pattern).matcher(iDCardNo).matches();
                    if (!isMatcher) {// 信息有误
                        payOptionState.messageResId = R.string.pay_error_user_id_card_number_valid;
                    }
                }
            }
        }

        return payOptionState;
    }

    /**
     * Builds the log identifiers and credit flag from the order, then appends the expiry state
     * only if it failed; payOrderModel must be non-null.
     */
    public static void addExpireDateResult(PayOrderModel payOrderModel, String expireDate, List<PayOptionState> payOptionStateList) {
        String[] logMap = buildLogParams(payOrderModel.orderID + "", payOrderModel.requestID, payOrderModel.busType + "");
        PayOptionState payOptionState;
        boolean isCredit = isCreditCardType(payOrderModel.useEType);
        Calendar lastGuranteeDay = payOrderModel.lastGuranteeDay;
        payOptionState = validateExpireDate(logMap,
                expireDate, isCredit, lastGuranteeDay);
        if (payOptionState.messageResId != -1) {
            payOptionStateList.add(payOptionState);
        }

    }

    /**
     * Entry order matters: logValidationError reads index 0 as the order id, 1 as the request id
     * and 2 as the business type.
     */
    public static String[] buildLogParams(String orderID, String requestID, String busType) {
        return new String[]{orderID, requestID, busType};
    }

    /**
     * Credit means bit 2 set and bit 4 clear: 2 and 3 give true, while 4 and 6 give false.
     */
    public static boolean isCreditCardType(int paymentLimitType) {
        return (paymentLimitType & 2) == 2 && (paymentLimitType & 4) == 0;
    }

    /**
     * Failures in the first block (empty, length not 8, invalid date, before today) leave
     * messageResId set, so the second block runs only for an otherwise valid date. Credit cards
     * whose date falls before DateUtil.getNextMonth fail. Any card whose date is earlier by month
     * than lastGuranteeDay, when that is given, also fails. Each failure is logged with its own
     * event name.
     */
    public static PayOptionState validateExpireDate(String[] logMap, String expireDate, boolean isCredit, Calendar lastGuranteeDay) {
        // 有效期
        PayOptionState payOptionState = new PayOptionState();
        payOptionState.type = 15;
        if (StringUtil.emptyOrNull(expireDate)) {
            payOptionState.messageResId = R.string.please_enter_card_validity_date;
        } else {
            if (expireDate.length() != 8) {
                payOptionState.messageResId = R.string.pay_error_validite_date;
                logValidationError("c_pay_error_day1", logMap);
                // Returns early so the date check below never sees a string of the wrong length.
                return payOptionState;
            }
            if (!StringUtil.isDateRight(expireDate)) {
                payOptionState.messageResId = R.string.pay_error_validite_date;
                logValidationError("c_pay_error_day1", logMap);
            } else {
                // The date is compared with DateUtil.getCurrentDate; a negative result marks it
                // expired.
                long expireDiff = DateUtil.compareDateStringByLevel(expireDate, DateUtil.getCurrentDate(), 1);
                if (expireDiff < 0) {
                    payOptionState.messageResId = R.string.pay_error_expire_date;
                    logValidationError("c_pay_error_day2", logMap);
                }
            }

        }

        if (payOptionState.messageResId == -1) {
            if (isCredit && DateUtil.compareDateStringByLevel(expireDate, DateUtil.getNextMonth(), 1) < 0) {
                payOptionState.messageResId = R.string.over_due_message3;
                logValidationError("c_pay_error_day3", logMap);
            } else if (lastGuranteeDay != null) {
                // The guarantee day is formatted with DateUtil format 6 so
                // compareTwoCalendarByMonth can compare it month by month with the expiry string.
                String lastDateStr = DateUtil.getCalendarStrBySimpleDateFormat(lastGuranteeDay, 6);
                long expireDiff = CreditCardTransUtil.compareTwoCalendarByMonth(expireDate, lastDateStr);
                if (expireDiff < 0) {
                    payOptionState.messageResId = R.string.over_due_message3;
                    logValidationError("c_pay_error_day3", logMap);
                }
            }
        }

        return payOptionState;

    }

    /**
     * logParams holds orderID, requestID and busType as built by buildLogParams; an empty order id
     * is logged as 0.
     */
    private static void logValidationError(String eventName, String[] logParams) {
        PayLogUtil.logAction(eventName, TextUtils.isEmpty(logParams[0]) ? 0 : Long.valueOf(logParams[0]), logParams[1], logParams[2]);
    }


    /**
     * Compiles the pattern on every call and requires the whole value to match.
     */
    public static boolean matchesRegex(String value, String regex) {
        return Pattern.compile(regex).matcher(value).matches();
    }

    private static boolean isEighteenDigitIdCard(String iDCardNo) {
        // 15位身份证：14个数字 + 1位数字或字母X
        String pattern = "[0-9]{14}[0-9X]";
        return Pattern.compile(pattern).matcher(iDCardNo).matches();
    }

    /**
     * 持卡人姓名只能输入中文、英文、斜杠、空格和小圆点（&middot;&bull;），其它都不能输入
     */
    public static boolean isValidHolderName(String name) {
        // An empty name matches, so the caller must check for emptiness, as checkHolderNameLength
        // does.
        String pattern = "^[\u4e00-\u9fa5a-zA-Z/\u00b7\u2022 ]*$";
        return Pattern.compile(pattern).matcher(name).matches();
    }

    /**
     * 根据身份证计算出生日期
     */
    public static String getBirthDateFromIdCard(String iDCardNo) {
        String birthDate = "";

        // 号码验证通过，计算生日
        if (isValidIdCardNumber(iDCardNo) == 1) {
            // For 18 characters the birth date is characters 6 to 13. For 15 characters it is "19"
            // plus characters 6 to 11, so "850312" there gives "19850312". Every other outcome
            // returns "".
            if (iDCardNo.length() == 18) {// 身份证18位
                birthDate = iDCardNo.substring(6, 14);
            } else if (iDCardNo.length() == 15) {// 身份证15位
                birthDate = "19" + iDCardNo.substring(6, 12);
                if (!StringUtil.isDateRight(birthDate)) {
                    birthDate = "";
                }
            }
        }

        return birthDate;
    }

    /**
     * 检查是否是测试用的出生日期（19000101、00010101、20990101、00000101，或以0000、0001开头）或者为空
     *
     * @return 是，返回0
     */
    public static int isRealBirthDate(String birthDate) {
        // Returns 1 for a usable date and 0 for empty or placeholder values; the prefix checks
        // also cover "00010101" and "00000101".
        int hasBirthDate = 1;
        if (StringUtil.emptyOrNull(birthDate) || ("19000101".equalsIgnoreCase(birthDate))
                || ("00010101".equalsIgnoreCase(birthDate)) || ("20990101".equalsIgnoreCase(birthDate))
                || ("00000101".equalsIgnoreCase(birthDate))
                || birthDate.startsWith("0000") || birthDate.startsWith("0001")) {// 测试身份证
            hasBirthDate = 0;
        }

        return hasBirthDate;
    }

    /**
     * 检查身份证的有效性
     *
     * @return 有效性：1 有效，0 无效
     */
    public static int isValidIdCardNumber(String iDCardNo) {
        if (iDCardNo == null) {
            return 0;
        }
        // 15位的身份证有效性校验 只验证生日字段
        if (iDCardNo.length() == 15) {
            // Only characters 6 to 11, prefixed with "19", must form a valid date; the other
            // characters are not checked here.
            String birthDate = "19" + iDCardNo.substring(6, 12);
            if (StringUtil.isDateRight(birthDate)) {
                return 1;// 信息有效
            }
            return 0;

        }
        // 18位的身份证比对最后一位校验码
        if (iDCardNo.length() == 18) {
            // The last character is compared case-insensitively, so "x" and "X" both match a
            // computed "x".
            String checkCode = iDCardNo.substring(17, 18);
            String checkCodeNew = computeIdCardCheckCode(iDCardNo);
            if (checkCode.equalsIgnoreCase(checkCodeNew)) {
                return 1;// 信息有效
            }
        }

        // Every other length, such as 16 or 17, returns 0.
        return 0;
    }

    /**
     * Uses the first 17 characters; a character that StringUtil.toInt maps to -1 yields "", which
     * never equals a check character. For example, a weighted sum of 60 gives 60 % 11 = 5 and
     * check character "7", and a sum of 46 gives 2 and "x".
     */
    private static String computeIdCardCheckCode(String iDCardNo) {
        int checkCode = 0;

        if (iDCardNo.length() == 18) {
            iDCardNo = iDCardNo.substring(0, 17);
        }

        if (iDCardNo.length() == 17) {
            String fragment = "";
            for (int i = 0; i < 17; i++) {
                fragment = iDCardNo.substring(i, i + 1);
                idCardDigits[i] = StringUtil.toInt(fragment);
                if (idCardDigits[i] == -1) {
                    return "";// 信息无效
                }
            }

            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += BANK_ID_WEIGHTS[i] * idCardDigits[i];
            }
            checkCode = sum % 11;
        }

        return checkCode >= 0 ? (checkCode == 2 ? "x" : ID_CHECK_CODES[checkCode] + "") : "";
    }

    /**
     * 生成支付需要的订单数据模型
     */
    public static PayOrderModel createPayOrderModel(PayPageCache pageModel) {
        // Copies the order fields that validation needs. pageState becomes useEType, read by
        // isCreditCardType. selectedDate becomes lastGuranteeDay for the expiry check. orderID,
        // requestID and busType feed the failure logs. pageModel, its orderInfo and
        // payOrderCommModel must be non-null.
        PayOrderModel payOrderModel = new PayOrderModel();

        payOrderModel.useEType = pageModel.pageState;
        payOrderModel.orderID = pageModel.orderInfo.payOrderCommModel.getOrderId();
        payOrderModel.requestID = pageModel.orderInfo.payOrderCommModel.getRequestId();
        payOrderModel.busType = pageModel.businessType;
        payOrderModel.mainOrderAmount = pageModel.orderInfo.mainOrderAmount;
        payOrderModel.mainCurrency = pageModel.orderInfo.mainCurrency;
        payOrderModel.lastGuranteeDay = pageModel.selectedDate;
        payOrderModel.payToken = pageModel.orderInfo.payOrderCommModel.getPayToken();

        return payOrderModel;
    }
}
