/*
 * Authenticator calls onResult with the result object it filled in, which is never null.
 */
package ctrip.android.pay.business.verify.fingeridentify.authentication;

import androidx.annotation.NonNull;

/**
 * Receives the final result of one authentication.
 */
public interface AuthenticationResultListener<T extends AuthenticationResult> {

    void onResult(@NonNull T result);
}
