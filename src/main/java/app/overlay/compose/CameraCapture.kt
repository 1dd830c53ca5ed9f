/*
 * Shows a live camera preview in Compose, checks each analysis frame for face and custom-object
 * conditions, and writes a captured photo to a temp file. CameraCapture keeps all state in
 * remembered holders. A LaunchedEffect gets the ProcessCameraProvider and binds preview, analysis
 * and capture use cases to the lifecycle. The analyzer reports the frame size once, then passes
 * each frame to the active detectors, whose callbacks update detections and guide text. The
 * capture button is enabled only when both guide texts are null. Pressing it suspends on
 * takePicture, which saves a JPEG, rotates it per EXIF, mirrors it and hands the file to
 * onImageFile.
 */
package app.overlay.compose

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.view.Surface
import android.view.ViewGroup
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.objects.DetectedObject
import com.google.mlkit.vision.pose.Pose
import app.vision.CustomObjectAnalyzer
import app.vision.FaceAnalyzer
import app.vision.ObjectAnalyzer
import app.vision.PoseAnalyzer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max
import logging.AppLogger
import theme.appColors
import resources.beta.BetaIdsJ

/**
 * Callback shapes for the detectors; bindCameraUseCases takes them as nullable, and passing null
 * means that analyzer is never created or called.
 */
private typealias FaceDetectorListener      = (List<Face>) -> Unit
private typealias ObjectDetectorListener    = (List<DetectedObject>) -> Unit
private typealias PoseDetectorListener      = (Pose) -> Unit


/**
 * Lays out the scaled preview with overlays, a capture button and a guide line, and starts camera
 * binding once when it enters composition.
 */
