package com.melmebex.utility;

import android.view.View;

/**
 * The height animations of TBUiUtils, run for a given duration in ms.
 */
public class AnimUtils extends TBUiUtils {

    public static void expand(View view, int duration) {
        expand(view);
        view.getAnimation().setDuration(duration);
    }

    public static void collapse(View view, int duration) {
        collapse(view);
        view.getAnimation().setDuration(duration);
    }
}
