/*
 * Reads a bundled asset, named by the caller plus ".json", fully into memory in 4 KB chunks and
 * decodes it as text. Any read error gives an empty string.
 */
package com.dorronix.sdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {
    /**
     * Returns the text of the asset name + ".json", or "" when it cannot be read.
     */
    public static String getJson(Context context, String name) {
        try (InputStream in = context.getAssets().open(name + ".json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded once, after all chunks are collected, so a multi-byte UTF-8
            // character split across two reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A caller cannot tell a failed read from an asset whose text is empty.
            return "";
        }
    }
}