@Composable
fun CameraCapture(
    useFrontCamera: Boolean = true,
    onImageFile: (File) -> Unit
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()

    // Read only when the LaunchedEffect below starts, so later changes to this state do not rebind
    // the camera.
    var lensFacing = remember {
        mutableIntStateOf(if (useFrontCamera) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK)
    }
    // Placeholder size until the first analysis frame reports the real one; the nonzero values
    // keep calculateScale from dividing by zero.
    val imageSize = remember { mutableStateOf(SourceInfo(10, 10, false)) }
    val detectedFaces = remember { mutableStateOf(emptyList<Face>()) }
    val detectedObjects = remember { mutableStateOf(emptyList<DetectedObject>()) }
    val detectedPose = remember { mutableStateOf<Pose?>(null) }
    val detectedCustomObjects =
        remember { mutableStateOf(emptyList<DetectedObject>()) }
    // A null guide text means that check passed; a non-null one is shown to the user and disables
    // the button.
    val faceGuideText = remember { mutableStateOf<String?>(null) }
    val objectGuideText = remember { mutableStateOf<String?>(null) }
    // The same ImageCapture instance is bound in the LaunchedEffect and later used by the button,
    // so a picture can only be taken after binding succeeded.
    val imageCapture = remember { mutableStateOf(
        ImageCapture.Builder()
            .setTargetRotation(Surface.ROTATION_0)
            .build()
    )}

    // One PreviewView is shared by the AndroidView that displays it and by the Preview use case
    // that feeds its surface.
    val previewView = remember { PreviewView(context) }
    // Latch set by the face guide once a face with an eye-open probability below 0.5 is seen.
    // Until it is set, an otherwise acceptable face still gets the blink prompt. Nothing in this
    // file sets it back to false.
    val foundRightEye = remember { mutableStateOf(false) }

    BoxWithConstraints(
        Modifier
            .fillMaxSize(),
        Alignment.Center
    ) {
        val density = LocalDensity.current
        // The box is sized to the source frame's pixel count and then scaled up to cover the
        // constraints. Overlays drawn inside it therefore work in source-frame coordinates.
        val previewHeight = with(density) { imageSize.value.height.toDp() }
        val previewWidth  = with(density) { imageSize.value.width.toDp() }
        val previewModifier  = Modifier
            .size(previewWidth, previewHeight)
            .scale(calculateScale(constraints, imageSize.value))

        val isValid = faceGuideText.value == null
                && objectGuideText.value == null


        // Overlays are drawn after the preview, so they sit on top of it.
        Box(previewModifier) {
            CameraPreview(
                previewView,
            )

            DetectedFaces(
                detectedFaces.value,
                imageSize.value,
                isValid
            )

            DetectedObjects(
                detectedObjects.value,
                imageSize.value
            )

            val pose = detectedPose.value
            if (pose != null) {
                DetectedPose(
                    pose,
                    imageSize.value
                )
            }
        }

        DarkCameraOverview()

        Button(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp)
                .align(Alignment.BottomCenter),
            enabled = isValid,
            onClick = {
                coroutineScope.launch {
                    // takePicture throws only ImageCaptureException from the capture callback.
                    // Other exceptions are not caught here.
                    try {
                        val imageFile = imageCapture.value.takePicture(context.mainExecutor)
                        onImageFile(imageFile)
                    } catch (e: ImageCaptureException) {
                        // Already logged by takePicture; the button stays usable for another try.
                    }
                }
            },
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = appColors().buttonBackground
            ),
            elevation = ButtonDefaults.buttonElevation(
                defaultElevation = 4.dp
            )
        ) { }

        // Object guidance takes precedence over face guidance. When both are null, the text is
        // empty.
        Text(
            text = objectGuideText.value ?: faceGuideText.value ?: "",
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(
                    start = 16.dp, top = 0.dp, end = 16.dp, bottom = 80.dp
                ),
            color = Color.White,
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center
        )
    }

    // Keyed on Unit, so binding runs once per entry into composition. Object and pose listeners
    // are passed as null, so only face and custom-object detection run, and detectedObjects and
    // detectedPose keep their initial empty values.
    LaunchedEffect(key1 = Unit) {
        val cameraProvider = context.processCameraProvider()
        cameraProvider.bindCameraUseCases(
            previewView = previewView,
            lifecycleOwner = lifecycleOwner,
            lensFacing = lensFacing.intValue,
            onSourceInfo = {
                imageSize.value = it
            },
            imageCaptureUseCase = imageCapture.value,
            onDetectedFaces = {
                detectedFaces.value = it
                faceGuideText.value = it.guideText(
                    context = context,
                    foundRightEye = foundRightEye
                )
            },
            onDetectedObjects = null,
            onDetectedPose = null,
            onDetectedCustomObject = {
                detectedCustomObjects.value = it
                objectGuideText.value = it.guideText(
                    context = context
                )
            }
        )
    }
}

// Scale that lets the preview of the source image fill the available space.
private fun calculateScale(constraints: Constraints, sourceInfo: SourceInfo): Float {
    // Takes the larger ratio so the frame covers both dimensions, cropping the other. For example,
    // constraints of 1080×2340 and a source of 480×640 give ratios of 2.25 and 3.66, so the scale
    // is 3.66.
    return max(
        constraints.maxWidth.toFloat() / sourceInfo.width,
        constraints.maxHeight.toFloat() / sourceInfo.height
    )
}

@Composable
private fun CameraPreview(
    previewView: PreviewView
) {
    // The factory ignores its context and returns the remembered PreviewView. Configuring it here
    // keeps it the same view that the surface provider was taken from. COMPATIBLE mode renders
    // through a TextureView.
    AndroidView(
        factory = { context ->
            previewView.scaleType =
                PreviewView.ScaleType.FILL_CENTER
            previewView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            previewView.implementationMode =
                PreviewView.ImplementationMode.COMPATIBLE
            previewView
        },
        modifier = Modifier
            .fillMaxSize()
    )
}

/**
 * The first failing check wins, in order: face count, pose, eyes, box size, smile, then the blink
 * latch. Missing probabilities become 0, so an unclassified face counts as eyes closed and sets
 * the latch. For example, one centred face with right-eye probability 0.3 returns eyesClosed and
 * sets foundRightEye. Null is returned only for a single aligned, open-eyed, non-smiling face at
 * least 200 px on each side, after the latch is set.
 */
