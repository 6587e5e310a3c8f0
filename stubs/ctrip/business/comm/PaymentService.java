package ctrip.business.comm;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.CtripBusinessBean;
import ctrip.business.ServerExceptionDefine;
import ctrip.business.handle.annotation.SerializeField;

/**
 * Payment-service stand-in. It is not the payment server and does no billing: a plain in-memory
 * service behind the SOTP client stand-in ({@link SOTPClient}) that answers each request from the
 * request and from the state it holds: the orders, and the user's cards and pay ways (any server
 * model or enum value: each is put into the answer's lists and arrays of its type), which a test or
 * the host example puts in. An answer's flag set of the pay types on offer (an int of server type
 * BasicPayType, e.g. the pay list's payEType) holds the values of the pay types put in and, for each
 * held card, the card bit the cashier reads (1024 for a deposit card, category DC; 512 for any
 * other card). The answer is a bean of the response
 * class the request asks for (else of the request's XxxResponse twin), with the request's
 * same-named values (order id, request id, pay token, ...) and result 0; an answer that wraps an
 * inner answer names the inner one's service code. The request names its order by order id (or,
 * in a third-party submit, orderIDExtend). The held order the request names is answered as
 * order info (id, amount in yuan, currency, title): in an answer's order-info text the request left
 * empty (the bound-pay list), and in the inner answer's payOrderInfo for the order query of an
 * order the host gives as JSON (by order id); an order the service does not hold gets none. That
 * unified pay-list query is answered isUnified (the module then builds the unified submit). A
 * payment submit is answered UNPAID (result 1, the order stays unpaid) unless a test's own call
 * sets PAID (then result 0, which each submit's handler reads as paid, with a bill number and, in
 * its third-party info, the pay package for the pay app: order, amount and bill as text), and a
 * pay-result query answers from the order's state. An answer with a data version
 * names the version of the text data the service holds (1 unless a test sets another); the texts
 * themselves are models a test puts in like the pay ways. The identity check (payment password or
 * fingerprint data, sealed with the maker's public key, which the service cannot open) is answered
 * verified only when a test's own call sets it and the request carries sealed data, refused
 * otherwise. The travel-ticket password check passes only for the verify data a test's own call sets; once a
 * test sets verify data, a bound-card submit without that password is answered 20 (password
 * required). For the real-name auth with Alipay, the sign-in text names the request, and the
 * user-info query answers the real name the service holds for the Alipay user the request names (a
 * test puts it in); an unknown user is answered 1. A card's SMS code request is answered with a new
 * reference id that names the request's request id, result 0 unless a test set the next one's; once a test's own call sets the code the bank sent, a
 * submit carrying another SMS code is answered 38 (wrong SMS code). The account query answers an account without a
 * ticket password unless a test's own call sets one (status bit 1). The bound-pay list query answers
 * result 0 and status 0 unless a test's own call sets others. An agreement sign is answered
 * from the brands the user signed, which a test marks as the pay app would: a signed brand 0
 * (already signed); a WeChat sign without the user's auth code 42; else 18 with the pay app's
 * sign-page link; the sign status query answers the brand signed (thirdPayStatus 1) or not (0). A test's
 * own call may set the result code of submits instead (e.g. 12, which the module takes as paid;
 * 16/17: the risk check asks for the SMS code, which a submit carrying the code passes). A
 * request that names one card (the used-card route, by its card info id) is answered with that
 * held card alone; a card the service does not hold gets a failed answer. The refund query is
 * answered with the refunds a test holds for the request's order (putRefund) and a message naming
 * the order and how many refunds it has. The pay code's result query answers 0 unless a test's own
 * call sets the result codes (and the risk type) of the next ones. A service set to fail answers a
 * failed response.
 */
public class PaymentService {

    /** What a payment submit answers. */
    public enum SubmitResult {
        UNPAID, PAID
    }

    /** An order the service knows: amount in fen, currency, title, and whether it was paid. */
    public static class Order {
        public final String orderId;
        public final long amount;
        public final String currency;
        public String title = "";
        public boolean paid;

        Order(String orderId, long amount, String currency) {
            this.orderId = orderId;
            this.amount = amount;
            this.currency = currency;
        }
    }

