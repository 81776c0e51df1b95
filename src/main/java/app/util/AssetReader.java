/*
 * Reads a bundled asset into a String after checking that it exists by listing the asset's parent
 * folder. readAsset calls assetExists first. It returns "" when the asset is missing or when
 * reading throws, so callers cannot tell a missing asset from an empty one.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import app.core.singleton.Singleton;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AssetReader extends Singleton {

    public static String readAsset(String path, Context context) {
        String empty = "";
        if (!assetExists(path, context)) {
            return empty;
        }
        try {
            InputStream stream = context.getAssets().open(path);
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            stream.close();
            // StandardCharsets only exists from API 19, so older devices look the charset up by a
            // decoded name instead.
            if (Build.VERSION.SDK_INT >= 19) {
                return new String(bytes, StandardCharsets.UTF_8);
            }
            return new String(bytes, Charset.forName(StringDecoder2.decode(new byte[0], 138)));
        } catch (IOException e) {
            e.printStackTrace();
            return empty;
        }
    }

    public static boolean assetExists(String path, Context context) {
        String dir;
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        AssetManager assets = context.getAssets();
        try {
            // Splits path at the last occurrence of a decoded delimiter. A position of 0 and a
            // not-found result of -1 both leave dir empty, so the root asset folder is listed and
            // path is compared whole. With the delimiter at index 5, dir becomes the first five
            // characters and path keeps only the text after the delimiter.
            if (path.lastIndexOf(StringDecoder.decryptString(new byte[0], 194)) <= 0) {
                dir = "";
            } else {
                String substring = path.substring(0, path.lastIndexOf(StringDecoder2.decode(new byte[0], 103)));
                path = path.substring(path.lastIndexOf(StringDecoder.decryptString(new byte[0], 215)) + 1, path.length());
                dir = substring;
            }
            String[] list = assets.list(dir);
            if (list == null) {
                return false;
            }
            // The match is exact and case-sensitive against the names that AssetManager.list
            // returns for that one folder.
            for (String name : list) {
                if (name.equals(path)) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
