/*
 * Stand-in for the host app's dialog framework (ctrip.base.component.dialog.CtripProcessDialogFragmentV2).
 * A progress dialog with a line of text.
 */
package ctrip.base.component.dialog;

public class CtripProcessDialogFragmentV2 extends CtripBaseDialogFragmentV2 {

    public CtripProcessDialogFragmentV2() {
        bind(new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS, null).creat(),
                null, null, null);
    }

    public void setContentText(String text) {
        model.content = text;
    }
}
