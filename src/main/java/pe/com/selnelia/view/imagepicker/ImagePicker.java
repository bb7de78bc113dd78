/*
 * Builds a chooser for any openable image, with the camera as an extra choice when allowed, and
 * starts it under PICK_IMAGE_ID. getImageFromResult later turns the returned Intent into a Bitmap.
 * A content Uri is decoded in three passes over fresh streams: first the bounds to choose a
 * power-of-two sample size, then the pixels, then the EXIF orientation. A single matrix then
 * rotates and shrinks the picture. A result without a Uri falls back to the Bitmap in the "data"
 * extra, and any failure ends in null.
 */
package pe.com.selnelia.view.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;

import pe.com.selnelia.R;

/**
 * Lets the user pick a picture from the gallery or file apps or, when the CAMERA permission is
 * granted, take one with the camera. pickImage opens the chooser with startActivityForResult and
 * request code PICK_IMAGE_ID; the activity hands its onActivityResult arguments to
 * getImageFromResult, which returns the picture or null when the result is not the picker's or
 * was cancelled.
 */
public class ImagePicker {

    /**
     * Request code that getImageFromResult checks; the calling activity must not use it for other
     * requests.
     */
    public static final int PICK_IMAGE_ID = 234;
    private static final String TAG = "ImagePicker";
    /** Longest side, in pixels, of a picture decoded from a content Uri. */
    private static final int MAX_SIZE = 1024;

    /**
     * Static helpers only; never instantiated.
     */
    private ImagePicker() {
    }

    /**
     * Opens the chooser. An empty or null title uses R.string.sd_imagepicker_title. The camera is
     * offered only when the CAMERA permission is granted (an app that declares it but was denied
     * would otherwise get a SecurityException); it returns the camera's preview-size picture.
     */
    public static void pickImage(Activity activity, String chooserTitle) {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        // CATEGORY_OPENABLE keeps to sources whose Uri can be opened as a stream, which decodeUri
        // needs.
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);

        String title = chooserTitle == null || chooserTitle.isEmpty()
                ? activity.getString(R.string.sd_imagepicker_title) : chooserTitle;
        Intent chooser = Intent.createChooser(pickIntent, title);

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Added only when some app handles the capture intent, so the chooser never lists an
            // entry that cannot start.
            if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraIntent});
            }
        }
        activity.startActivityForResult(chooser, PICK_IMAGE_ID);
    }

    /**
     * @return the picked picture, turned upright by its EXIF orientation and scaled so its longest
     * side is at most MAX_SIZE; or the camera's picture; or null when requestCode is not
     * PICK_IMAGE_ID, the result is not RESULT_OK, or nothing could be read.
     */
    public static Bitmap getImageFromResult(Context context, int requestCode, int resultCode, Intent data) {
        // A result that comes back without an Intent also gives null.
        if (requestCode != PICK_IMAGE_ID || resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        try {
            // A Uri takes precedence over any extras.
            Uri uri = data.getData();
            if (uri != null) {
                return decodeUri(context.getContentResolver(), uri);
            }
            if (data.getExtras() != null) {
                Object thumbnail = data.getExtras().get("data");
                if (thumbnail instanceof Bitmap) {
                    return (Bitmap) thumbnail;
                }
            }
        } catch (Exception e) {
            // Read and decode exceptions are logged and end as null.
            Log.e(TAG, "getImageFromResult: " + e.getMessage());
        }
        return null;
    }

    private static Bitmap decodeUri(ContentResolver resolver, Uri uri) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(uri);
        try {
            // inJustDecodeBounds fills outWidth and outHeight without allocating pixels. The
            // stream is used up, so each later pass opens a new one.
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            if (in != null) in.close();
        }

        int sample = 1;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        // Doubles the sample only while the halved side still reaches MAX_SIZE, so the decoded
        // side stays at least 1024. A 4000 px side gives sample 2 (2000 px), since 4000 / 4 = 1000
        // is below 1024.
        while (longest / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = resolver.openInputStream(uri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) in.close();
        }
        if (bitmap == null) {
            return null;
        }

        int degrees = 0;
        in = resolver.openInputStream(uri);
        try {
            if (in != null) {
                // getRotationDegrees gives 0, 90, 180 or 270; an unreadable EXIF block counts as
                // 0.
                degrees = new ExifInterface(in).getRotationDegrees();
            }
        } catch (Exception e) {
            degrees = 0;
        } finally {
            if (in != null) in.close();
        }

        // Finishes the downsizing: a 2000 px side gives a scale of 0.512 and ends at 1024 px. A
        // picture already within MAX_SIZE keeps a scale of 1.
        float scale = Math.min(1f, (float) MAX_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (degrees == 0 && scale >= 1f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Scales, then rotates about the origin; createBitmap shifts the rotated result back into
        // its bounds.
        matrix.postScale(scale, scale);
        matrix.postRotate(degrees);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the source itself, which must then not be recycled.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }
}
