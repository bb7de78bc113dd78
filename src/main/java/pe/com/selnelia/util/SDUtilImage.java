/*
 * Stores, loads, reshapes and displays bitmaps. Client photos, marker icons and images keyed by an
 * arbitrary id all live as files in one private app directory named imageDir. The getImageUri*
 * helpers build those paths and create the directory when it is absent, and the save, load, delete
 * and download methods all go through them so writers and readers agree on file names. Loaders
 * fall back to a resource when the file does not decode. Other methods crop, rotate, scale to a
 * fixed width or re-encode images, and the subReescalar* methods rewrite a photo file in place
 * with its EXIF rotation applied.
 */
package pe.com.selnelia.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.SDDrawable;
import pe.com.selnelia.SieMultiDexApplication;

public class SDUtilImage {

    /**
     * Target width in pixels for subReescalarBitmap; the height is derived from the source aspect
     * ratio.
     */
    private static Double WIDTH = 256.0;
    /**
     * File name prefixes with the id appended: client 7 gives PHOTO_CLIENT_7.jpg and marker 7
     * gives PHOTO_MARKER_7.png.
     */
    public static String NAME_PHOTO_PERFIL = "PHOTO_CLIENT_";
    public static String NAME_PHOTO_MARKER = "PHOTO_MARKER_";

    public static Bitmap byteTobitmap(byte[] bytesResult) {
        // decodeByteArray returns null when the bytes are not a decodable image; a null array
        // throws.
        return BitmapFactory.decodeByteArray(bytesResult, 0, bytesResult.length);
    }

    /**
     * Copies src to dst in 1024-byte chunks and overwrites dst. The nested finally blocks close
     * the input even when opening the output throws.
     */
    public static void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, and the loop stops on any value that is not
                // above zero.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Removes the icon file that dowloadIconMarker writes for this id.
     */
    public static void deleteIconMarker(Context context, int idMarker){
        String path = getImageUriMarker(context,idMarker);
        SDUtilFiles.delete(path);
    }