    /** Service codes of the payment submit and of the pay-result query. */
    static final String[] SUBMIT_CODES = {"31000301", "31000302", "31000303", "31100301", "31002002", "31102002"};
    static final String[] QUERY_PAY_RESULT_CODES = {"31002101", "31102101"};
    /** Service codes of the bound-card (fast pay) submit, which carries the payment password. */
    static final String[] BIND_PAY_SUBMIT_CODES = {"31002002", "31102002"};
    /** Service codes of the UnionPay pay-code generation and of the scan-to-pay submit. */
    static final String GENERATE_QR_CODE = "31000309";
    static final String SCAN_PAY_SUBMIT = "31000321";
    /** Service code of the pay code's result query, which the pay code page polls. */
    static final String QR_PAY_QUERY = "31000310";
    /** Service code of the unified pay-list query (an order given as JSON, a unified third-party pay). */
    static final String JSON_ORDER_QUERY = "31100102";
    /** Service code of the identity check (payment password or fingerprint data). */
    static final String PWD_AUTH = "31001702";
    /** Service code of the travel-ticket payment password check. */
    static final String TICKET_VERIFY = "90200401";
    /** Service codes of the Alipay sign-in text for real-name auth and of the signed-in user's info. */
    static final String ALIPAY_AUTH_INFO = "31002501";
    static final String SHOW_USER_INFO = "31102601";
    /** Service code of the account query (status bit 1: a ticket password is set). */
    static final String ACCOUNT_INFO = "31001501";
    /** Service code of the bound-pay list query. */
    static final String BIND_PAY_LIST = "31002001";
    /** Service codes of the agreement-sign request and of the sign status query. */
    static final String SIGN_CONTRACT = "31003301";
    static final String SIGN_STATUS_QUERY = "31002301";
    /** Service code of the card's SMS code request (the bank sends the code to the card's phone). */
    static final String SEND_VERIFY_CODE = "31101601";
    /** Service codes of the used-card route (one card, by its card info id) and of the refund query. */
    static final String CARD_ROUTE = "31003201";
    static final String REFUND_QUERY = "31001901";

    private static final PaymentService INSTANCE = new PaymentService();

    private final Map<String, Order> orders = new HashMap<>();
    private final List<CtripBusinessBean> cards = new ArrayList<>();
    private final List<Object> payWays = new ArrayList<>();
    private final Map<String, List<CtripBusinessBean>> refunds = new HashMap<>();
    private final Map<String, int[]> failures = new HashMap<>();
    private final Map<String, String> failureTexts = new HashMap<>();
    private final List<CtripBusinessBean> received = new ArrayList<>();
    private final Map<String, String> alipayUsers = new HashMap<>();
    private final java.util.Set<String> signedBrands = new java.util.HashSet<>();
    private SubmitResult submitResult = SubmitResult.UNPAID;
    private String verifyData;
    private boolean identityVerified;
    private int dataVersion = 1;
    private int submitResultCode;
    private int nextBill = 1;
    private int nextQRCode = 1;
    private boolean ticketPasswordSet;
    private int bindPayListResult;
    private int bindPayListStatus;
    private int nextReference = 1;
    private String smsCode;
    private int nextSmsSendResult;
    private final List<Integer> qrQueryResults = new ArrayList<>();
    private int qrQueryRiskType;

    public static PaymentService getInstance() {
        return INSTANCE;
    }

    /** Forgets every order, card, pay way, failure and received request; submits answer UNPAID. */
    public synchronized void reset() {
        orders.clear();
        cards.clear();
        payWays.clear();
        refunds.clear();
        failures.clear();
        failureTexts.clear();
        received.clear();
        alipayUsers.clear();
        signedBrands.clear();
        submitResult = SubmitResult.UNPAID;
        submitResultCode = 0;
        verifyData = null;
        identityVerified = false;
        dataVersion = 1;
        ticketPasswordSet = false;
        bindPayListResult = 0;
        bindPayListStatus = 0;
        smsCode = null;
        nextSmsSendResult = 0;
        qrQueryResults.clear();
        qrQueryRiskType = 0;
    }

