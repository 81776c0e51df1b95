/*
 * Builds device identity strings (ROM version, model, brand, product name) by querying system
 * properties through SystemPropertyReader. Each getter tries its sources in a fixed order and
 * moves on only when the previous result is empty. The chain ends in a Build field or a constant.
 * No state is kept, so every call re-reads the properties.
 */
package com.vivo.httpdns.util;

import android.os.Build;
import android.text.TextUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class DeviceInfo {
    private static final String NULL_VALUE = null;

    /**
     * Both the property key and its default depend on the platform level: API 26 and above reads
     * one pair, and older releases read the other.
     */
    public static String getRomVersion() {
        return Build.VERSION.SDK_INT >= 26
                ? SystemPropertyReader.getStringOrDefault(StringDecoder2.decode(new byte[]{}, 234),
                        StringDecoder.decode(new byte[]{}, 24))
                : SystemPropertyReader.getStringOrDefault(StringDecoder2.decode(new byte[]{}, 194),
                        StringDecoder.decode(new byte[]{}, 197));
    }

    public static String getDeviceModel() {
        // The default of "" makes an absent property detectable, which sends the lookup to the
        // second key, whose default is Build.MODEL.
        String model = SystemPropertyReader.getStringOrDefault(StringDecoder.decode(new byte[]{}, 125), "");
        if ("".equals(model)) {
            model = SystemPropertyReader.getStringOrDefault(StringDecoder.decode(new byte[]{}, 228), Build.MODEL);
        }

        if ("".equals(model)) {
            return StringDecoder.decode(new byte[]{}, 216);
        }
        // String.replace removes every occurrence of the substring, not only the first.
        return model.replace(StringDecoder2.decode(new byte[]{}, 179), "");
    }

    public static String getBrand() {
        String brand = SystemPropertyReader.getStringOrDefault(StringDecoder2.decode(new byte[]{}, 48),
                StringDecoder.decode(new byte[]{}, 101));
        // A value equal to the sentinel is treated like an empty one and sends the lookup to the
        // second key.
        if (!TextUtils.isEmpty(brand) && !StringDecoder.decode(new byte[]{}, 42).equals(brand)) {
            // The prefix is added only when the lowercased value lacks the marker text, so values
            // that already contain it are left unchanged.
            if (!brand.toLowerCase().contains(StringDecoder.decode(new byte[]{}, 21))) {
                brand = StringDecoder2.decode(new byte[]{}, 26) + brand;
            }
        } else {
            brand = SystemPropertyReader.getStringOrDefault(StringDecoder2.decode(new byte[]{}, 158),
                    StringDecoder.decode(new byte[]{}, 38));
            // Same sentinel-or-empty test as above, but the fallback here is Build.MODEL instead
            // of another property.
            if (StringDecoder2.decode(new byte[]{}, 240).equals(brand) || TextUtils.isEmpty(brand)) {
                brand = Build.MODEL;
            } else if (!brand.toLowerCase().contains(StringDecoder2.decode(new byte[]{}, 7))) {
                brand = StringDecoder2.decode(new byte[]{}, 229) + brand;
            }
        }

        if (TextUtils.isEmpty(brand)) {
            // Last resort when Build.MODEL was empty too; it uses the same string that was passed
            // as the first lookup key.
            brand = StringDecoder2.decode(new byte[]{}, 48);
        }

        return brand;
    }

    public static String getProductName() {
        // Three keys are tried in turn, each defaulting to "" so that emptiness marks a miss; the
        // second key is the one getDeviceModel also reads.
        String productName = SystemPropertyReader.getStringOrDefault(StringDecoder.decode(new byte[]{}, 238), "");
        if ("".equals(productName)) {
            productName = SystemPropertyReader.getStringOrDefault(StringDecoder.decode(new byte[]{}, 228), "");
        }

        if ("".equals(productName)) {
            productName = SystemPropertyReader.getStringOrDefault(StringDecoder.decode(new byte[]{}, 99), "");
        }

        if ("".equals(productName)) {
            productName = StringDecoder2.decode(new byte[]{}, 155);
        }

        return productName;
    }

    public static class Keys {
        private static final String KEY_A = null;
        private static final String KEY_B = null;
        private static final String KEY_C = null;
        private static final String KEY_D = null;
        private static final String KEY_E = null;
        private static final String KEY_F = null;
        private static final String KEY_G = null;
        private static final String KEY_H = null;
    }
}
