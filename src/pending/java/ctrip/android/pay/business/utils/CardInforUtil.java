/*
 * Validates the fields of the bank-card entry page and a few related values. checkCreditCardValue
 * reads the page model and the input configuration, then runs per-field checks for card number,
 * expiry date, CVV, holder name, ID type, ID number, phone and verification code. It collects each
 * failing BillCheckResult in field order. Each result's type tags the field, and its messageResId
 * names a string resource on failure; callers treat -1 as passed. The ID-number checks share a
 * static digit buffer used by the check-digit calculation, and further helpers mask phone numbers,
 * extract birthdays and build order log parameters.
 */
package ctrip.android.pay.business.utils;

import android.text.TextUtils;

import ctrip.android.pay.business.R;
import ctrip.android.pay.business.bankcard.viewmodel.CardInputItemModel;
import ctrip.android.pay.business.cachebean.PayBaseCacheBean;
import ctrip.android.pay.business.constant.BillCheckResult;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 校验基类，用于填卡页校验，提取基类，便于供业务方调用
 *
 */
public class CardInforUtil {
    /**
     * Per-position multipliers for the first 17 characters of an 18-character ID number in
     * getVerify; only indexes 0 to 16 are read.
     */
    static final int weights[] = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};
    /**
     * Indexed by the weighted sum modulo 11 to give the expected check digit, except that
     * remainder 2 is returned as "x" instead.
     */
    static final int checkCodes[] = {1, 0, 88, 9, 8, 7, 6, 5, 4, 3, 2};
    /**
     * Scratch buffer that each getVerify call overwrites with the parsed first 17 digits; being
     * static, it is shared by every caller.
     */
    private static int idDigits[] = new int[18];

    /**
     * 检查银行卡号是否完整，仅在新增卡时校验，长度为1-19位
     *
     * @param addNewCreditCard
     * @param bankCardPageModel
     * @return
     */
    private static BillCheckResult checkCardNOComplete(boolean addNewCreditCard, BankCardPageModel bankCardPageModel) {
        BillCheckResult result = new BillCheckResult();
        // Type 13 tags the card-number result. messageResId is left untouched, which callers read
        // as passing, when the card is not new or its category is null.
        result.type = 13;
        String cardNameText = bankCardPageModel.cardInfoModel.getCardNameModel().getBankCardNO();
        PaymentCardTypeCategoryEnum cardTypeCategory = bankCardPageModel.cardInfoModel.getCardTypeCategory();
        if (addNewCreditCard) {
            if (StringUtil.emptyOrNull(cardNameText)) {
                if (cardTypeCategory != null) {
                    // A DC category gets the deposit-card wording; every other category gets the
                    // generic card-number wording.
                    if (PaymentCardTypeCategoryEnum.DC == cardTypeCategory) {
                        result.messageResId = R.string.pay_no_deposit_card_no;
                    } else {
                        result.messageResId = R.string.pay_error_no_cardnumber;
                    }
                }
            } else {
                int length = cardNameText.length();
                if (cardTypeCategory != null) {
                    if (PaymentCardTypeCategoryEnum.DC == cardTypeCategory) {
                        // 储值卡
                        if (length < 1 || length > 19) {
                            result.messageResId = R.string.pay_incorrect_deposit_card_no;
                        }
                    } else {
                        // Any non-empty number of up to 19 characters passes; a 20-character entry
                        // fails.
                        if (length < 1 || length > 19) {
                            result.messageResId = R.string.please_enter_correct_card_number;
                        }
                    }
                }
            }
        }


        return result;
    }

    /**
     * 校验用户输入的信用卡信息是否正确，返回校验失败的结果列表
     *
     * @param orderModel       支付的订单信息及父单token
     * @param inputItemModel   该支付方式的样式配置数据，决定校验哪些字段
     * @param cardPageViewData 页面缓存数据，需要校验的数据基本上在这
     * @param isSendVerifyCode 是否需要重新发验证码了
     */
    public static List<BillCheckResult> checkCreditCardValue(PayOrderModel orderModel,
                                                             CardInputItemModel inputItemModel,
                                                             BankCardPageModel cardPageViewData,
                                                             boolean isSendVerifyCode) {
        // Missing inputs yield null rather than an empty list, so callers must tell the two apart:
        // an empty list means every configured check passed.
        if (orderModel == null || inputItemModel == null || cardPageViewData == null) {
            return null;
        }
        // Each check below runs only when the input configuration asks for that field. Failures
        // are appended in this fixed order, which sets the order of the returned list.
        List<BillCheckResult> checkResultList = new ArrayList<>();

        // 卡号输入
        BillCheckResult r = checkCardNOComplete(cardPageViewData.cardInfoModel.isNewCard(), cardPageViewData);
        if (r.messageResId != -1) {
            checkResultList.add(r);
        }

        // 有效期校验
        if (inputItemModel.isNeedExpireDate()) {
            checkExpireDate(orderModel,
                    cardPageViewData.getExpireDate(), checkResultList);
        }

        // cvv校验
        if (inputItemModel.isNeedCvv()) {
            r = checkCvvNo(cardPageViewData.cvv, 11, cardPageViewData.cardInfoModel.getBankcode());
            if (r.messageResId != -1) {
                checkResultList.add(r);
            }
        }

        // 姓名校验，区分是否已经有实名
        if (inputItemModel.isNeedName()) {
            boolean hasName = cardPageViewData.cardInfoModel.getAuthenticationUser() != null && !cardPageViewData.cardInfoModel.getAuthenticationUser().authenticationName.isEmpty();
            // The holder-name length and character rules are skipped only for a new card whose
            // saved real-name user already has a name and whose holder field was not edited; an
            // empty name still fails.
            boolean isSkipCheck = hasName && !cardPageViewData.isCardHolderUpdated && cardPageViewData.cardInfoModel.isNewCard() && cardPageViewData.cardInfoModel.isUserInfoSaved();
            r = checkHolderName(cardPageViewData.cardHolder, isSkipCheck, cardPageViewData);
            if (r.messageResId != -1) {
                checkResultList.add(r);
            }
        }

        // 证件类型校验
        if (inputItemModel.isNeedIdType()) {
            r = checkIDCardType(cardPageViewData.idCardChildModel);
            if (r.messageResId != -1) {
                checkResultList.add(r);
            }
        }

        // 证件号校验
        if (inputItemModel.isNeedIdCardNumber()) {
            // Without an ID child model the number check is skipped; when configured, the ID-type
            // check above already reports the missing model.
            if (cardPageViewData.idCardChildModel != null) {
                boolean hasIdNum = cardPageViewData.cardInfoModel.getAuthenticationUser() != null && !cardPageViewData.cardInfoModel.getAuthenticationUser().idNum.isEmpty();
                // Same skip rule as the name: a saved, unedited ID number on a new card is
                // accepted as long as it is non-empty.
                boolean isSkipCheck = hasIdNum && !cardPageViewData.isIdNoUpdated && cardPageViewData.cardInfoModel.isNewCard() && cardPageViewData.cardInfoModel.isUserInfoSaved();
                r = checkIdCardNo(cardPageViewData.idCardChildModel.iDCardType,
                        cardPageViewData.idCardChildModel.iDCardNo,
                        isSkipCheck);
                if (r.messageResId != -1) {
                    checkResultList.add(r);
                }
            }
        }

        // 手机号码校验
        if (inputItemModel.isNeedMobilePhone()) {
            r = checkPhoneNO(cardPageViewData.phoneNO, cardPageViewData.cardInfoModel.getPhoneRegularExpression());
            if (r.messageResId != -1) {
                checkResultList.add(r);
            }
        }

        // 手机验证码校验
        if (inputItemModel.isNeedPhoneVerifyCode()) {
            // When a new code is about to be sent, the currently entered code is not checked.
            if (!isSendVerifyCode) {
                r = checkVerifyCode(cardPageViewData.verifyCode);
                if (r.messageResId != -1) {
                    checkResultList.add(r);
                }
            }
        }

        return checkResultList;
    }

    /**
     * 判断是否是 AMEX 信用卡
     *
     * @param bankCode
     * @return
     */
    public static boolean isAMEXCard(String bankCode) {
        return "AMEX".equals(bankCode);
    }

    /**
     * 校验CVV 3-4位数字通过，AMEX卡须为4位数字
     *
     * @param cvv      cvv 安全码
     * @param type     错误类型
     * @param bankCode 银行卡的类型
     * @return
     */
    public static BillCheckResult checkCvvNo(String cvv, int type, String bankCode) {
        // type is the caller's tag; checkCreditCardValue passes 11.
        BillCheckResult result = new BillCheckResult();
        result.type = type;
        if (StringUtil.emptyOrNull(cvv)) {
            // A card counts as AMEX only for the exact code "AMEX", and it gets its own messages
            // for empty and invalid input.
            if (isAMEXCard(bankCode)) {
                // AMEX 的 cvv 空
                result.messageResId = R.string.error_cvv5;
            } else {
                result.messageResId = R.string.error_cvv1;
            }
        } else {
            int length = cvv.length();
            // AMEX accepts exactly 4 digits, e.g. "1234", while "123" fails with error_cvv6. Other
            // cards accept 3 or 4 digits, so "12345" or "12a" fails with error_cvv3.
            if (isAMEXCard(bankCode)) {
                // AMEX大于3 ,且 小于等于4
                if (length > 3 && length <= 4 && isNumeric(cvv)) {

                } else {
                    result.messageResId = R.string.error_cvv6;
                    return result;
                }
            } else {
                if (length < 3 || length > 4 || !isNumeric(cvv)) {
                    result.messageResId = R.string.error_cvv3;
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * 检测字符串是否为数字串
     *
     * @param string
     * @return
     */
    private static boolean isNumeric(String string) {
        // The star quantifier also matches the empty string, but in this class it is only called
        // with non-empty values.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(string);
        return isNum.matches();
    }

    /**
     * 检查姓名合法性
     * 以4-40个半角字符计算（2-20个中文字符）（每个汉字算2位）
     *
     * @param name
     * @param displayName 为true时跳过长度和字符校验
     */
    public static BillCheckResult checkHolderName(String name, boolean displayName, BankCardPageModel cardPageModel) {
        return getCheckHolderNameResult(name, displayName, cardPageModel);
    }

    /**
     * 检查姓名合法性
     * 以4-40个半角字符计算（2-20个中文字符）（每个汉字算2位）
     *
     * @param name
     * @param displayName 为true时跳过长度和字符校验
     */
    public static BillCheckResult checkHolderName(String name, boolean displayName) {
        return getCheckHolderNameResult(name, displayName, null);
    }

    /**
     * When the page model supplies a cardNameVerify pattern, only that pattern decides and
     * displayName is ignored. Otherwise displayName skips both the length rule and the character
     * rule. An empty or null name fails in every case.
     */
    public static BillCheckResult getCheckHolderNameResult(String name, boolean displayName, BankCardPageModel cardPageModel) {
        BillCheckResult result = new BillCheckResult();
        result.type = 14;
        if (StringUtil.emptyOrNull(name)) {
            result.messageResId = R.string.pay_error_no_holder;
            return result;
        }

        if (cardPageModel != null && !TextUtils.isEmpty(cardPageModel.cardNameVerify)) {
            // The pattern must match the whole name, because matches() is used.
            Pattern compile = Pattern.compile(cardPageModel.cardNameVerify);
            if (!compile.matcher(name).matches()) {
                result.messageResId = R.string.please_enter_correct_holder_name_en;
            }
            return result;
        }

        int sbcLength = StringUtil.getSBCCaseLength(name);
        if (displayName) {
            return result;
        }
        // The width-counted length must lie in 4..40, and then every character must be a CJK
        // ideograph, a Latin letter, a slash, a middle dot, a bullet or a space.
        if (!(sbcLength >= 4 && sbcLength <= 40)) {
            result.messageResId = R.string.please_enter_correct_holder_name;
        } else if (!isHolderNameValid(name)) {
            result.messageResId = R.string.please_enter_correct_holder_name;
        }
        return result;
    }

    /**
     * 手机号校验
     *
     * @param strPhoneNO
     */
    public static BillCheckResult checkPhoneNO(String strPhoneNO, String phoneRegularExpression) {
        BillCheckResult result = new BillCheckResult();
        result.type = 19;

        if (StringUtil.emptyOrNull(strPhoneNO)) {
            result.messageResId = R.string.pay_no_phone_no;
        } else {
            // With no configured expression, only 11-character all-digit numbers pass:
            // "1381234567" fails on length, and "1381234567a" fails the \d{11} match.
            if (TextUtils.isEmpty(phoneRegularExpression)) {
                if (strPhoneNO.length() != 11) {
                    result.messageResId = R.string.pay_incorrect_phone_no;
                    return result;
                } else {
                    phoneRegularExpression = "\\d{11}";
                }
            }
            // A value containing "****" is treated as an already-masked number and passes without
            // the expression match; under the default rule it still had to be 11 characters long.
            if (strPhoneNO.contains("****")) {
                return result;
            }
            if (!isMatchPhoneExpression(strPhoneNO, phoneRegularExpression)) {
                result.messageResId = R.string.pay_incorrect_phone_no;
            }
        }

        return result;
    }

    /**
     * 验证码校验
     */
    public static BillCheckResult checkVerifyCode(String verifyCode) {
        // type is set to 18 only on failure, so a passing result keeps its default type.
        BillCheckResult verifyResult = new BillCheckResult();
        if (StringUtil.emptyOrNull(verifyCode)) {
            verifyResult.messageResId = R.string.pay_no_verify_no;
            verifyResult.type = 18;
        } else {
            int verifyLength = verifyCode.length();
            // Any code that is not exactly 6 characters fails; the characters themselves are not
            // checked.
            if (verifyLength != 6) {
                verifyResult.messageResId = R.string.pay_incorrect_verify_no;
                verifyResult.type = 18;
            }
        }
        return verifyResult;
    }

    /**
     * 证件类型校验
     * 0为未选证件类型
     */
    public static BillCheckResult checkIDCardType(IDCardChildModel idCardChildModel) {
        BillCheckResult result = new BillCheckResult();
        // A null child model is reported the same way as an unselected type.
        if (idCardChildModel == null || idCardChildModel.iDCardType == 0) {
            result.messageResId = R.string.pay_error_user_id_card_type_missing;
            result.type = 16;
        }
        return result;
    }

    /**
     * 证件号校验
     * 若是身份证的话，应校验是否合法证件号
     */
    public static BillCheckResult checkIdCardNo(int idCardType, String idCardNumber, boolean isSkipCheck) {
        BillCheckResult result = new BillCheckResult();
        result.type = 17;
        // Emptiness is checked before isSkipCheck, so a number is rejected for being empty even
        // when the other checks are skipped.
        if (StringUtil.emptyOrNull(idCardNumber)) {
            result.messageResId = R.string.pay_error_user_id_card_number_missing;
            return result;
        }
        // count is the width-counted length that the 40 limit in the non-type-1 branches uses.
        int count = StringUtil.getSBCCaseLength(idCardNumber);

        if (isSkipCheck) {
            return result;
        }
        // Type 1 is validated as a mainland ID number. Type 4 also allows CJK ideographs. Every
        // other type allows only Latin letters, digits and parentheses, up to a counted length of
        // 40.
        if (1 == idCardType) {
            // 身份证，15位的先校验格式
            if (idCardNumber.length() == 15) {
                if (!isValidIdNo(idCardNumber)) {
                    result.messageResId = R.string.pay_error_user_id_card_number_valid;
                    return result;
                }
            }
            // 18-character numbers go straight to the check-digit test; numbers of any other
            // length make it return 0 and fail.
            int ret = isValidIDCard(idCardNumber);
            if (ret == 0) {
                result.messageResId = R.string.pay_error_user_id_card_number_valid;
                return result;
            }
        } else if (4 == idCardType) {
            if (count > 40) {
                result.messageResId = R.string.pay_error_user_id_card_number_valid;
            } else {
                Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9\\(\\)]*$");
                Matcher m = p.matcher(idCardNumber);
                if (!m.matches()) {
                    result.messageResId = R.string.pay_error_user_id_card_number_valid;
                }
            }
        } else {
            if (count > 40) {
                result.messageResId = R.string.pay_error_user_id_card_number_valid;
            } else {
                Pattern p = Pattern.compile("^[a-zA-Z0-9\\(\\)]*$");
                Matcher m = p.matcher(idCardNumber);
                if (!m.matches()) {
                    result.messageResId = R.string.pay_error_user_id_card_number_valid;
                }
            }
        }
        return result;
    }

    /**
     * 检测信用卡的有效期，若信用卡不合法，写入到checkResultList中
     *
     * @param payOrderModel  订单模型
     * @param strExpireDate  信用卡的有效期
     * @param checkResultList 校验结果列表
     */
    public static void checkExpireDate(PayOrderModel payOrderModel, String strExpireDate, List<BillCheckResult> checkResultList) {
        // 过期检测
        BillCheckResult result = checkExpireDate(getStringArray(payOrderModel.orderID + "", payOrderModel.requestID, payOrderModel.busType + ""),
                strExpireDate,
                isGuranteeAndNotPreAuth(payOrderModel.useEType),
                payOrderModel.lastGuranteeDay);
        // Only a failing result is appended; otherwise the list is left unchanged.
        if (result.messageResId != -1) {
            checkResultList.add(result);
        }
    }

    /**
     * 检测信用卡的有效期
     *
     * @param payOrderModel
     * @param strExpireDate
     */
    public static BillCheckResult checkExpireDate(PayOrderModel payOrderModel, String strExpireDate) {
        // 过期检测
        BillCheckResult result = checkExpireDate(getStringArray(payOrderModel.orderID + "", payOrderModel.requestID, payOrderModel.busType + ""),
                strExpireDate,
                isGuranteeAndNotPreAuth(payOrderModel.useEType),
                payOrderModel.lastGuranteeDay);
        return result;
    }

    /**
     * 检测信用卡的有效期
     * 有效期为8位日期字符串
     *
     * @param strExpireDate
     * @param checkGuaranteeExpireDate
     * @param lastGuaranteeDay
     * @return
     */
    public static BillCheckResult checkExpireDate(String[] logParams,
                                                  String strExpireDate,
                                                  boolean checkGuaranteeExpireDate,
                                                  Calendar lastGuaranteeDay) {
        BillCheckResult result = new BillCheckResult();
        result.type = 15;
        // Checks run in this order: presence, 8-character length, date validity, then not before
        // the current date. Each failure of the last three is logged with the order id, request id
        // and bus type taken from logParams.
        if (StringUtil.emptyOrNull(strExpireDate)) {
            result.messageResId = R.string.please_enter_card_validity_date;
        } else {
            if (strExpireDate.length() != 8) {
                // 检测是否是8位
                result.messageResId = R.string.pay_error_validite_date;
                // logParams[0] is parsed as a long for the log, with 0 used when it is empty.
                PayLogUtil.logAction("c_pay_error_day1",
                        TextUtils.isEmpty(logParams[0]) ? 0 : Long.valueOf(logParams[0]),
                        logParams[1], logParams[2]);
                return result;
            }

            if (!StringUtil.isDateRight(strExpireDate)) {
                result.messageResId = R.string.pay_error_validite_date;
                PayLogUtil.logAction("c_pay_error_day1",
                        TextUtils.isEmpty(logParams[0]) ? 0 : Long.valueOf(logParams[0]),
                        logParams[1], logParams[2]);

            } else {
                // 检测过期吗 取得系统时间
                String strCurrentDate = DateUtil.getCurrentDate();
                // A negative comparison means the expiry date is earlier than the current date at
                // the comparison level used, so the card has expired.
                if (DateUtil.compareDateStringByLevel(strExpireDate, strCurrentDate, 1) < 0) {
                    result.messageResId = R.string.pay_error_expire_date;
                    PayLogUtil.logAction("c_pay_error_day2",
                            TextUtils.isEmpty(logParams[0]) ? 0 : Long.valueOf(logParams[0]),
                            logParams[1], logParams[2]);
                }
            }
        }
        // Any earlier failure stops here, so the guarantee checks only ever see a well-formed,
        // unexpired date.
        if (result.messageResId != -1) {
            return result;
        }
        // 担保期内是否过期
        if (checkGuaranteeExpireDate) {
            // For an order where isGuranteeAndNotPreAuth holds, the expiry date must also not be
            // earlier than DateUtil.getNextMonth().
            if (DateUtil.compareDateStringByLevel(strExpireDate, DateUtil.getNextMonth(), 1) < 0) {
                result.messageResId = R.string.over_due_message3;
                PayLogUtil.logAction("c_pay_error_day3",
                        TextUtils.isEmpty(logParams[0]) ? 0 : Long.valueOf(logParams[0]),
                        logParams[1], logParams[2]);
                return result;
            }
        }

        if (lastGuaranteeDay != null) {
            // The expiry date is compared with lastGuaranteeDay formatted through
            // getCalendarStrBySimpleDateFormat; a negative result fails with the same
            // over_due_message3 as above.
            if (CreditCardTransUtil.compareTwoCalendarByMonth(strExpireDate,
                    DateUtil.getCalendarStrBySimpleDateFormat(lastGuaranteeDay, 6)) < 0) {
                result.messageResId = R.string.over_due_message3;
                PayLogUtil.logAction("c_pay_error_day3",
                        TextUtils.isEmpty(logParams[0]) ? 0 : Long.valueOf(logParams[0]),
                        logParams[1], logParams[2]);
            }

        }
        return result;
    }

    /**
     * 验证前检测手机号
     *
     * @param strPhoneNO
     * @return
     */
    public static boolean isMatchPhoneExpression(String strPhoneNO, String phoneRegularExpression) {
        // The expression is compiled on every call and must match the whole number.
        Pattern p = Pattern.compile(phoneRegularExpression);
        Matcher m = p.matcher(strPhoneNO);
        return m.matches();
    }

    private static boolean isValidIdNo(String strIdentityNo) {
        // Fourteen digits followed by a digit or an uppercase X; a lowercase x fails here.
        String reg = "[0-9]{14}[0-9X]";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(strIdentityNo);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    public static boolean isHolderNameValid(String name) {
        // Allows CJK ideographs in the basic range, Latin letters, slash, middle dot, bullet and
        // space; the empty string also matches.
        Pattern p = Pattern.compile("^[\u4e00-\u9fa5a-zA-Z/·• ]*$");
        Matcher m = p.matcher(name);
        return m.matches();
    }

    /**
     * 从合法的内地身份证(15位/18位)中取出生日，不合法时返回空串
     *
     * @param idCard
     * @return
     */
    public static String getBirthdayFromIDCard(String idCard) {
        // Only numbers that pass isValidIDCard are read. The 18-character form holds the birthday
        // at characters 7 to 14. The 15-character form holds a two-digit year date at characters 7
        // to 12, which is prefixed with "19", so "491231" becomes "19491231".
        if (isValidIDCard(idCard) == 1) {
            if (idCard.length() == 18) {
                return idCard.substring(6, 14);
            } else if (idCard.length() == 15) {
                String birthday = "19" + idCard.substring(6, 12);
                if (StringUtil.isDateRight(birthday)) {
                    return birthday;
                }
            }
        }
        return "";
    }

    /**
     * 检测生日或者日期是否合法
     *
     * @param birthday
     * @return
     */
    public static int isBirthdayOrDateEmpty(String birthday) {
        // Returns 1 for a usable date, and 0 for an empty value, one of the listed fixed dates, or
        // anything starting with "0000" or "0001".
        if (StringUtil.emptyOrNull(birthday)) {
            return 0;
        } else if (!("19000101".equalsIgnoreCase(birthday)
                || "00010101".equalsIgnoreCase(birthday)
                || "20990101".equalsIgnoreCase(birthday)
                || "00000101".equalsIgnoreCase(birthday)
                || birthday.startsWith("0000")
                || birthday.startsWith("0001"))) {
            return 1;
        }
        return 0;
    }

    /**
     * 功能：判断输入的身份证号码是否合法
     * 参数：身份证号码
     * 返回值：1代表身份证号码合法， 0 代表身份证号码不合法
     */
    public static int isValidIDCard(String idCard) {
        if (idCard == null) {
            return 0;
        }
        // A 15-character number is judged only by its embedded birthday, "19" plus characters 7 to
        // 12; its other characters are not examined.
        if (idCard.length() == 15) {
            String sBirthday = "19" + idCard.substring(6, 12);
            if (StringUtil.isDateRight(sBirthday)) {
                return 1;
            } else {
                return 0;
            }
        } else if (idCard.length() != 18) {
            return 0;
        }
        String strVerify = idCard.substring(17, 18);
        // The final character is compared case-insensitively, so both x and X match the "x" that
        // getVerify returns for remainder 2.
        if (strVerify.equalsIgnoreCase(getVerify(idCard))) {
            return 1;
        }
        return 0;
    }

    private static String getVerify(String eightCardid) {
        int remaining = 0;

        // An 18-character input is cut to its first 17 characters before summing.
        if (eightCardid.length() == 18) {
            eightCardid = eightCardid.substring(0, 17);
        }
        if (eightCardid.length() == 17) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                String k = eightCardid.substring(i, i + 1);
                idDigits[i] = StringUtil.toInt(k);
                // A character that converts to -1 ends the calculation with an empty string, which
                // never equals the one-character check digit.
                if (idDigits[i] == -1) return "";
            }
            for (int i = 0; i < 17; i++) {
                sum = sum + weights[i] * idDigits[i];
            }
            // The weighted sum modulo 11 picks the check digit; e.g. seventeen zeros give sum 0,
            // remainder 0 and checkCodes[0], so "000000000000000001" passes.
            remaining = sum % 11;
        }
        if (remaining >= 0) {
            return remaining == 2 ? "x" : String.valueOf(checkCodes[remaining]);
        }
        return "";
    }

    public static PayOrderModel getPayOrderModel(PayBaseCacheBean payBaseCacheBean) {
        // Copies the order fields the validators need; the bean, its orderInfoModel and its
        // payOrderCommModel must all be non-null.
        PayOrderModel payOrderModel = new PayOrderModel();
        payOrderModel.useEType = payBaseCacheBean.useEType;
        payOrderModel.orderID = payBaseCacheBean.orderInfoModel.payOrderCommModel.getOrderId();
        payOrderModel.requestID = payBaseCacheBean.orderInfoModel.payOrderCommModel.getRequestId();
        payOrderModel.busType = payBaseCacheBean.busType;
        payOrderModel.mainOrderAmount = payBaseCacheBean.orderInfoModel.mainOrderAmount;
        payOrderModel.mainCurrency = payBaseCacheBean.orderInfoModel.mainCurrency;
        payOrderModel.lastGuranteeDay = payBaseCacheBean.lastGuranteeDay;
        payOrderModel.payToken = payBaseCacheBean.orderInfoModel.payOrderCommModel.getPayToken();
        return payOrderModel;
    }

    /**
     * 将电话号码中间部分替换成**
     *
     * @param orignPhoneNo
     * @return
     */
    public static String getSpecialPhoneNumber(String orignPhoneNo) {
        if (!StringUtil.emptyOrNull(orignPhoneNo)) {
            // Masking needs at least 11 characters and no star anywhere; shorter or
            // already-starred values are returned as given, while "13812345678" becomes
            // "138****5678".
            if (orignPhoneNo.length() >= 11 && !orignPhoneNo.contains("*")) {
                return orignPhoneNo.substring(0, 3) + "****" + orignPhoneNo.substring(7);
            }
        }
        return orignPhoneNo;
    }

    public static String[] getStringArray(String atomOrder, String pageID, String atomBusinessType) {
        // Packs the three log values in the order checkExpireDate reads them: index 0 is parsed as
        // a long, and indexes 1 and 2 are passed through.
        String array[] = new String[3];
        array[0] = atomOrder;
        array[1] = pageID;
        array[2] = atomBusinessType;
        return array;
    }

    /**
     * True when bit 2 is set and bit 4 is clear: 2 and 3 give true, while 4 and 6 give false.
     */
    public static boolean isGuranteeAndNotPreAuth(int useEType) {
        // 用了担保且不是预授权
        return ((useEType & 2) == 2) && ((useEType & 4) == 0);
    }
}
