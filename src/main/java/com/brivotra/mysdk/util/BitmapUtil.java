/*
 * Decodes images from assets, files and resources with subsampling to limit memory, fixes EXIF
 * orientation, and resizes, rotates, flips or releases bitmaps. The decoders share a two-pass
 * pattern: a bounds-only decode fills outWidth and outHeight, a sample size is chosen from them,
 * then a second decode builds the reduced bitmap. File decodes pass the result through
 * modifyOrientation, which calls rotateBitmap or flipBitmap. All methods are static, and only
 * constants are kept.
 */
package com.brivotra.mysdk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Build;

import com.brivotra.mysdk.tracking.Logging;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
    public static final String TAG = BitmapUtil.class.getSimpleName();
    public static final int TAKE_PHOTO_CAPTURE_REQUEST = 1;
    public static final int TAKE_IMAGE_GALLERY_REQUEST = 2;
    public static final int CROP_PHOTO_REQUEST = 3;

    /**
     * Doubles the sample size while halving once more would still leave both sides at or above the
     * request. For a 4000x3000 image and a 500x500 request the halves are 2000 and 1500; sizes 1
     * and 2 pass, 4 stops the loop because 1500/4 is 375, so 4 is returned and the image decodes
     * to 1000x750.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // A negative request skips sampling and keeps the size at 1.
        if (reqWidth >= 0 && reqHeight >= 0) {
            if (height > reqHeight || width > reqWidth) {

                final int halfHeight = height / 2;
                final int halfWidth = width / 2;

                // Double inSampleSize while both half sides still reach the requested size.
                while ((halfHeight / inSampleSize) >= reqHeight
                        && (halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2;
                }
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeBitmapFromAsset(AssetManager assetManager, String filePath,
                                               int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream inputStream = null;
        try {
            // The asset is opened twice because the bounds pass consumes tempStream; inputStream
            // stays open for the real decode.
            InputStream tempStream = assetManager.open(filePath);
            inputStream = assetManager.open(filePath);
            BitmapFactory.decodeStream(tempStream, null, options);
            tempStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Calculate inSampleSize

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            if (inputStream != null) {
                inputStream.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap decodeBitmapFromFile(Context context, String filePath) {
        // Decode image size
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        float ram = MemoryManagement.free(context);
        // The sample size is 2 to the power of the floor of the full-size pixel bytes, at 4 per
        // pixel and in MiB, divided by MemoryManagement.free. A 4000x3000 image gives
        // 4000*3000*4/1024/1024, about 45.8; with a free value of 20 that is 2.29, floor 2, so the
        // size is 4. Quotients under 1 give 1, a full-size decode.
        options.inSampleSize = (int) Math.pow(2d,
                Math.floor((float) options.outWidth * options.outHeight * 4f / 1024f / 1024f / ram));
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // If the EXIF data cannot be read, the error goes to Logging and the unrotated bitmap is
        // returned.
        try {
            bitmap = modifyOrientation(bitmap, filePath);
        }
        catch (IOException e) {
            Logging.writeErrorLog(TAG, e.toString());
        }
        return bitmap;
    }

    /**
     * Sizes with calculateInSampleSize against the requested width and height instead of free
     * memory, then applies the same EXIF fix and fallback.
     */
    public static Bitmap decodeBitmapFromFile(String filePath, int reqWidth, int reqHeight) {
        // Decode image size
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        try {
            bitmap = modifyOrientation(bitmap, filePath);
        }
        catch (IOException e) {
            Logging.writeErrorLog(TAG, e.toString());
        }
        return bitmap;
    }

    /**
     * Same two-pass subsampling for a drawable resource, with no orientation step.
     */
    public static Bitmap decodeBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {

        // Decode image size
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(res, resId, options);
    }


    /**
     * A scale of -1 on an axis mirrors the image across it; passing false for both gives an
     * identity matrix.
     */
    public static Bitmap flipBitmap(Bitmap source, boolean isHFlip, boolean isVFlip) {
        Matrix matrix = new Matrix();
        matrix.preScale(isHFlip ? -1 : 1, isVFlip ? -1 : 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static Bitmap getBitmapByResourceId(Context context, int resId) {
        BitmapDrawable bmpDrawable;
        // The theme-aware getDrawable exists from Lollipop on; the drawable must be a
        // BitmapDrawable, or the cast throws.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            bmpDrawable = (BitmapDrawable) context.getResources().getDrawable(resId, context.getTheme());
        } else {
            bmpDrawable = (BitmapDrawable) context.getResources().getDrawable(resId);
        }
        return bmpDrawable.getBitmap();
    }

    public static Bitmap modifyOrientation(Bitmap bitmap, String imageAbsolutePath)
            throws IOException {
        ExifInterface ei = new ExifInterface(imageAbsolutePath);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        // A missing tag reads as ORIENTATION_NORMAL; only the three rotations and the two flips
        // change the bitmap, and every other value returns it as it is. A 90 or 270 rotation swaps
        // width and height.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(bitmap, 90);

            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(bitmap, 180);

            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(bitmap, 270);

            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return flipBitmap(bitmap, true, false);

            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return flipBitmap(bitmap, false, true);
        }
        return bitmap;
    }

    /**
     * Null is accepted; a recycled bitmap must not be drawn or read afterwards.
     */
    public static void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    public static Bitmap resizeBitmapKeepRatio(Bitmap source, int maxWidth, int maxHeight,
                                               boolean skipIfSmaller) {
        int outWidth = maxWidth;
        int outHeight = maxHeight;
        int inWidth = source.getWidth();
        int inHeight = source.getHeight();

        // Returns the same source object when both sides already fit.
        if (skipIfSmaller && inWidth <= maxWidth && inHeight <= maxHeight) {
            return source;
        }

        // fit the longer side, derive the other one from the ratio
        double ratioHW = (double) inWidth / inHeight;
        if (inWidth > inHeight) {
            outHeight = (int) (outWidth / ratioHW);
        }
        else {
            outWidth = (int) (outHeight * ratioHW);
        }

        // resize and create resized bitmap
        return Bitmap.createScaledBitmap(source, outWidth, outHeight, false);
    }

    /**
     * Scales to the given width and derives the height: 1200x800 to 600 gives a ratio of 1.5 and a
     * height of 400. Without skipIfSmaller, a narrower source is scaled up.
     */
    public static Bitmap resizeBitmapKeepRatio(Bitmap source, int width, boolean skipIfSmaller) {
        int outWidth = width;
        int outHeight;
        int inWidth = source.getWidth();
        int inHeight = source.getHeight();

        if (skipIfSmaller && inWidth <= width) {
            return source;
        }

        // calculate height keeping the ratio
        double ratioHW = (double) inWidth / inHeight;

        outHeight = (int) (outWidth / ratioHW);

        // resize and create resized bitmap
        return Bitmap.createScaledBitmap(source, outWidth, outHeight, false);
    }

    /**
     * Rotates by angle degrees; createBitmap sizes the result to the rotated bounds, so 90 turns
     * 400x300 into 300x400.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

}
