/*
 * Reports facts about the running Android device. Most checks compare Build.MANUFACTURER,
 * Build.BRAND or Build.DISPLAY against string constants built at run time, and some read a system
 * property instead. getSystemProperty is the shared path for every property read: it resolves a
 * class and a two-String method by name through reflection and turns any failure or null into an
 * empty string, so callers only test for emptiness. No state is kept, so every call reads the
 * build fields again.
 */
package com.vivo.mobilead.log.device;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public final class DeviceUtil {

	/**
	 * Passes the class object itself as the invoke receiver. Any exception from the class lookup,
	 * the method lookup or the call is logged through LogUtil and swallowed. With the "" default
	 * that every caller here passes, a missing property, an empty value and a reflection failure
	 * all come back as "".
	 */
	public static String getSystemProperty(String key, String defaultValue) {
		String value = null;
		try {
			Class<?> clazz = Class.forName(StringDecoder.decryptString(new byte[]{}, 73));
			Method get = clazz.getMethod(StringDecoder2.decryptString(new byte[]{},
							59),
					String.class, String.class);
			value = (String) get.invoke(clazz, key, defaultValue);
		} catch (Exception e) {
			LogUtil.log(StringDecoder.decryptString(new byte[]{}, 136)
					+ e);
		}

		return value == null ? "" : value;
	}

	public static boolean isBrandOne() {
		// Matching ignores case, and either the manufacturer or the brand alone is enough.
		return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decryptString(new byte[]{}, 231))
				|| Build.BRAND.equalsIgnoreCase(StringDecoder2.decryptString(new byte[]{}, 76));
	}

	public static boolean isDisplayMatch() {
		return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 236))
				|| Build.BRAND.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 19))
				|| Build.DISPLAY.toUpperCase()
						.contains(StringDecoder.decryptString(new byte[]{}, 216));
	}

	public static boolean hasSystemProperty() {
		// True only when the property read returns a non-empty string; any lookup failure counts
		// as false.
		return !TextUtils.isEmpty(getSystemProperty(StringDecoder.decryptString(new byte[]{}, 224), ""));
	}

	public static boolean isBrandTwo() {
		// The manufacturer is checked first, then two brand spellings; false only when all three
		// comparisons fail.
		if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decryptString(new byte[]{}, 22))) {
			return true;
		}
		if (Build.BRAND.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 119))
				|| Build.BRAND.equalsIgnoreCase(StringDecoder2.decryptString(new byte[]{}, 207))) {
			return true;
		}
		return false;
	}

	public static boolean isBrandThree() {

		if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decryptString(new byte[]{}, 160))) {
			return true;
		}
		if (Build.BRAND.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 33))
				|| Build.BRAND.equalsIgnoreCase(StringDecoder2.decryptString(new byte[]{}, 246))) {
			return true;
		}
		return false;
	}

	public static boolean hasPropertyValue() {
		return !TextUtils.isEmpty(getSystemProperty(StringDecoder2.decryptString(new byte[]{}, 123), ""));
	}

	public static boolean isBrandFour() {

		if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decryptString(new byte[]{}, 207))
				|| Build.BRAND.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 168))) {
			return true;
		}
		return false;
	}

	public static boolean isBrandFive() {

		if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decryptString(new byte[]{}, 200))) {
			return true;
		}
		if (Build.BRAND.equalsIgnoreCase(StringDecoder2.decryptString(new byte[]{}, 118))) {
			return true;
		}
		return false;
	}

	public static boolean isBrandSix() {

		if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decryptString(new byte[]{}, 128))
				|| Build.BRAND.equalsIgnoreCase(StringDecoder2.decryptString(new byte[]{}, 233))) {
			return true;
		}
		return false;
	}

	public static boolean isBrandSeven() {

		if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 149))
				|| Build.BRAND.equalsIgnoreCase(StringDecoder2.decryptString(new byte[]{}, 68))
				|| Build.BRAND.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 154))) {
			return true;
		}
		// Falls back to a system property, so a non-empty value there counts as a match even when
		// none of the build fields match.
		if (!TextUtils.isEmpty(getSystemProperty(StringDecoder2.decryptString(new byte[]{}, 61), ""))) {
			return true;
		}
		return false;
	}

	public static boolean isBrandEight() {

		if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decryptString(new byte[]{}, 29))
				|| Build.BRAND.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 42))) {
			return true;
		}
		return false;
	}

	public static boolean isManufacturerPrefixMatch() {
		String manufacturer = Build.MANUFACTURER;
		// Returns early on a null or empty manufacturer, which also keeps toLowerCase from being
		// called on null.
		if (TextUtils.isEmpty(manufacturer)) {
			return false;
		}
		// A substring anywhere in the lower-cased manufacturer matches, while the second constant
		// must appear at the start.
		if (manufacturer.toLowerCase().contains(StringDecoder.decryptString(new byte[]{}, 153))) {
			return true;
		}
		if (manufacturer.toLowerCase().startsWith(StringDecoder2.decryptString(new byte[]{}, 135))) {
			return true;
		}
		return false;
	}

	public static boolean isBrandTen() {
		if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 62))) {
			return true;
		}
		if (Build.BRAND.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 100))
				|| Build.BRAND.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 158))) {
			return true;
		}
		return false;
	}

	public static boolean isBrandNine() {

		if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decryptString(new byte[]{}, 116))
				|| Build.BRAND.equalsIgnoreCase(StringDecoder2.decryptString(new byte[]{}, 91))) {
			return true;
		}
		return false;
	}

}
