/*
 * Holds a third-party payment's type, code and status as public fields on a page-data CacheBean,
 * with no behaviour of its own.
 */
package ctrip.android.pay.sender.cache;

import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.pay.sender.enumclass.CtripPayThirdType;

public class ThirdPayCache extends CacheBean {
    public CtripPayThirdType thirdPayType;
    public String thirdPayCode;
    public int thirdPayStatus;
}
