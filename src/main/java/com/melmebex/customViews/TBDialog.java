/*
 * Offers static helpers that show a platform AlertDialog with a message, an optional title and up
 * to two buttons, plus a fragment path whose content comes from its arguments bundle. Most static
 * overloads fill in defaults (an ok or close label, no negative button, cancelable, request code
 * 0) and end in the eight-argument show. checkingMessageShow is the exception: it uses its own
 * theme and background colour and is not cancelable. Button clicks reach an ISimpleDialogListener
 * if one is given. In the fragment path, build reads the title, message and labels from the
 * arguments and wires clicks to the listener and requestCode fields before dismissing.
 */
package com.melmebex.customViews;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.melmebex.R;

public class TBDialog extends BaseDialogFragment {

    /**
     * Fragment tag; the ARG_ keys name the entries that the getters below read from the arguments
     * bundle.
     */
    public static final String TAG = "tb_dialog";
    public static String ARG_TITLE = "title";
    public static String ARG_MESSAGE = "message";
    public static String ARG_POSITIVE_BUTTON = "positive_button";
    public static String ARG_NEGATIVE_BUTTON = "negative_button";
    public static String ARG_REQUEST_CODE = "request_code";

    /**
     * Only the fragment click handlers in build read these two fields, through the static getters.
     */
    public ISimpleDialogListener listener;
    public int requestCode;

    public static ISimpleDialogListener getListener(TBDialog dialog) {
        return dialog.listener;
    }

    public static int getRequestCode(TBDialog dialog) {
        return dialog.requestCode;
    }

    public static Dialog show(FragmentActivity activity, String message) {
        // The title stays null and the button uses the ok string; this overload returns the
        // Dialog, which may be null if creating it failed.
        return show(activity, message, null, activity.getString(R.string.ok));
    }

    public static void show(FragmentActivity activity, int message) {
        // Resolves the string resource first, then shows one ok button with no title and no
        // listener.
        show(activity, activity.getString(message), null, activity.getString(R.string.ok), null, null);
    }

    public static void show(FragmentActivity activity, String message,
                            String title) {
        show(activity, message, title, activity.getString(R.string.ok), null,
                null);
    }

    public static void showLeadDialogue(FragmentActivity activity, String message,
                                        String title) {
        // Behaves identically to the two-string show overload above.
        show(activity, message, title, activity.getString(R.string.ok), null,
                null);
    }

    public static void showOKDialogue(FragmentActivity activity,
                                      int message, int title) {
        show(activity, activity.getString(message), activity.getString(title),
                activity.getString(R.string.ok), null, null);
    }

    public static void show(FragmentActivity activity, int message, int title) {
        // Differs from showOKDialogue only in labelling the single button with dialog_close
        // instead of ok.
        show(activity, activity.getString(message), activity.getString(title),
                activity.getString(R.string.dialog_close), null, null);
    }

    /**
     * Show an alert dialog with the given parameters.
     */
    public static Dialog show(FragmentActivity activity, String message,
                              String title, String positiveButton) {
        // Passes null as the positive label and the given label as the negative one, so the single
        // button sits in the negative slot; with no listener, its click only closes the dialog.
        return show(activity, message, title, null, positiveButton, true, 0,
                null);
    }

