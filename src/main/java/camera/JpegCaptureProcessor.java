/*
 * Passes camera-control calls through to the wrapped control, except still capture, which it
 * serves itself. It reads the JPEG quality and rotation from the single capture config's
 * implementation options and asks the JPEG capture source for one capture. The capture result
 * comes back as a one-element list inside an already completed future.
 */
package camera;

import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.ForwardingCameraControl;

import com.google.common.util.concurrent.ListenableFuture;

import conditions.Checks;
import futures.FutureUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Camera control that serves a still capture request with a single JPEG capture from the
 * capture source, using the request's JPEG quality and rotation.
 */
public class JpegCaptureProcessor extends ForwardingCameraControl {

    private final SharedCamera.JpegCaptureSource jpegSource;

    JpegCaptureProcessor(
            CameraControlInternal cameraControlInternal,
            SharedCamera.JpegCaptureSource jpegSource) {
        super(cameraControlInternal);
        this.jpegSource = jpegSource;
    }

    @Override
    public ListenableFuture submitStillCaptureRequests(
            List captureConfigs, int sessionId, int template) {
        // An empty list or a list of two or more configs fails here before any capture is taken;
        // sessionId and template are not used.
        Checks.checkArgument(captureConfigs.size() == 1, "Only support one capture config.");
        // jpegSource.capture runs on the calling thread before the future exists, so the returned
        // future is already done when the caller gets it.
        return FutureUtils.immediateFuture(
                Collections.singletonList(jpegSource.capture(getJpegQuality((CaptureConfig) captureConfigs.get(0)),
                        getRotationDegrees((CaptureConfig) captureConfigs.get(0)))));
    }

    private int getJpegQuality(CaptureConfig captureConfig) {
        // When the config sets no JPEG quality, this falls back to 100.
        return Objects.requireNonNull(captureConfig.getImplementationOptions().retrieveOption(CaptureConfig.OPTION_JPEG_QUALITY, 100));
    }

    private int getRotationDegrees(CaptureConfig captureConfig) {
        // When the config sets no rotation, this falls back to 0 degrees.
        return Objects.requireNonNull(captureConfig.getImplementationOptions().retrieveOption(CaptureConfig.OPTION_ROTATION, 0));
    }
}