    public synchronized Order putOrder(String orderId, long amount, String currency) {
        Order order = new Order(orderId, amount, currency);
        orders.put(orderId, order);
        return order;
    }

    public synchronized Order getOrder(String orderId) {
        return orders.get(orderId);
    }

    public synchronized void putCard(CtripBusinessBean card) {
        cards.add(card);
    }

    public synchronized void putPayWay(Object payWay) {
        payWays.add(payWay);
    }

    /** A refund (a server refund model) of this order, which the refund query answers. */
    public synchronized void putRefund(String orderId, CtripBusinessBean refund) {
        refunds.computeIfAbsent(orderId, id -> new ArrayList<>()).add(refund);
    }

    /** An Alipay user (by user id) and the real name the service holds for them. */
    public synchronized void putAlipayUser(String userId, String realName) {
        alipayUsers.put(userId, realName);
    }

    /** The user signed the pay agreement of this brand (e.g. AlipayQuick) in the pay app; unsigned until then. */
    public synchronized void markSigned(String brandId) {
        signedBrands.add(brandId);
    }

    public synchronized void setSubmitResult(SubmitResult result) {
        submitResult = result;
    }

    /** The result code that submits without a risk verify code answer (12, 16, 17); 0 for none. */
    public synchronized void setSubmitResultCode(int result) {
        submitResultCode = result;
    }

    /** The version of the text data the service holds, which list answers name. */
    public synchronized void setDataVersion(int version) {
        dataVersion = version;
    }

    /** The payment password that the bound-card submit and the travel-ticket check accept; none by default. */
    public synchronized void setVerifyData(String data) {
        verifyData = data;
    }

    /** The SMS code the bank sent to the card's phone, which card submits must carry; none by default. */
    public synchronized void setSmsCode(String code) {
        smsCode = code;
    }

    /**
     * The result codes the next pay-code result queries answer in turn, with this risk type (e.g.
     * 2: verify first, by SMS code for risk type 1 or by password for 2; 24: wrong password); later
     * ones answer 0.
     */
    public synchronized void setQRQueryResults(int riskType, int... results) {
        qrQueryRiskType = riskType;
        for (int result : results) {
            qrQueryResults.add(result);
        }
    }

    /** The result the next SMS code request answers (e.g. 1: the bank could not send it); later ones answer 0. */
    public synchronized void setNextSmsSendResult(int result) {
        nextSmsSendResult = result;
    }

    /** Whether the account that the account query answers has a ticket password set; not by default. */
    public synchronized void setTicketPasswordSet(boolean set) {
        ticketPasswordSet = set;
    }

    /** The result code and the list status (bit 1: a card may be bound) the bound-pay list query answers. */
    public synchronized void setBindPayListAnswer(int result, int status) {
        bindPayListResult = result;
        bindPayListStatus = status;
    }

    /**
     * Whether the identity check accepts the sealed data it is sent (the password or fingerprint
     * data sealed with the maker's public key, which this service cannot open); refused by default.
     */
    public synchronized void setIdentityVerified(boolean verified) {
        identityVerified = verified;
    }

    /** Answers the service with this code (or every service, for "*") with a failed response. */
    public synchronized void failService(String serviceCode, int errorCode, String errorInfo) {
        failures.put(serviceCode, new int[]{errorCode});
        failureTexts.put(serviceCode, errorInfo);
    }

    /** The request beans answered so far, oldest first. */
    public synchronized List<CtripBusinessBean> getReceived() {
        return new ArrayList<>(received);
    }

