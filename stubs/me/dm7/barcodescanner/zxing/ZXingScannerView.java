package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.zxing.Result;

/**
 * STAND-IN for the barcode scanner library's camera view (me.dm7.barcodescanner:zxing, not served
 * here); the camera is a device. It shows no preview and decodes nothing: while the camera is
 * started, each code a test hands to decoded goes to the result handler, as a decoded frame does.
 */
public class ZXingScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private boolean cameraStarted;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * -1 picks the default camera.
     */
    public void startCamera(int cameraId) {
        cameraStarted = true;
    }

    public void stopCamera() {
        cameraStarted = false;
    }

    public void decoded(Result result) {
        if (cameraStarted && resultHandler != null) {
            resultHandler.handleResult(result);
        }
    }
}
