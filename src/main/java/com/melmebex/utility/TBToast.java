/*
 * Builds toasts. makeToast reuses the standard toast view from Toast.makeText. makeCenterToast
 * builds its own white-on-translucent-black TextView, centred on screen and always shown for the
 * short duration.
 */
package com.melmebex.utility;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast helpers. makeCenterToast shows the text in the middle of the screen, with the drawable
 * iconId above it (0 means no icon).
 */
public class TBToast extends Toast {

    public TBToast(Context context) {
        super(context);
    }

    public static TBToast makeToast(Context context, CharSequence text, int duration) {
        TBToast toast = new TBToast(context);
        toast.setView(Toast.makeText(context, text, duration).getView());
        toast.setText(text);
        toast.setDuration(duration);
        return toast;
    }

    public static TBToast makeToast(Context context, CharSequence text, CharSequence title, int duration) {
        // The title goes on its own line above the text, so title "Sync" and text "Done" show as
        // "Sync" and then "Done".
        return makeToast(context, title + "\n" + text, duration);
    }

    public static TBToast makeCenterToast(Context context, CharSequence text, int iconId) {
        TBToast toast = new TBToast(context);
        // From Android 11 (API 30) onward, the text is also set on the toast itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            toast.setText(text);
        }
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC000000);
        view.setGravity(Gravity.CENTER);
        view.setPadding(30, 20, 30, 20);
        // The icon goes in the top slot, above the text; 0 leaves the slot empty.
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }
}
