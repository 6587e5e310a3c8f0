/*
 * Shows modal dialogs from fragments or activities through one of two paths. The single-button
 * error dialogs and the two-button EXCUTE dialogs build a CtripDialogExchangeModel, wrap the click
 * handlers in a CtripDialogCallBackContainer and hand both to CtripDialogManager with a fragment
 * manager. The last showExcute overload instead builds a CtripUIDialog from a CtripUIDialogConfig
 * and shows it at once. Most overloads fill in defaults and end in one of a few full methods; the
 * error path finds a fragment manager from the fragment, the given activity or the foreground
 * activity, in that order.
 */
package ctrip.android.pay.foundation.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basecupui.dialog.CtripUIDialog;
import ctrip.android.basecupui.dialog.CtripUIDialogConfig;
import ctrip.android.basecupui.dialog.IBaseDialogInterface;
import ctrip.base.component.dialog.CtripDialogCallBackContainer;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.StringUtil;

/**
 * Has no state; every method is static and may be called from any screen.
 */
public class AlertUtils {
    /**
     * Shows an untitled error dialog with no click callback, not spaceable or backable, by going
     * through the full overload with a null fragment.
     */
    public static void showErrorInfo(FragmentActivity fragmentActivity, String content, String singleText, String tag) {
        showErrorInfo(null, fragmentActivity, "", content, singleText, false, false, tag, null);
    }

