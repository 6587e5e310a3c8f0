/*
 * Wraps a system authentication service, found through the service manager, so an app can query
 * support and enabled state, list enrolled ids and run identification, plain or over a signed
 * challenge. A caller gets an instance from open, which registers a binder client and a death
 * link; startIdentify or startIdentifyWithSign then stores a listener and identify id. The
 * service's callbacks are re-posted to a handler on the main looper, which turns them into
 * listener status and result calls. An optional delayed timeout message ends a session through
 * abort, and release unregisters the client when done.
 */
package com.huawei.securitymgr;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class HwFingerprintAuth
{
    private static final int RESULT_INVALID = -1;
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_USER_CANCEL = 2000;
    public static final int RESULT_TIMEOUT = 2001;
    public static final int RESULT_NO_MATCH = 2002;
    public static final int RESULT_NOT_ENROLLED = 2003;
    public static final int RESULT_NOT_ENABLED = 2004;
    public static final int RESULT_SENSOR_ERROR = 2005;
    public static final int RESULT_ISIDENTIFYING = 2006;
    public static final int RESULT_SERVICE_CRASHED = 2101;
    public static final int AUTH_ERR_FAIL = -1;
    public static final int AUTH_ERR_NOT_ENABLED = -2;
    public static final int AUTH_ERR_NOT_ENROLLED = -3;
    public static final int AUTH_ERR_HARDWARE = -4;
    public static final int AUTH_ERR_ID_NOT_EXIST = -5;
    public static final int AUTH_OK = 0;

    public static final int RESULT_UNKNOWN = 2020;

    public static final int SIGN_KEY_TYEP_COMMONE_KEY = 0;
    public static final int SIGN_KEY_TYEP_PRIVATE_KEY = 1;

    public static final int VERSION_TYPE_SERVICE = 0;
    public static final int VERSION_TYPE_MANAGER = 1;

    public static final int MSG_WAITING_FINGER = 1;
    public static final int MSG_FINGER_PRESENT = 2;
    public static final int MSG_FINGER_UP = 3;
    public static final int MSG_ENROL_PROGRESS = 4;
    public static final int MSG_ENROLMENT_DONE = 5;
    public static final int MSG_IDENTIFY_MATCH = 6;
    public static final int MSG_IDENTIFY_NO_MATCH = 7;
    public static final int MSG_IDENTIFY_TIMEOUT = 8;

    public static final int STATUS_WAITING_FOR_INPUT = 1;
    public static final int STATUS_INPUTTING = 2;
    public static final int STATUS_INPUT_COMPLETED = 3;

    public static final int STATE_AUTH_DISABLED = 0;
    public static final int STATE_AUTH_ENABLED = 1;
    public static final int STATE_HARDWARE_ERROR = 0;
    public static final int STATE_HARDWARE_OK = 1;
    public static final int STATE_TEMPLATE_NOT_EXIST = 0;
    public static final int STATE_TEMPLATE_READY = 1;
    public static final int STATE_DEVICE_KEY_ERROR = 0;
    public static final int STATE_DEVICE_KEY_READY = 1;
    public static final int STATE_TYPE_ENABLED = 0;
    public static final int STATE_TYPE_HARDWARE = 1;
    public static final int STATE_TYPE_TEMPLATE = 2;
    public static final int STATE_TYPE_DEVICE_KEY = 3;
    private static final int INVALID_STATE = -1;

    public static final int AU_TYPE_FINGERPRINT = 1;
    public static final int AU_TYPE_VOICEPRINT = 2;
    public static final int AU_TYPE_IRIS = 3;
    private static final int RESULT_VERIFY_SUCCESS = 0;
    
    /**
     * Service proxy; every instance method calls through it and turns a RemoteException into a
     * default result.
     */
    private IAuthenticationService service;
    /**
     * Binder callback object registered with the service on open and passed back on each call so
     * the service can tell clients apart.
     */
    private IAuthenticationClient client;
    /**
     * Set only after the service accepts the client, so callbacks and timeout messages run on the
     * looper given to the constructor.
     */
    private CallbackHandler handler;
    /**
     * Replaced by each start call and read by the handler and the death recipient, so only the
     * latest session's listener is notified.
     */
    private HwFingerprintAuth.IdentifyListener listener;
    /**
     * Echoed back unchanged in every listener callback so the caller can match events to the start
     * call that caused them.
     */
    private int identifyId = -1;
    /**
     * Authentication type chosen in open; getAuthenticationState uses it for the enabled check.
     */
    private int authType;

    /**
     * Checks an RSA SHA-256 signature over origData with the calling package name, a colon and
     * keyType appended, so a signature is tied to one package and key type; for example 6 bytes of
     * data from package "app.demo" with key type 1 gives 6 + 10 = 16 signed bytes. Returns false
     * on null input or on any listed crypto exception.
     */
    public static boolean verifySignature(Context context, byte[] signedData, byte[] origData, int keyType) {
        boolean verifyResult = false;

        if (signedData == null || origData == null) {
            return false;
        }

        RSAPublicKey publicKey = loadPublicKey();
        String appendValue = context.getPackageName() + ":" + keyType;
        // String.getBytes() uses the platform default charset, so the appended bytes must match
        // how the signer encoded the same text.
        byte[] mergedOrigData = new byte[origData.length + appendValue.getBytes().length];
        System.arraycopy(origData, 0, mergedOrigData, 0, origData.length);
        System.arraycopy(appendValue.getBytes(), 0, mergedOrigData, origData.length, appendValue.getBytes().length);
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(publicKey);
            signature.update(mergedOrigData);
            verifyResult = signature.verify(signedData);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        }

        return verifyResult;
    }

    /* Decodes the embedded RSA public key used to verify signed identify data. */
    private static RSAPublicKey loadPublicKey() {
        RSAPublicKey publicKey = null;

        try {
            byte[] publickeyEncoded =
                    Base64.decode(
                            ("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAn2ncKrQzqtK6tVb6ACLS\r" +
                            "J7ABW97FIwQ/VCIu/dybV+nfMaoL0Wu8XfSCT/Yz6A+zSAbANeZdP7FEunFrbf26\r" +
                            "lDjYn4dke2y4DssXoB8hVK8xc0wlBvBJnR9SjwNG+gWve+EVRzXLecNo3FgFvPtR\r" +
                            "hc8b2Abz0kV2eAbBBNk2ojlyPwWCLkHuueoBUp3u5fDY8vBD59ggZNIzoDa6ELQJ\r" +
                            "QPpQQtpdpGgTOJGjJ/J6Czo083Q31WOKUQwOAp89RNoEhyXIoZPBceaLEaRpDe2s\r" +
                            "0EBlqF/K7lalgbsBX0tVFHHms9wHRBk9lsfDNp9Fc3FYG1OoFLXQK3iS3DGYD0v2\r" +
                            "owIDAQAB\r").getBytes("UTF-8"), Base64.DEFAULT);
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(publickeyEncoded);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = (RSAPublicKey) keyFactory.generatePublic(pubKeySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return publicKey;
    }

    /**
     * Throws when the service refuses to open the client; open catches this and returns null.
     */
    private HwFingerprintAuth(IAuthenticationService service, Looper looper, int authType)
            throws RemoteException {
        this.service = service;
        CallbackHandler tmpHandler = new CallbackHandler(looper);
        this.authType = authType;
        // Runs on a binder thread; handing each event to the handler keeps listener calls on the
        // looper, with the service's message code as what and its two ints as arg1 and arg2.
        this.client = new IAuthenticationClient.Stub() {
            public void onMessage(int code, int arg1, int arg2, byte[] content) throws RemoteException {
                HwFingerprintAuth.this.handler.sendMessage(HwFingerprintAuth.this.handler.obtainMessage(code, arg1, arg2, content));
            }
        };
        if (!this.service.open(this.client, authType)) {
            Log.e("HwFingerprintAuth", "!mService.open(mClient, authenticationType)");
            throw new RuntimeException();
        } else {
            // The handler is published only after a successful open, and the death link is added
            // last so a refused open leaves no link behind.
            this.handler = tmpHandler;
            service.asBinder().linkToDeath(this.deathRecipient, 0);
        }
    }

    public static HwFingerprintAuth open() {
        return open(AU_TYPE_FINGERPRINT);
    }

    
    /**
     * To start rigester finger activity
     * @param context
     */
    public static void startRigesterFinger(Context context)
    {
        // A null context is ignored; the new-task flag lets the settings screen start from a
        // context that is not an activity.
        if (context != null)
        {
            Intent intent = new Intent();
            intent.setAction("com.android.settings.fingerprint.FingerprintSettings");
            intent.addCategory(Intent.CATEGORY_DEFAULT); 
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static String getVersion(Context context)
    {
        return getVersion(context, VERSION_TYPE_SERVICE);
    }
    
	/* *
     * get the version name from the package manager by versionType
     * @param versionType: VERSION_TYPE_SERVICE for service, VERSION_TYPE_MANAGER for manager
     * @return String The versionName of the service   
     */
    public static String getVersion(Context context, int versionType)
    {
        // Stays null when the package is not installed, when it has no version name, or when
        // versionType is unknown.
        String versionName = null;
        if (versionType == VERSION_TYPE_SERVICE)
        {
            PackageManager packageManager = context.getPackageManager();
            try
            {
                PackageInfo packageInfo = packageManager.getPackageInfo("com.huawei.securitymgr", 1);
                if (packageInfo != null)
                {
                    versionName = packageInfo.versionName;
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
            Log.i("HwFingerprintAuth", "getVersion, service versionName = " + versionName);
        }
        else if (VERSION_TYPE_MANAGER == versionType)
        {
            // The manager version is the fixed string in this class rather than a value read from
            // a package.
            versionName = "6.1.103";
        }
        else
        {
            Log.e("HwFingerprintAuth", "invalid version type");
        }
        return versionName;
    }

    /**
     * Returns null when the service is not registered or the constructor throws, so callers must
     * check the result before use.
     */
    public static HwFingerprintAuth open(int authType) {
        HwFingerprintAuth result = null;
        IAuthenticationService authService = getAuthenticationService();
        if (authService == null) {
            Log.e("HwFingerprintAuth", "HwFingerprintAuth open failed: the AuthenticationService is null");
        } else {
            // Callbacks are always delivered on the main looper, whatever thread calls open.
            Looper looper = Looper.getMainLooper();
            if (looper == null)
            {
                Log.e("HwFingerprintAuth", "HwFingerprintAuth open failed: looper is null!");
            }
            try {
                result = new HwFingerprintAuth(authService, looper, authType);
            } catch (Exception e) {
                Log.e("HwFingerprintAuth", "HwFingerprintAuth open exception");
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Drops any pending timeout first so it cannot fire after the client is released; remote
     * errors are only logged.
     */
    public void release() {
        if (this.handler != null)
        {
            Log.d("HwFingerprintAuth", "release before MSG_IDENTIFY_TIMEOUT");
            this.handler.removeMessages(MSG_IDENTIFY_TIMEOUT);
        }
        try {
            this.service.release(this.client);
            service.asBinder().unlinkToDeath(this.deathRecipient, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty array when the call fails; a null from the service is passed through, which
     * getAuthenticationState treats as no templates.
     */
    public int[] getIds() {
        int[] result;
        try {
            result = this.service.getIds(this.client);
        } catch (RemoteException e) {
            e.printStackTrace();
            result = new int[0];
        }
        return result;
    }

    /**
     * Same fallback as getIds, but filtered by the service according to the given privacy mode
     * state.
     */
    public int[] getIds(int state) {
        int[] result;
        try {
            result = this.service.getIdsByPrivacyMode(this.client, state);
        } catch (RemoteException e) {
            e.printStackTrace();
            result = new int[0];
        }
        return result;
    }

    /**
     * Returns 0 when the remote call fails.
     */
    public int getPrivacyMode(int reserved) {
        int result;
        try {
            result = this.service.getPrivacyMode(this.client, reserved);
        } catch (RemoteException e) {
            e.printStackTrace();
            result = 0;
        }

        return result;
    }

    /*
     * @param timeout : if timeout <= 0, the callback will not be called when
     * timeout
     */
    public int startIdentify(IdentifyListener listener, int timeout, int[] reserved, int identifyId) {
        // A null reserved array or listener returns -1 before any timeout is posted or state is
        // changed.
        int result = RESULT_INVALID;
        if (reserved == null) {
            return result;
        } else if (listener == null) {
            return result;
        }
        // With a positive timeout, for example 5000, a timeout message fires after 5000 ms unless
        // a match or no-match result removes it first; zero or less means no timeout callback.
        if (timeout > 0) {
            Log.d("HwFingerprintAuth", "startIdentify send message timeout after " + timeout + " ms");
            Message msg = this.handler.obtainMessage(MSG_IDENTIFY_TIMEOUT);
            this.handler.sendMessageDelayed(msg, timeout);
        }

        this.listener = listener;
        this.identifyId = identifyId;
        try {
            // Returns the service's own start result, or -1 if the remote call fails.
            result = this.service.startIdentify(client, reserved, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same flow as startIdentify, except the service is asked to identify and sign the given
     * challenge with the private key type.
     */
    public int startIdentifyWithSign(IdentifyListener listener, int timeout, int[] reserved, int identifyId, byte[] challenge)
    {
        int result = RESULT_INVALID;
        if (reserved == null) {
            return result;
        } else if (listener == null) {
            return result;
        }
        if (timeout > 0) {
            Log.d("HwFingerprintAuth", "startIdentify send message timeout after " + timeout + " ms");
            Message msg = this.handler.obtainMessage(MSG_IDENTIFY_TIMEOUT);
            this.handler.sendMessageDelayed(msg, timeout);
        }

        this.listener = listener;
        this.identifyId = identifyId;
        try {
            result = this.service.startIdentifyForSign(client, reserved,challenge, SIGN_KEY_TYEP_PRIVATE_KEY);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Removes the pending timeout before telling the service to stop, so no timeout result follows
     * an abort.
     */
    public void abort() {
        if (this.handler != null)
            this.handler.removeMessages(MSG_IDENTIFY_TIMEOUT);
        try {
            this.service.abort(this.client);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static boolean isSupported() {
        return isSupported(AU_TYPE_FINGERPRINT);
    }

    /**
     * Linear search over the supported types; a null or empty list gives false.
     */
    public static boolean isSupported(int authType) {
        boolean result = false;
        int[] authTypes = getSupportedTypes();
        if (authTypes != null) {
            for (int i=0; i<authTypes.length; i++) {
                if (authType == authTypes[i]) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns an empty array when the service is absent or the call fails; a null from the service
     * is passed through.
     */
    public static int[] getSupportedTypes() {
        int[] result;
        IAuthenticationService authService = getAuthenticationService();
        if (authService == null) {
            result = new int[0];
        } else {
            try {
                result = authService.getAuthenticateSupportTypes();
            } catch (RemoteException e) {
                e.printStackTrace();
                result = new int[0];
            }
        }

        return result;
    }

    public static boolean getEnabled() {
        return getEnabled(AU_TYPE_FINGERPRINT);
    }

    /**
     * False when the service is absent or the call fails.
     */
    public static boolean getEnabled(int authType) {
        boolean result = false;
        IAuthenticationService authService = getAuthenticationService();
        if (authService != null) {
            try {
                result = authService.getEnable(authType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * get user authentication state
     *
     * @param stateType: the state type to query, one of the STATE_TYPE_* values
     * @return int: 1 when the state is ready, 0 when it is not, -1 for an unknown type or a service error
     */
    public int getAuthenticationState(int stateType) {
        int result = INVALID_STATE;
        switch (stateType) {
            case STATE_TYPE_ENABLED: // Authentication function enabled state
                    result = getEnabled(this.authType) ? STATE_AUTH_ENABLED : STATE_AUTH_DISABLED;
                    break;
            // A null or empty id list means no templates; one or more ids means ready.
            case STATE_TYPE_TEMPLATE: // User's authentication templates existing state
                int[] fingerIndexes = this.getIds();
                result = (null == fingerIndexes || fingerIndexes.length <= 0) ? STATE_TEMPLATE_NOT_EXIST : STATE_TEMPLATE_READY;
                break;
            case STATE_TYPE_HARDWARE: // Authentication hardware current state
            case STATE_TYPE_DEVICE_KEY: // Authentication key state
                // Hardware and device-key queries share one path: a service result of 0 maps to 1
                // and any other value to 0, while a remote failure leaves -1.
                try {
                    result = (this.service.getAuthenticationState(stateType) == RESULT_VERIFY_SUCCESS) ? STATE_HARDWARE_OK : STATE_HARDWARE_ERROR;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            // Unknown state types return -1.
            default:
                break;
        }
        return result;
    }

    public boolean getAssociation(String srcpath) {
        boolean result = false;
        try {
            result = this.service.getAssociation(srcpath);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    public String getDescription(int mode) {
        String description = null;
        try {
            description = this.service.getDescription(this.client, mode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return description;
    }

    public byte[] getIdentifySignedData() {
        byte[] result = null;
        try {
            result = this.service.getIdentifySignedData(this.client);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Looks the service up by its registered name on every call; callers treat a null result as
     * the service being unavailable.
     */
    private static IAuthenticationService getAuthenticationService() {
        IBinder service = ServiceManager.getService("authentication_service");
        return IAuthenticationService.Stub.asInterface(service);
    }

    /**
     * Implemented by the caller; handler calls pass -1 where a value does not apply, such as
     * percentage in onStatus or authId in onResult.
     */
    public static abstract interface IdentifyListener {
        public abstract void onStatus(int status, int identifyId, int percentage);

        public abstract void onResult(int result, int percentage, int identifyId, int authId);
    }

    /**
     * If the service process dies, the current listener gets a service-crashed result with -1 for
     * the other values; nothing happens when no session was started.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.e("HwFingerprintAuth", "xFinger--authentication service binderDied");
            if (listener != null) {
                listener.onResult(RESULT_SERVICE_CRASHED, AUTH_ERR_FAIL, identifyId, AUTH_ERR_FAIL);
                Log.d("HwFingerprintAuth", "xFinger--RESULT_SERVICE_CRASHED");
            }
        }
    };

    /**
     * Converts service messages into listener calls on the looper thread and owns the pending
     * identify timeout message.
     */
    private class CallbackHandler extends Handler {
        /**
         * Copies of the result constants as final fields with constant values, which lets
         * toApiResult use them as switch case labels.
         */
        private final int resultTimeout = RESULT_TIMEOUT;
        private final int resultNoMatch = RESULT_NO_MATCH;
        private final int resultNotEnrolled = RESULT_NOT_ENROLLED;
        private final int resultNotEnabled = RESULT_NOT_ENABLED;
        private final int resultSensorError = RESULT_SENSOR_ERROR;
        private final int resultIdentifying = RESULT_ISIDENTIFYING;

        public CallbackHandler(Looper looper) {
            super(looper);
        }

        /**
         * Message codes without a case here, such as enrolment progress, are only logged.
         */
        public void handleMessage(Message msg) {
            Log.d("HwFingerprintAuth", "what = " + msg.what);
            switch (msg.what) {
            case MSG_WAITING_FINGER:
                if (HwFingerprintAuth.this.listener != null) {
                    HwFingerprintAuth.this.listener.onStatus(STATUS_WAITING_FOR_INPUT, HwFingerprintAuth.this.identifyId, RESULT_INVALID);
                }
                break;
            case MSG_FINGER_PRESENT:
                Log.d("HwFingerprintAuth", "xFinger--onInput :MSG_FINGER_PRESENT in AuthenticationManager");
                if (HwFingerprintAuth.this.listener != null) {
                    HwFingerprintAuth.this.listener.onStatus(STATUS_INPUTTING, HwFingerprintAuth.this.identifyId, RESULT_INVALID);
                }
                break;
            case MSG_FINGER_UP:
                Log.d("HwFingerprintAuth", "xFinger--onCaptureCompleted :MSG_FINGER_UP in AuthenticationManager");
                if (HwFingerprintAuth.this.listener != null) {
                    HwFingerprintAuth.this.listener.onStatus(STATUS_INPUT_COMPLETED, HwFingerprintAuth.this.identifyId, RESULT_INVALID);
                }
                break;
            case MSG_IDENTIFY_MATCH:
                if (HwFingerprintAuth.this.listener != null) {
                    // On a match, the percentage passed on is the service's first int argument.
                    HwFingerprintAuth.this.listener.onResult(RESULT_SUCCESS, msg.arg1, HwFingerprintAuth.this.identifyId, RESULT_INVALID);
                }
                // A final result cancels the pending timeout so the listener does not get a
                // second, timeout result.
                removeMessages(MSG_IDENTIFY_TIMEOUT);
                break;
            case MSG_IDENTIFY_NO_MATCH:
                if (HwFingerprintAuth.this.listener != null) {
                    int reason = toApiResult(msg.arg1);
                    HwFingerprintAuth.this.listener.onResult(reason, RESULT_INVALID, HwFingerprintAuth.this.identifyId, RESULT_INVALID);
                }
                removeMessages(MSG_IDENTIFY_TIMEOUT);
                break;
            case MSG_IDENTIFY_TIMEOUT:
                if (HwFingerprintAuth.this.listener != null) {
                    HwFingerprintAuth.this.listener.onResult(RESULT_TIMEOUT, RESULT_INVALID, HwFingerprintAuth.this.identifyId, RESULT_INVALID);
                }
                removeMessages(MSG_IDENTIFY_TIMEOUT);
                // The timeout both reports to the listener and stops the service's identification
                // through abort.
                HwFingerprintAuth.this.abort();
            }
        }

        /**
         * The service's reason codes share values with the public result codes, so known reasons
         * map to themselves; for example 2002 returns 2002, while 7 falls through to 2020.
         */
        private int toApiResult(int reason) {
            switch (reason) {
            case resultTimeout:
                return RESULT_TIMEOUT;
            case resultNoMatch:
                return RESULT_NO_MATCH;
            case resultNotEnrolled:
                return RESULT_NOT_ENROLLED;
            case resultIdentifying:
                return RESULT_ISIDENTIFYING;
            case resultSensorError:
                return RESULT_SENSOR_ERROR;
            case resultNotEnabled:
                return RESULT_NOT_ENABLED;
            }
            return RESULT_UNKNOWN;
        }
    }
}
