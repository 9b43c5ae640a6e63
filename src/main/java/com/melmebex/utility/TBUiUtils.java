/*
 * Small, independent Android view helpers. One swaps an ImageView's bitmap with a fade-out then
 * fade-in, and two animate a View's layout height down to hidden or up to its content height at
 * about one density-independent pixel per millisecond. Two convert between dp and pixels using the
 * display density, and two build or flatten HTML strings. No state is shared; each animation
 * helper captures its view in an anonymous Animation subclass that rewrites the view's layout
 * height on every frame.
 */
package com.melmebex.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class TBUiUtils {

    /**
     * Returns false without animating if any argument is null. Otherwise it returns true at once,
     * before the swap is visible, because the bitmap is only set when the fade-out ends.
     */
    public static boolean ImageViewAnimatedChange(Context context, final ImageView imageView, final Bitmap new_image) {
        if (context == null || imageView == null || new_image == null) {
            return false;
        }
        final Animation out = AnimationUtils.loadAnimation(context,
                android.R.anim.fade_out);
        final Animation in = AnimationUtils.loadAnimation(context,
                android.R.anim.fade_in);
        out.setAnimationListener(new Animation.AnimationListener() {
            // The new bitmap is installed only after the old one has fully faded, and the fade-in
            // starts from it, so the two images are never blended.
            public void onAnimationEnd(Animation animation) {
                imageView.setImageBitmap(new_image);
                imageView.setAdjustViewBounds(true);
                in.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                imageView.startAnimation(in);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

        });

        imageView.startAnimation(out);

        return true;
    }

    public static void collapse(final View view) {
        // Reads the existing measured height, so the view must already have been measured. A
        // height of 0 gives a zero-length animation.
        final int finalHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view becomes GONE instead of keeping height 0, so it stops
                // taking part in layout.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // Example: finalHeight 300 and interpolatedTime 0.25 give 300 - 75 = 225 px.
                    view.getLayoutParams().height = finalHeight - (int) (finalHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (finalHeight / view.getContext().getResources().getDisplayMetrics().density));
        // Duration is the height in px divided by density. 300 px at density 2.0 gives 150 ms.
        view.startAnimation(a);
    }

    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // At 160 dpi one dp equals one pixel. Example: 10 dp at 480 dpi gives 10 * 3 = 30 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Inverse of convertDpToPixel: 30 px at 480 dpi gives 10 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public static void expand(final View view) {
        // Measures first to learn the full target height, because the height is forced to 0 just
        // below.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int measuredHeight = view.getMeasuredHeight();

        // Height is zeroed before the view becomes VISIBLE so the first frame does not flash at
        // full size.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame switches to WRAP_CONTENT instead of the measured pixel value, so
                // the view can still resize with its content afterwards.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (measuredHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (measuredHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(a);
    }

    public static String getColoredFont(String str, int color) {
        // The color int is appended in decimal, so 0xFFFF0000 is written as -65536.
        String colored_str = "<b><font color='" + color + "'>" + str + "</font></b>";
        return colored_str;
    }

    public static String getFormatedHTML(final String html) {
        // Percent-decodes first, then parses the HTML. toString drops the styling spans, so the
        // result is plain text.
        String s = Uri.decode(html);
        CharSequence sequence = Html.fromHtml(s);
        return sequence.toString();
    }
}
