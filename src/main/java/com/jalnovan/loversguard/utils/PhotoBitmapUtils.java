package com.jalnovan.loversguard.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoBitmapUtils {
    /**
     * Turns the photo upright by its EXIF orientation, rewriting the file in place, and returns
     * its path.
     */
    public static String amendRotatePhoto(String path, Context context) {
        try {
            // The value is 0, 90, 180 or 270. At 0 the file is left untouched and returned at
            // once.
            int degree = new ExifInterface(path).getRotationDegrees();
            if (degree == 0) {
                return path;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // The last argument, true, filters the rotated pixels. For 90 and 270 the width and
            // height swap.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            try (FileOutputStream out = new FileOutputStream(path)) {
                // compress writes no EXIF data, so the rewritten file carries no orientation tag
                // and is not turned a second time.
                rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException | RuntimeException e) {
            // an unreadable photo is uploaded as it is
        }
        // Every outcome returns the same path; only the file's content may have changed.
        return path;
    }
}
