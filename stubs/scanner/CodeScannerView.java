/*
 * Stand-in for the device's camera barcode scanner: a camera preview whose frames a decoder (such
 * as ZXing, com.google.zxing:core) reads until it finds a QR code or barcode, then reports the
 * decoded text. There is no camera here, so this view decodes nothing itself: while the camera is
 * on, a caller or test hands it the text a scanned code holds through scan(), and it reports that
 * text to the result handler as the decoder would.
 */
package scanner;

import android.content.Context;
import android.view.View;

public class CodeScannerView extends View {

    /** Receives the text of each code the camera decodes. */
    public interface ResultHandler {
        void handleResult(String text);
    }

    public ResultHandler resultHandler;
    public boolean isCameraOn;

    public CodeScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        isCameraOn = true;
    }

    public void stopCamera() {
        isCameraOn = false;
    }

    /**
     * A code held before the camera: reported only while the camera is on. Returns whether it was.
     */
    public boolean scan(String text) {
        if (!isCameraOn || resultHandler == null) {
            return false;
        }
        resultHandler.handleResult(text);
        return true;
    }
}