    public static Dialog checkingMessageShow(FragmentActivity activity, String message,
                                             String title, String obtainedText, String notObtainedText, ISimpleDialogListener listener) {
        AlertDialog.Builder dialogBuilder;
        // The custom check-in theme is applied only above API 21; the background colour via
        // getColor is applied later, from API 23.
        if (Build.VERSION.SDK_INT > 21) {
            dialogBuilder = new AlertDialog.Builder(activity, R.style.MyCheckInDialogTheme);
        } else {
            dialogBuilder = new AlertDialog.Builder(activity);
        }
        dialogBuilder.setTitle(title).setMessage(message);
        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // Only positive and negative buttons are ever added here, so any which value
                    // other than BUTTON_POSITIVE is the negative button.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        listener.onPositiveButtonClicked(0);
                    } else {
                        listener.onNegativeButtonClicked(0);
                    }
                }
            }
        };
        // A null or empty label skips its button; with both empty, the dialog has no buttons at
        // all.
        if (!TextUtils.isEmpty(obtainedText)) {
            dialogBuilder.setPositiveButton(obtainedText,
                    buttonListener);
        }

        if (!TextUtils.isEmpty(notObtainedText)) {
            dialogBuilder.setNegativeButton(notObtainedText,
                    buttonListener);
        }

        // Back presses and outside touches will not close this dialog, so its buttons are the way
        // to answer it.
        dialogBuilder.setCancelable(false);
        Dialog dialog = null;

        // Any exception from create or show is only printed: if create throws, the method returns
        // null; if show throws, it returns a dialog that is not on screen, so callers must check.
        try {
            dialog = dialogBuilder.create();
            // The animation style is set on the window before show, so it also covers the opening
            // transition.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Activity.getColor(int) exists only from API 23 (M), hence the version check; on
                // older devices the theme's background stays.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getColor(R.color.checkin_dialog_background)));
            }
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dialog;
    }

    /**
     * Show an alert dialog with the given parameters.
     */
    public static Dialog show(FragmentActivity activity, String message,
                              String title, String positiveButton, String negativeButton,
                              ISimpleDialogListener listener) {
        return show(activity, message, title, positiveButton, negativeButton,
                true, 0, listener);
    }

    /**
     * Show an alert dialog with the given parameters.
     */
    public static Dialog show(FragmentActivity activity, String message,
                              String title, String positiveButton, String negativeButton,
                              boolean cancelable, int requestCode,
                              final ISimpleDialogListener listener) {
        // Uses the activity's default alert dialog theme, unlike checkingMessageShow.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(title).setMessage(message);
        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // The requestCode parameter is not used: the listener always gets 0.
                        listener.onPositiveButtonClicked(0);
                    } else {
                        listener.onNegativeButtonClicked(0);
                    }
                }
            }
        };
        // Empty or null labels omit a button, so passing null for both yields a dialog with no
        // buttons.
        if (!TextUtils.isEmpty(positiveButton)) {
            dialogBuilder.setPositiveButton(positiveButton,
                    buttonListener);
        }

        if (!TextUtils.isEmpty(negativeButton)) {
            dialogBuilder.setNegativeButton(negativeButton,
                    buttonListener);
        }

        // When cancelable, a back press or an outside touch closes the dialog without calling
        // either listener method.
        dialogBuilder.setCancelable(cancelable);
        Dialog dialog = null;

        // Uses the same failure handling as checkingMessageShow: null if create throws, and an
        // unshown dialog if show throws.
        try {
            dialog = dialogBuilder.create();
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dialog;
    }

    @Override
    public Builder build(Builder builder) {

        // Each part is applied only when its argument string is non-empty; a missing argument
        // reads as null and is skipped too.
        if (!TextUtils.isEmpty(getTitleText())) {
            builder.setTitle(getTitleText());
        }

        if (!TextUtils.isEmpty(getMessageText())) {
            builder.setMessage(getMessageText());
        }

        if (!TextUtils.isEmpty(getPositiveText())) {
            builder.setPositiveButton(getPositiveText(),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The listener gets this fragment's requestCode field, and then the
                            // fragment dismisses itself whether or not a listener is set.
                            if (getListener(TBDialog.this) != null) {
                                getListener(TBDialog.this).onPositiveButtonClicked(
                                        getRequestCode(TBDialog.this));
                            }
                            dismiss();
                        }

                    });
        }

        if (!TextUtils.isEmpty(getNegativeText())) {
            builder.setNegativeButton(getNegativeText(),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (getListener(TBDialog.this) != null) {
                                getListener(TBDialog.this).onNegativeButtonClicked(
                                        getRequestCode(TBDialog.this));
                            }
                            dismiss();
                        }
                    });
        }
        return builder;
    }

    /**
     * getArguments() returns null when no arguments were set, so these getters need setArguments
     * to have run before build.
     */
    public final String getMessageText() {
        return getArguments().getString(ARG_MESSAGE);
    }

    public final String getNegativeText() {
        return getArguments().getString(ARG_NEGATIVE_BUTTON);
    }

    public final String getPositiveText() {
        return getArguments().getString(ARG_POSITIVE_BUTTON);
    }

    public final String getTitleText() {
        return getArguments().getString(ARG_TITLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the fragment shows as a dialog, since getDialog() is null otherwise; applies the
        // same window animation style the static helpers use.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