    public synchronized BusinessResponseEntity answer(BusinessRequestEntity requestEntity) {
        BusinessResponseEntity response = BusinessResponseEntity.getInstance();
        CtripBusinessBean request = requestEntity == null ? null : requestEntity.getRequestBean();
        Class<?> responseClass = requestEntity == null ? null : requestEntity.getResponseClass();
        if (request == null) {
            return failed(response, 90001, ServerExceptionDefine.getExceptionMsg(90001));
        }
        received.add(request);
        String code = request.getRealServiceCode();
        String failKey = failures.containsKey(code) ? code : (failures.containsKey("*") ? "*" : null);
        if (failKey != null) {
            return failed(response, failures.get(failKey)[0], failureTexts.get(failKey));
        }
        if (responseClass == null) {
            responseClass = responseClassOf(request);
        }
        if (responseClass == null || !CtripBusinessBean.class.isAssignableFrom(responseClass)) {
            return failed(response, 91002, ServerExceptionDefine.getExceptionMsg(91002));
        }
        CtripBusinessBean bean;
        try {
            bean = (CtripBusinessBean) responseClass.newInstance();
        } catch (Exception e) {
            return failed(response, 91002, ServerExceptionDefine.getExceptionMsg(91002));
        }
        copySameNamed(request, bean);
        if (findValue(bean, 2, "dataVersion") == null) {
            setString(bean, String.valueOf(dataVersion), "dataVersion");
        }
        setInt(bean, 0, "result", "resultCode");
        fillLists(bean, 0);
        mapInnerAnswer(bean);
        if (SEND_VERIFY_CODE.equals(code)) {
            setString(bean, "RF" + findValue(request, 0, "requestId") + "-" + (nextReference++), "referenceID");
            setInt(bean, nextSmsSendResult, "result");
            nextSmsSendResult = 0;
        }

        Object cardId = CARD_ROUTE.equals(code) ? findValue(request, 0, "sCardInfoId") : null;
        if (cardId != null && !keepOnlyCard(bean, cardId)) {
            return failed(response, 1, "card not held");
        }
        String orderId = String.valueOf(findValue(request, 0, "orderID", "orderId", "orderid", "orderIDExtend"));
        Order order = orders.get(orderId);
        if (order != null && findValue(bean, 2, "payOrderInfo") == null) {
            setString(bean, orderInfoOf(order), "payOrderInfo");
        }
        if (contains(BIND_PAY_SUBMIT_CODES, code) && verifyData != null && !verifyData.equals(findValue(request, 0, "password"))) {
            setInt(bean, 20, "result");
            setString(bean, "password required", "resultMessage");
        } else if (smsCode != null && contains(SUBMIT_CODES, code) && findValue(request, 0, "verifyCode") != null
                && !smsCode.equals(findValue(request, 0, "verifyCode"))) {
            setInt(bean, 38, "result");
            setString(bean, "wrong SMS code", "resultMessage");
        } else if (submitResultCode != 0 && contains(SUBMIT_CODES, code) && findValue(request, 0, "riskVerifyCode") == null) {
            setInt(bean, submitResultCode, "result");
        } else if (contains(SUBMIT_CODES, code)) {
            if (order != null && submitResult == SubmitResult.PAID) {
                order.paid = true;
                String billNo = "BN" + (nextBill++);
                setInt(bean, 0, "result");
                setString(bean, billNo, "billNo");
                setNestedString(bean, payPackageOf(order, billNo), "sigurature");
                setNestedString(bean, billNo, "referenceNo");
            } else {
                setInt(bean, 1, "result");
                setString(bean, "unpaid", "resultMessage");
            }
        } else if (contains(QUERY_PAY_RESULT_CODES, code)) {
            setInt(bean, order != null && order.paid ? 0 : 1, "result");
        } else if (GENERATE_QR_CODE.equals(code)) {
            answerQRCode(request, bean);
        } else if (PWD_AUTH.equals(code)) {
            boolean verified = identityVerified && findValue(request, 0, "sdata") != null;
            setInt(bean, verified ? 0 : 1, "result");
            if (!verified) {
                setString(bean, "identity not verified", "resultMessage");
            }
        } else if (TICKET_VERIFY.equals(code)) {
            boolean verified = verifyData != null && !verifyData.isEmpty() && verifyData.equals(findValue(request, 0, "paymentPassword"));
            setBoolean(bean, verified, "result");
            setInt(bean, verified ? 0 : 1, "resultCode");
            if (!verified) {
                setString(bean, "password not verified", "resultMessage");
            }
        } else if (ALIPAY_AUTH_INFO.equals(code)) {
            setString(bean, "apiname=com.alipay.account.auth&target_id=" + findValue(request, 0, "requestID"), "infoStr");
        } else if (SHOW_USER_INFO.equals(code)) {
            String name = alipayUsers.get(String.valueOf(findValue(request, 0, "aliPayUID")));
            setInt(bean, name != null ? 0 : 1, "result");
            setString(bean, name != null ? name : "unknown user", name != null ? "name" : "resultMessage");
        } else if (JSON_ORDER_QUERY.equals(code)) {
            setNestedBoolean(bean, true, "isUnified");
            if (order != null) {
                setNestedString(bean, orderInfoOf(order), "payOrderInfo");
            }
        } else if (SIGN_CONTRACT.equals(code)) {
            answerSign(request, bean);
        } else if (SIGN_STATUS_QUERY.equals(code)) {
            setInt(bean, signedBrands.contains(String.valueOf(findValue(request, 0, "brandId"))) ? 1 : 0, "thirdPayStatus");
        } else if (REFUND_QUERY.equals(code)) {
            List<CtripBusinessBean> held = refunds.getOrDefault(orderId, new ArrayList<>());
            addToLists(bean, held);
            setString(bean, "Order " + orderId + ": " + held.size() + (held.size() == 1 ? " refund" : " refunds"), "resultMessage");
        } else if (SCAN_PAY_SUBMIT.equals(code) && submitResult != SubmitResult.PAID) {
            setInt(bean, 1, "resultCode");
            setString(bean, "unpaid", "resultMessage");
        } else if (QR_PAY_QUERY.equals(code) && !qrQueryResults.isEmpty()) {
            setInt(bean, qrQueryResults.remove(0), "resultCode");
            setInt(bean, qrQueryRiskType, "riskType");
        }
        if (ACCOUNT_INFO.equals(code) && ticketPasswordSet) {
            setNestedInt(bean, 1, "statusBitMap");
        }
        if (BIND_PAY_LIST.equals(code)) {
            setInt(bean, bindPayListResult, "resultCode");
            setInt(findValue(bean, 0, "basicListResInfoModel"), bindPayListStatus, "status");
        }
        response.setResponseBean(bean);
        response.setResponseState("0");
        return response;
    }

