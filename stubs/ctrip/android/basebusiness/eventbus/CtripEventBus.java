/*
 * Stand-in for the host app's object event bus (ctrip.android.basebusiness.eventbus.CtripEventBus):
 * post hands an event to the host's subscribers; the pages that subscribe (the host's H5 container)
 * are not part of this module, so here the event is only written to the log.
 */
package ctrip.android.basebusiness.eventbus;

import ctrip.foundation.util.LogUtil;

public class CtripEventBus {

    public static void post(Object event) {
        LogUtil.d("CtripEventBus", "post " + (event == null ? "null" : event.getClass().getName()));
    }
}