private fun List<Face>.guideText(
    context: Context,
    foundRightEye: MutableState<Boolean>,
): String? {
    return when {
        isEmpty() ->
            context.getString(BetaIdsJ.noFaceDetected)
        size > 1 ->
            context.getString(BetaIdsJ.multipleFacesDetected)
        first().isCentralLookingForward().not() ->
            context.getString(BetaIdsJ.faceNotAligned)
        // Both eye branches set the same latch, so closing either eye satisfies the blink prompt.
        first().rightEyeOpenProbability.orNoEffect() < 0.5F -> {
            foundRightEye.value = true
            context.getString(BetaIdsJ.eyesClosed)
        }
        first().leftEyeOpenProbability.orNoEffect() < 0.5F -> {
            foundRightEye.value = true
            context.getString(BetaIdsJ.eyesClosed)
        }
        first().boundingBox.isSizeTooSmall() ->
            context.getString(BetaIdsJ.faceNotAligned)
        first().smilingProbability.orNoEffect() > 0.5F ->
            context.getString(BetaIdsJ.smilingDetected)
        foundRightEye.value
            .not() ->
            context.getString(BetaIdsJ.blinkPrompt)
        else ->
            null
    }
}

private fun List<DetectedObject>.guideText(
    context: Context
): String? {
    // Maps a label's index to a string id. The null at index 2 and any index past 3 produce no
    // guide text.
    val objects = listOf(
        BetaIdsJ.objectGuideLabel0,
        BetaIdsJ.objectGuideLabel1,
        null,
        BetaIdsJ.objectGuideLabel3
    )

    // Takes the single most confident label across all objects. For example, labels (index 1, 0.8)
    // and (index 3, 0.6) give objectGuideLabel1. No objects or no labels returns null, which
    // counts as passing.
    return flatMap { it.labels }
        .maxByOrNull { it.confidence }
        ?.let { label ->
            val typeId = objects.getOrNull(label.index)
            typeId?.let { context.getString(it) }
        }
}

private fun Face.isCentralLookingForward(): Boolean {
    // Yaw (Y) and roll (Z) must be within ±10 degrees, inclusive. Pitch is not checked.
    val rangeDegrees = -10F..10F
    return headEulerAngleY in rangeDegrees && headEulerAngleZ in rangeDegrees
}

/**
 * Both sides must reach 200 px in the analysis frame's coordinates, so a face that is wide enough
 * but short still fails.
 */
private fun Rect.isSizeTooSmall() = width() < 200 || height() < 200

/**
 * Treats an unknown probability as 0.
 */
private fun Float?.orNoEffect() = this ?: 0F


private suspend fun Context.processCameraProvider(): ProcessCameraProvider {
    // Bridges CameraX's ListenableFuture to a coroutine. The listener runs on the main executor
    // after the future completes, so get() does not block there.
    return suspendCoroutine { continuation ->
        val future = ProcessCameraProvider.getInstance(this)
        future.addListener(
            {
                continuation.resume(future.get())
            },
            ContextCompat.getMainExecutor(this)
        )
    }
}

/**
 * Builds a selector for the requested lens and a Preview feeding the PreviewView, plus the
 * analysis use case. Binding failures are logged and swallowed, which leaves no preview and no
 * detector callbacks. Returns the receiver.
 */
