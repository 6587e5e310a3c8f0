/*
 * Builds a job by reflection from its class, binding it to the hosting H5 fragment, and then runs
 * it with the request JSON and the result listener.
 */
package ctrip.android.pay.view.hybrid;

import ctrip.android.pay.view.hybrid.job.BaseJob;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;

import java.lang.reflect.Constructor;

import org.json.JSONObject;

/**
 * 任务启动器
 * 负责任务的实例化
 */
public class JobLauncher {

    private H5Fragment fragment;

    public JobLauncher(H5Fragment fragment) {
        this.fragment = fragment;
    }

    public void runJob(Class<? extends BaseJob> jobClass, JSONObject param, H5BusinessJob.BusinessResultListener businessResultListener) {
        try {
            // Every job class must declare a constructor taking exactly one H5Fragment. If it has
            // none, or if construction or execute throws, the exception is only printed and the
            // listener is never called.
            Constructor<? extends BaseJob> jobCons = jobClass.getDeclaredConstructor(H5Fragment.class);
            BaseJob job = jobCons.newInstance(fragment);
            job.execute(param, businessResultListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
