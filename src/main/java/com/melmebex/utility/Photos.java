/*
 * Copies photos into the app cache under a name prefix, writes bitmaps out as full-quality JPEG
 * files, and deletes files by path; cache and writeBitmapToFile report what they did through
 * Logger.
 */
package com.melmebex.utility;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo files: private copies in the app cache, and bitmaps written back as JPEG.
 */
public class Photos {

    public static final String TAG = Photos.class.getSimpleName();

    /**
     * Copies the photo at path into a new cache file named after name and returns the copy's path.
     */
    public static String cache(Context context, String name, String path) throws IOException {
        // The extension is kept only when the last dot falls after the last slash: "/x/p.png"
        // gives ".png", while "/x.d/p" falls back to ".jpg".
        String ext = path.lastIndexOf('.') > path.lastIndexOf('/') ? path.substring(path.lastIndexOf('.')) : ".jpg";
        // createTempFile adds random characters to name and needs a name of at least three
        // characters.
        File copy = File.createTempFile(name, ext, context.getCacheDir());
        InputStream in = new FileInputStream(path);
        OutputStream out = new FileOutputStream(copy);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        Logger.d(TAG, "Cached " + path + " as " + copy.getAbsolutePath());
        return copy.getAbsolutePath();
    }

    public static boolean writeBitmapToFile(String path, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                // Returns whatever compress reports; an IOException from opening or closing the
                // file is logged and gives false.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.e(TAG, e.getMessage());
            return false;
        }
    }

    public static boolean delete(String path) {
        // A null path gives false without touching the file system.
        return path != null && new File(path).delete();
    }
}
