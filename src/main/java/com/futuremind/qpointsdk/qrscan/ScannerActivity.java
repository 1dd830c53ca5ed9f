/*
 * Shows a full-screen camera barcode scanner and hands one outcome to a ScanManager before
 * closing. onCreate takes the manager from a static registry and asks for camera permission if it
 * is missing. The camera starts in onResume and stops in onPause, so it runs only while the screen
 * is visible. A decoded text, a back press or a denied permission each go to onScanResult; the
 * last two send the same "ON_BACK_PRESSED" marker.
 */
package com.futuremind.qpointsdk.qrscan;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;

import eu.dralania.cde.pragastudios.R;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import qpoint.di.ScannerComponent;
import qpoint.di.ScannerComponentImpl;
import qpoint.di.ComponentRegistry;
import qpoint.permission.RequestCode;
import qpoint.manager.ScanManager;

import javax.inject.Inject;

public final class ScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    public ZXingScannerView mScannerView;

    @Inject public ScanManager mManager;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScannerComponent component = ComponentRegistry.component;
        // The injected field is filled by hand from the registry's provider. The registry must
        // hold a ScannerComponentImpl, or the cast fails.
        mManager = ((ScannerComponentImpl) component).managerProvider.get();
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, RequestCode.CAMERA.value);
        }

        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    @Override public void onResume() {
        super.onResume();

        mScannerView.setResultHandler(this);

        // Prefer the back-facing camera, otherwise take the last camera found.
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Stays -1 when the device reports no cameras.
        int cameraId = -1;
        for (int index = 0; index < numberOfCameras; index++) {
            Camera.getCameraInfo(index, info);
            // Updated on every pass, so the loop ends on the first back camera. For example, with
            // front cameras at 0 and 1 and no back camera, cameraId ends at 1.
            cameraId = index;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                break;
            }
        }

        mScannerView.startCamera(cameraId);
    }

    @Override public void onPause() {
        // The camera is released before the superclass pause runs.
        mScannerView.stopCamera();
        super.onPause();
    }

    @Override public void handleResult(Result rawResult) {
        mManager.onScanResult(rawResult.getText());
        // Finishing after the first decoded result means the manager gets one scan per launch.
        finish();
    }

    @Override public void onBackPressed() {
        mManager.onScanResult("ON_BACK_PRESSED");
        super.onBackPressed();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                     int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, is handled the same way as a
        // denial. The request code is not checked.
        if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
            Toast.makeText(this, R.string.permission_camera_toast, Toast.LENGTH_SHORT).show();
            mManager.onScanResult("ON_BACK_PRESSED");
            finish();
        }
    }
}
