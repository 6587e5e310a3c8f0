/*
 * The host example: does the host app's part and no more. Under Robolectric it starts a host
 * activity, registers the module's BusObject subclasses under their host names with the Bus (as the
 * host does when it loads the bundle), calls a job through the Bus and prints what comes back: the
 * call's return value, the screen the module opens and the result its callback reports.
 * Run: mvn -q test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false [-Dtask=<host/task>] [-DbrandId=...]
 * [-Dparams=a,b,...] (the task's params: whole numbers are passed as Integer, the rest as String)
 */
package ctrip.example;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.pay.business.bus.PaymentBusinessBusObject;
import ctrip.android.pay.business.common.callback.IPayAgreementSignedCallback;
import ctrip.android.pay.business.common.model.PayAgreementSignedModel;
import ctrip.android.pay.fastpay.bus.PaymentFastBusObject;
import ctrip.android.pay.foundation.bus.PaymentFoundationBusObject;
import ctrip.android.pay.light.bus.LightPayBusObject;
import ctrip.android.pay.view.bus.PaymentBusObject;
import ctrip.foundation.FoundationContextHolder;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner gives the Android classes a simulated application, main looper and
 * activities without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /** Registers the module's bus objects and creates each one's bundle, as the host does when it loads the bundle. */
    public static void registerModule() {
        // These names are the hosts that task strings begin with, such as payLight in
        // payLight/agreementSign.
        for (BusObject busObject : new BusObject[]{new PaymentBusObject("payment"),
                new PaymentBusinessBusObject("payBusiness"), new PaymentFoundationBusObject("payFoundation"),
                new LightPayBusObject("payLight"), new PaymentFastBusObject("payFast")}) {
            Bus.register(busObject);
            busObject.onBundleCreate();
        }
    }

    /** The -Dparams value: whole numbers as Integer, the rest as String. */
    private static Object[] params(String text) {
        // An empty property yields no params. Without this check, split would return one empty
        // string, which would be passed as a String param.
        if (text.isEmpty()) {
            return new Object[0];
        }
        String[] texts = text.split(",");
        Object[] params = new Object[texts.length];
        for (int i = 0; i < texts.length; i++) {
            // Example: 12,-3,abc,4.5 gives Integer 12, Integer -3, String abc and String 4.5.
            // Spaces are not trimmed, so " 7" stays a String. A digit run beyond the int range
            // makes Integer.valueOf throw NumberFormatException.
            params[i] = texts[i].matches("-?\\d+") ? Integer.valueOf(texts[i]) : texts[i];
        }
        return params;
    }

    /**
     * Collects the text of every TextView under view, depth-first in child order. A null view, or
     * any view that is neither a TextView nor a group, gives an empty list.
     */
    private static List<CharSequence> texts(View view) {
        List<CharSequence> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void run() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // This is set before any module code runs, so registration and init already find the
        // application context, which OVFingerSupport also reads.
        FoundationContextHolder.setContext(application);
        registerModule();
        // The init call goes to the application context before any task. Its single argument is
        // passed as a String.
        Bus.callData(application, "payment/init", "99999999");
        // setup() takes the activity through create, start and resume, so the module gets a
        // resumed activity to open screens from.
        FragmentActivity activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();

        String task = System.getProperty("task", "payLight/agreementSign");
        List<Object> results = new ArrayList<>();
        Object[] params = params(System.getProperty("params", ""));
        // Only the default task gets built params: a model, and a callback that adds each reported
        // result to results. For this task any -Dparams value is discarded.
        if ("payLight/agreementSign".equals(task)) {
            PayAgreementSignedModel model = new PayAgreementSignedModel();
            model.brandId = System.getProperty("brandId", "WechatQuick");
            model.busType = 1;
            model.orderId = 1001L;
            // The cast gives the method reference a target type; as an element of an Object array
            // it would have none.
            params = new Object[]{model, (IPayAgreementSignedCallback) results::add};
        }
        Object returned = Bus.callData(activity, task, params);
        // An Object[] return is printed element by element. Anything else, including null, goes
        // through string concatenation.
        System.out.println(task + " returned " + (returned instanceof Object[] ? Arrays.toString((Object[]) returned) : returned));

        // The module may start its screen later on the main looper. So this polls up to 50 times,
        // 20 ms apart, idling the looper each round, and gives up with started null after about
        // one second.
        Intent started = shadowOf(activity).getNextStartedActivity();
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        if (started != null) {
            System.out.println("the module opened " + started.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends FragmentActivity> screen = (Class<? extends FragmentActivity>) Class.forName(started.getComponent().getClassName());
            // The screen is built from the started Intent itself, so it sees the same extras the
            // module put in.
            FragmentActivity opened = Robolectric.buildActivity(screen, started).setup().get();
            // A fixed 100 rounds of 20 ms with the looper idled, about two seconds, lets the
            // screen load and add its fragments before they are printed.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (Fragment fragment : opened.getSupportFragmentManager().getFragments()) {
                // getView is null for a fragment without a view, and texts turns that into an
                // empty list.
                System.out.println("it shows " + fragment.getTag() + ": " + texts(fragment.getView()));
            }
        }
        // This is printed last, so any result reported while the looper was idled above is
        // included. An empty list means the callback was never called.
        System.out.println("results reported to the caller: " + results);
    }
}
