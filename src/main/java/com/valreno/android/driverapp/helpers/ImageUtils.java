/*
 * Turns image files and bitmaps into what the app sends or shows: Base64 text, a bitmap
 * downsampled toward a 300-pixel bound, or a copy masked to a rounded rectangle or a circle. The
 * file helpers read whole files into memory. The masking helpers return a new ARGB_8888 bitmap the
 * size of the input and only draw from it.
 */
package com.valreno.android.driverapp.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {

    public static Bitmap getRoundedRectBitmap(Bitmap bitmap, int pixels) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // With SRC_IN the bitmap is drawn only where the rounded rectangle already covered the
        // canvas, so that shape acts as the mask and its paint only needs to be opaque; drawing
        // the bitmap first would lose the mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return result;
    }

    public static String encodeFileToBase64Binary(File file) throws IOException {
        // NO_WRAP keeps the Base64 text on one line, while convertBitmapToBase64 uses DEFAULT,
        // whose output is broken into lines.
        byte[] encoded = Base64.encode(convertFileToByteArray(file), Base64.NO_WRAP);
        return new String(encoded);
    }

    public static byte[] convertFileToByteArray(File f) throws IOException {
        byte[] byteArray = null;
        // Try-with-resources closes the stream even when read throws, but the IOException still
        // reaches the caller; an empty file yields an empty array.
        try (InputStream inputStream = new FileInputStream(f)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int i;

            while ((i = inputStream.read(b)) != -1) {
                bos.write(b, 0, i);
            }
            byteArray = bos.toByteArray();

        }
        return byteArray;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is flushed or closed here,
     * so the caller keeps ownership of both.
     */
    public static void CopyStream(InputStream is, OutputStream os) throws IOException {
        final int buffer_size = 1024;
        byte[] bytes = new byte[buffer_size];
        for (; ; ) {
            int count = is.read(bytes, 0, buffer_size);
            if (count == -1)
                break;
            os.write(bytes, 0, count);
        }
    }

    public static Bitmap GetBitmapClippedCircle(Bitmap bitmap, int topCrop) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Path path = new Path();
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        // For a 200×300 bitmap with topCrop 20, halfWidth 100 and halfHeight − topCrop 130 give
        // radius 100, so the circle spans the full width; topCrop only shrinks it when the height
        // term is the smaller one.
        path.addCircle(halfWidth, halfHeight, Math.min(halfWidth, halfHeight - topCrop), Path.Direction.CCW);
        final Canvas canvas = new Canvas(outputBitmap);
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return outputBitmap;
    }

    public static Bitmap decodeFile(File f) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inScaled = true;
            // This first pass only fills outWidth and outHeight, which is why the file is opened
            // twice: once for the size, once for the pixels.
            o.inJustDecodeBounds = true;
            FileInputStream stream = new FileInputStream(f);
            BitmapFactory.decodeStream(stream, null, o);
            stream.close();
            int scale = 1;
            if (o.outHeight > 300 || o.outWidth > 300) {
                // scale is 2 raised to round(log2(largest side / 300)): 1200 px gives log2 4 = 2
                // and scale 4, 500 px gives about 0.74, rounding to 1 and scale 2, and 400 px
                // rounds to 0, leaving scale 1.
                scale = (int) Math.pow(2, (int) Math.round(Math.log(300.0
                        / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            stream = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(stream, null, o2);
            stream.close();
        } catch (IOException e) {
        }
        // Null when the file can't be opened or read, or when decodeStream can't decode it.
        return bitmap;
    }

    public static String convertBitmapToBase64(Bitmap bmp) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

}
