/*
 * Builds a configuration model from a JSON object: two level ints, two optional range sub-objects,
 * an optional item list, and a list of key entries also indexed by name in a map. Each nested type
 * reads its own fields with optInt or optString, so a missing numeric key becomes 0 or the given
 * default. A null object logs and returns with every field at its default, including null keys and
 * keyMap. Any exception during parsing is printed and swallowed, leaving whatever fields were
 * already set.
 */
package bridge.service.model;

import app.util.Logger;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigData {
    public int maxLevel;
    public int minLevel;
    public RangeInfo primary;
    public RangeInfo secondary;
    public ItemList items;
    public List<KeyInfo> keys;
    public HashMap<String, KeyInfo> keyMap;
    /**
     * Used as the log tag for the messages below.
     */
    public String tag = ConfigData.class.getSimpleName();

    public ConfigData(JSONObject json) {
        if (json == null) {
            Logger.log(tag, StringDecoder.decryptString(new byte[]{}, 131));
            return;
        }
        try {
            // Unlike the other keys, the maxLevel key is decoded from a byte array filled in
            // place.
            byte[] encoded = new byte[13];
            encoded[0] = 121;
            encoded[1] = 75;
            encoded[2] = 68;
            encoded[3] = 80;
            encoded[4] = 117;
            encoded[5] = 79;
            encoded[6] = 101;
            encoded[7] = 75;
            encoded[8] = 54;
            encoded[9] = 53;
            encoded[10] = 77;
            encoded[11] = 61;
            encoded[12] = 10;
            this.maxLevel = json.optInt(StringDecoder.decryptString(encoded, 187));
            this.minLevel = json.optInt(StringDecoder2.decode(new byte[]{}, 47));
            // primary stays null when this sub-object is absent.
            if (json.optJSONObject(StringDecoder2.decode(new byte[]{}, 173)) != null) {
                this.primary = new RangeInfo(json.optJSONObject(StringDecoder.decryptString(new byte[]{}, 18)));
            }
            // When this check fails, secondary stays null and a message is logged instead.
            if (json.optJSONObject(StringDecoder.decryptString(new byte[]{}, 18)) != null) {
                this.secondary = new RangeInfo(json.optJSONObject(StringDecoder.decryptString(new byte[]{}, 15)));
            } else {
                Logger.log(this.tag, StringDecoder.decryptString(new byte[]{}, 100));
            }
            if (json.optJSONArray(StringDecoder2.decode(new byte[]{}, 103)) != null) {
                this.items = new ItemList(json.optJSONArray(StringDecoder2.decode(new byte[]{}, 242)));
            }
            JSONArray keyArray = json.optJSONArray(StringDecoder2.decode(new byte[]{}, 86));
            // keys and keyMap are created only here, after the ranges and items, so an exception
            // earlier leaves them null.
            this.keys = new ArrayList();
            this.keyMap = new HashMap();
            // A missing or empty array returns with both collections empty but non-null.
            if (keyArray == null || keyArray.length() <= 0) {
                return;
            }
            // getJSONObject throws on a non-object element, which ends the loop through the outer
            // catch with earlier entries kept.
            for (int i = 0; i < keyArray.length(); i++) {
                JSONObject keyJson = keyArray.getJSONObject(i);
                KeyInfo keyInfo = new KeyInfo(keyJson);
                // A repeated name overwrites the earlier map entry, while the list keeps both.
                this.keyMap.put(keyInfo.name, keyInfo);
                this.keys.add(keyInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RangeInfo getSecondary() {
        return this.secondary;
    }

    public int getMaxLevel() {
        return this.maxLevel;
    }

    public RangeInfo getPrimary() {
        return this.primary;
    }

    public int getMinLevel() {
        return this.minLevel;
    }

    public ItemList getItems() {
        return this.items;
    }

    public class RangeInfo {
        public int base;
        public int max;
        public int min;
        public int span;

        /**
         * Expects a non-null object; absent int keys yield 0.
         */
        public RangeInfo(JSONObject json) {
            this.min = json.optInt(StringDecoder2.decode(new byte[]{}, 111));
            this.max = json.optInt(StringDecoder.decryptString(new byte[]{}, 25));
            json.optInt(StringDecoder.decryptString(new byte[]{}, 211));
            this.base = json.optInt(StringDecoder.decryptString(new byte[]{}, 200));
            this.span = json.optInt(StringDecoder.decryptString(new byte[]{}, 8));
            json.optInt(StringDecoder2.decode(new byte[]{}, 138));
        }
    }

    public class ItemList {
        public HashMap<String, ItemInfo> itemsByName = new HashMap<>();
        public List<ItemInfo> items = new ArrayList();

        /**
         * A non-object element stops the loop, keeping items added before it; for duplicate names
         * the map keeps the last one.
         */
        public ItemList(JSONArray array) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemJson = array.getJSONObject(i);
                    ItemInfo itemInfo = new ItemInfo(itemJson);
                    this.items.add(itemInfo);
                    this.itemsByName.put(itemInfo.name, itemInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ItemInfo {
        public int amount;
        public int cap;
        public int delay;
        public int floor;
        public int id;
        public int limit;
        public String name;
        public int rate;
        public int weight;

        public ItemInfo(JSONObject json) {
            this.name = json.optString(StringDecoder2.decode(new byte[]{}, 40));
            this.id = json.optInt(StringDecoder.decryptString(new byte[]{}, 249));
            this.amount = json.optInt(StringDecoder.decryptString(new byte[]{}, 11));
            this.weight = json.optInt(StringDecoder.decryptString(new byte[]{}, 199));
            this.floor = json.optInt(StringDecoder.decryptString(new byte[]{}, 31));
            this.cap = json.optInt(StringDecoder.decryptString(new byte[]{}, 202));
            this.rate = json.optInt(StringDecoder.decryptString(new byte[]{}, 7));
            this.delay = json.optInt(StringDecoder2.decode(new byte[]{}, 224));
            // limit falls back to -1 when its key is absent or not numeric, whereas the other ints
            // fall back to 0.
            this.limit = json.optInt(StringDecoder.decryptString(new byte[]{}, 249), -1);
        }
    }

    public class KeyInfo {
        public int count;
        public int id;
        public String name;
        public int order;
        public int score;

        /**
         * name becomes an empty string when missing; id and order fall back to -1, and count and
         * score to 0.
         */
        public KeyInfo(JSONObject json) {
            this.name = json.optString(StringDecoder.decryptString(new byte[]{}, 214));
            this.id = json.optInt(StringDecoder2.decode(new byte[]{}, 139), -1);
            this.count = json.optInt(StringDecoder2.decode(new byte[]{}, 73));
            this.score = json.optInt(StringDecoder.decryptString(new byte[]{}, 83));
            this.order = json.optInt(StringDecoder.decryptString(new byte[]{}, 35), -1);
        }
    }
}
