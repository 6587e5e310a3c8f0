/*
 * Stand-in for the host UI library's dialog settings (ctrip.android.basecupui.dialog.CtripUIDialogConfig):
 * the layout type, the title and text, and each button's text and listener.
 */
package ctrip.android.basecupui.dialog;

public class CtripUIDialogConfig {

    public enum CtripUIDialogType {
        TITLE_TEXT_SINGLECHOICE_HORIZONTAL,
        TITLE_TEXT_TWOCHOICE_HORIZONTAL
    }

    private final CtripUIDialogType type;
    private CharSequence title;
    private CharSequence text;
    private CharSequence primaryBtnText;
    private CharSequence minorBtn0Text;
    private IBaseDialogInterface.IbuttonOnClickListener primaryBtnClickListener;
    private IBaseDialogInterface.IbuttonOnClickListener minorBtn0ClickListener;

    public CtripUIDialogConfig(CtripUIDialogType type) {
        this.type = type;
    }

    public CtripUIDialogType getType() {
        return type;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public CharSequence getPrimaryBtnText() {
        return primaryBtnText;
    }

    public void setPrimaryBtnText(CharSequence primaryBtnText) {
        this.primaryBtnText = primaryBtnText;
    }

    public CharSequence getMinorBtn0Text() {
        return minorBtn0Text;
    }

    public void setMinorBtn0Text(CharSequence minorBtn0Text) {
        this.minorBtn0Text = minorBtn0Text;
    }

    public IBaseDialogInterface.IbuttonOnClickListener getPrimaryBtnClickListener() {
        return primaryBtnClickListener;
    }

    public void setPrimaryBtnClickListener(IBaseDialogInterface.IbuttonOnClickListener listener) {
        this.primaryBtnClickListener = listener;
    }

    public IBaseDialogInterface.IbuttonOnClickListener getMinorBtn0ClickListener() {
        return minorBtn0ClickListener;
    }

    public void setMinorBtn0ClickListener(IBaseDialogInterface.IbuttonOnClickListener listener) {
        this.minorBtn0ClickListener = listener;
    }
}
