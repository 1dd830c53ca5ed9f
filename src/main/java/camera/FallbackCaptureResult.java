/*
 * Answers capture metadata queries from a delegate capture result when one was given. Otherwise it
 * reports UNKNOWN for every flash, focus, exposure and white-balance field. The public
 * constructors choose the mode: one takes a timestamp and no delegate, the other takes a delegate
 * and stores -1 as the timestamp. The tag bundle is returned as passed in, whichever constructor
 * built the object.
 */
package camera;

import androidx.camera.core.impl.CameraCaptureMetaData.AeMode;
import androidx.camera.core.impl.CameraCaptureMetaData.AeState;
import androidx.camera.core.impl.CameraCaptureMetaData.AfMode;
import androidx.camera.core.impl.CameraCaptureMetaData.AfState;
import androidx.camera.core.impl.CameraCaptureMetaData.AwbMode;
import androidx.camera.core.impl.CameraCaptureMetaData.AwbState;
import androidx.camera.core.impl.CameraCaptureMetaData.FlashState;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.TagBundle;

/**
 * Capture result that returns the values of a delegate if available, otherwise unknown states
 * and the given timestamp.
 */
public class FallbackCaptureResult implements CameraCaptureResult {
    /**
     * May be null; every getter checks it before falling back.
     */
    private final CameraCaptureResult delegate;
    /**
     * -1 marks an absent timestamp and is what getTimestamp tests for.
     */
    private final long timestamp;
    private final TagBundle captureConfig;

    public FallbackCaptureResult(TagBundle captureConfig, long timestamp) {
        this(null, captureConfig, timestamp);
    }

    public FallbackCaptureResult(TagBundle captureConfig, CameraCaptureResult captureResult) {
        // If captureResult is null, this leaves no delegate and a timestamp of -1, so getTimestamp
        // throws for such an object.
        this(captureResult, captureConfig, -1);
    }

    private FallbackCaptureResult(CameraCaptureResult captureResult, TagBundle captureConfig, long timestamp) {
        delegate = captureResult;
        this.captureConfig = captureConfig;
        this.timestamp = timestamp;
    }

    @Override
    public TagBundle getTagBundle() {
        return captureConfig;
    }

    @Override
    public FlashState getFlashState() {
        return delegate != null ? delegate.getFlashState() : FlashState.UNKNOWN;
    }

    @Override
    public AwbMode getAwbMode() {
        return delegate != null ? delegate.getAwbMode() : AwbMode.UNKNOWN;
    }

    @Override
    public AeMode getAeMode() {
        return delegate != null ? delegate.getAeMode() : AeMode.UNKNOWN;
    }

    @Override
    public AfState getAfState() {
        return delegate != null ? delegate.getAfState() : AfState.UNKNOWN;
    }

    @Override
    public long getTimestamp() {
        // The order is delegate first, then the stored timestamp, then failure. Example: built
        // with a timestamp of 500 and no delegate, this returns 500; built with -1 and no
        // delegate, it throws. A real timestamp of -1 therefore cannot be told apart from a
        // missing one.
        if (delegate != null) {
            return delegate.getTimestamp();
        }
        if (timestamp != -1) {
            return timestamp;
        }
        throw new IllegalStateException("No timestamp is available.");
    }

    @Override
    public AwbState getAwbState() {
        return delegate != null ? delegate.getAwbState() : AwbState.UNKNOWN;
    }

    @Override
    public AfMode getAfMode() {
        return delegate != null ? delegate.getAfMode() : AfMode.UNKNOWN;
    }

    @Override
    public AeState getAeState() {
        return delegate != null ? delegate.getAeState() : AeState.UNKNOWN;
    }
}
