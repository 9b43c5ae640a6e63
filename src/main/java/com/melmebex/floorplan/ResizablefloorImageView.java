/*
 * Draws a floor-plan bitmap that can be panned and pinch-zoomed, marks a tapped booth with a pin
 * icon and an info bubble, and reports presses on that bubble to a detail listener. parseCSV loads
 * the booth rectangles for a floor into pins and installs a listener that opens the exhibitor
 * detail screen. On a tap, onTouchEvent maps the touch through the inverted image matrix into
 * bitmap pixels, finds the booth rectangle that holds it, looks up its exhibitor and adds a label
 * through addPoint and showPopupAt. onDraw then renders the bitmap, the labels and the bubble with
 * the same matrix. A bitmap must be set, through the src attribute, setDrawableId or setBitmap,
 * and onLayout must have recorded the view size before zoom, pan and points give meaningful
 * results.
 */
package com.melmebex.floorplan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.exhibitor.ExhibitorDAOImpl;
import com.melmebex.exhibitor.ExhibitorDetailContainer;
import com.melmebex.exhibitor.ExhibitorDetailFragment;
import com.melmebex.exhibitor.ExhibitorModel;
import com.melmebex.utility.FloopplanPin;
import com.melmebex.utility.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * All positions kept in fields (offsets, labels, popup anchor, pins) are in bitmap pixels, and
 * getImgMatrix turns them into view pixels. Touch fields such as downX and the pointer positions
 * are in view pixels instead.
 */
public class ResizablefloorImageView extends View {
    public static final String LOG_TAG = ResizablefloorImageView.class.getSimpleName();
    public String text, subText;
    public int textColor = 0xff000000;
    /**
     * Size of the bubble title in pixels. Because onDraw also uses it as the line step for
     * subtitle lines, it sets the spacing of every line in the bubble.
     */
    public int textSize = 35;
    public int subTextColor = 0xff000000;
    public int subTextSize = 25;
    public Bitmap bitmap;
    public Bitmap pinIcon;
    public Bitmap bubbleBackground;
    public Bitmap bubbleArrow;
    public Bitmap detailsArrow;
    /**
     * onDraw never reads it, and the detail listener receives it unchanged. Labels added by a tap
     * store the tapped point's bitmap coordinates here as a float[2].
     */
    public Object popupObject;  // For pass it back
    /**
     * onDraw sets this to null each time it draws with a popup anchor set, so the check on it in
     * onTouchEvent only matches when other code assigns it between draws.
     */
    public RectF detailBounds;  // To track clicks
    public boolean centerOnPopup = false;
    /**
     * Screen rectangle of the stretched bubble background from the latest draw. A touch down
     * inside it while the popup is visible calls the detail listener and skips all other tap
     * handling.
     */
    public RectF popupBounds;
    /**
     * Screen pixels per bitmap pixel. applyFitMode sets it on each layout, and setZoom keeps it
     * within its limits.
     */
    public float zoom = 1;
    /**
     * Last touch position in view pixels. A one-finger move turns the change from this value into
     * a pan step.
     */
    public float downX;
    public float downY;
    /**
     * Angle in degrees of the line between the two pinch fingers at the previous step, the
     * reference for the next change of angle.
     */
    public float startAngle;

    /**
     * Screen positions of the two pinch fingers from the previous step. Their distance is the base
     * for the next zoom ratio, and pointer0 also follows the finger during a one-finger drag.
     */
    public float pointer0X;
    public float pointer0Y;
    public float pointer1X;
    public float pointer1Y;
    /**
     * Booth hit rectangles whose fields hold numeric strings in bitmap pixels. parseCSV replaces
     * the list, and a touch down tests each one.
     */
    public ArrayList<FloopplanPin> pins = new ArrayList<FloopplanPin>();
    /**
     * Bitmap pixel shown at the centre of the view. clampOffset keeps it inside the bitmap every
     * time the matrix is built.
     */
    public float offsetX, offsetY;
    public float viewWidth, viewHeight;
    /**
     * Whether the bubble is drawn. Even when it is false, popupBounds keeps the rectangle from the
     * last visible draw, but touch only checks it while this is true.
     */
    public boolean popupVisible = true;
    /**
     * Points that onDraw marks with the pin icon, stored in bitmap pixels. A tap that hits no
     * bubble clears this list.
     */
    public List<PinPoint> labels = new ArrayList<PinPoint>();

    public IOnDetailPressed detailListener;
    /**
     * Static, so each new instance of this view replaces the Paint that every instance draws its
     * bitmap with.
     */
    public  static Paint sharedPaint;
    /**
     * Pinch rotation summed in degrees and kept between -360 and 360. It is stored by saveState
     * and restoreState, but getImgMatrix does not read it.
     */
    public float angle = 0;
    /**
     * While true, the next two-finger move only records the finger positions and angle. A zoom
     * step runs on the moves after that, which avoids a jump from stale positions.
     */
    public boolean pinchStartNeeded = true;
    /**
     * Pointer id that was at index 0 when the pinch began, used to keep pointer0 on the same
     * finger.
     */
    public int activePointerId;
    /**
     * Bitmap-pixel anchor of the bubble. onDraw draws the bubble only when both values are
     * nonzero, so an anchor at x or y equal to 0 shows no bubble.
     */
    public float popupX, popupY;
    /**
     * The constructor switches this to fitHeight, and setZoom switches it to AsIs. applyFitMode
     * reads it on every layout.
     */
    public FitType fitType = FitType.AsIs;
    /**
     * Upper limit on zoom, applied by setZoom and reported by isMaxZoomed. setZoomForRect also
     * caps its target with it.
     */
    public float maxZoom = 5;
    public float minZoom = 0.5f;

