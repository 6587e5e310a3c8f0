package ctrip.android.pay.foundation.callback2;

/**
 * 标记接口
 */
public interface PayMarker {

}
