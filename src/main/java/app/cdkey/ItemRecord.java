/*
 * Holds one item's fields twice: as typed public fields and as a parallel key-value map, so a
 * record can be rebuilt from a map and written out as JSON text. Either constructor fills the
 * fields and the map, then calls buildLabel, which derives a label from mode, category and type
 * and stores it in the map. toString serializes only the map, so a field changed later through a
 * public field or setLabel does not show in the JSON until the map is updated. Map keys and label
 * pieces come from StringDecoder and StringDecoder2 calls rather than literals.
 */
package app.cdkey;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ad.manager.AdInfo;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ItemRecord {
    public String getUrl() {
        return url;
    }

    public String url;
    public String name;
    public int priority;
    public String title;
    public String subtitle;
    public int mode;
    public int count;
    public int category;
    public String note;
    public String type;
    /**
     * Backing map for toString. The map constructor replaces it with the caller's map, so later
     * writes land in that same object.
     */
    public Map<String, Object> values = new HashMap();
    public String label;
    /**
     * This default is overwritten by both constructors.
     */
    public int hidden = 1;

    // In mode 0 the label is chosen by category and wrapped with a type-specific prefix and suffix, then stored in the value map.
    public void buildLabel() {
        // Outside mode 0 the label is left as it is (null after construction), and that value is
        // still put into the map below.
        if (mode == 0) {
            // Only a category equal to AdInfo.SPECIAL_CATEGORY selects the first text; every other
            // category, including 0, takes the second.
            if (category == AdInfo.SPECIAL_CATEGORY) {label = StringDecoder.decryptString(new byte[]{}, 181);} else {label = StringDecoder2.decode(new byte[]{}, 97);}
            // equals is called on the type field, so a null type throws NullPointerException in
            // mode 0. If no branch matches, the category-based label is kept without a prefix or
            // suffix.
            if (
                    type.equals(StringDecoder2.decode(new byte[]{}, 67))
            ) {
                label = StringDecoder.decryptString(new byte[]{}, 20) + label + StringDecoder.decryptString(new byte[]{}, 153);
            } else if (
                    type.equals(StringDecoder2.decode(new byte[]{}, 153))
            ) {
                label = StringDecoder2.decode(new byte[]{}, 71) + label + StringDecoder2.decode(new byte[]{}, 242);
            } else if (
                    type.equals(StringDecoder2.decode(new byte[]{}, 45))
            ) {
                label = StringDecoder2.decode(new byte[]{}, 52) + label + StringDecoder.decryptString(new byte[]{}, 82);
            } else if (
                    type.equals(StringDecoder.decryptString(new byte[]{}, 158))
            ) {
                label = StringDecoder2.decode(new byte[]{}, 153) + label + StringDecoder2.decode(new byte[]{}, 247);
            } else if (
                    type.equals(StringDecoder.decryptString(new byte[]{}, 75))
            ) {
                label = StringDecoder2.decode(new byte[]{}, 25) + label + StringDecoder2.decode(new byte[]{}, 197);
            } else if (
                    type.equals(StringDecoder2.decode(new byte[]{}, 159))
            ) {
                label = StringDecoder2.decode(new byte[]{}, 6) + label + StringDecoder2.decode(new byte[]{}, 29);
            } else if (
                    type.equals(StringDecoder.decryptString(new byte[]{}, 65))
            ) {
                label = StringDecoder.decryptString(new byte[]{}, 228) + label + StringDecoder2.decode(new byte[]{}, 140);
            } else if (
                    type.equals(StringDecoder.decryptString(new byte[]{}, 108))
            ) {
                label = StringDecoder2.decode(new byte[]{}, 31) + label + StringDecoder2.decode(new byte[]{}, 75);
            } else if (
                    type.equals(StringDecoder.decryptString(new byte[]{}, 233))
            ) {
                label = StringDecoder2.decode(new byte[]{}, 178) + label + StringDecoder.decryptString(new byte[]{}, 246);
            } else if (
                    type.equals(StringDecoder.decryptString(new byte[]{}, 164))
            ) {
                label = StringDecoder.decryptString(new byte[]{}, 22) + label + StringDecoder.decryptString(new byte[]{}, 171);
            } else if (
                    type.equals(StringDecoder2.decode(new byte[]{}, 210))
            ) {
                label = StringDecoder2.decode(new byte[]{}, 50) + label + StringDecoder2.decode(new byte[]{}, 48);
            }
        }
        // Runs in every mode, so the map always gets a label entry, possibly null; calling
        // buildLabel again overwrites the same key.
        values.put(StringDecoder.decryptString(new byte[]{}, 119), label);
    }
    /**
     * Each argument is copied into its field and into the map under its own key. The boolean
     * hidden is turned into its int form before it is stored, so the map holds the int, not the
     * boolean.
     */
    public ItemRecord(String name, int priority, String title, String subtitle, String url, String type, int mode, int count, int category, String note, boolean hidden ) {
        this.name = name;
        this.priority = priority;
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
        this.type = type;

        this.mode = mode;
        this.count = count;
        this.category = category;
        this.note = note;

        // Stored inverted: 0 when hidden, 1 otherwise
        this.hidden = hidden ? 0 : 1;
        values.put(StringDecoder2.decode(new byte[]{}, 97), name);
        values.put(StringDecoder.decryptString(new byte[]{}, 200), this.priority);
        values.put(StringDecoder.decryptString(new byte[]{}, 73), this.title);
        values.put(StringDecoder.decryptString(new byte[]{}, 182), this.subtitle);
        values.put(StringDecoder2.decode(new byte[]{}, 33), this.url);
        values.put(StringDecoder2.decode(new byte[]{}, 6), this.type);
        values.put(StringDecoder.decryptString(new byte[]{}, 202), this.mode);
        values.put(StringDecoder.decryptString(new byte[]{}, 50), this.count);
        values.put(StringDecoder2.decode(new byte[]{}, 43), this.category);
        values.put(StringDecoder2.decode(new byte[]{}, 223), this.note);
        values.put(StringDecoder2.decode(new byte[]{}, 82), this.hidden);
        // Called last so that mode, category and type are already set when the label is derived.
        buildLabel();
    }

    public String getNote() {
        return note;
    }

    public int getCount() {
        return count;
    }

    public int getPriority() {
        return priority;
    }

    public String getType() {
        return type;
    }

    /**
     * Updates only the field; the map entry read by toString keeps the old label until buildLabel
     * runs again, and in mode 0 that call rebuilds the label anyway.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public int getHidden() {
        return hidden;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getMode() {
        return mode;
    }

    // What the engine's ad event reads: the event (0 click, 3 result) is the mode, the result code (0 success) is
    // the count, the status is the ad's type
    public int getEventType() {
        return mode;
    }

    public int getResultCode() {
        return count;
    }

    public String getStatus() {
        return type;
    }

    @Override
    public String toString() {
        // The JSON text is built from the map at call time, so entries that other code puts into
        // the map also appear.
        return new JSONObject(this.values).toString();
    }

    /**
     * The map is used as it is, not copied, so buildLabel's put writes the label into the caller's
     * map. Each (int) cast unboxes an Integer: a missing key gives null and throws
     * NullPointerException, and a value of another type, such as Long, throws ClassCastException.
     * The String casts accept null.
     */
    public ItemRecord(Map<String, Object> map) {
        values = map;
        this.name = (String)values.get(StringDecoder2.decode(new byte[]{}, 171));
        this.priority = (int)values.get(StringDecoder2.decode(new byte[]{}, 147));
        this.title = (String)values.get(StringDecoder.decryptString(new byte[]{}, 75));
        this.subtitle = (String)values.get(StringDecoder.decryptString(new byte[]{}, 89));
        this.url = (String)values.get(StringDecoder2.decode(new byte[]{}, 48));
        this.type = (String)values.get(StringDecoder2.decode(new byte[]{}, 207));
        this.mode = (int)values.get(StringDecoder.decryptString(new byte[]{}, 50));
        this.count = (int)values.get(StringDecoder.decryptString(new byte[]{}, 171));
        this.category = (int)values.get(StringDecoder2.decode(new byte[]{}, 59));
        this.note = (String)values.get(StringDecoder.decryptString(new byte[]{}, 222));
        // The value is taken as already in the stored 0/1 int form, so no boolean inversion
        // happens here.
        this.hidden = (int)values.get(StringDecoder.decryptString(new byte[]{}, 14));
        // Mode, category and type are read before this call so the label can be derived; a map
        // whose mode is 0 must also supply a non-null type.
        buildLabel();
    }
}
