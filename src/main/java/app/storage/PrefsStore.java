/*
 * Maps small integer codes to KvStore keys, storing ints directly and byte arrays as strings
 * through Utils. Each method picks its key with its own switch, so load and save compute keys
 * separately. Unknown codes are silent: loads return 0 or an empty array, and saves do nothing.
 */
package app.storage;

import android.content.Context;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.util.KvStore;

public final class PrefsStore {

   public static void init(Context context) {
    }

    /**
     * Only codes 12 and 23 are handled; any other code returns 0 without touching the store.
     */
    public static int loadInt(int code) {
        String key = "";
        try {
            switch (code) {
                case 12:
                    key = StringDecoder.decryptString(new byte[]{}, 64);
                    break;
                case 23:
                    key = StringDecoder2.decode(new byte[]{}, 196);
                    break;
                default:
                    return 0;
            }
            // If the key is absent, the supplied default of 0 comes back.
            return KvStore.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Unlike loadInt, there is no try block, so exceptions from key lookup or the store reach the
     * caller.
     */
    public static void saveInt(int code, int value) {
        String key = "";
        switch (code) {
            case 12:
                key = StringDecoder.decryptString(new byte[]{}, 108);
                break;
            case 23:
                key = StringDecoder2.decode(new byte[]{}, 62);
                break;
            default:
                return;
        }
         KvStore.putInt(key, value);
    }

    /**
     * Accepts codes 19 to 22, 24 and 25; code 23 and all others fall to the default branch.
     */
    public static byte[] loadBytes(int code) {
        String key;
        switch (code) {
            case 19:
                key = StringDecoder.decryptString(new byte[]{}, 75);
                break;
            case 20:
                key = StringDecoder.decryptString(new byte[]{}, 29);
                break;
            case 21:
                key = StringDecoder.decryptString(new byte[]{}, 74);
                break;
            case 22:
                key = StringDecoder.decryptString(new byte[]{}, 9);
                break;
            case 24:
                key = StringDecoder.decryptString(new byte[]{}, 63);
                break;
            case 25:
                key = StringDecoder2.decode(new byte[]{}, 60);
                break;
            default:
                return "".getBytes();
        }
        // An absent key yields "", which goes to Utils.stringToBytes like any other value.
        String value = KvStore.getString(key,"");
        return Utils.stringToBytes(value);
    }

    public static void saveBytes(int code, byte[] bytes) {
        String key;
        switch (code) {
            case 19:
                key = StringDecoder2.decode(new byte[]{}, 64);
                break;
            case 20:
                key = StringDecoder2.decode(new byte[]{}, 49);
                break;
            case 21:
                key = StringDecoder2.decode(new byte[]{}, 4);
                break;
            case 22:
                key = StringDecoder.decryptString(new byte[]{}, 181);
                break;
            case 24:
                key = StringDecoder2.decode(new byte[]{}, 47);
                break;
            case 25:
                key = StringDecoder2.decode(new byte[]{}, 68);
                break;
            default:
                return;
        }
        // The bytes are stored as a string from Utils.bytesToString and read back through
        // Utils.stringToBytes in loadBytes.
        KvStore.putString(key, Utils.bytesToString(bytes));
    }
}
