package com.melmebex.customViews;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pin on a floor plan: its place (x, y), the popup texts, the callback and object handed back
 * when the popup is pressed, and the touch bounds around it. Only the place, texts and bounds
 * travel in a Parcel; callback and obj are null on the receiving side.
 */
public class PinPoint implements Parcelable {

    public String text;
    public String subText;
    public float x;
    public float y;
    public ResizableImageView.IOnDetailPressed callback;
    public Object obj;
    public RectF bounds;

    public PinPoint(String text, String subText, float x, float y,
                    ResizableImageView.IOnDetailPressed callback, Object obj, RectF bounds) {
        this.text = text;
        this.subText = subText;
        this.x = x;
        this.y = y;
        this.callback = callback;
        this.obj = obj;
        this.bounds = bounds;
    }

    public PinPoint(Parcel in) {
        this(in.readString(), in.readString(), in.readFloat(), in.readFloat(), null, null,
                (RectF) in.readParcelable(RectF.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(subText);
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeParcelable(bounds, flags);
    }

    public static final Parcelable.Creator<PinPoint> CREATOR = new Parcelable.Creator<PinPoint>() {
        @Override
        public PinPoint createFromParcel(Parcel in) {
            return new PinPoint(in);
        }

        @Override
        public PinPoint[] newArray(int size) {
            return new PinPoint[size];
        }
    };
}
