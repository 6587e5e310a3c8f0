/*
 * Stand-in for the host app's performance monitor's com.ctrip.apm.uiwatch.UIWatchIgnore: marks an
 * activity that the UI watch leaves out. The stand-in host has no UI watch.
 */
package com.ctrip.apm.uiwatch;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UIWatchIgnore {
}