    /**
     * Reads a few attributes by raw name, so namespace prefixes are ignored. textSize is read only
     * when it ends in "dip" or "px", and a value such as "14sp" is dropped. The constructor then
     * loads the four decoration bitmaps, which must be bitmap resources for the cast to work.
     */
    public ResizablefloorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedPaint = new Paint();
        sharedPaint.setAntiAlias(true);
        sharedPaint.setDither(true);
        sharedPaint.setFilterBitmap(true);

        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); ++i) {
                if (attrs.getAttributeName(i) != null) {
                    if (attrs.getAttributeName(i).equals("src")) {
                        // getAttributeResourceValue returns -1 when src is not a resource
                        // reference, and setDrawableId then throws.
                        setDrawableId(attrs.getAttributeResourceValue(i, -1));
                    }
                    if (attrs.getAttributeName(i).equals("text")) {
                        setText(attrs.getAttributeValue(i));
                    }
                    if (attrs.getAttributeName(i).equals("textSize")) {
                        String size = attrs.getAttributeValue(i);
                        if (size.endsWith("dip")) {
                            // For "12dip" the last three characters are cut off, 12 is parsed and
                            // dpToPx turns it into pixels. A value such as "12.5dip" is truncated
                            // to 12.
                            setTextSizeDIP((int) Float.parseFloat(size.substring(0, size.length() - 3)));
                        }
                        if (size.endsWith("px")) {
                            setTextSize((int) Float.parseFloat(size.substring(0, size.length() - 2)));
                        }
                    }
                    if (attrs.getAttributeName(i).equals("textColor")) {
                        setTextColor(attrs.getAttributeIntValue(i, 0xffffffff));
                    }
                }
            }
        }
        // Sets the fit mode for the first layout, so that the bitmap is first scaled to the view's
        // height.
        setFit(FitType.fitHeight);

        pinIcon = ((BitmapDrawable) getResources().
                getDrawable(R.drawable.map_pin)).getBitmap();

        bubbleArrow = ((BitmapDrawable) getResources().
                getDrawable(R.drawable.floor_map_location_info_bg_arrow)).getBitmap();

        bubbleBackground = ((BitmapDrawable) getResources().
                getDrawable(R.drawable.floor_map_location_info_bg)).getBitmap();

        detailsArrow = ((BitmapDrawable) getResources().
                getDrawable(R.drawable.arrow_details)).getBitmap();

    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Scales by the display density and truncates the result, so 15 dp at density 1.5 gives 22 px.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * X,Y position are in range 0..1 of the bitmap size.
     */
    public PinPoint addPoint(float x, float y, String text, String subText, IOnDetailPressed mOnDetailPressed, Object obj) {

        // Converts the fractions into bitmap pixels, so 0.5 on a 1000-pixel-wide bitmap gives 500.
        // The label is stored in pixels.
        x = x * bitmap.getWidth();
        y = y * bitmap.getHeight();

        // Hit radius is the average of half the icon's width and half its height, with integer
        // division. A 40×60 icon gives (20+30)/2 = 25, so the label's rectangle is 50×50 around
        // the point.
        float r = (pinIcon.getWidth() / 2 + pinIcon.getHeight() / 2) / 2;
        PinPoint point = new PinPoint(text, subText, x, y, mOnDetailPressed, obj, new RectF(x - r, y - r, x + r, y + r));
        labels.add(point);
        return point;
    }


    /**
     * Keeps offsetX within 0..bitmap width and offsetY within 0..bitmap height, so the view centre
     * always lies on the image. For example, with a 1000-pixel-wide bitmap at zoom 2 and offsetX
     * 1200, cw becomes |1000−2400| = 1400, which exceeds 1000, so offsetX becomes 2000/2 = 1000.
     */
    public final void clampOffset() {
        if (bitmap == null) return;

        float scaledw = bitmap.getWidth() * zoom; // zoomed width
        float scaledh = bitmap.getHeight() * zoom; // zoomed height

        float halfBw = scaledw / 2; // half
        float halfBh = scaledh / 2;

        float cx = offsetX * zoom;
        float cy = halfBh - offsetY * zoom;

        float bz = 1; // border zone
        float maxW = Math.abs(halfBw * bz);
        float maxH = Math.abs(halfBh * bz);

        // cw and ch are the distances from the middle of the scaled image, and they exceed maxW or
        // maxH only when the offset falls outside the image. With bz at 1, the two new values are
        // 0 and the full bitmap size.
        float cw = Math.abs(halfBw - cx);
        float ch = Math.abs(cy);

        if (cw > maxW) {
            if (offsetX * zoom < halfBw) {
                offsetX = (halfBw - maxW) / zoom;
            } else {
                offsetX = (halfBw + maxW) / zoom;
            }
        }

        if (ch > maxH) {
            if (offsetY * zoom < halfBh) {
                offsetY = (halfBh - maxH) / zoom;
            } else {
                offsetY = (halfBh + maxH) / zoom;
            }
        }
    }

    /**
     * Takes fractions of the bitmap size and truncates the pixel result. A call with two int
     * arguments goes to the pixel overload instead, so centerTo(1, 1) means pixel (1,1), not the
     * far corner.
     */
    public void centerTo(float x, float y) {
        if (bitmap == null) return;
        centerTo((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
    }


    public OnMapZoomListener zoomListener;

    public void clearLabels() {
        labels.clear();
    }

    /**
     * Sets the centre pixel directly, without a range check. Clamping happens when the next draw
     * builds the matrix.
     */
    public void centerTo(int x, int y) {
        offsetX = x;
        offsetY = y;
        invalidate();
    }

    /**
     * Allows the pan only as far as to keep the image edges at the view edges, extended by the
     * insets, which are in screen pixels. For example, with a 1000-pixel bitmap, an 800-pixel
     * view, zoom 1 and no insets, offsetX stays within 400..600. The centering rules run last, so
     * they win when the image fits in the view.
     */
    public final void clampPanWithinView() {
        if (bitmap == null) return;

        // Keep the pan inside the view
        if (offsetX > bitmap.getWidth() - (viewWidth / 2 - rightInset) / zoom) {
            offsetX = bitmap.getWidth() - (viewWidth / 2 - rightInset) / zoom;
        }
        if (offsetX < (viewWidth / 2 - leftInset) / zoom) {
            offsetX = (viewWidth / 2 - leftInset) / zoom;
        }
        if (offsetY > bitmap.getHeight() - (viewHeight/2 - bottomInset) / zoom) {
            offsetY = bitmap.getHeight() - (viewHeight/2 - bottomInset) / zoom;
        }
        if (offsetY < (viewHeight/2 - topInset) / zoom) {
            offsetY = (viewHeight/2 - topInset) / zoom;
        }

        // Center the image when it fits into the view
        if (bitmap.getWidth() * zoom + leftInset + rightInset < viewWidth) {
            offsetX = bitmap.getWidth() / 2;
        }

        if (bitmap.getHeight() * zoom + topInset + bottomInset < viewHeight) {
            // Puts the image midway between the top and bottom insets. With a height of 1000, zoom
            // 0.5, a top inset of 100 and a bottom inset of 0, this gives (1000+200)/2 − 200 =
            // 400. That is 100 bitmap pixels above the plain centre, so the image sits lower in
            // the view.
            offsetY = (bitmap.getHeight() + topInset*1.0f / zoom + bottomInset*1.0f / zoom)/2
                    - topInset*1.0f / zoom;
        }
    }

    public void setPinEnabled(boolean enabled) {
    }

    public int leftInset = 0;
    public int rightInset = 0;
    public int topInset = 0;
    public int bottomInset = 0;

    /**
     * Splits text into lines that fit into the given width.
     **/
    public final String[] wrapText(String text, Paint labelPaint, int max) {
        // A line may only break right after one of these characters, which stay at the end of that
        // line.
        char[] breakChar = new char[]{' ', '.', ',', '!', '?'};
        // Null text gives one line with a single space, while an empty string gives an empty
        // array.
        if (text == null) text = " ";
        List<String> lines = new ArrayList<String>();
        // Split multiline
        while (text.length() > 0) {

            int lineCharsCount = 0;
            // Tries the longest prefix first and shortens it until breakText reports that all i
            // characters fit in max. If even one character does not fit, the line takes a single
            // character so that the loop always moves forward.
            for (int i = text.length(); i > 0; --i) {
                if (i == 1 || labelPaint.breakText(text.substring(0, i), true, max, null) >= i) {
                    lineCharsCount = i;
                    break;
                }
            }
            // Try to split word
            // Scan line char position for split char
            boolean splitWordPosition = false;
            int splitPosition = lineCharsCount;
            // For "Hall A, Booth 12" with a prefix of 10 that fits, the scan goes back past "o"
            // and "B" and stops after the space. The line becomes "Hall A, " and the rest is
            // "Booth 12". If there is no break character, splitPosition reaches 0 and the hard cut
            // at the width stays.
            if (lineCharsCount < text.length()) {
                while (!splitWordPosition && splitPosition > 0) {
                    for (int c = 0; c < breakChar.length; ++c) {
                        if (text.charAt(splitPosition - 1) == breakChar[c]) {
                            splitWordPosition = true;
                            break;
                        }
                    }
                    if (!splitWordPosition) --splitPosition;
                }
            }
            if (splitWordPosition) {
                lineCharsCount = splitPosition;
            }

            lines.add(text.substring(0, lineCharsCount));
            if (lineCharsCount <= text.length()) {
                text = text.substring(lineCharsCount);
            } else {
                text = "";
            }
        }
        String[] result = new String[lines.size()];
        for (int i = 0; i < lines.size(); ++i) {
            result[i] = lines.get(i);
        }
        return result;
    }

    /**
     * Turns the fit mode into a zoom from the view size. For example, a view 1200 tall with a
     * bitmap 2400 tall gives 0.5 under fitHeight. AsIs falls into the default case and gets the
     * same smaller ratio as fitAll.
     */
    public final void applyFitMode() {
        if (bitmap == null) return;
        switch (fitType) {
            case fitWidth:
                zoom = viewWidth / bitmap.getWidth();
                break;
            case fitHeight:
                zoom = viewHeight / bitmap.getHeight();
                break;
            case fitAll:
                zoom = Math.min(viewHeight / bitmap.getHeight(), viewWidth / bitmap.getWidth());
                break;
            default:
                zoom = Math.min(viewHeight / bitmap.getHeight(), viewWidth / bitmap.getWidth());
                break;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
    /**
     * Inverse of addPoint's scaling, so 250 on a 1000-pixel-wide bitmap gives 0.25. It returns 0
     * when no bitmap is given.
     */
    public float getPointX(Bitmap bitmap, int x) {
        if(bitmap != null) {
            Logger.d(LOG_TAG, "Bitmap "+bitmap.getWidth()+" x "+bitmap.getHeight());
            return (x * 1.0f) / bitmap.getWidth();

        }
        return 0;
    }

    public float getPointY(Bitmap bitmap, int y) {
        if(bitmap != null) {
            return (y) * 1.0f / bitmap.getHeight();

        }
        return 0;
    }


    public float getZoom() {
        return zoom;
    }

    public boolean isMaxZoomed() {
        return zoom >= maxZoom;
    }

    public boolean isMinZoomed() {
        if (bitmap == null) return false;
        // Matches the lower bound in setZoom. With an 800-pixel-wide view and a 1000-pixel-wide
        // bitmap, this is true once zoom is 0.4 or less, and either dimension is enough.
        return zoom <= viewWidth / (bitmap.getWidth() * 2) || zoom <= viewHeight / (bitmap.getHeight() * 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }

        // Building the matrix clamps the offsets, so drawing changes offsetX and offsetY when they
        // are out of range.
        Matrix matrix = getImgMatrix();
        canvas.drawBitmap(bitmap, matrix, sharedPaint);

        // Paint Icons

        for (PinPoint label : labels) {
            float[] labelPoint = new float[2];
            labelPoint[0] = label.x;
            labelPoint[1] = label.y;
            matrix.mapPoints(labelPoint);
            // Places the icon centred on the point with its bottom edge 10 pixels below it, so the
            // tip of the pin meets the point.
            canvas.drawBitmap(pinIcon,
                    labelPoint[0] - pinIcon.getWidth() / 2, labelPoint[1] - (pinIcon.getHeight()) + 10,
                    null);
        }

        // Draw popup if need
        if (popupX != 0 && popupY != 0) {
            float[] mapPoint = new float[2];
            mapPoint[0] = popupX;
            mapPoint[1] = popupY;
            matrix.mapPoints(mapPoint);

            RectF ptr = new RectF(mapPoint[0] - pinIcon.getWidth() / 2,
                    mapPoint[1] - pinIcon.getHeight(),
                    mapPoint[0] + pinIcon.getWidth() / 2,
                    mapPoint[1] + pinIcon.getHeight());

            float widthScale = 1;

            int xIndent = pinIcon.getWidth();
            int yIndent = pinIcon.getHeight();

            if (popupVisible) {
                Matrix bubbleMatrix = new Matrix();
                bubbleMatrix.reset();
                // Shrinks the arrow and every bubble part with it when the arrow image is wider
                // than the view, and keeps it at 1:1 otherwise.
                widthScale = bubbleArrow.getWidth() > viewWidth ? viewWidth / bubbleArrow.getWidth() : 1;

                bubbleMatrix.postScale(widthScale, widthScale);
                // Distance from the anchor up to the bottom of the text area, which is the pin
                // height plus the scaled arrow height. Later it moves up one line step for each
                // text line drawn.
                xIndent = (int) (yIndent + bubbleArrow.getHeight() * widthScale);
                // Each bubble part is shifted 50 pixels right of centring on the anchor, and the
                // arrow sits directly above the pin icon.
                bubbleMatrix.postTranslate(mapPoint[0] - bubbleArrow.getWidth() * widthScale * 0.5f + 50,
                        (float) (mapPoint[1] - Math.floor(pinIcon.getHeight() + bubbleArrow.getHeight() * widthScale)));
                canvas.drawBitmap(bubbleArrow, bubbleMatrix, null);

                // Paint text
                int textAreaWidth = (int) (bubbleArrow.getWidth() * widthScale);
                Paint labelPaint = new Paint();
                labelPaint.setTextSize(textSize);
                labelPaint.setAntiAlias(true);
                labelPaint.setColor(textColor);
                String dtext = Html.fromHtml(text).toString();
                String[] lines = wrapText(dtext, labelPaint, (int) (textAreaWidth * 0.7f));
                Paint labelPaint2 = new Paint();
                labelPaint2.setTextSize(subTextSize);
                labelPaint2.setAntiAlias(true);
                labelPaint2.setColor(subTextColor);
                String subText2 = Html.fromHtml(this.subText).toString();
                String[] lines2 = wrapText(subText2, labelPaint2, (int) (textAreaWidth * 0.7f));
                bubbleMatrix.reset();
                // Bubble height comes from the line count. For example, two title lines and one
                // subtitle line at size 35 give 3 × 1.3 × 35 = 136.5 pixels, and the background is
                // stretched to that height above the arrow.
                float height = (lines.length + lines2.length) * 1.3f * textSize;
                bubbleMatrix.postScale(widthScale, height / bubbleBackground.getHeight());
                bubbleMatrix.postTranslate(mapPoint[0] - bubbleArrow.getWidth() * widthScale * 0.5f + 50,
                        (float) (mapPoint[1] - Math.floor(xIndent + height) + 0.5));
                // Records the bubble's screen rectangle for hit-testing touches, so it reflects
                // only the last frame drawn.
                bubbleMatrix.mapRect(popupBounds = new RectF(0, 0, bubbleBackground.getWidth(), bubbleBackground.getHeight()));
                canvas.drawBitmap(bubbleBackground, bubbleMatrix, null);
                bubbleMatrix.reset();
                bubbleMatrix.postScale(widthScale, widthScale);
                // The details arrow sits near the right side of the bubble and is centred
                // vertically in it.
                bubbleMatrix.postTranslate(mapPoint[0] + 0.4f * widthScale * bubbleArrow.getWidth() + 50,
                        (float) (mapPoint[1] - Math.floor(xIndent + height / 2 + detailsArrow.getHeight() * widthScale / 2)));
                canvas.drawBitmap(detailsArrow, bubbleMatrix, null);

                // Text is drawn from the bottom up: subtitle lines last to first, then title lines
                // above them. Each baseline moves up by 1.3 × textSize.
                for (int i = lines2.length - 1; i >= 0; --i) {
                    canvas.drawText(lines2[i],
                            mapPoint[0] - (0.45f) * widthScale * bubbleArrow.getWidth() + 50,
                            mapPoint[1] - xIndent, labelPaint2);
                    xIndent += textSize * 1.3f;
                }
                for (int i = lines.length - 1; i >= 0; --i) {
                    canvas.drawText(lines[i],
                            mapPoint[0] - (0.45f) * widthScale * bubbleArrow.getWidth() + 50,
                            mapPoint[1] - xIndent, labelPaint);
                    xIndent += textSize * 1.3f;
                }
            }
            detailBounds = null;
        }
        // All four insets are set to the scaled bitmap width on every draw, including the top and
        // bottom ones.
        leftInset = (int) (bitmap.getWidth() * zoom);
        rightInset = (int) (bitmap.getWidth() * zoom);
        topInset = (int) (bitmap.getWidth() * zoom);
        bottomInset = (int) (bitmap.getWidth() * zoom);
    }

    /**
     * Maps bitmap pixel (offsetX, offsetY) to the view centre and scales around it. With offset
     * (500,300), zoom 2 and an 800×600 view, bitmap pixel (600,300) lands at (100·2+400, 0+300) =
     * (600,300). onDraw and onTouchEvent both use it, so they see the same clamped mapping.
     */
    private Matrix getImgMatrix() {
        Matrix matrix = new Matrix();

        matrix.reset();
        clampOffset();
        matrix.preTranslate(-offsetX, -offsetY);
        matrix.postScale(zoom, zoom);
        matrix.postTranslate(viewWidth / 2, viewHeight / 2);
        return matrix;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Stores the size before fitting because applyFitMode divides these values by the bitmap
        // size. Every layout pass resets the zoom to the fit mode.
        viewWidth = right - left;
        viewHeight = bottom - top;
        applyFitMode();
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(LOG_TAG, "floorplandetail touch");
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d(LOG_TAG, "floorplandetail touch down");
            downX = event.getX();
            downY = event.getY();

            // A tap inside the visible bubble goes to the listener with the booth text and ends
            // the event here. Any other tap while a bubble is shown hides it and removes the
            // labels before the booth search.
            if (popupVisible && popupBounds != null) {
                if (popupBounds.contains(downX, downY)) {
                    if (detailListener != null) {
                        detailListener.onDetailPressed(subText, popupX, popupY, popupObject);
                    }
                    Logger.d(LOG_TAG, "Call back.......");
                    return true;
                }
                popupVisible = false;
                clearLabels();
            }
            Matrix zeroMatrix = new Matrix();
            // The inverted image matrix turns the touch from view pixels into bitmap pixels, which
            // is the space the booth rectangles use.
            getImgMatrix().invert(zeroMatrix);
            float[] movement = new float[2];
            movement[0] = downX;
            movement[1] = downY;
            zeroMatrix.mapPoints(movement);
            Log.d(LOG_TAG, "movement" + movement[0] + "touch" + movement[1]);
            int movementX = (int) movement[0];
            int movementY = (int) movement[1];
            Logger.d(LOG_TAG, "Touch Evnet x: " + downX + "  y: " + downY);

            RectF floorplanNodeRect;

            for (FloopplanPin floopplanPin : pins) {
                // Pin fields are numeric strings, so a non-numeric value throws
                // NumberFormatException from here. The hit rectangle is w by h, with its top-left
                // corner at (x, y).
                floorplanNodeRect = new RectF(Integer.parseInt(floopplanPin.getX()), Integer.parseInt(floopplanPin.getY()),
                        Integer.parseInt(floopplanPin.getX()) + Integer.parseInt(floopplanPin.getW()), Integer.parseInt(floopplanPin.getY()) + Integer.parseInt(floopplanPin.getH()));
                if (bitmap != null && floorplanNodeRect.contains(movementX, movementY)) {
                    Boolean isAlreadyExist = false;
                    for (int i = 0; i < labels.size(); i++) {
                        // Compares the stored label position with the booth's top-left corner.
                        if (labels.get(i).x == Integer.parseInt(floopplanPin.getX()) && labels.get(i).y == Integer.parseInt(floopplanPin.getY())) {
                            isAlreadyExist = true;
                            break;
                        }
                    }
                    if (!isAlreadyExist) {
                        // DAO initialization
                        ExhibitorDAOImpl exhibitorDAO_impl = new ExhibitorDAOImpl(getContext());

                        // Looks up the exhibitor by the booth's booth name and room name. When
                        // nothing is found, no label is added, but the loop still stops at this
                        // booth.
                        ExhibitorModel exhibitorModel = exhibitorDAO_impl.getExhibitordetailForFloorplan(floopplanPin.getBoothName(), floopplanPin.getRoomName());
                        if (exhibitorModel != null) {
                            Logger.d(LOG_TAG, exhibitorModel.getExhibitorName());
                            clearLabels();
                            // The label anchor is the booth centre, with the height reduced by 4
                            // and integer halves. A booth at (100,200) of size 60×44 gives (130,
                            // 220), which goes through fractions and back into pixels. The tapped
                            // bitmap point is passed as the label's object.
                            addPoint(getPointX(bitmap, Integer.parseInt(floopplanPin.getX()) + Integer.parseInt(floopplanPin.getW()) / 2), getPointY(bitmap, Integer.parseInt(floopplanPin.getY()) + (Integer.parseInt(floopplanPin.getH()) - 4) / 2), exhibitorModel.getExhibitorName(), exhibitorModel.getExhibitorBooth(), detailListener, movement);
                            showPopupAt(addPoint(getPointX(bitmap, Integer.parseInt(floopplanPin.getX()) + Integer.parseInt(floopplanPin.getW()) / 2), getPointY(bitmap, Integer.parseInt(floopplanPin.getY()) + (Integer.parseInt(floopplanPin.getH()) - 4) / 2), exhibitorModel.getExhibitorName(), exhibitorModel.getExhibitorBooth(), detailListener, movement));
                        }
                        break;
                    }
                }
            }
            invalidate();

            Matrix matrix = getImgMatrix();
            float[] labelPoint = new float[2];
            //Check if popup should start.
            for (PinPoint label : labels) {
                labelPoint[0] = label.x;
                labelPoint[1] = label.y;

                Logger.d(LOG_TAG, "Touch Evnet x: " + downX + "  y: " + downY);
                Logger.d(LOG_TAG, "x: " + label.x + "  y: " + label.y);
                matrix.mapPoints(labelPoint);
                RectF ptr = new RectF(labelPoint[0] - pinIcon.getWidth() / 2,
                        labelPoint[1] - (pinIcon.getHeight()),
                        labelPoint[0] + pinIcon.getWidth() / 2,
                        labelPoint[1] + (pinIcon.getHeight()));
                Logger.d(LOG_TAG, "x: " + labelPoint[0] + "  y: " + labelPoint[1]);
                // The label's hit area is the icon's width wide and twice its height tall, centred
                // on the mapped point. Tapping the label that already holds the bubble shows or
                // hides it, and tapping another label moves the bubble there.
                if (ptr.contains(downX, downY)) {

                    if (popupX == label.x && popupY == label.y) {
                        popupVisible = !popupVisible;
                    } else {
                        popupVisible = true;
                    }
                    popupX = label.x;
                    popupY = label.y;
                    text = label.text;
                    subText = label.subText;
                    popupObject = label.obj;
                    detailListener = label.callback;
                    if (popupVisible) {
                        // The pan to the selected label happens on ACTION_UP, so a press that
                        // becomes a drag still starts from the current view.
                        centerOnPopup = true;
                    }
                }

            }
            if (detailBounds != null && detailBounds.contains(downX, downY)) {
                if (detailListener != null) {
                    detailListener.onDetailPressed(subText, popupX, popupY, popupObject);
                }
            }
            // Any following two-finger move must first record fresh start positions.
            pinchStartNeeded = true;
            return true;

        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pinchStartNeeded = true;
            if(centerOnPopup) {
                // Centres the view on the bubble anchor, and the clamp below then pulls the pan
                // back into the allowed range.
                offsetX = popupX;
                offsetY = popupY;
                centerOnPopup = false;
            }
            clampPanWithinView();
            downX = event.getX();
            downY = event.getY();
            invalidate();
            // The size is read only when an image is loaded.
            int width = bitmap != null ? bitmap.getWidth() : 0;
            int height = bitmap != null ? bitmap.getHeight() : 0;
            Log.d(LOG_TAG,"width:"+width+", height:"+height);
            Log.d(LOG_TAG, "floorplandetail touch up(x="+downX+"y="+downY+")");

            return true;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            Log.d(LOG_TAG, "floorplandetail touch move");
            if (event.getPointerCount() == 1) {
                // Skips the drag when the only remaining finger has pointer id 1, that is, the
                // second finger of an earlier pinch after the first one lifted.
                if (event.getPointerId(0) == 1) {
                    return false;
                }

                // Divides by zoom so that the image follows the finger. Moving 100 view pixels to
                // the right at zoom 2 lowers offsetX by 50.
                float dx = (downX - event.getX()) / zoom;
                float dy = (downY - event.getY()) / zoom;
                Matrix imgMatrix = new Matrix();
                float[] movement = new float[2];
                movement[0] = dx;
                movement[1] = dy;
                imgMatrix.mapPoints(movement);
                offsetX += movement[0];
                offsetY += movement[1];
                downX = event.getX();
                downY = event.getY();
                pointer0X = event.getX(0);
                pointer0Y = event.getY(0);
                invalidate();
                pinchStartNeeded = true;
            }
            if (event.getPointerCount() == 2) {
                if (!pinchStartNeeded) {
                    float firstDistance = (float) Math.sqrt(Math.pow(pointer0X - event.getX(0), 2) + Math.pow(pointer0Y - event.getY(0), 2));
                    float secondDistance = (float) Math.sqrt(Math.pow(pointer0X - event.getX(1), 2) + Math.pow(pointer0Y - event.getY(1), 2));
                    boolean firstPointerActive = true;
                    // Swaps the indices when the finger at index 1 is nearer the last pointer0
                    // position or index 0 no longer has the start id. This keeps pointer0 on the
                    // same finger between steps.
                    if(secondDistance < firstDistance || event.getPointerId(0) != activePointerId) {
                        firstPointerActive = false;
                    }
                    int firstIndex = firstPointerActive ? 0 : 1;
                    int secondIndex = firstPointerActive ? 1 : 0;
                    //Calculate pinch delta;
                    double d1 = Math.sqrt(Math.pow(pointer0X - pointer1X, 2) + Math.pow(pointer0Y - pointer1Y, 2));
                    double d2 = Math.sqrt(Math.pow(event.getX(firstIndex) - event.getX(secondIndex), 2) + Math.pow(event.getY(firstIndex) - event.getY(secondIndex), 2));
                    if(d1 != 0) {
                        // Scales by the ratio of the new finger distance to the old one. Fingers
                        // 200 pixels apart that move to 250 give zoom × 1.25. The d1 check avoids
                        // division by zero when the recorded fingers coincide.
                        setZoom((float)(zoom * d2/d1));
                    }
                    pointer0X = event.getX(firstIndex);
                    pointer0Y = event.getY(firstIndex);
                    pointer1X = event.getX(secondIndex);
                    pointer1Y = event.getY(secondIndex);

                    float newAngle = (float) (Math.atan2(pointer1Y - pointer0Y, pointer1X - pointer0X) * 180 / Math.PI);
                    angle += (newAngle - startAngle);
                    startAngle = newAngle;
                    if(angle < -360) angle += 360;
                    if(angle > 360) angle -= 360;
                    downX = event.getX();
                    downY = event.getY();
                    invalidate();
                    return true;
                } else {
                    pointer0X = event.getX(0);
                    pointer0Y = event.getY(0);
                    pointer1X = event.getX(1);
                    pointer1Y = event.getY(1);

                    // Records which finger started the pinch and the base angle. No zoom changes
                    // on this move.
                    activePointerId = event.getPointerId(0);
                    int secondPointerId = event.getPointerId(1);
                    startAngle = (float) (Math.atan2(pointer1Y - pointer0Y, pointer1X - pointer0X) * 180 / Math.PI);
                    pinchStartNeeded = false;
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }


    public enum FitType {
        AsIs, fitWidth, fitHeight, fitAll
    }

    public void setFit(FitType fitType) {
        this.fitType = fitType;
    }

    /**
     * Applies the lower bounds first: the scaled image may not be narrower or shorter than half
     * the view, and the height rule runs second and can overwrite the width result. The maxZoom
     * and minZoom checks then test the requested argument, so a request of 6 with maxZoom 5 stores
     * 5.
     */
    public void setZoom(float zoom) {
        if (bitmap == null) return;
        this.zoom = zoom;

        if (bitmap.getWidth() * zoom < viewWidth / 2) {
            this.zoom = viewWidth / (bitmap.getWidth() * 2);
        }
        if (bitmap.getHeight() * zoom < viewHeight / 2) {
            this.zoom = viewHeight / (bitmap.getHeight() * 2);
        }
        if (zoom > maxZoom) {
            this.zoom = maxZoom;
        }
        if (zoom < minZoom) {
            this.zoom = minZoom;
        }
        // Leaves the fit mode so that later code knows the zoom was set by hand. applyFitMode
        // still recomputes the zoom on the next layout.
        setFit(FitType.AsIs);
        if (zoomListener != null) {
            zoomListener.onMapZoomChanged();
        }
        invalidate();
    }

    /**
     * Takes the rectangle size as fractions of the bitmap and targets 30 % of the zoom that would
     * fill the view with it. A rectangle of 0.1×0.1 on a 1000×1000 bitmap in an 800×1200 view
     * gives min(12, 8, 5) × 0.3 = 1.5.
     */
    public void setZoomForRect(float w, float h) {
        if (bitmap == null) return;
        w = w * bitmap.getWidth();
        h = h * bitmap.getHeight();
        float zoom2 = viewHeight / h;
        setZoom(Math.min(Math.min(zoom2, viewWidth / w), maxZoom) * 0.3f);

    }

    public void resetZoomAndAngle() {
        angle = 0;
        // Reads the current size directly, so it works without waiting for another layout pass.
        viewWidth = getWidth();
        viewHeight = getHeight();
        applyFitMode();
        invalidate();
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setOnMapZoomListener(OnMapZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(int pixels) {
        textSize = pixels;
    }

    public void setSubTextSize(int pixels) {
        subTextSize = pixels;
    }

    public void setSubTextSizeDIP(int pixels) {
        setSubTextSize(dpToPx(pixels));
    }

    public void setSubTextColor(int color) {
        subTextColor = color;
    }

    public void setTextSizeDIP(int pixels) {
        setTextSize(dpToPx(pixels));
    }

    public void setDrawableId(int resId) {
        // -1 is the value the constructor passes when src is not a resource reference.
        if (resId == -1)
            throw new ExceptionInInitializerError(
                    "you should specify src attribute to show image");
        // Recycles the previous image before decoding to lower peak memory. From here until the
        // decode succeeds, bitmap is null.
        recycleBitmap();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
        } catch (OutOfMemoryError oomE) {
            oomE.printStackTrace();
            Log.d(LOG_TAG, "Try one more time :(");
            System.gc();
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ResizablefloorImageView.this.bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
                    } catch (OutOfMemoryError oom) {
                        Log.d(LOG_TAG, ":((");
                        oom.printStackTrace();
                    }
                }
            }, 1000);
        }

        // Centres the pan on the new image.
        offsetX = bitmap.getWidth() / 2;
        offsetY = bitmap.getHeight() / 2;
    }

    public PinPoint addPoint(float x, float y, String text, String subText, Object obj) {
        return addPoint(x, y, text, subText, null, obj);
    }

    /**
     * Unlike setDrawableId, this does not recycle the previous bitmap. With null, the offsets
     * return to 0 and onDraw draws nothing.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            offsetX = bitmap.getWidth() / 2;
            offsetY = bitmap.getHeight() / 2;
        } else {
            offsetX = 0;
            offsetY = 0;
        }
        invalidate();
    }

    public void recycleBitmap() {
        if (bitmap != null) {
            // A recycled bitmap cannot be drawn again, so the field is cleared and onDraw returns
            // early.
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
        invalidate();
    }

    public void showPopupAt(PinPoint point) {

        // Copies the label's text and callback into the popup state that onDraw and onTouchEvent
        // read. The bubble only shows if both coordinates are nonzero.
        popupX = point.x;
        popupY = point.y;
        text = point.text;
        subText = point.subText;
        popupObject = point.obj;
        popupVisible = true;
        detailListener = point.callback;
        invalidate();
    }

    /**
     * Interface to retreive zoom data from outside
     */
    public static interface OnMapZoomListener {
        public void onMapZoomChanged();
    }

    /**
     * Callback.
     */
    public static interface IOnDetailPressed {
        /**
         * Both calls in onTouchEvent pass the popup's subtitle (the booth text) as text, the
         * anchor in bitmap pixels, and popupObject.
         */
        public void onDetailPressed(String text, float x, float y, Object obj);
    }

    public void setPopupVisible(boolean popupVisible) {
        this.popupVisible = popupVisible;
        invalidate();
    }

    /**
     * Installs a detail listener for this floor and replaces the booth rectangles with the ones
     * stored for it. Labels that are added later copy the listener, so a tapped booth's bubble
     * opens that exhibitor.
     */
    public void parseCSV(DatabaseHandler.CSVTYPE fileType, String floorId, OnFragmentInteractionListener containerListener, Context context) {

        // Opens the exhibitor details when the popup is pressed
        detailListener = new IOnDetailPressed() {
            @Override
            public void onDetailPressed(String text, float x, float y, Object obj) {
                Log.d(getLogTag(), "here ondetail");
                // DAO initialization
                ExhibitorDAOImpl exhibitorDAOImpl = new ExhibitorDAOImpl(ResizablefloorImageView.this.getContext());
                // Looks up the exhibitor by the pressed booth text and this floor id, which is a
                // different key pair from the booth and room names used when tapping.
                ExhibitorModel exhibitorModel = exhibitorDAOImpl.getExhibitordetailForFloorplan(text, floorId);
                // Navigate to next page

                if (containerListener != null) {
                    ExhibitorDetailContainer container = new ExhibitorDetailContainer();
                    Bundle bundle = new Bundle();
                    // Hands the model to the detail screen both through a static field and as JSON
                    // in the arguments.
                    ExhibitorDetailFragment.exhibitorModel = exhibitorModel;
                    bundle.putBoolean("can_back", true);
                    bundle.putString("arg_detail",  new Gson().toJson(exhibitorModel));
                    container.setArguments(bundle);
                    containerListener.onFragmentInteraction(container);

                }

            }
        };


        pins.clear();
        FloorPlanPixilationDAOImpl pixilation = new FloorPlanPixilationDAOImpl(context);
        // The application context must be a TBApplication, because it supplies the website id for
        // the query.
        pins = pixilation.getPixilationData(context, floorId, ((TBApplication) (context.getApplicationContext())).getmWebsiteId());

    }
    /**
     * This class should manage custom states
     */
    public static class SavedState implements Serializable {
        /**
         * A fixed id keeps earlier serialized states readable as long as the four fields keep
         * their names and types.
         */
        public static final long serialVersionUID = -1405619235478582625L;
        public float panX;
        public float panY;
        public float angle;
        public float zoom;

        public static float getPanX(SavedState object) {
            return object.panX;
        }

        /**
         * Each setter returns the value it stored.
         */
        public static float setPanX(SavedState object, float panX) {
            object.panX = panX;
            return panX;
        }

        public static float getPanY(SavedState object) {
            return object.panY;
        }

        public static float setPanY(SavedState object, float panY) {
            object.panY = panY;
            return panY;
        }

        public static float getAngle(SavedState object) {
            return object.angle;
        }

        public static float setAngle(SavedState object, float angle) {
            object.angle = angle;
            return angle;
        }

        public static float getZoom(SavedState object) {
            return object.zoom;
        }

        public static float setZoom(SavedState object, float zoom) {
            object.zoom = zoom;
            return zoom;
        }
    }

    /**
     * Captures the pan centre in bitmap pixels, the angle and the zoom.
     */
    public SavedState saveState() {
        SavedState state = new SavedState();
        SavedState.setPanX(state, offsetX);
        SavedState.setPanY(state, offsetY);
        SavedState.setAngle(state, angle);
        SavedState.setZoom(state, zoom);
        return state;
    }

    /**
     * Sets the values without clamping. The next draw clamps the offsets, and the next layout
     * resets the zoom through applyFitMode.
     */
    public void restoreState(SavedState state) {
        offsetX = SavedState.getPanX(state);
        offsetY = SavedState.getPanY(state);
        angle = SavedState.getAngle(state);
        zoom = SavedState.getZoom(state);
        invalidate();
    }
}
