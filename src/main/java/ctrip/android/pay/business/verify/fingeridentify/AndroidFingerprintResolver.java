/*
 * Lists the IDs of the fingerprints enrolled on the device. It reads them by calling
 * FingerprintManager's getEnrolledFingerprints and then each entry's getFingerId, both through
 * reflection. The manager comes from the API 23 constructor; the no-argument constructor leaves it
 * null, so getEnrolledIds returns null. Each failing step logs a dev trace tagged with the device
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

public class AndroidFingerprintResolver implements FingerprintResolver{
    protected Context mContext;
    protected FingerprintManager mFpManager;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public AndroidFingerprintResolver(Context context) {
        mContext = context;
        mFpManager = mContext.getSystemService(FingerprintManager.class);
    }

    public AndroidFingerprintResolver() {
    }

    /**
     * Cached after the first successful lookup so later calls skip getDeclaredMethod. It stays
     * null if the lookup throws, so the next call tries again.
     */
    private Method mGetFpsMethod;

    @Override
    public List<String> getEnrolledIds() {
        List<String> ids = null;
        // Null means the IDs could not be read. This happens after the no-argument constructor or
        // when the service was unavailable. It is distinct from an empty list.
        if (mFpManager == null) {
            return null;
        }

        // getEnrolledFingerprints is hidden, so it is reached by reflection
        if(mGetFpsMethod == null) {
            try {
                // getDeclaredMethod searches only the manager's runtime class, not its
                // superclasses; a miss returns null at once.
                mGetFpsMethod = mFpManager.getClass().getDeclaredMethod("getEnrolledFingerprints");
                mGetFpsMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                PayLogUtil.payLogDevTrace("o_pay_getEnrolledFingerprints_reflect_failure","brand"+ Build.BRAND);
                return null;
            }
        }

        List<Object> fpList = null;
        try {
            // If invoke throws, fpList stays null and the null check below returns null.
            fpList = (List<Object>) mGetFpsMethod.invoke(mFpManager);
        } catch (Exception e) {
            e.printStackTrace();
            PayLogUtil.payLogDevTrace("o_pay_getEnrolledFingerprints_invoke_failure","brand"+ Build.BRAND);
        }
        if (fpList == null) {
            return null;
        }

        ids = new ArrayList<>();
        for (Object fp : fpList) {
            try {
                // Looked up on each entry's own runtime class. Suppose an entry lacks the method,
                // throws, or returns a non-Integer. That entry is logged and skipped, and the rest
                // are still collected.
                Method fpIdMethod = fp.getClass().getDeclaredMethod("getFingerId");
                Integer id = (Integer) fpIdMethod.invoke(fp);
                if (id != null) {
                    ids.add(id.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                PayLogUtil.payLogDevTrace("o_pay_getFingerId_invoke_failure","brand"+ Build.BRAND);
            }
        }
        // The success action is logged only when at least one ID was read. An empty list is still
        // returned as is.
        if (!CommonUtil.isListEmpty(ids)) {
            PayLogUtil.logAction("c_pay_get_local_fingerId_success");
        }
        return ids;
    }
}
