package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

// Reads config files from the assets: the text of every asset whose name matches the given pattern.
public class AssetLoader {
    public static List<String> readConfigs(Context context, String namePattern) throws IOException {
        List<String> configs = new ArrayList<String>();
        if (TextUtils.isEmpty(namePattern)) {
            return configs;
        }
        String[] names = context.getAssets().list("");
        if (names == null) {
            return configs;
        }
        for (String name : names) {
            if (name.matches(namePattern)) {
                configs.add(readText(context, name));
            }
        }
        return configs;
    }

    public static String readText(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
