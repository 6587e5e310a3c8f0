/*
 * Holds a card index, a previous index defaulting to -1, and a selection flag.
 */
package ctrip.android.pay.view;

public class CardCheckResult {
    public int index;
    public int lastIndex = -1;
    public boolean selected = false;
}
