package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Reads the config files that the app ships in its assets: every asset whose name matches a pattern.
 */
public final class AssetLoader {

    private AssetLoader() {
    }

    /** The texts of the root assets whose names match the regular expression, in name order. */
    public static List<String> loadResources(Context context, String regex) {
        List<String> texts = new ArrayList<>();
        if (context == null || TextUtils.isEmpty(regex)) {
            return texts;
        }
        try {
            Pattern pattern = Pattern.compile(regex);
            // Lists only the root of the assets, no subfolders.
            String[] names = context.getAssets().list("");
            if (names == null) {
                return texts;
            }
            // Sorted, so the texts come in name order whatever order list returns.
            java.util.Arrays.sort(names);
            for (String name : names) {
                // matches() needs the whole name to match, e.g. "cfg.*" matches "cfg1" but not
                // "my_cfg1".
                if (pattern.matcher(name).matches()) {
                    String text = AssetReader.readAsset(name, context);
                    // Empty files are skipped.
                    if (!TextUtils.isEmpty(text)) {
                        texts.add(text);
                    }
                }
            }
        } catch (PatternSyntaxException | java.io.IOException e) {
            // A bad pattern or a failed listing is logged, and the texts collected so far are
            // returned.
            Logger.error("AssetLoader", "can't list assets for " + regex, e);
        }
        return texts;
    }
}
