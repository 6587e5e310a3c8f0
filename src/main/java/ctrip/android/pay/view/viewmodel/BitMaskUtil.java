/*
 * True only when all mask bits are set, e.g. 6 with mask 2.
 */
package ctrip.android.pay.view.viewmodel;

public class BitMaskUtil {

	/**
	 *  是否配置了某项功能（mask的所有位均已置位）
	 */
	public static boolean hasFlag(int value, int mask) {
		return (value & mask) == mask;
	}
}
