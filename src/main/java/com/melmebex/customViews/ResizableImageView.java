/*
 * A custom Android view that draws one bitmap, zoomed and panned around a center point, with pin
 * markers at bitmap coordinates and a text popup above the selected pin. getImgMatrix maps bitmap
 * space to screen space. onDraw and onTouchEvent both use it, so pins are hit-tested where they
 * are drawn. Taps select pins, one-finger drags move the center and two-finger moves change the
 * zoom. ACTION_UP runs constrainPan, which reads the offset margins that the previous onDraw
 * wrote. onLayout records the view size and reapplies the fit zoom. Zoom, pan and fit methods
 * return early while no bitmap is set.
 */
package com.melmebex.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResizableImageView extends View
{
    public static final String LOG_TAG = ResizableImageView.class.getSimpleName();
    /**
     * The image in its own pixel space; centerX/centerY, selectedX/selectedY and every pin
     * position are in this space. While it is null, drawing, clamping, panning limits and zoom
     * changes all return early.
     */
    public android.graphics.Bitmap bitmap;
    /**
     * Rotation in degrees accumulated from two-finger moves, wrapped back inside -360..360 by
     * onTouchEvent and carried through saveState and restoreState.
     */
    public float angle = 0;
    public float viewWidth;
    public float viewHeight;
    /**
     * Bitmap point shown at the middle of the view; getImgMatrix clamps it into the bitmap on
     * every call.
     */
    public float centerX;
    public float centerY;
    /**
     * Last pointer position in view pixels; each one-finger move computes its pan delta from it.
     */
    public float touchX;
    public float touchY;
    /**
     * Pinch pointer positions from the previous two-finger move; their distance is the baseline
     * for the next zoom ratio.
     */
    public float firstPointerX;
    public float firstPointerY;
    public float secondPointerX;
    public float secondPointerY;
    /**
     * Id of pointer index 0 when the pinch baseline was taken; a different id at index 0 later
     * swaps the two pointers' roles.
     */
    public int primaryPointerId;
    public float startAngle;
    /**
     * Static, so all instances share it and every constructor call replaces it.
     */
    public static Paint paint;
    public String text;
    public String subText;
    public int textColor = Color.BLACK;
    public int textSize = 35;
    public int subTextColor = Color.BLACK;
    public int subTextSize = 25;
    /**
     * Bitmap coordinates of the selected pin, copied from the pin on a tap or by showPopupAt.
     */
    public float selectedX;
    public float selectedY;

    /**
     * True means the next two-pointer move only records a baseline instead of zooming; it is reset
     * on down, up and single-finger pans.
     */
    public boolean gestureStart = true;
    /**
     * Set when a tap opens a popup so that the following ACTION_UP recenters on the selected pin.
     */
    public boolean restorePending = false;
    public boolean popupVisible = true;
    /**
     * Screen bounds of the popup background from the last draw; a later ACTION_DOWN inside it
     * calls the detail listener.
     */
    public RectF popupRect;
    public List<PinPoint> pinPoints = new ArrayList<PinPoint>();

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Pan margins in screen pixels, written at the end of onDraw and read by constrainPan.
     */
    public int offsetLeft;
    public int offsetRight;
    public int offsetBottom;
    public int offsetTop;

    public RectF detailRect;
    public FitType fit = FitType.AsIs;
    /**
     * Screen pixels per bitmap pixel; e.g. 2 draws an 800-pixel-wide bitmap 1600 pixels wide.
     */
    public float zoom = 1.f;
    public float maxZoom = 3;
    public float minZoom = .5f;

    public Bitmap pinBitmap;
    public Bitmap arrowBitmap;
    public Bitmap backgroundBitmap;
    public Bitmap detailArrowBitmap;


    /**
     * Chooses how applyFitZoom derives zoom; AsIs takes the default branch, which computes the
     * same value as fitAll.
     */
    public enum FitType
    {
        AsIs, fitWidth, fitHeight, fitAll

        ;
    }

    /**
     * Takes x and y as fractions of the bitmap size: 0.5, 0.25 on an 800x600 bitmap gives pin
     * point (400, 150). The stored hit radius averages the pin bitmap's half-sizes, e.g. 40x60
     * gives (20+30)/2 = 25. Shows a toast and returns null when no bitmap is loaded. Uses
     * pinBitmap, which the constructor loads.
     */
    public PinPoint addPoint(float x, float y, String text, String subText, IOnDetailPressed callback, Object obj)
    {
        if(bitmap != null)
        {
            x = x * bitmap.getWidth();
            y = y * bitmap.getHeight();
            int radius = (pinBitmap.getWidth()/2 + pinBitmap.getHeight()/2)/2;

            PinPoint pt = new PinPoint(text, subText, x, y, callback, obj, new RectF(x - radius, y - radius, x + radius, y + radius));
            pinPoints.add(pt);
            return pt;
        }
        else
        {
            TBToast.makeToast(this.getContext(), "Floorplan not found", Toast.LENGTH_SHORT).show();
        }

        return null;
    }

    /**
     * Adds a pin with no detail callback; returns null under the same condition as the full
     * overload.
     */
    public PinPoint addPoint(float x, float y, String text, String subText, Object obj)
    {
        return addPoint(x, y, text, subText, null, obj);
    }

    public void clearLabels()
    {
        pinPoints.clear();
    }

    public void setFit(FitType fit)
    {
        this.fit = fit;
    }

    public float getZoom()
    {
        return zoom;
    }

    /**
     * Translates so the center point sits at the origin, scales by zoom, then moves the origin to
     * the view middle. Example: center (400, 300), zoom 2, view 1080x1920 maps bitmap point (400,
     * 300) to (540, 960) and (410, 300) to (560, 960). Clamping first changes centerX/centerY as a
     * side effect.
     */
    private Matrix getImgMatrix()
    {
        final Matrix m = new Matrix();
        m.reset();
        clampCenterToBounds();

        m.preTranslate(-centerX, -centerY);
        m.postScale(zoom, zoom);

        m.postTranslate(viewWidth / 2, viewHeight / 2);
        return m;
    }

    /**
     * With px = width*zoom/2, the test |px - centerX*zoom| > px is true only when centerX is below
     * 0 or above the bitmap width. Each axis is therefore held to [0, size].
     */
    public final void clampCenterToBounds()
    {
        // Keep the center point of the bitmap clamp to the bounds of the bitmap, since it
        // might drift to edges making the image to appear to scroll off the screen
        if (bitmap == null)
        {
            return;
        }
        final float imageWidth = bitmap.getWidth() * zoom;
        final float imageHeight = bitmap.getHeight() * zoom;
        final float px = imageWidth / 2;
        final float py = imageHeight / 2;
        final float scale = 1f;
        final float itX = px - centerX * zoom;
        final float itY = py - centerY * zoom;
        float x = centerX;
        float y = centerY;

        float limitX = Math.abs(px * scale);
        float limitY = Math.abs(py * scale);

        float currX = Math.abs(itX);
        float currY = Math.abs(itY);

        // Example: width 800, zoom 2, so px = 800. For centerX = -50, itX = 900 > 800 and -100 <
        // 800, so x = 0. For centerX = 900, |itX| = 1000 and x = 1600/2 = 800.
        if (currX > limitX)
        {
            if (centerX * zoom < px)
            {
                x = (px - limitX) / zoom;
            }
            else
            {
                x = (px + limitX) / zoom;
            }
        }

        if (currY > limitY)
        {
            if (centerY * zoom < py)
            {
                y = (py - limitY) / zoom;
            }
            else
            {
                y = (py + limitY) / zoom;
            }
        }
        centerX = x;
        centerY = y;
    }

    public void setTextSize(int size)
    {
        textSize = size;
    }

    /**
     * The size is given in dp and converted with dpToPx, which truncates to whole pixels.
     */
    public void setTextSizeDIP(int size)
    {
        this.setTextSize(dpToPx(size));
    }

    public void setSubTextSize(int size)
    {
        subTextSize = size;
    }

    public void setSubTextSizeDIP(int size)
    {
        this.setSubTextSize(dpToPx(size));
    }

    // 160dpi is baseline. If dpi is _actually_ higher or lower,
    // then "normal" pixel values should be bigger/smaller.
    public final int dpToPx(int dp)
    {
        // The cast truncates; e.g. 12 dp at density 2.625 is 31.5, stored as 31.
        int px = (int) (dp * getResources().getDisplayMetrics().density);
        return px;
    }

    public void setTextColor(int color)
    {
        textColor = color;
    }

    public void setSubTextColor(int color)
    {
        subTextColor = color;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setPinEnabled(boolean pinEnabled){
    }

    /**
     * Reads attributes by local name regardless of namespace. It then sets the fit to fitHeight,
     * so the first layout fits the bitmap height. The four marker bitmaps are loaded with casts to
     * BitmapDrawable, which fail with ClassCastException if those resources are not bitmap
     * drawables.
     */
    public ResizableImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        if(attrs != null)
        {
            for (int i = 0; i < attrs.getAttributeCount(); i++)
            {
                if(attrs.getAttributeName(i) != null)
                {
                    if (attrs.getAttributeName(i).equals("src"))
                    {
                        // A src value that is not a resource reference yields -1, and
                        // setDrawableId then throws; without a src attribute no bitmap is loaded
                        // here.
                        setDrawableId(attrs.getAttributeResourceValue(i, -1));
                    }
                    if (attrs.getAttributeName(i).equals("text"))
                    {
                        setText(attrs.getAttributeValue(i));
                    }

                    if (attrs.getAttributeName(i).equals("textSize"))
                    {
                        String attrValue = attrs.getAttributeValue(i);
                        // Only values ending in "dip" or "px" are applied; e.g. "14.5dip" becomes
                        // 14 dp, and any other suffix leaves the default 35.
                        if (attrValue.endsWith("dip"))
                        {
                            setTextSizeDIP((int) Float.parseFloat(attrValue.substring(0, attrValue.length() - 3)));
                        }
                        if (attrValue.endsWith("px"))
                        {
                            setTextSize((int) Float.parseFloat(attrValue.substring(0, attrValue.length() - 2)));
                        }

                    }
                    if (attrs.getAttributeName(i).equals("textColor"))
                    {
                        // Read as a raw integer with -1 as the fallback.
                        setTextColor(attrs.getAttributeIntValue(i, -1));
                    }
                }
            }
        }
        setFit(FitType.fitHeight);

        int pinResourceID = com.melmebex.R.drawable.map_pin;
        pinBitmap = ((BitmapDrawable) getResources().getDrawable(pinResourceID)).getBitmap();

        int arrowResourceID = com.melmebex.R.drawable.floor_map_location_info_bg_arrow;
        arrowBitmap = ((BitmapDrawable) getResources().getDrawable(arrowResourceID)).getBitmap();

        int backgroundResourceID = com.melmebex.R.drawable.floor_map_location_info_bg;
        backgroundBitmap = ((BitmapDrawable) getResources().getDrawable(backgroundResourceID)).getBitmap();

        int detailArrowResourceID = com.melmebex.R.drawable.arrow_details;
        detailArrowBitmap = ((BitmapDrawable) getResources().getDrawable(detailArrowResourceID)).getBitmap();
    }


    /**
     * Draws in this order: bitmap, pins, then the popup over the selected pin. The offset margins
     * are written last, so constrainPan always uses values from the previous frame.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (bitmap == null)
        {
            return;
        }
        Matrix m = getImgMatrix();
        canvas.drawBitmap(bitmap, m, paint);

        for (PinPoint pt : pinPoints)
        {
            float[] n  = new float[] { pt.x, pt.y };
            m.mapPoints(n);
            // Each pin is centered horizontally on its mapped point, with its bottom edge 10
            // pixels below that point.
            canvas.drawBitmap(pinBitmap, n[0] - pinBitmap.getWidth() / 2, n[1] - pinBitmap.getHeight() + 10, null);
        }
        //draw mouseover
        if (selectedX != 0 && selectedY != 0)
        {
            // Reached only when selectedX and selectedY are both non-zero, so a selection at
            // coordinate 0 on either axis draws no popup.
            float[] n  = new float[] { selectedX, selectedY };
            m.mapPoints(n);
            RectF rect = new RectF(n[0] - pinBitmap.getWidth() / 2, n[1] - pinBitmap.getHeight(),
                    n[0] + pinBitmap.getWidth() / 2, n[1] + pinBitmap.getHeight());

            // The arrow is shrunk to the view width when it is wider. arrowHeight becomes pin
            // height plus scaled arrow height; e.g. view 720 and arrow 900x60 give scale 0.8 and
            // arrowHeight = pin height + 48.
            if (popupVisible)
            {
                Matrix tempMatrix = new Matrix();
                int arrowHeight = pinBitmap.getHeight();
                tempMatrix = new Matrix();
                tempMatrix.reset();
                float scale = 1;
                if(arrowBitmap.getWidth() > viewWidth)
                {
                    scale = viewWidth / arrowBitmap.getWidth();
                    tempMatrix.postScale(scale, scale);
                }

                arrowHeight += (arrowBitmap.getHeight() * scale);


               // Places the arrow's horizontal middle 50 pixels right of the pin point, with its
               // bottom at the top of the pin.
               tempMatrix.postTranslate(n[0] - arrowBitmap.getWidth() * 0.5f * scale + 50,
                       (float) (n[1] - Math.floor(pinBitmap.getHeight() + arrowBitmap.getHeight() * scale)));

               canvas.drawBitmap(arrowBitmap, tempMatrix, null);

               int maxTextWidth = (int) (arrowBitmap.getWidth() * scale);

                Paint textPaint = new Paint();
                textPaint.setTextSize(textSize);
                textPaint.setAntiAlias(true);
                textPaint.setColor(textColor);

                String str = this.text == null ? null : Html.fromHtml(this.text).toString();

                // Lines wrap at 70% of the scaled arrow width; e.g. 900 * 0.8 = 720, then 504
                // pixels.
                maxTextWidth *= 0.7f;

                String[] textLines =  wrapText(str, textPaint, maxTextWidth) ;


                float popUpHeight = 0;
                tempMatrix = new Matrix();
                // Each line is budgeted at 1.3 times textSize; the subtext lines below use
                // textSize too, matching the spacing of the drawing loops.
                popUpHeight += textSize * 1.3f * textLines.length;

                Paint subTextPaint = new Paint();
                subTextPaint.setTextSize(subTextSize);
                subTextPaint.setAntiAlias(true);
                subTextPaint.setColor(subTextColor);


                str = this.subText == null ? null : Html.fromHtml(this.subText).toString();
                String[] subTextLines = wrapText(str, subTextPaint, maxTextWidth);

                popUpHeight += textSize * 1.3f * subTextLines.length;

                tempMatrix.reset();
                // The background is stretched vertically to the text height and scaled
                // horizontally like the arrow, then placed directly above the arrow.
                tempMatrix.postScale(scale, popUpHeight / (float) backgroundBitmap.getHeight());

                tempMatrix.postTranslate(n[0] - arrowBitmap.getWidth() * 0.5f * scale + 50,
                        (float) (n[1] - Math.floor(arrowHeight + popUpHeight) + .5f));

                int height = arrowHeight;

                // The background bounds are mapped through the same matrix into screen coordinates
                // for hit-testing in onTouchEvent.
                popupRect = new RectF(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
                tempMatrix.mapRect(popupRect);

                canvas.drawBitmap(backgroundBitmap, tempMatrix, null);

                tempMatrix.reset();
                tempMatrix.postScale(scale, scale);

                // Puts the detail arrow near the popup's right side, vertically centered on the
                // text block.
                tempMatrix.postTranslate( n[0] + arrowBitmap.getWidth() * 0.4f * scale + 50,
                        (float) (n[1] - Math.floor(height + popUpHeight / 2.f + detailArrowBitmap.getHeight() * scale / 2.f)));
                canvas.drawBitmap(detailArrowBitmap, tempMatrix, null);

                // Lines are drawn bottom-up. The last subtext line's baseline sits just above the
                // arrow, each line moves up 1.3*textSize, and the title lines follow above the
                // subtext.
                for (int i = subTextLines.length - 1; i >= 0; i--)
                {
                    String strb = subTextLines[i];
                    canvas.drawText(strb, n[0] - arrowBitmap.getWidth() * 0.45f * scale + 50, n[1] - height, subTextPaint);
                    height += textSize * 1.3f;
                }

                for (int i = textLines.length - 1; i >= 0; i--)
                {
                    String strb = textLines[i];
                    canvas.drawText(strb, n[0] - arrowBitmap.getWidth() * 0.45f * scale + 50, n[1] - height, textPaint);
                    height += textSize * 1.3f;
                }
            }
            detailRect = null;
        }

        // Each margin equals one scaled bitmap width, the vertical ones included. This lets the
        // user pan the popup area into view.
        offsetRight = (int) (bitmap.getWidth() * zoom);
        offsetLeft = (int) (bitmap.getWidth() * zoom);
        offsetTop = (int) (bitmap.getWidth() * zoom);
        offsetBottom = (int) (bitmap.getWidth() * zoom);
    }

    /**
     * A null input becomes a single space and yields one line. Each pass shortens the remaining
     * text one character at a time until breakText fits all of it in maxTextWidth. If that cut
     * falls inside the text, it steps back to just after the last space, period, comma, ! or ?.
     * Example: if only "Hello wor" fits in "Hello world", the lines are "Hello " and "world".
     * Without a break character it cuts at the fitting length.
     */
    public final String[] wrapText(String str, Paint paint, int maxTextWidth)
    {
        char breakChars[] =
        { ' ', '.', ',', '!', '?' };
        if(str == null)
            str = " ";
        List<String> strings = new ArrayList<String>();

        while (str.length() > 0)
        {
            int len = str.length();
            int len2 = str.length();
            // Stops at one character, so each pass consumes at least one character even when a
            // single glyph is wider than the limit, and the outer loop always ends.
            while (len > 1)
            {
                int count = paint.breakText(str.substring(0, len), true, maxTextWidth, null);
                if (count < len)
                {
                    len--;
                }
                else
                {
                    break;
                }
            }

            // step back to the last break character, if any
            int breakPos = len;
            boolean has = false;
            if (len < len2)
            {
                while (has == false && breakPos > 0)
                {
                    for (int k = 0; k < breakChars.length; k++)
                    {
                        if (str.charAt(breakPos - 1) == breakChars[k])
                        {
                            has = true;
                        }
                    }
                    if ( has == false){
                        breakPos--;
                    }
                }

            }


            if(has == true){
                len = breakPos;

            }

            String strw = str.substring(0,len);

            strings.add(strw);
            // len never exceeds the remaining length, so the first branch is the one taken.
            if(len <= str.length())
                str = str.substring(len);
            else
                str = "";


        }

        String[] ars = new String[strings.size()];
        for (int k = 0; k < strings.size(); k++)
        {
            ars[k] = strings.get(k);
        }

        return ars;
    }

    /**
     * Takes fractions of the bitmap size and truncates to whole pixels; e.g. 0.5 of an 801-pixel
     * width gives 400.
     */
    public void centerTo(float centerX, float centerY)
    {

        if (bitmap == null)
        {
            return;
        }
        centerTo((int) (centerX * bitmap.getWidth()), (int) (centerY * bitmap.getHeight()));
    }

    /**
     * Takes bitmap pixel coordinates without limits; clamping happens on the next getImgMatrix
     * call.
     */
    public void centerTo(int centerX, int centerY)
    {
        this.centerX = centerX;
        this.centerY = centerY;
        invalidate();
    }

    /**
     * Each layout pass recomputes zoom from fit. After setZoom has set AsIs, this recomputes the
     * fitAll value, replacing the manual zoom.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = right - left;
        viewHeight = bottom - top;

        applyFitZoom();

    }

    /**
     * Compares getAction() unmasked, so a second finger's pointer-down and pointer-up events match
     * no branch and go to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            touchX = event.getX();
            touchY = event.getY();
            float x = touchX;
            float y = touchY;
            // A tap on the popup is handled before pin hit tests and returns at once.
            if (popupRect != null && popupVisible)
            {
                if (popupRect.contains(x, y))
                {
                    if(detailListener != null)
                    {
                        detailListener.onDetailPressed(subText, selectedX, selectedY, tag);
                    }
                    Logger.d(LOG_TAG, "Call back.......");
                    return true;
                }
            }
            Matrix m = getImgMatrix();
            for (PinPoint pt : pinPoints)
            {

                float[] n  = new float[] { pt.x, pt.y };

                Logger.d(LOG_TAG, "Touch Evnet x: " + touchX + "  y: " + touchY);
                Logger.d(LOG_TAG, "x: " + pt.x + "  y: " + pt.y);
                m.mapPoints(n);
                // The hit area reaches one pin height above and below the mapped point, taller
                // than the drawn pin.
                RectF rect = new RectF(n[0] - pinBitmap.getWidth() / 2, n[1] - pinBitmap.getHeight(),
                        n[0] + pinBitmap.getWidth() / 2, n[1] + pinBitmap.getHeight());

                Logger.d(LOG_TAG, "x: " + n[0] + "  y: " + n[1]);

                if (rect.contains(touchX, touchY))
                {
                    // Tapping the selected pin again toggles the popup; tapping another pin always
                    // shows it.
                    if (selectedX == pt.x && selectedY == pt.y)
                    {
                        popupVisible = !popupVisible;
                    }
                    else
                    {
                        popupVisible = true;
                    }
                    selectedX = pt.x;
                    selectedY = pt.y;
                    text = pt.text;
                    subText = pt.subText;
                    tag = pt.obj;
                    detailListener = pt.callback;
                    if (popupVisible)
                    {
                        restorePending = true;
                    }
                }
            }
            if (detailRect != null && detailRect.contains(touchX, touchY))
            {
                if (detailListener != null)
                {
                    detailListener.onDetailPressed(subText, selectedX, selectedY, tag);
                }
            }
            gestureStart = true;
            return true;
        }
        else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            gestureStart = true;
            if (restorePending)
            {
                // Moves the view center onto the selected pin, then constrainPan limits it.
                centerX = selectedX;
                centerY = selectedY;
                restorePending = false;
            }
            constrainPan();

            touchX = event.getX();
            touchY = event.getY();

            invalidate();
            return true;
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            // Screen drag distance is divided by zoom to get bitmap pixels. Dragging right 100
            // pixels at zoom 2 moves the center left 50 bitmap pixels; the identity matrix leaves
            // the delta unchanged.
            if (event.getPointerCount() == 1)
            {
                // When the only pointer has id 1, the move is ignored and false is returned.
                if (event.getPointerId(0) != 1)
                {
                    // single-finger pan
                    float x, y;
                    x = ((touchX - event.getX())) / zoom;
                    y = ((touchY - event.getY())) / zoom;

                    Matrix m = new Matrix();
                    float[] n;
                    n  = new float[] { x, y };
                    m.mapPoints(n);
                    x = n[0];
                    y = n[1];

                    centerX += x;
                    centerY += y;

                    touchX = event.getX();
                    touchY = event.getY();

                    firstPointerX = event.getX(0);
                    firstPointerY = event.getY(0);

                    invalidate();

                    // Keeps the next two-finger move from zooming against a stale baseline.
                    gestureStart = true;

                }
                else
                {
                    return false;
                }

            }
            if (event.getPointerCount() == 2)
            {
                // The first two-finger move records positions and angle only, with no zoom change.
                if (gestureStart)
                {
                    // remember the starting positions of both pointers
                    firstPointerX = event.getX(0);
                    firstPointerY = event.getY(0);
                    secondPointerX = event.getX(1);
                    secondPointerY = event.getY(1);

                    primaryPointerId = event.getPointerId(0);
                    startAngle = (float) ((Math.atan2((secondPointerY - firstPointerY),
                            (secondPointerX - firstPointerX)) * 180.0) / Math.PI);
                    gestureStart = false;

                    return true;
                }
                else
                {
                    // After any swap, p1 is the pointer nearer the previous first position,
                    // keeping distance and angle consistent between moves.
                    int p1 = 0;
                    int p2 = 1;
                    // swap primary and secondary pointers when the second pointer is closer to the
                    // previous primary position, or the primary pointer id has changed
                    if ((float) (Math.sqrt(Math.pow(firstPointerX - event.getX(1), 2)
                            + Math.pow(firstPointerY - event.getY(1), 2))) < (float) (Math.sqrt(Math.pow(firstPointerX
                            - event.getX(0), 2) + Math.pow(firstPointerY - event.getY(0), 2)))  || (event.getPointerId(0) != primaryPointerId))
                    {
                        // primary pointer is p1
                        // secondary pointer is p0
                        p2 = 0;
                        p1 = 1;
                    }

                    // The zoom scales by the ratio of new to old finger distance; e.g. 200 to 300
                    // pixels at zoom 1.5 asks setZoom for 2.25, which then clamps. A zero old
                    // distance skips the zoom.
                    double dis = Math.sqrt(Math.pow(firstPointerX - secondPointerX, 2) + Math.pow(firstPointerY - secondPointerY, 2));
                    double currentDis = Math.sqrt(Math.pow(event.getX(p1) - event.getX(p2), 2) + Math.pow(event.getY(p1) - event.getY(p2), 2));
                    if (dis != 0) {
                        float zoomTmp = (float) (zoom * currentDis / dis);
                        setZoom(zoomTmp);
                    }

                    firstPointerX = event.getX(p1);
                    firstPointerY = event.getY(p1);

                    secondPointerX = event.getX(p2);
                    secondPointerY = event.getY(p2);

                    float a = (float) ((Math.atan2((secondPointerY - firstPointerY),
                            (secondPointerX - firstPointerX)) * 180.0) / Math.PI);

                    // Adds the angle change since the last move and keeps the new angle as the
                    // next reference.
                    angle += a - startAngle;
                    startAngle = a;

                    if (angle < -360)
                    {
                        angle += 360;
                    }
                    if (angle > 360)
                    {
                        angle -= 360;
                    }


                    touchX = event.getX();
                    touchY = event.getY();
                    invalidate();
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * Holds centerX within [(viewWidth/2 - offsetLeft)/zoom, width - (viewWidth/2 -
     * offsetRight)/zoom], and likewise vertically. Example: width 800, zoom 1, view 1080 and
     * offsets 800 give -260..1060, but the next getImgMatrix call still clamps to 0..800.
     */
    public final void constrainPan()
    {
        if (bitmap == null)
        {
            return;
        }
        if (centerX > bitmap.getWidth() - (viewWidth / 2.0f - offsetRight) / zoom)
        {
            centerX = bitmap.getWidth() - (viewWidth / 2.0f - offsetRight) / zoom;
        }
        if (centerX < (viewWidth / 2.0f - offsetLeft) / zoom)
        {

            centerX = (viewWidth / 2.0f - offsetLeft) / zoom;
        }
        if (centerY > bitmap.getHeight() - (viewHeight / 2.0f - offsetBottom) / zoom)
        {
            centerY = bitmap.getHeight() - (viewHeight / 2.0f - offsetBottom) / zoom;
        }
        if (centerY < (viewHeight / 2.0f - offsetTop) / zoom)
        {

            centerY = (viewHeight / 2.0f - offsetTop) / zoom;
        }

        // If the scaled bitmap plus both margins is narrower than the view, the bitmap is centered
        // horizontally.
        if(bitmap.getWidth() * zoom + offsetRight + offsetLeft < viewWidth)
        {
            centerX = bitmap.getWidth() / 2;
        }

        if(bitmap.getHeight() * zoom + offsetTop + offsetBottom < viewHeight)
        {
            // Takes the middle of the padded height minus the top margin; with equal margins this
            // equals height/2, e.g. 600, margins 800, zoom 1 gives (600+1600)/2 - 800 = 300.
            centerY = (float)bitmap.getHeight() + 1.f * offsetTop / zoom + 1.f * offsetBottom / zoom;
            centerY /= 2;
            centerY -= 1.f * offsetTop / zoom;
        }
    }

    public OnMapZoomListener zoomListener;

    public void setOnMapZoomListener(OnMapZoomListener listener)
    {
        this.zoomListener = listener;
    }

    /**
     * Floors the zoom at half the view in each dimension, then checks maxZoom and minZoom against
     * the requested value. Example: bitmap 800 wide, view 1080, request 0.4: the floor gives
     * 0.675, then 0.4 < 0.5 sets 0.5. Sets fit to AsIs and notifies the listener.
     */
    public void setZoom(float zoom)
    {
        if (bitmap == null)
        {
            return;
        }
        this.zoom = zoom;

        if (bitmap.getWidth() * zoom < viewWidth / 2.0f)
        {
            this.zoom = viewWidth / (bitmap.getWidth() * 2);
        }

        if (bitmap.getHeight() * zoom < viewHeight / 2.0f)
        {
            this.zoom = (viewHeight / (bitmap.getHeight() * 2));
        }

        if (zoom > maxZoom)
        {
            this.zoom = maxZoom;
        }

        if (zoom < minZoom)
        {
            this.zoom = minZoom;
        }
        setFit(FitType.AsIs);
        if (zoomListener != null)
        {
            zoomListener.onMapZoomChanged();
        }
        invalidate();
    }

    /**
     * Ratios are fractions of the bitmap size. Example: 0.25 of 800x600 is 200x150; a 1080x1920
     * view gives min(12.8, 5.4) = 5.4, capped at 3, and setZoom receives 0.9.
     */
    public void setZoomForRect(float widthRatio, float heightRatio)
    {
        if (bitmap == null)
        {
            return;
        }

        float rectWidth = widthRatio * bitmap.getWidth();
        float rectHeight = heightRatio * bitmap.getHeight();

        float newZoom = Math.min(viewHeight / rectHeight, viewWidth / rectWidth);
        newZoom = Math.min(newZoom, maxZoom);
        setZoom(newZoom * .3f);
    }

    /**
     * Recycles the current bitmap first and decodes as ARGB_8888. On OutOfMemoryError it requests
     * GC and schedules one more decode after one second on a Handler bound to the calling thread's
     * Looper.
     */
    public void setDrawableId(final int resId)
    {
        if (resId == -1)
        {
            throw new java.lang.ExceptionInInitializerError("you should specify src attribute to show image");
        }

        recycleBitmap();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try
        {
            bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            Log.d(LOG_TAG, "Try one more time :(");
            System.gc();
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
                    }
                    catch (OutOfMemoryError e)
                    {
                        Log.d(getLogTag(), ":((");
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
        // Integer division puts the center at the middle pixel, e.g. 801 wide gives 400.
        centerX = bitmap.getWidth() / 2;
        centerY = bitmap.getHeight() / 2;
    }

    /**
     * After this, drawing and zoom calls return early until a new bitmap is set.
     */
    public void recycleBitmap()
    {
        if (bitmap != null)
        {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
        invalidate();
    }

    /**
     * Resets the center to the new bitmap's middle, or to 0,0 for null; zoom and fit are left as
     * they are.
     */
    public void setBitmap(Bitmap pBitmap)
    {
        bitmap = pBitmap;
        if (pBitmap != null)
        {
            centerX = bitmap.getWidth() / 2;
            centerY = bitmap.getHeight() / 2;
        }
        else
        {
            centerX = 0;
            centerY = 0;
        }
        invalidate();
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public void setPopupVisible(boolean popupVisible)
    {
        this.popupVisible = popupVisible;
        invalidate();
    }

    /**
     * Reads the current size from getWidth/getHeight instead of waiting for the next layout.
     */
    public void resetZoomAndAngle()
    {
        angle = 0;
        viewWidth = (this.getWidth());
        viewHeight = (this.getHeight());
        applyFitZoom();
        invalidate();

    }

    /**
     * Example: bitmap 800x600 in a 1080x1920 view gives fitWidth 1.35, fitHeight 3.2 and fitAll
     * 1.35. The result is not clamped to minZoom or maxZoom.
     */
    public final void applyFitZoom()
    {
        if (bitmap == null)
        {
            return;
        }
        switch (fit)
        {
            case fitWidth:
                zoom = viewWidth / (bitmap.getWidth() * 1.0f);
                break;
            case fitHeight:
                zoom = viewHeight / (bitmap.getHeight() * 1.0f);
                break;
            case fitAll:
                zoom = Math.min(viewHeight / (bitmap.getHeight() * 1.0f), viewWidth / (bitmap.getWidth() * 1.0f));
                break;
            default:
                zoom = Math.min(viewHeight / (bitmap.getHeight() * 1.0f), viewWidth / (bitmap.getWidth() * 1.0f));
                break;
        }
    }
    public interface OnMapZoomListener
    {
        public void onMapZoomChanged();
    }

    public boolean isMaxZoomed()
    {
        return zoom >= maxZoom;
    }

    /**
     * True at or below the half-view floor that setZoom applies in either dimension; minZoom is
     * not checked.
     */
    public boolean isMinZoomed()
    {
        if(bitmap != null)
            return zoom <= (viewWidth/(bitmap.getWidth() * 2)) || zoom <= (viewHeight/(bitmap.getHeight() * 2));
        else
            return false;

    }

    public void setMaxZoom(float maxZoom)
    {
        this.maxZoom = maxZoom;
    }

    /**
     * Selects a pin from code without setting restorePending, so the view does not recenter on it.
     * A null pt, as addPoint returns without a bitmap, throws NullPointerException.
     */
    public void showPopupAt(PinPoint pt)
    {
        selectedX = pt.x;
        selectedY = pt.y;
        text = pt.text;
        subText = pt.subText;
        tag = pt.obj;
        popupVisible = true;
        detailListener = pt.callback;
        invalidate();
    }

    /**
     * Serializable snapshot of center, angle and zoom. The static setters write into the given
     * instance and return the value written.
     */
    public static class SavedState implements Serializable
    {
        public static final long serialVersionUID = -1405619235478582625L;

        public float centerX;
        public float centerY;
        public float angle;
        public float zoom;

        public static float getCenterX(SavedState savedState)
        {
            return savedState.centerX;
        }

        public static float setCenterX(SavedState savedState, float centerX)
        {
            savedState.centerX = centerX;
            return centerX;
        }

        public static float getCenterY(SavedState savedState)
        {
            return savedState.centerY;
        }

        public static float setCenterY(SavedState savedState, float centerY)
        {
            savedState.centerY = centerY;
            return centerY;
        }

        public static float getAngle(SavedState savedState)
        {
            return savedState.angle;
        }

        public static float setAngle(SavedState savedState, float angle)
        {
            savedState.angle = angle;
            return angle;
        }

        public static float getZoom(SavedState savedState)
        {
            return savedState.zoom;
        }

        public static float setZoom(SavedState savedState, float zoom)
        {
            savedState.zoom = zoom;
            return zoom;
        }
    }

    public SavedState saveState()
    {
        SavedState savedState = new SavedState();
        SavedState.setCenterX(savedState, centerX);
        SavedState.setCenterY(savedState, centerY);
        SavedState.setAngle(savedState, angle);
        SavedState.setZoom(savedState, zoom);
        return savedState;
    }

    /**
     * Restores the values as stored; the center is clamped on the next getImgMatrix call, and the
     * zoom is not clamped.
     */
    public void restoreState(SavedState savedState)
    {
        centerX = SavedState.getCenterX(savedState);
        centerY = SavedState.getCenterY(savedState);
        angle = SavedState.getAngle(savedState);
        zoom = SavedState.getZoom(savedState);
        invalidate();

    }

    /**
     * Object of the selected pin, passed back to the detail listener.
     */
    public Object tag;

    /**
     * Callback of the selected pin; each selection replaces it, and it may be null.
     */
    public IOnDetailPressed detailListener;

    public interface IOnDetailPressed
    {
        /**
         * Receives the selected subtext, the selected bitmap coordinates and the pin's object.
         */
        public void onDetailPressed(String label, float x, float y, Object obj);
    }
}
