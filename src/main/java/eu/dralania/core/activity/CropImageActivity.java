/*
 * Lets the user crop an image file to a fixed aspect ratio and writes the crop back over the same
 * file. A caller builds the launch intent with createIntent or createIntentWithAspectRatio.
 * onCreate reads the ratio and path from the intent's extras, decodes the file downsampled toward
 * 1024 pixels on its longer side, rotates it by its EXIF orientation and hands it to the
 * CropImageView. Cancel returns RESULT_CANCELED, and Save compresses the crop into outputUri and
 * returns RESULT_OK with the path. The cropped bitmap is kept in a field so onDestroy can recycle
 * it.
 */
package eu.dralania.core.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.theartofdev.edmodo.cropper.CropImageView;

import eu.dralania.cde.pragastudios.R;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import shared.app.core.utility.ImageUtility;
import app.common.ui.loading.LoadingIndicator;

public class CropImageActivity extends Activity {

    public static final String TAG = CropImageActivity.class.getSimpleName();

    // Intent extras
    public Uri outputUri;
    /**
     * Read from the IMAGE_PATH extra and copied back into the result intent on save.
     */
    public String imagePath;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    /**
     * Default 16:10 ratio, replaced by the intent extras or by restored state when present.
     */
    public int aspectRatioX = 16;
    public int aspectRatioY = 10;

    public ContentResolver contentResolver;

    public CropImageView cropImageView;
    // result members
    public Bitmap croppedBitmap;

    /**
     * Create default intent with available cropping ratio
     *
     * @param packageContext Context.
     * @param imagePath      String.
     * @return Intent with default cropping ratio.
     */
    public static Intent createIntent(Context packageContext, String imagePath) {
        // Delegates with the same 16:10 default that the fields use.
        return createIntentWithAspectRatio(packageContext, imagePath, 16, 10);
    }

    /**
     * Create intent with cropping ratio
     *
     * @param packageContext Context.
     * @param imagePath      String.
     * @param xAspectRatio   int.
     * @param yAspectRatio   int.
     * @return Intent with the given cropping ratio.
     */
    public static Intent createIntentWithAspectRatio(Context packageContext, String imagePath, int xAspectRatio, int yAspectRatio) {
        // These extra keys must match the ones onCreate and onSaveInstanceState read.
        Intent intent = new Intent(packageContext, CropImageActivity.class);
        intent.putExtra("IMAGE_PATH", imagePath);
        intent.putExtra("ASPECT_RATIO_X", xAspectRatio);
        intent.putExtra("ASPECT_RATIO_Y", yAspectRatio);
        return intent;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the ratio that onSaveInstanceState stored under the same keys the intent uses.
        aspectRatioX = savedInstanceState.getInt("ASPECT_RATIO_X");
        aspectRatioY = savedInstanceState.getInt("ASPECT_RATIO_Y");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ASPECT_RATIO_X", aspectRatioX);
        outState.putInt("ASPECT_RATIO_Y", aspectRatioY);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_crop_image);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Each ratio is taken from the intent only when its key is present, so a missing
                // key keeps the field's current value.
                if (extras.containsKey("ASPECT_RATIO_X")) {
                    aspectRatioX = intent.getIntExtra("ASPECT_RATIO_X", 16);
                }

