/*
 * Stand-in for the host app's ctrip.foundation.util.CtripTime: the current time as a Calendar.
 */
package ctrip.foundation.util;

import java.util.Calendar;

public class CtripTime {

    public static Calendar getCurrentCalendar() {
        return Calendar.getInstance();
    }
}
