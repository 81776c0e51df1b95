/*
 * Builds an in-memory view of an advertising configuration from one JSON object, with every key
 * supplied by the StringDecoder or StringDecoder2 helpers. The constructor reads two top-level
 * integers, optionally builds two Range objects and an EntryGroups from nested values, and turns
 * an array into Slot objects kept both in order and by name. Range, EntryGroups and SlotEntry are
 * inner classes, so they are created through an AdConfig instance. Missing integers fall back to
 * the org.json default of zero or to an explicit -1, and parse errors are printed rather than
 * thrown.
 */
package app.config.remote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.Logger;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfig {
    public String tag = AdConfig.class.getSimpleName();

    public int limit;
    public int interval;

    public Range primaryRange, secondaryRange;
    public EntryGroups entryGroups;
    public HashMap<String, Slot> slotsByName;
    public List<Slot> slots;

    /**
     * A null argument only logs a message, leaving every field at its default: zero integers and
     * null ranges, groups and collections. Any exception during parsing is printed and swallowed,
     * so fields set before the failure keep their values and the rest stay unset.
     */
    public AdConfig(JSONObject advertisement) {
        if (advertisement != null) {
            try {

                this.limit = advertisement.optInt(StringDecoder.decryptString(new byte[] {54,89,88,115,106,43,83,55,49,114,102,80,10}, 138));
                this.interval = advertisement.optInt(StringDecoder.decryptString(new byte[] {}, 56));

                advertisement.optInt(StringDecoder.decryptString(new byte[] {}, 207));
                advertisement.optInt(StringDecoder.decryptString(new byte[] {}, 130));

                // Each range or group is built only when its key holds an object or array;
                // otherwise the field stays null, so callers of the getters must check for null.
                if (advertisement.optJSONObject(StringDecoder2.decode(new byte[] {}, 131)) != null) {
                    this.primaryRange = new Range(
                            advertisement.optJSONObject(StringDecoder2.decode(new byte[] {}, 36)));
                }

                if (advertisement.optJSONObject(StringDecoder.decryptString(new byte[] {}, 243)) != null) {
                    this.secondaryRange = new Range(
                            advertisement.optJSONObject(StringDecoder.decryptString(new byte[] {}, 135)));
                }

                if (advertisement.optJSONArray(StringDecoder2.decode(new byte[] {}, 52)) != null) {
                    this.entryGroups = new EntryGroups(advertisement.optJSONArray(StringDecoder2.decode(new byte[] {}, 241)));
                }

                JSONArray slots = advertisement.optJSONArray(StringDecoder.decryptString(new byte[] {}, 143));

                // Both collections are created even when the array is missing or empty, so after a
                // parse that gets this far they are non-null but possibly empty.
                this.slots = new ArrayList<>();
                slotsByName = new HashMap<>();

                int length;
                if (slots != null && (length = slots.length()) > 0) {
                    for (int i = 0; i < length; i++) {
                        // getJSONObject throws if an element is not an object; the outer catch
                        // then ends the loop, keeping the slots already added.
                        JSONObject slot = slots.getJSONObject(i);
                        Slot objSlot = new Slot(slot);
                        // The map is keyed by slot name: with duplicate names the later slot
                        // replaces the earlier one in the map while both stay in the list, and
                        // nameless slots all share the empty-string key that optString returns.
                        slotsByName.put(Slot.keyOf(objSlot), objSlot);
                        this.slots.add(objSlot);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.log(tag, StringDecoder.decryptString(new byte[] {}, 221));
        }
    }

    public Range getPrimaryRange() {
        return this.primaryRange;
    }

    public Range getSecondaryRange() {
        return this.secondaryRange;
    }

    public EntryGroups getEntryGroups() {
        return this.entryGroups;
    }

    public int getLimit() {
        return this.limit;
    }

    public int getInterval() {
        return this.interval;
    }

    public static class Slot {

        public int type;
        public String name;
        public int maxValue;
        public int minValue;
        public int maxLevel;
        public int minLevel;
        public int maxAge;
        public int minAge;
        public int maxSize;
        public int minSize;
        public int minCount;
        public int count;
        public int flags;

        /**
         * Bounds default to -1 when absent, so -1 reads as no value, while type, count and flags
         * default to zero; for example, an empty object gives minAge -1 and count 0.
         */
        public Slot(JSONObject slot) {

            this.name = slot.optString(StringDecoder2.decode(new byte[] {}, 226));
            this.type = slot.optInt(StringDecoder2.decode(new byte[] {}, 50));
            this.minValue = slot.optInt(StringDecoder2.decode(new byte[] {}, 29), -1);
            this.maxValue = slot.optInt(StringDecoder2.decode(new byte[] {}, 192), -1);
            this.minLevel = slot.optInt(StringDecoder.decryptString(new byte[] {}, 47), -1);
            this.maxLevel = slot.optInt(StringDecoder.decryptString(new byte[] {}, 57), -1);
            this.minAge = slot.optInt(StringDecoder.decryptString(new byte[] {}, 94), -1);
            this.maxAge = slot.optInt(StringDecoder2.decode(new byte[] {}, 215), -1);
            this.minSize = slot.optInt(StringDecoder2.decode(new byte[] {}, 26), -1);
            this.maxSize = slot.optInt(StringDecoder2.decode(new byte[] {}, 118), -1);
            this.minCount = slot.optInt(StringDecoder.decryptString(new byte[] {}, 229), -1);
            this.count = slot.optInt(StringDecoder.decryptString(new byte[] {}, 62));
            this.flags = slot.optInt(StringDecoder2.decode(new byte[] {}, 33));
        }

        /**
         * Supplies the key for slotsByName, which may be the empty string when the slot had no
         * name.
         */
        public static String keyOf(Slot slot) {
            return slot.name;
        }
    }

    public class SlotEntry {

        public String name;
        public Slot slot;

        /**
         * Reads its own name from one key, then parses the same object again as a Slot, so the
         * nested slot carries the entry's remaining fields under the Slot keys.
         */
        public SlotEntry(JSONObject entry) {
            this.name = entry.optString(StringDecoder2.decode(new byte[] {}, 75));
            this.slot = new Slot(entry);
        }
    }

    public class EntryGroups {

        public List<SlotEntry> entries;
        public HashMap<String, SlotEntry> entriesByName;

        /**
         * Expects a non-null array, which the AdConfig constructor ensures. A non-object element
         * stops the loop through the catch, keeping earlier entries, and a repeated name makes the
         * later entry win in entriesByName.
         */
        public EntryGroups(JSONArray entries) {

            this.entries = new ArrayList<>();
            entriesByName = new HashMap<>();

            try {
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    SlotEntry entirySlot = new SlotEntry(entry);
                    this.entries.add(entirySlot);
                    this.entriesByName.put(entirySlot.name, entirySlot);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class Range {
        public int start;
        public int end;
        public int step;
        public int pick;
        public int min;
        public int max;
        public int weight;

        /**
         * start, pick and weight default to zero while end, step, min and max default to -1, so an
         * empty object yields start 0 and end -1.
         */
        public Range(JSONObject range) {
            this.start = range.optInt(StringDecoder2.decode(new byte[] {}, 242));
            this.end = range.optInt(StringDecoder2.decode(new byte[] {}, 183), -1);
            this.step = range.optInt(StringDecoder2.decode(new byte[] {}, 0), -1);
            this.min = range.optInt(StringDecoder2.decode(new byte[] {}, 89), -1);
            this.max = range.optInt(StringDecoder2.decode(new byte[] {}, 2), -1);
            this.pick = range.optInt(StringDecoder2.decode(new byte[] {}, 152));
            this.weight = range.optInt(StringDecoder2.decode(new byte[] {}, 62));
        }
    }
}
