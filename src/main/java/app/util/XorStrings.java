/*
 * Holds constant strings that xorDecode builds when the class loads, each from its own byte array
 * and key.
 */
package app.util;

public class XorStrings {
    public static final String text0 = new String(xorDecode(new byte[]{}, Integer.valueOf(0)));
    public static final String text1 = new String(xorDecode(new byte[]{}, Integer.valueOf(38)));
    public static final String text2 = new String(xorDecode(new byte[]{}, Integer.valueOf(159)));

    public static final String adIdKey = new String(xorDecode(new byte[]{}, Integer.valueOf(132)));

    public static final String text3 = new String(xorDecode(new byte[]{}, Integer.valueOf(112)));

    public static final String campaignIdKey = new String(xorDecode(new byte[]{}, Integer.valueOf(112)));

    public static final String text4 = new String(xorDecode(new byte[]{}, Integer.valueOf(46)));
    public static final String text5 = new String(xorDecode(new byte[]{}, Integer.valueOf(143)));
    public static final String text6 = new String(xorDecode(new byte[]{}, Integer.valueOf(84)));

    public static final String fbCampaignIdKey = new String(xorDecode(new byte[]{}, Integer.valueOf(90)));

    /**
     * Decodes in place and returns the same array. It walks from the last byte down, XORing each
     * byte with the one before it, which is still undecoded because the walk goes backward, and
     * finally XORs the first byte with the low byte of key. For example, {5, 3} with key 1 gives
     * {4, 6}. An empty array is returned unchanged.
     */
    public static byte[] xorDecode(byte[] buf, Integer key) {
        if (buf.length == 0) return buf;
        for (int i = buf.length - 1; i > 0; i--) {
            buf[i] = (byte) (buf[i] ^ buf[i - 1]);
        }
        buf[0] = (byte) (buf[0] ^ key.byteValue());
        return buf;
    }
}
