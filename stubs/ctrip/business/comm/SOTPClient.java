package ctrip.business.comm;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;

/**
 * Stand-in for the host app's SOTP client. There is no server link: each request is handed, on a
 * worker thread, to the payment-service stand-in ({@link PaymentService}), and its answer is
 * delivered to the callback on the main thread. A failed answer (response state other than "0")
 * reaches the callback with an {@link SOTPError}; a cancelled task is answered to nobody.
 */
public class SOTPClient {

    private static final SOTPClient INSTANCE = new SOTPClient();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicLong nextToken = new AtomicLong(1);
    private final Set<String> cancelled = Collections.synchronizedSet(new HashSet<String>());

    public static SOTPClient getInstance() {
        return INSTANCE;
    }

    public interface SOTPCallback {
        void onResponse(BusinessResponseEntity response, SOTPError error);
    }

    public static class SOTPError {
        public int errorCode;
        public String errorInfo;

        public SOTPError(int errorCode, String errorInfo) {
            this.errorCode = errorCode;
            this.errorInfo = errorInfo;
        }

        @Override
        public String toString() {
            return "SOTPError(" + errorCode + ", " + errorInfo + ")";
        }
    }

    /**
     * Returns the task's token, by which {@link #cancelTask} drops it.
     */
    public String sendSOTPRequest(final BusinessRequestEntity requestEntity, final SOTPCallback callback) {
        final String token = "sotp-" + nextToken.getAndIncrement();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final BusinessResponseEntity response = PaymentService.getInstance().answer(requestEntity);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled.remove(token) || callback == null) {
                            return;
                        }
                        if ("0".equals(response.getResponseState())) {
                            callback.onResponse(response, null);
                        } else {
                            callback.onResponse(response, new SOTPError(response.getErrorCode(), response.getErrorInfo()));
                        }
                    }
                });
            }
        });
        return token;
    }

    public void cancelTask(String token) {
        if (token != null) {
            cancelled.add(token);
        }
    }
}
