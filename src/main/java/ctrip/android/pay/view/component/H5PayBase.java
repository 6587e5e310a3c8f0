/*
 * Shared base for the H5 pay entries. It holds the host activity, an optional H5 fragment and a
 * trace map, and routes every page load either to the configured CtripPayConfig loader or to the
 * fragment's web view. Subclasses implement startPay and call logPayTrace, gotoUrl and
 * finishWithUrl from their callbacks.
 */
package ctrip.android.pay.view.component;

import android.app.Activity;
import android.text.TextUtils;

import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;

public abstract class H5PayBase {
  protected Activity hostActivity = null;

  protected H5Fragment h5Fragment;

  protected HashMap<String, String> logTraceMap = new HashMap<>();

  /**
   * This constructor leaves h5Fragment null, so when no CtripPayConfig is set the fallback loader
   * has no web view and only logs the failure.
   */
  public H5PayBase(Activity activity) {
    if (activity != null) {
      hostActivity = activity;
    }
  }

  public H5PayBase(H5Fragment h5Fragment) {
    if (h5Fragment != null) {
      this.h5Fragment = h5Fragment;
      hostActivity = this.h5Fragment.getActivity();
    }
  }

  public abstract void startPay(String params);

  // 仅在参数多于两段时查找 key 对应的值
  protected String getParamValue(String params, String key) {
    String result = "";
    String[] stringArray  = params.split("&");
    if (stringArray.length > 2) {
      for (String aStringArray : stringArray) {
        // Prefix match: the first segment starting with key wins, so key oid would also match a
        // segment such as oidx=1.
        if (aStringArray.startsWith(key)) {
          result = StringUtil.getSplitTextWithinPosition(aStringArray, "=", 1);
          break;
        }
      }
    }
    return result;
  }

  protected void logPayTrace(String traceCode, String traceFlag) {
    if (logTraceMap != null) {
      // The url entry is overwritten on every call, so each trace carries only the latest URL.
      logTraceMap.put("url", traceFlag);
      PayLogUtil.logDevTrace(traceCode, logTraceMap);
    }
  }

  protected void gotoUrl(String url) {
    if (!TextUtils.isEmpty(url)) {
      dispatchUrl(url);
    }
  }

  protected void finishWithUrl(Activity activity, String url) {
    // The page is loaded before the pay activity tagged TAG_PROCESS is finished.
    dispatchUrl(url);
    PayUtil.finishPayActivityWithFragment(activity, "TAG_PROCESS");
  }

  private void dispatchUrl(String url) {
    // A configured loader takes priority over the fragment.
    if (CtripPayInit.INSTANCE.getCtripPayConfig() != null) {
      CtripPayInit.INSTANCE.getCtripPayConfig().loadUrl(url);
    } else {
      H5UrlLoader.loadUrl(h5Fragment, url);
    }
  }
}