    /**
     * Downloads with a per-call cache signature and no memory cache so each call fetches the
     * current icon; the file is
     * copied into the private marker path named by idMarker, and copy errors are only printed.
     */
    public static void dowloadIconMarker(final Context context, String url, final int idMarker) {
        GlideApp.with(context).downloadOnly().diskCacheStrategy(
                DiskCacheStrategy.DATA).signature(new ObjectKey(System.currentTimeMillis()))
                .skipMemoryCache(true).load(url).into(
                new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                try {
                    // Runs when the download finishes, after dowloadIconMarker has returned, so
                    // the marker file may not exist yet when the call ends.
                    copyFile(resource,new File(getImageUriMarker(context,idMarker)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Decodes with default options. Returns null when the file is missing or not an image, which
     * getImage, getImageClient and getImageMarker take as the cue to use their fallback.
     */
    public static Bitmap getBitmapFromPath(String uri) {
        File imgFile = new File(uri);
        Bitmap myBitmap = null;
        BitmapFactory.Options bfo = new BitmapFactory.Options();
        myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), bfo);
        return myBitmap;
    }

    public static byte[] getByteFromBitmap(Bitmap bitmap) {
        Log.v("UtilImage", "getByteFromBitmap");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect and every pixel is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

    /**
     * Center-crops the source to a square whose side is the shorter edge, then paints it through a
     * filled oval so only pixels inside the oval remain and the corners are transparent. A 300x200
     * input gives a 200x200 result.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        int diameter = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap roundedBitmap = ThumbnailUtils.extractThumbnail(bitmap, diameter, diameter);

        final Bitmap output = Bitmap.createBitmap(roundedBitmap.getWidth(),
                roundedBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, roundedBitmap.getWidth(), roundedBitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        final int color = Color.RED;
        final Canvas canvas = new Canvas(output);

        // Clears the ARGB_8888 canvas to zero alpha so the area outside the oval stays
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(rectF, paint);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        // SRC_IN keeps the bitmap's pixels only where the oval was drawn. The red fill never shows
        // and only supplies the covered area.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(roundedBitmap, rect, rect, paint);

        return output;
    }

    /**
     * Reads the file that saveBitmap writes under this id, and decodes resource idDefault when
     * that file does not decode.
     */
    public static Bitmap getImage(Context context,String path,int idDefault) {
        Bitmap bm = getBitmapFromPath(getImageUri(context,path));
        return (bm == null) ? BitmapFactory.decodeResource(context.getResources(), idDefault) : bm;
    }

    /**
     * Reads the photo that saveBitmapToFileClient writes, with the same resource fallback as
     * getImage.
     */
    public static Bitmap getImageClient(Context context,int idCliente,int idDefault) {
        Bitmap bm = getBitmapFromPath(getImageUriCliente(context,idCliente));
        return (bm == null) ? BitmapFactory.decodeResource(context.getResources(), idDefault) : bm;
    }

    /**
     * Builds a notification large icon from the client photo or its default. On API 21 and above
     * the image is clipped to a circle first, then scaled without filtering to the system
     * large-icon size.
     */
    public static Bitmap getImageClientNotification(Context context,int idCliente,int idDefault) {

        Bitmap bm = getImageClient(context,idCliente,idDefault);

        Resources resources = context.getResources();

        Bitmap newBM;

        if (Build.VERSION.SDK_INT >= 21) {
            newBM = SDUtilImage.getCircleBitmap(bm);
        }else{
            newBM = bm;
        }

        // getDimension returns pixels as a float, and the cast drops the fraction.
        int h = (int) resources.getDimension(android.R.dimen.notification_large_icon_height);
        int w = (int) resources.getDimension(android.R.dimen.notification_large_icon_width);

        Bitmap scaledBM = Bitmap.createScaledBitmap(newBM,w,h,false);

        return scaledBM;
    }

    public static String getImageFolderUri(Context context) {
        ContextWrapper cw = new ContextWrapper(context);
        // getDir creates the directory when needed, so the exists check is only a second guard.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath();
    }

    /**
     * Unlike the other loaders, this one converts the fallback idDefault through
     * SDDrawable.getBitmapFromVectorDrawable instead of BitmapFactory.
     */
    public static Bitmap getImageMarker(Context context, int idMarker, int idDefault) {
        String url = getImageUriMarker(context, idMarker);
        Bitmap bm = getBitmapFromPath(url);
        if (bm == null){
            bm = SDDrawable.getBitmapFromVectorDrawable(context,idDefault);
        }
        return bm;
    }

    /**
     * Maps an arbitrary id to imageDir/<id>.jpg; saveBitmap and getImage depend on this same
     * naming.
     */
    public static String getImageUri(Context context, String id) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File path = new File(directory, id + ".jpg");
        return path.getAbsolutePath();
    }

    /**
     * Client photo path: id 12 gives imageDir/PHOTO_CLIENT_12.jpg.
     */
    public static String getImageUriCliente(Context context, int idCliente) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File path = new File(directory, NAME_PHOTO_PERFIL + idCliente + ".jpg");
        return path.getAbsolutePath();
    }

    /**
     * Marker icon path, saved as .png with the PHOTO_MARKER_ prefix. It is private, so marker
     * files are reached only through this class's marker methods.
     */
    private static String getImageUriMarker(Context context, int idCliente) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File path = new File(directory, NAME_PHOTO_MARKER + idCliente + ".png");
        return path.getAbsolutePath();
    }

    /**
     * Center-crops to a square. For 400x300 the side is 300, cropW is (400-300)/2 = 50 and cropH
     * is clamped from -50 to 0, so the 300x300 region starts at x=50.
     */
    public static Bitmap getSquareBitmap(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int newWidth = (height > width) ? width : height;
        // height - (height - width) equals width, so both branches give the shorter side.
        int newHeight = (height > width) ? height - (height - width) : height;

        int cropW = (width - height) / 2;
        cropW = (cropW < 0) ? 0 : cropW;

        int cropH = (height - width) / 2;
        cropH = (cropH < 0) ? 0 : cropH;

        return Bitmap.createBitmap(bitmap, cropW, cropH, newWidth, newHeight);
    }

    public static void loadImage(ImageView view, String path) {
        loadImage(view, path, 0);
    }

    public static void loadImage(ImageView view, String path, int idDefault) {
        // Uses the application context instead of the view's, so the request follows the
        // application lifecycle. Glide loads asynchronously and sets the view when the image is
        // ready.
        GlideApp.with(SieMultiDexApplication.getContext())
                .load(path)
                .placeholder(idDefault)
                .into(view);
    }

    /**
     * createBitmap with the matrix sizes the result to the rotated bounds, so a 90 degree turn of
     * 400x300 gives 300x400.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Salva bitmap en FILE.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String id) {
        // Writes JPEG at quality 100 to imageDir/<id>.jpg and replaces any existing file. JPEG
        // keeps no transparency. Any exception, including a failed open, returns false.
        try {
            File f = new File(getImageUri(context, id));
            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean saveBitmapToFileClient(Context context, Bitmap bitmap, int idCliente) {
        // Same steps as saveBitmap, but writes to the client photo path that getImageClient reads.
        try {
            File f = new File(getImageUriCliente(context, idCliente));
            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void setImageWithByteArray(byte[] datos, ImageView v) {
        Log.v("UtilImage", "setImageWithPath");
        try {
            // If decoding yields null the view is left with no bitmap. Exceptions such as a null
            // array are printed.
            Bitmap originalBitmap = BitmapFactory.decodeByteArray(datos, 0, datos.length);

            v.setImageBitmap(null);
            v.setImageBitmap(originalBitmap);
            v.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setImageWithPath(String imagePath, ImageView v) {
        Log.v("UtilImage", "setImageWithPath");
        try {
            BitmapFactory.Options opciones = null;
            opciones = new BitmapFactory.Options();
            opciones.inSampleSize = 1;
            opciones.inDither = false; // Disable Dithering mode
            opciones.inPurgeable = true; // Tell to gc that whether it needs free
            opciones.inInputShareable = true; // Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
            opciones.inTempStorage = new byte[32 * 1024];
            // RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888, while
            // inSampleSize 1 decodes at full size.
            opciones.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath, opciones);

            v.setImageBitmap(null);
            v.setImageBitmap(originalBitmap);
            v.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales to 256 pixels wide and keeps the aspect ratio. For 1024x768, variable is 4.0 and
     * newHeight 192.0, so the result is 256x192. intValue truncates fractional heights.
     */
    public static Bitmap subReescalarBitmap(Bitmap imagePath) {
        Log.v("UtilImage", "subReescalarBitmap");
        Double newWidth = WIDTH;
        Double variable = imagePath.getWidth() / WIDTH;
        Double newHeight = imagePath.getHeight() / variable;
        Bitmap resizedBitmap = null;
        resizedBitmap = Bitmap.createScaledBitmap(imagePath, newWidth.intValue(), newHeight.intValue(), true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        Bitmap blackAndWhite = resizedBitmap;
        blackAndWhite.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return resizedBitmap;
    }

    /**
     * Decodes the photo, applies its EXIF orientation, overwrites the same file with the upright
     * JPEG and shows it. Any exception, including a file that does not decode, is printed and
     * leaves the view unchanged.
     */
    public static void subReescalarImage(String imagePath, ImageView v) {
        Log.v("UtilImage", "subReescalarImage");
        try {
            BitmapFactory.Options opciones = null;
            opciones = new BitmapFactory.Options();
            opciones.inSampleSize = 1;
            opciones.inDither = false; // Disable Dithering mode
            opciones.inPurgeable = true; // Tell to gc that whether it needs free
            opciones.inInputShareable = true; // Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
            opciones.inTempStorage = new byte[32 * 1024];
            opciones.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath, opciones);


            Bitmap bo = null;
            int rotationAngle = 0;

            ExifInterface ei = new ExifInterface(imagePath);
            // A missing orientation tag reads as ORIENTATION_NORMAL, which exifToDegrees maps to
            // 0.
            rotationAngle = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            rotationAngle = exifToDegrees(rotationAngle);

            // For 90 or 270 degrees width and height swap, so a 4000x3000 decode becomes
            // 3000x4000.
            if (rotationAngle != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationAngle);
                bo = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
            } else {
                bo = Bitmap.createScaledBitmap(originalBitmap, originalBitmap.getWidth(), originalBitmap.getHeight(), true);
            }
            File file2 = new File(imagePath);
            file2.mkdirs();

            // Removes the old file before the rewrite; the output stream then creates it again.
            if (file2.exists())
                file2.delete();

            FileOutputStream fOut = new FileOutputStream(file2);
            // ret is false when encoding fails. It is only logged, and the view still receives bo.
            boolean ret = bo.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            Log.v("se comprime foto: ", ret + "");
            fOut.flush();
            fOut.close();

            v.setImageBitmap(null);
            v.setImageBitmap(bo);
            v.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same decode, rotate and overwrite steps as subReescalarImage but returns the
     * upright image as JPEG bytes instead of setting a view. Any exception returns null.
     */
    public static byte[] subReescalarImageByte(String imagePath) {
        Log.v("UtilImage", "subReescalarImageByte");
        try {
            BitmapFactory.Options opciones = null;
            opciones = new BitmapFactory.Options();
            opciones.inSampleSize = 1;
            opciones.inDither = false; // Disable Dithering mode
            opciones.inPurgeable = true; // Tell to gc that whether it needs free
            opciones.inInputShareable = true; // Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
            opciones.inTempStorage = new byte[32 * 1024];
            opciones.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath, opciones);

            Bitmap bo = null;
            int rotationAngle = 0;

            ExifInterface ei = new ExifInterface(imagePath);
            rotationAngle = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            rotationAngle = exifToDegrees(rotationAngle);

            if (rotationAngle != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationAngle);
                bo = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
            } else {
                bo = Bitmap.createScaledBitmap(originalBitmap, originalBitmap.getWidth(), originalBitmap.getHeight(), true);
            }
            File file2 = new File(imagePath);
            file2.mkdirs();

            if (file2.exists())
                file2.delete();

            FileOutputStream fOut = new FileOutputStream(file2);
            boolean ret = bo.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            Log.v("se comprime foto: ", ret + "");
            fOut.flush();
            fOut.close();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            Bitmap blackAndWhite = bo;
            // Encodes bo again, this time into memory, so the returned bytes have the same format
            // and quality as the file just written.
            blackAndWhite.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            byte[] byteArray = stream.toByteArray();
            Log.v("se comprime foto: ", ret + "");

            return byteArray;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Handles only the three pure rotation codes; NORMAL, mirrored codes and any other value give
     * 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
}
