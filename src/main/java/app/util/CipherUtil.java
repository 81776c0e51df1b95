package app.util;

/** Scrambles a stored text with a key: each character XORed with the key's, in turn; no key leaves it as it is. */
public final class CipherUtil {
    public static String encrypt(String text, String key) {
        // A null text stays null.
        if (text == null || key == null || key.isEmpty()) {
            return text;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // XOR with the same key undoes itself: encrypt(encrypt(t, k), k) gives t back.
            chars[i] = (char) (chars[i] ^ key.charAt(i % key.length()));
        }
        return new String(chars);
    }
}