private fun ProcessCameraProvider.bindCameraUseCases(
    previewView: PreviewView,
    lifecycleOwner: LifecycleOwner,
    lensFacing: Int,
    onSourceInfo: (SourceInfo) -> Unit,
    imageCaptureUseCase: ImageCapture,
    onDetectedFaces: FaceDetectorListener? = null,
    onDetectedObjects: ObjectDetectorListener? = null,
    onDetectedPose: PoseDetectorListener? = null,
    onDetectedCustomObject: ObjectDetectorListener? = null,
): ProcessCameraProvider {
    val cameraSelector = CameraSelector.Builder()
        .requireLensFacing(lensFacing)
        .build()

    val previewUseCase = Preview.Builder()
        .build();

    previewUseCase.setSurfaceProvider(previewView.surfaceProvider);

    val imageAnalysisUseCase = createImageAnalysis(
        lensFacing = lensFacing,
        setSourceInfo = onSourceInfo,
        onDetectedFaces = onDetectedFaces,
        onDetectedObjects = onDetectedObjects,
        onDetectedPose = onDetectedPose,
        onDetectedCustomObject = onDetectedCustomObject
    )

    try {
        // Clears earlier bindings so re-entering composition does not stack a second set of use
        // cases on the same provider.
        unbindAll()

        bindToLifecycle(
            lifecycleOwner,
            cameraSelector,
            previewUseCase,
            imageAnalysisUseCase,
            imageCaptureUseCase,
        )
    } catch(exc: Exception) {
        AppLogger.tag("CAMERA").error(
            throwable = exc,
            message = "Use case binding failed",
        )
    }

    return this
}

private fun createImageAnalysis(
    lensFacing: Int,
    setSourceInfo: (SourceInfo) -> Unit,
    onDetectedFaces: FaceDetectorListener? = null,
    onDetectedObjects: ObjectDetectorListener? = null,
    onDetectedPose: PoseDetectorListener? = null,
    onDetectedCustomObject: ObjectDetectorListener? = null,
): ImageAnalysis {

    // Each analyzer is built on the first frame that needs it and cached afterwards. A constructor
    // exception caches null, so that detector is skipped from then on without retrying.
    val faceProcessor = lazy {
        try {
            onDetectedFaces?.let {
                FaceAnalyzer()
            }
        } catch (e: Exception) {
            null
        }
    }

    val objectProcessor = lazy {
        try {
            onDetectedObjects?.let {
                ObjectAnalyzer()
            }
        } catch (e: Exception) {
            null
        }
    }

    val poseProcessor = lazy {
        try {
            onDetectedPose?.let {
                PoseAnalyzer()
            }
        } catch (e: Exception) {
            null
        }
    }

    val customObjectProcessor = lazy {
        try {
            onDetectedCustomObject?.let {
                CustomObjectAnalyzer()
            }
        } catch (e: Exception) {
            null
        }
    }

    // Uses default ImageAnalysis settings, so frame size and backpressure come from CameraX
    // defaults.
    val builder = ImageAnalysis.Builder()
    val analysisUseCase = builder
        .build()

    // A plain var is enough because the analyzer runs only on the main-thread executor. It makes
    // the size report happen once, from the first frame.
    var sourceInfoUpdated = false
    analysisUseCase.setAnalyzer(
        TaskExecutors.MAIN_THREAD
    ) { imageProxy: ImageProxy ->
        if (!sourceInfoUpdated) {
            setSourceInfo(
                imageProxy.buildImageSize(lensFacing)
            )
            sourceInfoUpdated = true
        }
        // Counts the non-null listeners. This count must match the number of detect calls below,
        // or the frame is never closed.
        val detectors = listOfNotNull(
            onDetectedFaces,
            onDetectedObjects,
            onDetectedPose,
            onDetectedCustomObject
        )
        // ImageAnalysis delivers no further frames until the current one is closed, so an idle
        // analyzer must close immediately.
        if (detectors.isEmpty()) {
            imageProxy.close()
            return@setAnalyzer
        }

        // The image is closed once every active detector has finished with it.
        val detectorsPending = AtomicInteger(detectors.size)
        // Each detector is expected to call this once when done. With face and custom-object
        // listeners active, the counter starts at 2, and the second call closes the frame.
        val onComplete: () -> Unit = {
            if (detectorsPending.decrementAndGet() == 0) {
                imageProxy.close()
            }
        }

        // An MlKitException from any detect call closes the frame at once, instead of waiting for
        // the counter. Other exception types are not caught.
        try {
            onDetectedFaces?.let {
                faceProcessor.value?.detect(
                    imageProxy,
                    it,
                    onComplete
                )
            }
            onDetectedObjects?.let {
                objectProcessor.value?.detect(
                    imageProxy,
                    it,
                    onComplete
                )
            }
            onDetectedPose?.let {
                poseProcessor.value?.detect(
                    imageProxy,
                    it,
                    onComplete
                )
            }
            onDetectedCustomObject?.let {
                customObjectProcessor.value?.detect(
                    imageProxy,
                    it,
                    onComplete
                )
            }
        } catch (e: MlKitException) {
            AppLogger.tag("CAMERA")
                .log("Failed to process image. Error: %s", e.localizedMessage)
            imageProxy.close()
        }
    }

    return analysisUseCase
}

