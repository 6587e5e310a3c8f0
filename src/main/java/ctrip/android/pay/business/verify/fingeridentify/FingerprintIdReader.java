/*
 * Reads the IDs of enrolled fingerprints by reflection on the platform FingerprintManager, calling
 * getEnrolledFingerprints and then getFingerId on each entry. Each ID is returned as a decimal
 * string, and every reflection failure is written to the dev trace log together with the device
 * brand.
 */
package ctrip.android.pay.business.verify.fingeridentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.foundation.util.PayLogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FingerprintIdReader implements EnrolledIdSource {

    protected Context context;
    protected FingerprintManager fingerprintManager;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public FingerprintIdReader(Context context) {
        this.context = context;
        // Only this constructor obtains the manager; after the no-argument one, getEnrolledIds
        // returns null unless a subclass sets fingerprintManager.
        fingerprintManager = this.context.getSystemService(FingerprintManager.class);
    }

    public FingerprintIdReader() {

    }

    /**
     * Looked up on the first call and cached; a failed lookup is not cached, so the next call
     * tries again.
     */
    private Method enrolledMethod;

    @Override
    public List<String> getEnrolledIds() {
        if (fingerprintManager == null) {
            return null;
        }
        if (null == enrolledMethod) {
            try {
                enrolledMethod = fingerprintManager.getClass().getDeclaredMethod("getEnrolledFingerprints");
                enrolledMethod.setAccessible(true);

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                PayLogUtil.payLogDevTrace("o_pay_getEnrolledFingerprints_reflect_failure", "brand" + Build.BRAND);
                return null;
            }
        }
        // Null is returned when the manager is missing, the method cannot be found, or invoking it
        // fails or yields null; an empty enrolled list still comes back as an empty list.
        List<Object> fingerPrints = null;
        try {
            fingerPrints = (List<Object>) enrolledMethod.invoke(fingerprintManager);
        } catch (Exception e) {
            e.printStackTrace();
            PayLogUtil.payLogDevTrace("o_pay_getEnrolledFingerprints_invoke_failure", "brand" + Build.BRAND);
        }
        if (fingerPrints == null) {
            return null;
        }
        List<String> strFingerPrints = new ArrayList<>();
        // Entries whose getFingerId call fails or returns null are skipped, so IDs 3 and 7 plus
        // one broken entry give ["3", "7"].
        for (Object fingerprint : fingerPrints) {
            try {
                Method m = fingerprint.getClass().getDeclaredMethod("getFingerId");
                Integer fingerprintId = (Integer) m.invoke(fingerprint);
                if (fingerprintId != null) {
                    strFingerPrints.add(fingerprintId.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                PayLogUtil.payLogDevTrace("o_pay_getFingerId_invoke_failure", "brand" + Build.BRAND);
            }
        }
        if (!CommonUtil.isListEmpty(strFingerPrints)) {
            PayLogUtil.logAction("c_pay_get_local_fingerId_success");
        }
        return strFingerPrints;
    }
}
