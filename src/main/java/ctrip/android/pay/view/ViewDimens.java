/*
 * Pixel sizes read from dimension resources once, when the class first loads, and fixed after
 * that. The application must already be available from both holders used here before any field is
 * first read.
 */
package ctrip.android.pay.view;

import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.foundation.FoundationContextHolder;

public class ViewDimens {

    public final static int logoSize = FoundationContextHolder.getApplication().getResources().getDimensionPixelOffset(1476984864);
    public final static int itemPadding = FoundationContextHolder.getApplication().getResources().getDimensionPixelOffset(1476984894);
    public final static int rowSpacing = FoundationContextHolder.getApplication().getResources().getDimensionPixelOffset(1476984851);
    public final static int cellHeight = FoundationContextHolder.getApplication().getResources().getDimensionPixelOffset(1476984874);
    public final static int cellSpacing = FoundationContextHolder.getApplication().getResources().getDimensionPixelOffset(1476984867);
    /**
     * The sum of the three sizes. For example, 8 + 40 + 4 gives 52 pixels.
     */
    public final static int totalRowSpacing = rowSpacing + cellHeight + cellSpacing;

    /**
     * Read through a different application holder from the fields above.
     */
    public final static int appTopMargin = CtripPayInit.INSTANCE.getApplication().getResources().getDimensionPixelOffset(1476984869);
}
