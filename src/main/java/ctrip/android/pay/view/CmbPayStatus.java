/*
 * Four public static flags, false when the class loads, that any code may read or set; this class
 * never resets them.
 */
package ctrip.android.pay.view;

/**
 * State of a CMB (China Merchants Bank app) payment, shared by the pay controller and
 * CmbPayActivity: whether the CMB app was launched and whether its callback came back.
 */
public class CmbPayStatus {

    public static boolean isLaunched = false;

    public static boolean hasCallback = false;

    public static boolean isCmbPayStarted = false;

    public static boolean isCmbPayPageOpened = false;
}
