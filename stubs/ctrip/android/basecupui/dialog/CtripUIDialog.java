/*
 * Stand-in for the host UI library's dialog (ctrip.android.basecupui.dialog.CtripUIDialog): a plain
 * dialog showing the config's title and text, with the minor button (two-choice type only) and the
 * primary button in a row; a tap runs the button's listener and closes the dialog.
 */
package ctrip.android.basecupui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CtripUIDialog extends Dialog {

    public CtripUIDialog(Context context, CtripUIDialogConfig config) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        addText(root, config.getTitle());
        addText(root, config.getText());
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (config.getType() == CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_TWOCHOICE_HORIZONTAL) {
            addButton(buttons, config.getMinorBtn0Text(), config.getMinorBtn0ClickListener());
        }
        addButton(buttons, config.getPrimaryBtnText(), config.getPrimaryBtnClickListener());
        root.addView(buttons);
        setContentView(root);
    }

    private void addText(LinearLayout parent, CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            TextView view = new TextView(getContext());
            view.setText(text);
            parent.addView(view);
        }
    }

    private void addButton(LinearLayout parent, CharSequence text, final IBaseDialogInterface.IbuttonOnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
                dismiss();
            }
        });
        parent.addView(button);
    }
}
