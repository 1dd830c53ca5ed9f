package com.futuremind.qpointsdk.qrscan;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import qpoint.Strings;
import qpoint.di.ScannerComponent;
import qpoint.di.ScannerComponentImpl;
import qpoint.di.ComponentRegistry;
import qpoint.permission.RequestCode;
import qpoint.manager.ScanManager;
import d.h.e.n_2;

import javax.inject.Inject;

import t.a.a.a.b;
import t.a.a.a.d_2;
import t.a.a.b.a;

/**
 * This activity reports exactly one outcome string to ScanManager, either a scan or
 * "ON_BACK_PRESSED", and then closes.
 */
public final class ScannerActivity extends AppCompatActivity implements a.b {

    public a mScannerView;

    @Inject public ScanManager mManager;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScannerComponent component = ComponentRegistry.component;
        // The manager comes from the registry provider rather than being injected, so
        // ComponentRegistry.component must be set first.
        mManager = ((ScannerComponentImpl) component).managerProvider.get();
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, RequestCode.CAMERA.value);
        }

        mScannerView = new a(this);
        setContentView(mScannerView);
    }

    @Override public void onResume() {
        super.onResume();

        mScannerView.setResultHandler(this);

        // Prefer the back-facing camera, otherwise take the last camera found.
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // This stays -1 when the device reports no cameras.
        int cameraId = -1;
        for (int index = 0; index < numberOfCameras; index++) {
            Camera.getCameraInfo(index, info);
            cameraId = index;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                break;
            }
        }

        t.a.a.a.a scannerView = mScannerView;
        // The handler thread is created lazily here and cleared in onPause, so each resume gets a
        // fresh one.
        if (scannerView.e_3 == null) {
            scannerView.e_3 = new t.a.a.a.c(scannerView);
        }
        t.a.a.a.c cameraThread = scannerView.e_3;
        new Handler(cameraThread.getLooper()).post(new b(cameraThread, cameraId));
    }

    @Override public void onPause() {
        t.a.a.a.a scannerView = mScannerView;
        // The camera is released before the thread is quit. The fields are nulled so the next
        // onResume reopens both.
        if (scannerView.a_5 != null) {
            scannerView.b.f();
            d_2 preview = scannerView.b;
            preview.a = null;
            preview.g = null;
            scannerView.a_5.a.release();
            scannerView.a_5 = null;
        }
        HandlerThread cameraThread = scannerView.e_3;
        if (cameraThread != null) {
            cameraThread.quit();
            scannerView.e_3 = null;
        }
        super.onPause();
    }

    @Override public void e(n_2 rawResult) {
        mManager.onScanResult(rawResult.a);
        finish();
    }

    @Override public void onBackPressed() {
        mManager.onScanResult("ON_BACK_PRESSED");
        super.onBackPressed();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                     int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was interrupted, and it is handled the same as a
        // denial.
        if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
            Toast.makeText(this, Strings.permission_camera_toast, Toast.LENGTH_SHORT).show();
            // Denial reports the same outcome string as back, so the manager treats it as a
            // cancel.
            mManager.onScanResult("ON_BACK_PRESSED");
            finish();
        }
    }
}
