package com.jalnovan.loversguard.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SDCardUtil {
    /**
     * Copies the picked image into the app's cache and returns the copy's path, or null when it
     * can't be read. The copy may be rewritten by PhotoBitmapUtils.
     */
    public static String getphonepath(Context context, Uri uri) {
        // nanoTime names keep separate copies from overwriting each other. The .jpg suffix is
        // fixed whatever the source format is.
        File file = new File(context.getCacheDir(), System.nanoTime() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks, writing only the n bytes each read returned.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            // Callers get null rather than an exception when the image can't be copied.
            return null;
        }
    }
}
