/*
 * Builds a link configuration of groups of items, params and rules from a JSON string, taken
 * either from a bundled asset or from the text of an element in an XML file in the app's files
 * directory. load reads the asset first and hands it to fromJson, keeping the result if it parsed
 * and is enabled; otherwise it tries the XML text and then falls back to the asset result.
 * fromJson creates an instance and calls parse2, which fills the three lists through parseGroups,
 * parseParams and parseRules. An instance is returned only when all three arrays are present and
 * non-empty. findItem later looks up an item by group name and item name, ignoring case.
 */
package app.clicklinks;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RemoteConfig {
    /**
     * Static, so every instance shares the value last written by any parse2 call; it stays ""
     * until a non-empty custom value is found.
     */
    public static String extraData = "";
    public final GroupList groups = new GroupList();
    public final ParamList params = new ParamList();
    public final RuleList rules = new RuleList();
    /**
     * Stays false unless parse2 reads an integer equal to exactly 1; load uses it to decide
     * whether the asset config wins.
     */
    public boolean enabled = false;
    /**
     * Assigned by fromJson only after parse2 succeeds, so it stays null on instances built
     * directly.
     */
    public String rawJson;

    public RemoteConfig() {
        // The decode result is discarded; the constructor assigns no field, and all list fields
        // come from initializers.
        StringDecoder2.decode(new byte[] {}, 96);
    }

    public static class Param {
        public String paramId;
        public String label;
        public String type;
        public int priority;  // JSON 中没有提供时默认为 100
        public String[] tags;
        /**
         * A flat string view of the param: label, id, type, priority and the joined tags, followed
         * by every extras entry. An extras key equal to one of the fixed keys overwrites it,
         * because extras are put last.
         */
        public final HashMap<String, String> attributes = new HashMap<>();
        /**
         * Remains null unless the JSON contains the extras key.
         */
        public HashMap<String, String> extras = null;

        /**
         * Missing strings default to "" and priority to 100. The method always returns true, so
         * parseParams keeps every object element.
         */
        public boolean parseFrom(JSONObject json) {
            label = JsonUtil.getStringOrDefault(json, StringDecoder2.decode(new byte[] {}, 41), "");
            paramId = JsonUtil.getStringOrDefault(json, StringDecoder2.decode(new byte[] {}, 246), "");
            type = JsonUtil.getStringOrDefault(json, StringDecoder2.decode(new byte[] {}, 192), "");
            priority =
                    JsonUtil.getIntOrDefault(json, StringDecoder2.decode(new byte[] {}, 234), 100);
            String tagStr =
                    JsonUtil.getStringOrDefault(json, StringDecoder2.decode(new byte[] {}, 70), "");
            if (!TextUtils.isEmpty(tagStr)) {
                // String.split treats the separator as a regular expression. When the tag string
                // is empty, tags stays null and no joined-tags attribute is written.
                tags = tagStr.split(StringDecoder2.decode(new byte[] {}, 147));
            }

            attributes.put(StringDecoder2.decode(new byte[] {}, 125), label);
            attributes.put(StringDecoder2.decode(new byte[] {}, 122), paramId);
            attributes.put(StringDecoder2.decode(new byte[] {}, 221), type);
            // Priority is stored as its decimal text, for example 100 becomes "100".
            attributes.put(StringDecoder2.decode(new byte[] {}, 177), "" + priority);

            if (tags != null) {
                // 重新拼接 tags，去掉最后一个分隔符
                String attrs = "";
                for (String t : tags) {
                    attrs += t;
                    attrs += StringDecoder2.decode(new byte[] {}, 121);
                }
                // Removes exactly one trailing character. This matches the appended separator only
                // when that separator is one character long; for tags a and b with separator s,
                // "asbs" becomes "asb".
                attrs = attrs.substring(0, attrs.length() - 1);
                attributes.put(StringDecoder2.decode(new byte[] {}, 219), attrs);
            }

            // extras 是一个 json 对象， 所有的key 和 value都是字符串
            if (json.has(StringDecoder2.decode(new byte[] {}, 15))) {
                try {
                    // Created before the lookup, so a JSONException part way through leaves extras
                    // non-null, holding the entries added so far.
                    extras = new HashMap<>();
                    JSONObject jsonObject =
                            json.getJSONObject(StringDecoder.decryptString(new byte[] {}, 54));

                    JSONArray jsonArray2 = jsonObject.names();
                    // names() returns null for an empty object, so an empty extras object yields
                    // an empty map.
                    if (jsonArray2 != null) {
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            extras.put(jsonArray2.getString(i),
                                    jsonObject.getString(jsonArray2.getString(i)));
                            attributes.put(jsonArray2.getString(i),
                                    jsonObject.getString(jsonArray2.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    public static class Rule {
        public final ArrayList<String> names = new ArrayList<>();
        public final ArrayList<Integer> codes = new ArrayList<>();

        /**
         * The first string read is discarded. If the names array is missing, the JSONException is
         * printed and names stays empty. The codes array is optional. The method still returns
         * true, so parseRules keeps the rule either way.
         */
        public boolean parseFrom(JSONObject json) {
            JsonUtil.getStringOrDefault(json, StringDecoder.decryptString(new byte[] {},
                    160), "");

            try {
                JSONArray jsonArray = json.getJSONArray(StringDecoder
                        .decryptString(new byte[] {0x6c, 0x76, 0x2b, 0x62, 0x36, 0x41, 0x3d, 0x3d,
                                0xa}, 229));
                for (int i = 0; i < jsonArray.length(); i++) {
                    names.add(jsonArray.getString(i));
                }
                if (json.has(StringDecoder2.decode(new byte[] {}, 47))) {
                    JSONArray jsonArray2 = json.getJSONArray(
                            StringDecoder.decryptString(new byte[] {}, 170));
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        codes.add(jsonArray2.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    public static class Item {
        public String groupName;
        public String label;
        public String iconUrl;
        public int sortOrder;
        public String name;
        public String link;

        public static String nameOf(Item item) {
            return item.name;
        }

        /**
         * Returns the name it stored, so a call can be used as an expression.
         */
        public static String setGroupName(Item item, String groupName) {
            item.groupName = groupName;
            return groupName;
        }

        public String getLabel() {
            return label;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        /**
         * The title is the owning group's name, copied in by Group.parseItems before parsing.
         */
        public String getTitle() {
            return groupName;
        }

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        /**
         * Missing strings default to "" and sortOrder to -1. Two values are read and discarded.
         * The method always returns true, so a group keeps every object element of its item array.
         */
        public boolean parseFrom(JSONObject json) {
            name = JsonUtil.getStringOrDefault(json, StringDecoder2.decode(new byte[] {}, 215), "");
            link = JsonUtil.getStringOrDefault(json, StringDecoder2.decode(new byte[] {}, 234), "");
            JsonUtil.getStringOrDefault(json, StringDecoder.decryptString(new byte[] {}, 56),
                    "");
            label = JsonUtil.getStringOrDefault(json,
                    StringDecoder.decryptString(new byte[] {}, 208), "");
            JsonUtil.getIntOrDefault(json, StringDecoder2.decode(new byte[] {}, 147), -1);
            sortOrder =
                    JsonUtil.getIntOrDefault(json, StringDecoder2.decode(new byte[] {}, 51), -1);
            iconUrl =
                    JsonUtil.getStringOrDefault(json, StringDecoder2.decode(new byte[] {}, 21), "");
            return true;
        }

        public String getLink() {
            return link;
        }
    }

    public static class Group {
        public String groupName;
        public final ArrayList<Item> items = new ArrayList<>();

        public static String getGroupName(Group group) {
            return group.groupName;
        }

        public ArrayList<Item> getItems() {
            return items;
        }

        /**
         * Returns true only when the item-array key is present, so parseGroups drops groups
         * without it. groupName is read before parseItems runs, because each item copies it during
         * that call.
         */
        public boolean parseFrom(JSONObject json) {
            groupName =
                    JsonUtil.getStringOrDefault(json,
                            StringDecoder.decryptString(new byte[] {}, 191), "");
            JsonUtil.getStringOrDefault(json,
                    StringDecoder.decryptString(new byte[] {}, 170), "");
            JsonUtil.getStringOrDefault(json, StringDecoder2.decode(new byte[] {}, 52), "");
            if (json.has(StringDecoder2.decode(new byte[] {}, 218))) {
                try {
                    parseItems(json.getJSONArray(StringDecoder2.decode(new byte[] {}, 31)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }
        /**
         * Returns the first item whose name matches ignoring case, or null. Item names default to
         * "", so nameOf never yields null for parsed items.
         */
        public Item findItemByName(String name) {
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    Item item = items.get(i);
                    if (Item.nameOf(item).equalsIgnoreCase(name)) {
                        return item;
                    }
                }
            }
            return null;
        }

        /**
         * An element that is not an object is skipped after its exception is printed; the
         * remaining elements are still parsed.
         */
        public void parseItems(JSONArray jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    Item it = new Item();
                    Item.setGroupName(it, groupName);
                    if (it.parseFrom(jsonArray.getJSONObject(i))) {
                        items.add(it);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 优先使用 assets 中已启用的配置，否则尝试读取 files 目录下的 XML 配置，
     * 都不可用时返回 assets 中的配置（可能为 null）。
     */
    public static RemoteConfig load(@NonNull Context context) {
        String json = readAssetFile(context);
        RemoteConfig cfg = RemoteConfig.fromJson(json);
        if (cfg != null && cfg.enabled)
            return cfg;
        // Reached when the asset is missing, unparseable or not enabled. The XML config is
        // returned whenever it parses, whatever its enabled flag says.
        json = readFromXml(context);
        RemoteConfig xmlCfg = RemoteConfig.fromJson(json);
        if (xmlCfg != null)
            return xmlCfg;
        // Either a disabled asset config or null, when neither source parsed.
        return cfg;
    }

    /**
     * Returns the asset's UTF-8 text, or null if no root-level asset has exactly this name or
     * reading fails.
     */
    public static String readAssetFile(@NonNull Context context) {
        // 打开 assets 文件夹中的配置文件
        InputStream inputStream = null;
        String filename = StringDecoder2.decode(new byte[] {}, 123);
        try {
            AssetManager assetManager = context.getAssets();
            // list("") returns the names at the root of the assets folder; the loop checks for an
            // exact match.
            String[] assetsList = assetManager.list("");
            boolean fileExists = false;
            if (assetsList != null) {
                for (String asset : assetsList) {
                    if (asset.equals(filename)) {
                        fileExists = true;
                    }
                }
            }
            if (fileExists) {
                inputStream = assetManager.open(filename);
                // The buffer is sized from available() and filled with a single read.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                String json = new String(buffer, StandardCharsets.UTF_8);
                return json;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the text content of the first element with the given tag anywhere under the root of
     * the XML file. Any exception, including a missing file or a parse error, yields null, as does
     * the absence of that element.
     */
    public static String readFromXml(@NonNull Context context) {
        String xmlFilePath = context.getFilesDir().getAbsolutePath() + File.separator
                + StringDecoder.decryptString(new byte[] {}, 117);
        File xmlFile = new File(xmlFilePath);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            FileInputStream fileInputStream = new FileInputStream(xmlFile);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(fileInputStream);
            Element rootElement = document.getDocumentElement();
            Element data = (Element) rootElement.getElementsByTagName(StringDecoder2.decode(
                            new byte[] {}, 225))
                                   .item(0);
            if (data != null)
                return data.getTextContent();
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static class GroupList extends ArrayList<Group> {
    }
    /**
     * Unlike the other two lists this one is an inner class, so it needs an enclosing
     * RemoteConfig; the params field initializer supplies it.
     */
    public class ParamList extends ArrayList<Param> {}

    public static class RuleList extends ArrayList<Rule> {}

    public String getRawJson() {
        return rawJson;
    }

    public GroupList getGroups() {
        return groups;
    }

    /**
     * Clearing first means a repeated call replaces rather than appends. The result reports
     * whether the input array was non-empty, not whether any group was kept; two groups lacking
     * item arrays still return true with an empty list.
     */
    public final boolean parseGroups(JSONArray jsonArray) {
        this.groups.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                Group group = new Group();
                if (group.parseFrom(jsonArray.getJSONObject(i))) {
                    this.groups.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.length() > 0;
    }

    /**
     * Because Param.parseFrom always returns true, every object element is kept and only
     * non-object elements are dropped.
     */
    public final boolean parseParams(JSONArray jsonArray) {
        this.params.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                Param param = new Param();
                if (param.parseFrom(jsonArray.getJSONObject(i))) {
                    this.params.add(param);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.length() > 0;
    }

    /**
     * As in parseParams, every object element becomes a rule, and the result only reflects the
     * array's length.
     */
    public final boolean parseRules(JSONArray jsonArray) {
        this.rules.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                Rule rule = new Rule();
                if (rule.parseFrom(jsonArray.getJSONObject(i))) {
                    this.rules.add(rule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.length() > 0;
    }

    /**
     * Returns null if there are no groups or either name is empty. Only the first group whose name
     * matches ignoring case is searched, so a later group with the same name is never consulted.
     */
    public Item findItem(String groupName, String itemName) {
        if (this.groups.size() > 0) {
            if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(itemName)) {
                return null;
            }
            for (int i = 0; i < this.groups.size(); i++) {
                if (this.groups.get(i) != null &&
                            Group.getGroupName(this.groups.get(i))
                                    .toLowerCase()
                                    .equals(groupName.toLowerCase())) {
                    return this.groups.get(i).findItemByName(itemName);
                }
            }
        }
        return null;
    }

    // 只有 groups、params、rules 三部分都存在且非空时才算解析成功
    public final boolean parse2(String rawJson) {
        // Each flag stays false when its key is absent, which makes parse2 fail.
        boolean groupsOk = false;
        boolean paramsOk = false;
        boolean rulesOk = false;
        // A JSONException at any step skips all later keys but keeps flags and lists already set;
        // invalid rawJson leaves all three flags false.
        try {
            JSONObject json = new JSONObject(rawJson);

            if (json.has(StringDecoder2.decode(new byte[] {}, 154))) {
                groupsOk = parseGroups(json.getJSONArray(StringDecoder2.decode(new byte[] {}, 44)));
            }
            if (json.has(StringDecoder2.decode(new byte[] {}, 229))) {
                paramsOk = parseParams(json.getJSONArray(StringDecoder2.decode(new byte[] {}, 152)));
            }
            if (json.has(StringDecoder2.decode(new byte[] {}, 4))) {
                rulesOk = parseRules(
                        json.getJSONArray(StringDecoder.decryptString(new byte[] {}, 27)));
            }
            if (json.has(StringDecoder2.decode(new byte[] {}, 21))) {
                // A value of 1 enables; 0 or 2 leave it false. A non-numeric value throws and ends
                // the parsing.
                enabled = (json.getInt(StringDecoder.decryptString(new byte[] {}, 147)) == 1);
            }
            if (json.has(StringDecoder.decryptString(new byte[] {}, 242))) {
                // The string results here and in the next two blocks are read and discarded.
                json.getString(StringDecoder2.decode(new byte[] {}, 164));
            }

            if (json.has(StringDecoder.decryptString(new byte[] {}, 116))) {
                json.getString(StringDecoder2.decode(new byte[] {}, 249));
            }
            if (json.has(StringDecoder2.decode(new byte[] {}, 11))) {
                json.getString(StringDecoder.decryptString(new byte[] {}, 132));
            }
            if (json.has(StringDecoder2.decode(new byte[] {}, 6))) {
                // This value is itself a JSON document stored as a string, so it is parsed a
                // second time. optString returns "" when the inner key is missing.
                String customType = json.getString(StringDecoder2.decode(new byte[] {}, 121));
                if (!TextUtils.isEmpty(customType)) {
                    JSONObject customTypeJson = new JSONObject(customType);
                    extraData = customTypeJson.optString(StringDecoder2.decode(new byte[] {}, 179));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The enabled flag and extraData do not affect success, though both may already have
        // changed when false is returned.
        return groupsOk && paramsOk && rulesOk;
    }

    public String getExtraData() {
        return extraData;
    }

    /**
     * Returns null for null or empty input and on any failed parse, so callers never receive a
     * half-filled instance. The shared extraData may still have been updated by the failed
     * attempt.
     */
    public static RemoteConfig fromJson(String json) {
        if (TextUtils.isEmpty(json))
            return null;
        RemoteConfig cfg = new RemoteConfig();
        if (cfg.parse2(json)) {
            cfg.rawJson = json;
        } else {
            cfg = null;
            // 解析失败
        }
        return cfg;
    }
}