/**
 * For 90 or 180 degree checks, width and height are swapped so SourceInfo describes the upright
 * frame. For example, a 640×480 buffer at rotation 90 gives SourceInfo(480, 640). The flipped flag
 * is true only for the front lens.
 */
private fun ImageProxy.buildImageSize(lensFacing: Int): SourceInfo {
    val isImageFlipped = lensFacing == CameraSelector.LENS_FACING_FRONT
    val rotationDegrees = imageInfo.rotationDegrees
    return if (rotationDegrees == 0 || rotationDegrees == 180) {
        SourceInfo(width, height, isImageFlipped)
    } else {
        SourceInfo(height, width, isImageFlipped)
    }
}

private suspend fun ImageCapture.takePicture(
    executor: Executor
): File {
    // The file is created on the IO dispatcher. If creation fails, the error is logged and capture
    // writes to /dev/null instead.
    val photoFile = withContext(Dispatchers.IO) {
        kotlin.runCatching {
            File.createTempFile("image", "jpg")
        }.getOrElse { exception ->
            AppLogger.tag("TakePicture").error(
                throwable = exception,
                message = "Failed to create temporary file",
            )
            File("/dev/null")
        }
    }

    // Suspends until CameraX reports the outcome. The callbacks run on the given executor, here
    // the main thread, which is also where the EXIF rewrite happens before resuming.
    return suspendCoroutine { continuation ->
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
            .setMetadata(
                ImageCapture.Metadata()
            )
            .build()
        takePicture(
            outputOptions,
            executor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // Runs before resuming, so onImageFile always receives the already rotated and
                    // mirrored file.
                    photoFile.fixImageRotationAndOrientation()
                    continuation.resume(photoFile)
                }

                override fun onError(exception: ImageCaptureException) {
                    AppLogger.tag("TakePicture").error(
                        throwable = exception,
                        message = "Image capture failed",
                    )
                    // Resuming with the exception rethrows it at the await point, where
                    // CameraCapture catches it.
                    continuation.resumeWithException(exception)
                }
            }
        )
    }
}

/**
 * Only 90, 180 and 270 EXIF rotations are applied; every other orientation value, including
 * mirrored ones, is treated as 0. Rotation happens first, then a horizontal mirror is always
 * applied, whichever lens was used. For example, a 4000×3000 image tagged ROTATE_90 becomes
 * 3000×4000 and mirrored.
 */
private fun File.fixImageRotationAndOrientation() {
    val orientation =
        ExifInterface(absolutePath)
            .getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
    val rotationInDegrees = when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
    val originBitmap = BitmapFactory.decodeFile(absolutePath)
    val matrix = Matrix().apply {
        if (rotationInDegrees != 0) {
            postRotate(rotationInDegrees.toFloat())
        }
        postScale(-1f, 1f)
    }
    val rotatedBitmap = Bitmap.createBitmap(
        originBitmap,
        0, 0,
        originBitmap.width, originBitmap.height,
        matrix, true
    )
    // Overwrites the same file with a full-quality JPEG encoded from the transformed bitmap.
    FileOutputStream(this).use { out ->
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
    }
}

/**
 * Main-thread executor from ContextCompat, used as the thread for capture callbacks.
 */
private val Context.mainExecutor: Executor
    get() = ContextCompat.getMainExecutor(this)