    /**
     * A pay code for the card the request chose (its cardRecordID when a held card has it, else
     * the first held card): the answer names that card as the default and carries a new code.
     */
    private void answerQRCode(CtripBusinessBean request, CtripBusinessBean bean) {
        Object chosen = findValue(request, 0, "cardRecordID");
        Object first = null;
        boolean held = false;
        for (CtripBusinessBean card : cards) {
            Object id = findValue(card, 0, "cardRecordID");
            if (id != null && first == null) {
                first = id;
            }
            held |= id != null && id.equals(chosen);
        }
        Object card = held ? chosen : first;
        if (card == null) {
            return;
        }
        setString(bean, String.valueOf(card), "defaultCardRecordID");
        setString(bean, "62" + card + String.format("%06d", nextQRCode++), "qRCode");
    }

    /** Keeps in the answer's lists only the held card with this card info id; false when none is held. */
    private boolean keepOnlyCard(Object bean, Object cardId) {
        boolean held = false;
        for (Field f : fields(bean.getClass())) {
            try {
                if (f.get(bean) instanceof List) {
                    List<?> list = (List<?>) f.get(bean);
                    list.removeIf(item -> cards.contains(item) && !cardId.equals(findValue(item, 0, "sCardInfoId")));
                    held |= list.stream().anyMatch(cards::contains);
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return held;
    }

    /** Puts these beans into the answer's lists of their type. */
    private static void addToLists(Object bean, List<CtripBusinessBean> items) {
        for (Field f : fields(bean.getClass())) {
            try {
                addOfType(f, f.get(bean), items);
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    /** Adds to the field's list value the items of its element type. */
    @SuppressWarnings("unchecked")
    private static void addOfType(Field f, Object value, List<?> items) {
        Type g = f.getGenericType();
        if (value instanceof List && g instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) g).getActualTypeArguments()[0];
            for (Object item : items) {
                if (arg == item.getClass()) {
                    ((List<Object>) value).add(item);
                }
            }
        }
    }

    /**
     * The agreement-sign request: a brand the user signed is answered 0 (already signed); a WeChat
     * sign without the user's WeChat auth code 42 (fetch it and sign again); else 18 with the
     * link of the pay app's sign page (brand and order) and the sign's collection id.
     */
    private void answerSign(CtripBusinessBean request, CtripBusinessBean bean) {
        String brandId = String.valueOf(findValue(request, 0, "brandId"));
        Object orderId = findValue(request, 0, "orderID");
        if (signedBrands.contains(brandId)) {
            setString(bean, "already signed", "resultMessage");
        } else if ("WechatQuick".equals(brandId) && findValue(request, 0, "cmdCode") == null) {
            setInt(bean, 42, "result");
            setString(bean, "WeChat authorisation required", "resultMessage");
        } else {
            setInt(bean, 18, "result");
            setString(bean, "signpage://agreement?brandId=" + brandId + "&orderId=" + orderId, "thirdPaySigurature");
            setString(bean, "SIGN-" + brandId + "-" + orderId, "collectionId");
        }
    }

    /** The order's info as the order query answers it: a JSON text with the order and its pay type. */
    private static String orderInfoOf(Order order) {
        try {
            JSONObject info = new JSONObject().put("orderId", order.orderId)
                    .put("orderAmount", BigDecimal.valueOf(order.amount, 2)).put("orderCurrency", order.currency)
                    .put("orderTitle", order.title).put("displayTitle", new JSONObject().toString());
            return new JSONObject().put("order", info).put("paymentType", new JSONObject()).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** The pay package a paid submit hands to the pay app: the order, its amount in yuan and the bill. */
    private static String payPackageOf(Order order, String billNo) {
        return "out_trade_no=" + order.orderId + "&total_amount=" + BigDecimal.valueOf(order.amount, 2) + "&bill_no=" + billNo;
    }

    /** A request that names no response class is answered with its XxxResponse twin. */
    private static Class<?> responseClassOf(CtripBusinessBean request) {
        String name = request.getClass().getName();
        if (!name.endsWith("Request")) {
            return null;
        }
        try {
            return Class.forName(name.substring(0, name.length() - "Request".length()) + "Response");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static BusinessResponseEntity failed(BusinessResponseEntity response, int errorCode, String errorInfo) {
        response.setResponseState("1");
        response.setErrorCode(errorCode);
        response.setErrorInfo(errorInfo);
        return response;
    }

    private static boolean contains(String[] codes, String code) {
        for (String c : codes) {
            if (c.equals(code)) {
                return true;
            }
        }
        return false;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.getName().equals("realServiceCode")) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    /** Copies the request's values into the response's fields of the same name and type. */
    private static void copySameNamed(Object from, Object to) {
        Map<String, Field> target = new HashMap<>();
        for (Field f : fields(to.getClass())) {
            target.put(f.getName(), f);
        }
        for (Field f : fields(from.getClass())) {
            Field t = target.get(f.getName());
            if (t != null && t.getType() == f.getType() && isValue(f.getType())) {
                try {
                    t.set(to, f.get(from));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    private static boolean isValue(Class<?> type) {
        return type.isPrimitive() || type == String.class;
    }

    /** A value of the first of these fields in the bean or its nested beans, or null. */
    private static Object findValue(Object bean, int depth, String... names) {
        if (bean == null || depth > 2) {
            return null;
        }
        for (String name : names) {
            for (Field f : fields(bean.getClass())) {
                if (f.getName().equals(name)) {
                    try {
                        Object v = f.get(bean);
                        if (v != null && !"".equals(v) && !Long.valueOf(0).equals(toLong(v))) {
                            return v;
                        }
                    } catch (IllegalAccessException ignored) {
                    }
                }
            }
        }
        for (Field f : fields(bean.getClass())) {
            if (CtripBusinessBean.class.isAssignableFrom(f.getType())) {
                try {
                    Object v = findValue(f.get(bean), depth + 1, names);
                    if (v != null) {
                        return v;
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return null;
    }

    private static Long toLong(Object v) {
        return v instanceof Number ? ((Number) v).longValue() : null;
    }

    private static void setInt(Object bean, int value, String... names) {
        for (Field f : fields(bean.getClass())) {
            for (String name : names) {
                if (f.getName().equals(name) && f.getType() == int.class) {
                    try {
                        f.setInt(bean, value);
                    } catch (IllegalAccessException ignored) {
                    }
                }
            }
        }
    }

    private static void setBoolean(Object bean, boolean value, String name) {
        for (Field f : fields(bean.getClass())) {
            if (f.getName().equals(name) && f.getType() == boolean.class) {
                try {
                    f.setBoolean(bean, value);
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    private static void setString(Object bean, String value, String name) {
        for (Field f : fields(bean.getClass())) {
            if (f.getName().equals(name) && f.getType() == String.class) {
                try {
                    f.set(bean, value);
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    /** Sets the string field of this name in the beans the answer holds. */
    private static void setNestedString(Object bean, String value, String name) {
        for (Object inner : innerBeans(bean)) {
            setString(inner, value, name);
        }
    }

    /** Sets the int field of this name in the beans the answer holds. */
    private static void setNestedInt(Object bean, int value, String name) {
        for (Object inner : innerBeans(bean)) {
            setInt(inner, value, name);
        }
    }

    /** Sets the boolean field of this name in the beans the answer holds. */
    private static void setNestedBoolean(Object bean, boolean value, String name) {
        for (Object inner : innerBeans(bean)) {
            setBoolean(inner, value, name);
        }
    }

    /** The beans that the answer holds in its fields. */
    private static List<Object> innerBeans(Object bean) {
        List<Object> inners = new ArrayList<>();
        for (Field f : fields(bean.getClass())) {
            if (CtripBusinessBean.class.isAssignableFrom(f.getType())) {
                try {
                    Object inner = f.get(bean);
                    if (inner != null) {
                        inners.add(inner);
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return inners;
    }

    /** An answer that wraps an inner answer (responseInfoXxxModel) names its service code. */
    private static void mapInnerAnswer(Object bean) {
        for (Field f : fields(bean.getClass())) {
            if (f.getName().startsWith("responseInfo") && CtripBusinessBean.class.isAssignableFrom(f.getType())) {
                try {
                    CtripBusinessBean inner = (CtripBusinessBean) f.get(bean);
                    if (inner != null) {
                        setString(bean, inner.getRealServiceCode(), "mappingServiceCode");
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    /**
     * The server's flag set of the pay types on offer: the values of the BasicPayType pay ways put
     * in, and for each held card with a category the card bit (1024 a deposit card, DC; 512 another).
     */
    private int payTypeFlags() {
        int flags = 0;
        for (Object item : payWays) {
            if (item instanceof Enum && item.getClass().getSimpleName().equals("BasicPayTypeEnum")) {
                try {
                    flags |= Math.max(0, (Integer) item.getClass().getMethod("getValue").invoke(item));
                } catch (ReflectiveOperationException ignored) {
                }
            }
        }
        for (CtripBusinessBean card : cards) {
            Object category = findValue(card, 0, "cardTypeCategory");
            if (category != null) {
                flags |= "DC".equals(String.valueOf(category)) ? 1024 : 512;
            }
        }
        return flags;
    }

    /** Puts each held card and pay way into the answer's lists and arrays of its type, also in nested beans. */
    private void fillLists(Object bean, int depth) {
        if (bean == null || depth > 2) {
            return;
        }
        for (Field f : fields(bean.getClass())) {
            try {
                Object value = f.get(bean);
                if (value instanceof List) {
                    addOfType(f, value, cards);
                    addOfType(f, value, payWays);
                } else if (value != null && value.getClass().isArray() && !f.getType().getComponentType().isPrimitive()) {
                    List<Object> items = new ArrayList<>();
                    for (Object item : payWays) {
                        if (f.getType().getComponentType() == item.getClass()) {
                            items.add(item);
                        }
                    }
                    if (!items.isEmpty()) {
                        f.set(bean, items.toArray((Object[]) Array.newInstance(f.getType().getComponentType(), 0)));
                    }
                } else if (value instanceof CtripBusinessBean) {
                    fillLists(value, depth + 1);
                } else if (f.getType() == int.class && f.isAnnotationPresent(SerializeField.class)
                        && "BasicPayType".equals(f.getAnnotation(SerializeField.class).serverType())) {
                    f.setInt(bean, payTypeFlags());
                }
            } catch (IllegalAccessException ignored) {
            }
        }
    }
}
