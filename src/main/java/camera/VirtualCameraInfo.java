package camera;

import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.ForwardingCameraInfo;
import androidx.camera.core.impl.utils.TransformUtils;

import java.util.UUID;

/**
 * Camera info of a virtual camera, with its own id and a rotation offset.
 */
public class VirtualCameraInfo extends ForwardingCameraInfo {

    private final String cameraId;

    /**
     * Starts at 0, so until setRotationOffset is called the rotations match the wrapped camera.
     */
    private int rotationOffset;

    VirtualCameraInfo(CameraInfoInternal cameraInfo) {
        super(cameraInfo);
        // The random UUID keeps ids distinct, even for two virtual cameras wrapping the same
        // camera.
        cameraId = "virtual-" + cameraInfo.getCameraId() + "-" + UUID.randomUUID();
    }

    /**
     * Returns the sensor rotation for a relative rotation of 0 degrees.
     */
    @Override
    public int getSensorRotationDegrees() {
        return getSensorRotationDegrees(0);
    }

    @Override
    public String getCameraId() {
        return cameraId;
    }

    /**
     * Returns the wrapped camera's rotation minus the rotation offset, kept within 0 to 359
     * degrees.
     *
     * @param relativeRotationDegrees The rotation degrees relative to the device natural
     *                                orientation.
     */
    @Override
    public int getSensorRotationDegrees(int relativeRotationDegrees) {
        // Example: wrapped rotation 90 with offset 180 gives -90, which within360 brings back to
        // 270.
        return TransformUtils.within360(super.getSensorRotationDegrees(relativeRotationDegrees) - rotationOffset);
    }

    /**
     * Sets the rotation offset to this virtual camera.
     *
     * @param degrees the rotation offset.
     */
    void setRotationOffset(int degrees) {
        rotationOffset = degrees;
    }
}
