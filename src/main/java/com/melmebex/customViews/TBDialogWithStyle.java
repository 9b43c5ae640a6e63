/*
 * Shows a dialog fragment whose title, message and button labels travel in its arguments bundle,
 * and whose content the base fragment's Builder builds. Every static show overload fills in
 * defaults (a close label, no negative button, cancelable, request code 0) and ends in the
 * eight-argument version. That version packs the strings into a Bundle, creates the fragment and
 * shows it through the activity's support FragmentManager. When the view is built, build reads the
 * strings back and wires each button to notify the listener and then dismiss.
 */
package com.melmebex.customViews;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.melmebex.R;

public class TBDialogWithStyle extends TBBaseDialogFragment {
    final public static String TAG = "tb_dialog";
    /**
     * These keys are shared between show, which writes the bundle, and the getters, which read it;
     * show never writes ARG_REQUEST_CODE.
     */
    public static String ARG_TITLE = "title", ARG_MESSAGE = "message", ARG_POSITIVE_BUTTON = "positive_button", ARG_NEGATIVE_BUTTON = "negative_button", ARG_REQUEST_CODE = "request_code";

    /**
     * Set directly on the instance rather than stored in the bundle, so a fragment recreated by
     * the framework starts with a null listener and requestCode 0.
     */
    public ISimpleDialogListener listener;
    public int requestCode;

    public static ISimpleDialogListener getListener(TBDialogWithStyle dialog) {
        return dialog.listener;
    }

    public static int getRequestCode(TBDialogWithStyle dialog) {
        return dialog.requestCode;
    }

    public static void show(FragmentActivity activity, String message) {
        // The title stays null and the single positive button reads dialog_close.
        show(activity, message, null,
                activity.getString(R.string.dialog_close));
    }

    public static void show(FragmentActivity activity, int message) {
        show(activity, activity.getString(message), null,
                activity.getString(R.string.dialog_close), null, null);
    }

    public static void show(FragmentActivity activity, String message,
                            String title) {
        show(activity, message, title, activity.getString(R.string.dialog_close), null,
                null);
    }

    public static void show(FragmentActivity activity, int message, int title) {
        show(activity, activity.getString(message), activity.getString(title),
                activity.getString(R.string.dialog_close), null, null);
    }

    /**
     * Show an alert dialog with the given parameters.
     */
    public static void show(FragmentActivity activity, String message,
                            String title, String positiveButton) {
        // The given label goes into the negative slot with the positive slot null, so the dialog
        // shows only a negative button and has no listener.
        show(activity, message, title, null, positiveButton, true, 0, null);
    }

    public static void show(FragmentActivity activity, String message,
                            String title, String positiveButton, String negativeButton,
                            ISimpleDialogListener listener) {
        show(activity, message, title, positiveButton, negativeButton, true, 0, listener);
    }

    /**
     * Show an alert dialog with the given parameters.
     */
    public static void show(FragmentActivity activity, String message,
                            String title, String positiveButton, String negativeButton,
                            boolean cancelable, int requestCode,
                            ISimpleDialogListener listener) {
        // The strings may be null; putString stores the null, and build later skips null or empty
        // entries.
        Bundle bundle = new Bundle();
        bundle.putString(ARG_MESSAGE, message);
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_POSITIVE_BUTTON, positiveButton);
        bundle.putString(ARG_NEGATIVE_BUTTON, negativeButton);
        TBDialogWithStyle confirmDialog = new TBDialogWithStyle();
        confirmDialog.setArguments(bundle);
        // On a DialogFragment, setCancelable controls whether a back press or an outside touch
        // closes its dialog.
        confirmDialog.setCancelable(cancelable);
        // The requestCode argument is not assigned to the field, so callbacks from this path
        // receive the field's default of 0.
        if (listener != null) {
            confirmDialog.listener = listener;
        }
        // DialogFragment.show commits a fragment transaction, so onCreateView and build run later,
        // not before this method returns.
        confirmDialog.show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public Builder build(Builder builder) {

        // Null or empty strings are skipped, so unset parts keep the base layout's state:
        // inflateLayout hides a missing title, a missing message leaves the layout's text, and
        // with both labels missing bindButtons leaves the buttons untouched.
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
                            // The listener is notified first and the fragment dismisses
                            // afterwards, so the callback runs while the fragment is still shown.
                            if (getListener(TBDialogWithStyle.this) != null) {
                                getListener(TBDialogWithStyle.this).onPositiveButtonClicked(getRequestCode(TBDialogWithStyle.this));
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
                            if (getListener(TBDialogWithStyle.this) != null) {
                                getListener(TBDialogWithStyle.this).onNegativeButtonClicked(getRequestCode(TBDialogWithStyle.this));
                            }
                            dismiss();
                        }
                    });
        }
        return builder;
    }

    /**
     * These need arguments set, as show does; on a fragment created without them, getArguments()
     * is null.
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
        // Runs after the dialog exists; getDialog() is non-null while the fragment shows as a
        // dialog.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

}