                if (extras.containsKey("ASPECT_RATIO_Y")) {
                    aspectRatioY = intent.getIntExtra("ASPECT_RATIO_Y", 10);
                }
            }
        }

        contentResolver = getContentResolver();

        cropImageView = findViewById(R.id.activity_crop_image_cropimageview);

        // Initialize the crop view.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle provided...
            imagePath = extras.getString("IMAGE_PATH");
            // Output goes to the input file itself, so a successful save replaces the source
            // image.
            outputUri = Uri.fromFile(new File(imagePath));

            // Longest side, in pixels, that the decode step aims for before cropping.
            final int maxSize = 1024;

            Bitmap bitmap = null;

            InputStream inputStream;
            try {
                inputStream = contentResolver.openInputStream(Uri.fromFile(new File(imagePath)));
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass decodes only the dimensions into options and allocates no pixels.
                // It consumes the stream, which is why each later decode reopens the file.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                if (inputStream != null) {
                    inputStream.close();
                }
                if (options.outHeight > maxSize || options.outWidth > maxSize) {
                    // Picks the power of two nearest the shrink ratio. For a 4000 px side,
                    // 1024/4000 = 0.256, and log base 0.5 of that is about 1.97, which rounds to
                    // 2, so scale is 4 and the decode is about 1000 px. Because of rounding, a
                    // 1400 px side gives about 0.45, which rounds to 0, so scale is 1 and the
                    // image decodes at full size.
                    double scale = Math.pow(2, (int) Math.round(Math.log(maxSize / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // inSampleSize keeps one pixel in every scale pixels per axis, so memory drops
                    // by scale squared.
                    opts.inSampleSize = (int) scale;
                    InputStream is1;
                    is1 = contentResolver.openInputStream(Uri.fromFile(new File(imagePath)));
                    bitmap = BitmapFactory.decodeStream(is1, null, opts);
                    if (is1 != null) {
                        is1.close();
                    }
                } else {
                    InputStream is = contentResolver.openInputStream(Uri.fromFile(new File(imagePath)));
                    bitmap = BitmapFactory.decodeStream(is);
                    if (is != null) {
                        is.close();
                    }
                }
                // Rotation runs after decoding, and its orientation check reads the EXIF data from
                // the file path, not from the bitmap.
                bitmap = rotateBitmapByExif(bitmap, imagePath);
            } catch (Exception e) {
                // Any failure in opening, decoding or rotating lands here, so bitmap can reach the
                // view still null or unrotated.
                LoadingIndicator.error();
            }

            cropImageView.setImageBitmap(bitmap);
        }

        cropImageView.setAspectRatio(aspectRatioX, aspectRatioY);
        // A fixed ratio stops the user from dragging the crop window out of
        // aspectRatioX:aspectRatioY.
        cropImageView.setFixedAspectRatio(true);

        cropImageView.setFixedAspectRatio(true);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON_TOUCH);

        Button cancel = findViewById(R.id.activity_crop_image_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        Button save = findViewById(R.id.activity_crop_image_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the view yields no cropped image, nothing happens and the activity stays
                // open.
                if (cropImageView != null && cropImageView.getCroppedImage() != null) {
                    // Kept in the field so onDestroy can recycle it after the result is delivered.
                    croppedBitmap = cropImageView.getCroppedImage();

                    Bitmap bitmap = croppedBitmap;
                    // Save to specified Uri if provided.
                    Bitmap.CompressFormat outputFormat =
                            compressFormat;
                    if (outputUri != null) {
                        OutputStream outputStream = null;
                        try {
                            outputStream = contentResolver.openOutputStream(outputUri);
                            if (outputStream != null) {
                                // 90 is the compression quality on the 0 to 100 scale.
                                bitmap.compress(outputFormat, 90, outputStream);
                            }
                        } catch (IOException e) {
                            String message = "Cannot open file: " + outputUri;
                            LoadingIndicator.error();

                            // An output that cannot be opened ends the activity as cancelled,
                            // returning before the OK result is set.
                            setResult(RESULT_CANCELED);
                            finish();
                            return;

                        } finally {
                            // Runs on both success and the early return, so the stream is closed
                            // either way.
                            closeQuietly(outputStream);
                        }

                        Bundle extras = new Bundle();
                        // The output Uri string becomes the result intent's action, and IMAGE_PATH
                        // carries the path back to the caller.
                        Intent resultIntent = new Intent(outputUri.toString());
                        resultIntent.putExtras(extras);
                        resultIntent.putExtra("IMAGE_PATH", imagePath);
                        setResult(RESULT_OK, resultIntent);
                    } else {
                        LoadingIndicator.error();
                    }

                    // Without outputUri no result is set, so the caller sees the default
                    // RESULT_CANCELED.
                    finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The isRecycled check keeps a second recycle call off a bitmap that was already freed.
        if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
            croppedBitmap.recycle();
        }
    }

    /**
     * Maps the EXIF orientation tag to a rotation: 6 turns 90 degrees, 8 turns 270 and 3 turns
     * 180. Any other value or a missing tag leaves the bitmap as is, and an IOException while
     * reading the file returns it unchanged.
     */
    public final Bitmap rotateBitmapByExif(Bitmap bitmap, String picturePath) {
        ExifInterface ei;

        try {
            ei = new ExifInterface(picturePath);
            ei.getAttribute(ExifInterface.TAG_ORIENTATION);
            LoadingIndicator.debug();

            if ("6".equalsIgnoreCase(ei.getAttribute(ExifInterface.TAG_ORIENTATION))) {
                bitmap = ImageUtility.rotateBitmap(bitmap, 90);
            } else if ("8".equalsIgnoreCase(ei.getAttribute(ExifInterface.TAG_ORIENTATION))) {
                bitmap = ImageUtility.rotateBitmap(bitmap, 270);
            } else if ("3".equalsIgnoreCase(ei.getAttribute(ExifInterface.TAG_ORIENTATION))) {
                bitmap = ImageUtility.rotateBitmap(bitmap, 180);
            }

        } catch (IOException e) {
        }

        return bitmap;
    }

    /**
     * Closes the specified stream.
     *
     * @param stream The stream to close.
     */
    public static void closeQuietly(Closeable stream) {
        // Accepts null and swallows any Throwable from close, so it can sit in a finally block
        // without replacing an exception already in flight.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Throwable ignore) {
            // Do nothing.
        }
    }
}
