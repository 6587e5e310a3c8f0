/*
 * Holds the context, canceller and lifecycle callback handed to an Authenticator; the private
 * constructor means an instance can be made only through its Builder.
 */
package ctrip.android.pay.business.verify.fingeridentify.authentication;

import android.content.Context;

public class AuthenticationParam {

    private Context context;
    private FingerprintCanceller fingerprintCanceller;
    private AuthenticationLifecycle stateCallback;

    private AuthenticationParam() {
    }

    public Context getContext() {
        return context;
    }

    public FingerprintCanceller getFingerprintCanceller() {
        return fingerprintCanceller;
    }


    public AuthenticationLifecycle getStateCallback() {
        return stateCallback;
    }


    @Override
    public String toString() {
        return "AuthenticationParam{" +
                " mContext=" + context +
                ", mFingerprintCanceller=" + fingerprintCanceller +
                ", mSoterFingerprintStateCallback=" + stateCallback +
                '}';
    }


    public static class Builder {
        /**
         * Each Builder wraps one instance, and build returns that same instance, so setter calls
         * made after build also change a param already built; any field that is not set stays
         * null.
         */
        private AuthenticationParam param = new AuthenticationParam();

        public Builder setContext(Context context) {
            param.context = context;
            return this;
        }

        public Builder setFingerprintCanceller(FingerprintCanceller fingerprintCanceller) {
            param.fingerprintCanceller = fingerprintCanceller;
            return this;
        }

        public Builder setStateCallback(AuthenticationLifecycle stateCallback) {
            param.stateCallback = stateCallback;
            return this;
        }

        public AuthenticationParam build() {
            return param;
        }
    }
}
