/*
 * Stand-in for the host app's dialog framework (ctrip.base.component.dialog.CtripBaseDialogFragmentV2).
 * A DialogFragment that shows a CtripDialogExchangeModel: a custom view, one or two buttons, or a progress line.
 * Clicks go to the callback container first, else to the fragment or activity that asked for the dialog.
 */
package ctrip.base.component.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class CtripBaseDialogFragmentV2 extends DialogFragment {

    CtripDialogExchangeModel model;
    CtripDialogCallBackContainer callBacks;
    Fragment ownerFragment;
    FragmentActivity ownerActivity;

    void bind(CtripDialogExchangeModel model, CtripDialogCallBackContainer callBacks, Fragment fragment,
              FragmentActivity activity) {
        this.model = model;
        this.callBacks = callBacks;
        this.ownerFragment = fragment;
        this.ownerActivity = activity;
        if (model != null) {
            setCancelable(model.backable);
        }
    }

    public void dismissSelf() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The dialog's own texts carry its title: the window gets no empty title strip of its own.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(model == null || model.spaceable);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (model == null) {
            return null;
        }
        if (model.type == CtripDialogType.CUSTOMER) {
            View custom = callBacks != null ? callBacks.customView : null;
            if (custom == null) {
                CtripCustomerFragmentCallBack provider = find(CtripCustomerFragmentCallBack.class);
                custom = provider == null ? null : provider.getCustomerView(model.tag);
            }
            if (custom != null && custom.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            return custom;
        }
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding / 2);
        if (model.hasTitle && !TextUtils.isEmpty(model.title)) {
            addText(layout, model.title);
        }
        if (!TextUtils.isEmpty(model.content)) {
            addText(layout, model.content);
        }
        if (model.type == CtripDialogType.EXCUTE) {
            addButton(layout, model.negativeText, "Cancel", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSelf();
                    if (callBacks != null && callBacks.negativeClickCallBack != null) {
                        callBacks.negativeClickCallBack.callBack();
                        return;
                    }
                    CtripHandleDialogFragmentEvent handler = find(CtripHandleDialogFragmentEvent.class);
                    if (handler != null) {
                        handler.onNegtiveBtnClick(model.tag);
                    }
                }
            });
            addButton(layout, model.positiveText, "OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSelf();
                    if (callBacks != null && callBacks.positiveClickCallBack != null) {
                        callBacks.positiveClickCallBack.callBack();
                        return;
                    }
                    CtripHandleDialogFragmentEvent handler = find(CtripHandleDialogFragmentEvent.class);
                    if (handler != null) {
                        handler.onPositiveBtnClick(model.tag);
                    }
                }
            });
        } else if (model.type == CtripDialogType.SINGLE) {
            addButton(layout, model.singleText, "OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSelf();
                    if (callBacks != null && callBacks.singleClickCallBack != null) {
                        callBacks.singleClickCallBack.callBack();
                        return;
                    }
                    CtripSingleDialogFragmentCallBack handler = find(CtripSingleDialogFragmentCallBack.class);
                    if (handler != null) {
                        handler.onSingleBtnClick(model.tag);
                    }
                }
            });
        } else if (model.type == CtripDialogType.PROGRESS) {
            layout.addView(new ProgressBar(getContext()), 0);
        }
        return layout;
    }

    private void addText(LinearLayout layout, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        layout.addView(view);
    }

    private void addButton(LinearLayout layout, String text, String fallback, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(TextUtils.isEmpty(text) ? fallback : text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    private <T> T find(Class<T> type) {
        if (type.isInstance(ownerFragment)) {
            return type.cast(ownerFragment);
        }
        if (type.isInstance(ownerActivity)) {
            return type.cast(ownerActivity);
        }
        return null;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (callBacks != null && callBacks.onCancelCallBack != null) {
            callBacks.onCancelCallBack.callBack();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callBacks != null && callBacks.dismissCallBack != null) {
            callBacks.dismissCallBack.callBack();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (callBacks != null && callBacks.onStopCallBack != null) {
            callBacks.onStopCallBack.callBack();
        }
    }
}
