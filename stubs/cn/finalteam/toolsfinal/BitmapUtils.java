/*
 * Stand-in for toolsfinal's BitmapUtils (cn.finalteam.toolsfinal), which no package registry
 * serves: the Drawable/Bitmap conversions and the sampled decoding that GBitmapUtils calls.
 */
package cn.finalteam.toolsfinal;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    public static Drawable bitmap2Drawale(Bitmap bitmap) {
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes the file at a power-of-two sample size that keeps it at least rqsWidth x rqsHeight.
     */
    public static Bitmap compressBitmap(String imagePath, int rqsWidth, int rqsHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, rqsWidth, rqsHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    public static Bitmap compressBitmap(InputStream inputStream, int rqsWidth, int rqsHeight) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return compressBitmap(bytes.toByteArray(), rqsWidth, rqsHeight);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap compressBitmap(byte[] bytes, int rqsWidth, int rqsHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, rqsWidth, rqsHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    public static Bitmap compressBitmap(Bitmap bitmap, int rqsWidth, int rqsHeight) {
        int sample = sampleSize(bitmap.getWidth(), bitmap.getHeight(), rqsWidth, rqsHeight);
        if (sample == 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / sample, bitmap.getHeight() / sample, true);
    }

    public static Bitmap compressBitmap(Resources res, int resId, int rqsWidth, int rqsHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, rqsWidth, rqsHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * The largest power of two that keeps both sides at or above the request; 1 when a requested
     * side is not positive.
     */
    private static int sampleSize(int width, int height, int rqsWidth, int rqsHeight) {
        int sample = 1;
        if (rqsWidth > 0 && rqsHeight > 0) {
            while (width / (sample * 2) >= rqsWidth && height / (sample * 2) >= rqsHeight) {
                sample *= 2;
            }
        }
        return sample;
    }
}
