package app.util;

import android.content.Context;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ResourceUtil {
    // Returns the pixel size of a named dimension resource, or 0 if it does not exist.
    public static int getDimensionByName(Context context) {
        int identifier = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 249));
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }
}