    /**
     * Variant that also sets hasTitle and makes the status bar transparent.
     */
    public static void showExcute(Fragment fragment, String title, String content, String positiveText, String negativeText, String tag, boolean spaceable, boolean backable, boolean hasTitle, CtripDialogHandleEvent positiveClickCallBack, CtripDialogHandleEvent negativeClickCallBack) {
        // The later cast to CtripBaseActivity requires this check; a detached fragment, a
        // finishing activity or any other activity type silently shows nothing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || !(fragment.getActivity() instanceof CtripBaseActivity)) {
            return;
        }
        // Null callbacks are stored as they are, so the matching button just closes without a
        // caller hook.
        CtripDialogCallBackContainer ctripDialogCallBackContainer = new CtripDialogCallBackContainer();
        ctripDialogCallBackContainer.positiveClickCallBack = positiveClickCallBack;
        ctripDialogCallBackContainer.negativeClickCallBack = negativeClickCallBack;
        CtripDialogManager.showDialogFragment(fragment.getActivity().getSupportFragmentManager(), new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.EXCUTE, tag).setDialogTitle(title).setDialogContext(content).setPostiveText(positiveText).setNegativeText(negativeText).setSpaceable(spaceable).setBackable(backable).setHasTitle(hasTitle).setStatusBarTransparent(true).creat(), ctripDialogCallBackContainer, fragment, (CtripBaseActivity) fragment.getActivity());
    }

    /**
     * Same as the three-argument activity version, but the single button runs the given callback.
     */
    public static void showErrorInfo(FragmentActivity fragmentActivity, String content, String singleText, String tag, CtripDialogHandleEvent singleClickCallBack) {
        showErrorInfo(null, fragmentActivity, "", content, singleText, false, false, tag, singleClickCallBack);
    }

    /**
     * Same as the fragment overload with hasTitle, but it leaves the title flag and status bar at
     * the builder's defaults.
     */
    public static void showExcute(Fragment fragment, String title, String content, String positiveText, String negativeText, String tag, boolean spaceable, boolean backable, CtripDialogHandleEvent positiveClickCallBack, CtripDialogHandleEvent negativeClickCallBack) {
        // Same guard as the hasTitle variant: no activity, a finishing one or a
        // non-CtripBaseActivity host means no dialog.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || !(fragment.getActivity() instanceof CtripBaseActivity)) {
            return;
        }
        CtripDialogCallBackContainer ctripDialogCallBackContainer = new CtripDialogCallBackContainer();
        ctripDialogCallBackContainer.positiveClickCallBack = positiveClickCallBack;
        ctripDialogCallBackContainer.negativeClickCallBack = negativeClickCallBack;
        CtripDialogManager.showDialogFragment(fragment.getActivity().getSupportFragmentManager(), new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.EXCUTE, tag).setDialogTitle(title).setDialogContext(content).setPostiveText(positiveText).setNegativeText(negativeText).setSpaceable(spaceable).setBackable(backable).creat(), ctripDialogCallBackContainer, fragment, (CtripBaseActivity) fragment.getActivity());
    }

    /**
     * Only the fragment is passed; the full overload takes the activity and fragment manager from
     * it, or falls back to the foreground activity.
     */
    public static void showErrorInfo(Fragment fragment, String content, String singleText, String tag, CtripDialogHandleEvent singleClickCallBack) {
        showErrorInfo(fragment, null, "", content, singleText, false, false, tag, singleClickCallBack);
    }

    /**
     * The title text is set, but this path reaches the ten-argument overload with hasTitle false.
     */
    public static void showErrorInfoWithTitle(FragmentActivity fragmentActivity, String title, String content, String singleText, String tag, CtripDialogHandleEvent singleClickCallBack) {
        showErrorInfo(null, fragmentActivity, title, content, singleText, false, false, tag, singleClickCallBack);
    }

    /**
     * A titled single-button dialog without a tag of the caller's own.
     */
    public static void showSingleButtonWithTitle(FragmentActivity fragmentActivity, String title, String content, String singleText, CtripDialogHandleEvent singleClickCallBack) {
        // Uses the method's own name as the dialog tag.
        showErrorInfoWithTitle(fragmentActivity, title, content, singleText, "showSingleButtonWithTitle", singleClickCallBack);
    }

    public static void showErrorInfo(Fragment fragment, FragmentActivity fragmentActivity, String title, String content, String singleText, boolean spaceable, boolean backable, String tag, CtripDialogHandleEvent singleClickCallBack) {
        // Defaults hasTitle to false.
        showErrorInfo(fragment, fragmentActivity, title, content, singleText, spaceable, backable, false, tag, singleClickCallBack);
    }

    public static void showErrorInfo(Fragment fragment, FragmentActivity fragmentActivity, String title, String content, String singleText, boolean spaceable, boolean backable, boolean hasTitle, String tag, CtripDialogHandleEvent singleClickCallBack) {
        FragmentManager supportFragmentManager;
        // With neither host supplied there is nothing to attach to, so no dialog is shown.
        if (fragment == null && fragmentActivity == null) {
            return;
        }
        // The fragment's host activity takes priority and replaces any activity passed in, for the
        // manager and for the final showDialogFragment call.
        if (fragment != null && fragment.getActivity() != null) {
            fragmentActivity = fragment.getActivity();
            supportFragmentManager = fragmentActivity.getSupportFragmentManager();
        } else {
            supportFragmentManager = null;
        }
        // Example: a fragment with no activity plus a non-null activity skips the first branch,
        // leaves the manager null and takes it from that activity here.
        if (fragmentActivity != null && supportFragmentManager == null) {
            supportFragmentManager = fragmentActivity.getSupportFragmentManager();
        }
        // Fall back to the current foreground activity when no manager could be resolved
        if (supportFragmentManager == null && (FoundationContextHolder.getCurrentActivity() instanceof FragmentActivity)) {
            supportFragmentManager = ((FragmentActivity) FoundationContextHolder.getCurrentActivity()).getSupportFragmentManager();
        }
        // SINGLE type gives a one-button dialog; the title is stored even when hasTitle is false.
        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.SINGLE, tag).setDialogTitle(title).setDialogContext(content).setSpaceable(spaceable).setBackable(backable).setHasTitle(hasTitle);
        // A null or empty label leaves the builder's own button text in place.
        if (!StringUtil.emptyOrNull(singleText)) {
            builder = builder.setSingleText(singleText);
        }
        CtripDialogCallBackContainer ctripDialogCallBackContainer = new CtripDialogCallBackContainer();
        if (singleClickCallBack != null) {
            ctripDialogCallBackContainer.singleClickCallBack = singleClickCallBack;
        }
        // The fragment may be null here, and fragmentActivity is null when a detached fragment
        // came with no activity, even if the manager came from the foreground activity.
        CtripDialogManager.showDialogFragment(supportFragmentManager, builder.creat(), ctripDialogCallBackContainer, fragment, fragmentActivity);
    }

    /**
     * Two-button dialog with no title, not spaceable or backable and with a transparent status
     * bar, tied to the activity and no fragment.
     */
    public static void showExcuteWithoutTitle(FragmentActivity fragmentActivity, String content, String positiveText, String negativeText, String tag, CtripDialogHandleEvent positiveClickCallBack, CtripDialogHandleEvent negativeClickCallBack) {
        // Being a CtripBaseActivity is the only check here; null or any other activity type shows
        // nothing.
        if (fragmentActivity instanceof CtripBaseActivity) {
            CtripDialogCallBackContainer ctripDialogCallBackContainer = new CtripDialogCallBackContainer();
            ctripDialogCallBackContainer.positiveClickCallBack = positiveClickCallBack;
            ctripDialogCallBackContainer.negativeClickCallBack = negativeClickCallBack;
            CtripDialogManager.showDialogFragment(fragmentActivity.getSupportFragmentManager(), new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.EXCUTE, tag).setDialogContext(content).setPostiveText(positiveText).setNegativeText(negativeText).setSpaceable(false).setHasTitle(false).setBackable(false).setStatusBarTransparent(true).creat(), ctripDialogCallBackContainer, null, (CtripBaseActivity) fragmentActivity);
        }
    }

    public static void showExcute(Fragment fragment, String title, String content, String positiveText, String negativeText, String tag, boolean spaceable, boolean backable) {
        // Both buttons close the dialog with no callbacks.
        showExcute(fragment, title, content, positiveText, negativeText, tag, spaceable, backable, null, null);
    }

    public static void showExcute(Fragment fragment, String content, String positiveText, String negativeText, String tag, CtripDialogHandleEvent positiveClickCallBack, CtripDialogHandleEvent negativeClickCallBack) {
        // Defaults to an empty title and to not spaceable and not backable.
        showExcute(fragment, "", content, positiveText, negativeText, tag, false, false, positiveClickCallBack, negativeClickCallBack);
    }

    public static void showExcute(FragmentActivity fragmentActivity, String content, String positiveText, String negativeText, String tag, CtripDialogHandleEvent positiveClickCallBack, CtripDialogHandleEvent negativeClickCallBack) {
        // Resolves to the ten-argument activity overload below, with an empty title and both flags
        // false.
        showExcute(fragmentActivity, "", content, positiveText, negativeText, tag, false, false, positiveClickCallBack, negativeClickCallBack);
    }

    public static void showExcute(FragmentActivity fragmentActivity, String title, String content, String positiveText, String negativeText, String tag, boolean spaceable, boolean backable, CtripDialogHandleEvent positiveClickCallBack, CtripDialogHandleEvent negativeClickCallBack) {
        // Unlike the fragment versions it does not check isFinishing; the activity only has to be
        // a CtripBaseActivity.
        if (fragmentActivity instanceof CtripBaseActivity) {
            CtripDialogCallBackContainer ctripDialogCallBackContainer = new CtripDialogCallBackContainer();
            ctripDialogCallBackContainer.positiveClickCallBack = positiveClickCallBack;
            ctripDialogCallBackContainer.negativeClickCallBack = negativeClickCallBack;
            CtripDialogManager.showDialogFragment(fragmentActivity.getSupportFragmentManager(), new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.EXCUTE, tag).setDialogTitle(title).setDialogContext(content).setPostiveText(positiveText).setNegativeText(negativeText).setSpaceable(spaceable).setBackable(backable).setStatusBarTransparent(true).creat(), ctripDialogCallBackContainer, null, (CtripBaseActivity) fragmentActivity);
        }
    }

    public static void showExcute(FragmentActivity fragmentActivity, String message, String primaryText, String minorText, CtripDialogHandleEvent positiveClickCallBack, CtripDialogHandleEvent negativeClickCallBack, boolean withTitle, String title) {
        // Uses the horizontal two-choice CtripUIDialog layout.
        showExcute(fragmentActivity, message, primaryText, minorText, positiveClickCallBack, negativeClickCallBack, withTitle, title, CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_TWOCHOICE_HORIZONTAL);
    }

    public static void showSingleButtonExcute(FragmentActivity fragmentActivity, String message, String primaryText, CtripDialogHandleEvent positiveClickCallBack) {
        // Passes an empty minor label and no negative callback, and withTitle false makes the
        // message the dialog title.
        showExcute(fragmentActivity, message, primaryText, "", positiveClickCallBack, null, false, "", CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_SINGLECHOICE_HORIZONTAL);
    }

    /**
     * Shows a CtripUIDialog directly rather than going through CtripDialogManager, so no tag or
     * fragment manager is involved.
     */
    public static void showExcute(FragmentActivity fragmentActivity, String message, String primaryText, String minorText, final CtripDialogHandleEvent positiveClickCallBack, final CtripDialogHandleEvent negativeClickCallBack, boolean withTitle, String title, CtripUIDialogConfig.CtripUIDialogType ctripUIDialogType) {
        // A null or finishing activity cannot host the dialog, so nothing is shown.
        if (fragmentActivity == null || fragmentActivity.isFinishing()) {
            return;
        }
        CtripUIDialogConfig ctripUIDialogConfig = new CtripUIDialogConfig(ctripUIDialogType);
        // Without a separate title the message itself is shown as the title
        if (!withTitle) {
            ctripUIDialogConfig.setTitle(message);
        } else {
            ctripUIDialogConfig.setTitle(title);
            ctripUIDialogConfig.setText(message);
        }
        // The primary button runs positiveClickCallBack, and minor button 0 runs
        // negativeClickCallBack.
        ctripUIDialogConfig.setPrimaryBtnText(primaryText);
        ctripUIDialogConfig.setMinorBtn0Text(minorText);
        // Listeners check each callback for null, so callers may pass null for either button.
        ctripUIDialogConfig.setPrimaryBtnClickListener(new IBaseDialogInterface.IbuttonOnClickListener() {
            @Override
            public void onClick() {
                if (positiveClickCallBack != null) {
                    positiveClickCallBack.callBack();
                }
            }
        });
        ctripUIDialogConfig.setMinorBtn0ClickListener(new IBaseDialogInterface.IbuttonOnClickListener() {
            @Override
            public void onClick() {
                if (negativeClickCallBack != null) {
                    negativeClickCallBack.callBack();
                }
            }
        });
        // Builds and shows the dialog at once on the given activity; nothing is returned, so
        // callers cannot dismiss it themselves.
        CtripUIDialog ctripUIDialog = new CtripUIDialog(fragmentActivity, ctripUIDialogConfig);
        ctripUIDialog.show();
    }
}
