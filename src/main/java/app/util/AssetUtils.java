/*
 * Copies bundled assets out to files or reads them as text, both streaming through copy. Callers
 * own the streams they pass to copy, while copyAssetFile and readAsset close the ones they open.
 */
package app.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetUtils {

    /**
     * Copies an asset into destDir (which ends with a separator), creating the folder.
     */
    public static void copyAssetFile(Context context, String destDir, String assetName) throws IOException {
        new File(destDir).mkdirs();
        InputStream in = context.getAssets().open(assetName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(destDir + assetName);
            copy(in, out);
        } finally {
            // The input closes even when opening or writing the output throws, and the output
            // closes only if it was opened.
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * The asset's text in UTF-8, or null when it cannot be read.
     */
    public String readAsset(Context context, String assetName) {
        try {
            InputStream in = context.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            // Decodes the bytes only after the input has closed, and malformed UTF-8 is replaced
            // rather than thrown.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Reads until end of stream (-1) and never closes or flushes either stream.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
