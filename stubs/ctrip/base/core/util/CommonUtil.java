/*
 * Stand-in for an older host version's common helpers (ctrip.base.core.util.CommonUtil):
 * the newer ctrip.android.basebusiness.utils.CommonUtil's calls.
 */
package ctrip.base.core.util;

public class CommonUtil extends ctrip.android.basebusiness.utils.CommonUtil {
}
