/*
 * Models an asset index as a named, versioned list of entries with a JSONObject held beside it.
 * Each entry is a mutable record of display strings, layout integers, a frame count, flags, a
 * string property map, and string-keyed maps that refer to further entries. All fields are public,
 * so callers can bypass the accessors, and nothing here builds or validates the structure. The
 * entry maps are ConcurrentHashMap instances that allow concurrent adds and removes, but they must
 * be supplied through setters before the add methods are called.
 */
package app.assets.index;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class AssetIndex {
    public String name;
    public int version;
    public List<AssetEntry> entries;
    /**
     * Kept alongside the other fields; nothing here keeps it in step with name, version or
     * entries.
     */
    public JSONObject json;

    public String getName() { return name; }
    public int getVersion() { return version; }
    public List<AssetEntry> getEntries() { return entries; }
    public JSONObject getJson() { return json; }

    public void setName(String name) { this.name = name; }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setEntries(List<AssetEntry> entries) {
        this.entries = entries;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void reset(int newVersion) {
        // intentionally does nothing
    }

    /**
     * A node that can point to other entries through four string-keyed maps. The class never
     * creates these maps or links them itself, so any of them may be null until its setter runs.
     */
    public static class AssetEntry {
        public String path;
        public ConcurrentHashMap<String, AssetEntry> children;
        public ConcurrentHashMap<String, AssetEntry> entries;
        public ConcurrentHashMap<String, AssetEntry> nodes;
        public String label;
        public String title;
        public String subtitle;
        public String iconPath;
        public String imagePath;
        public int rowIndex;
        public int columnIndex;
        public int level;
        public int depth;
        public int width;
        public int height;
        public int left;
        /**
         * A plain HashMap, unlike the entry maps, so it gives none of the concurrent guarantees
         * they have.
         */
        public HashMap<String, String> properties;
        public int frameCount;
        public int flags;
        public ConcurrentHashMap<String, AssetEntry> siblings;

        public void attachList(CopyOnWriteArrayList<AssetEntry> list) {}
        /**
         * Does nothing when nodes was never set or the key is absent; a null key still throws
         * NullPointerException, because ConcurrentHashMap rejects null keys.
         */
        public void removeNode(String key) {
            if (nodes != null) {
                nodes.remove(key);
            }
        }
        /**
         * Same rules as removeNode, applied to the entries map.
         */
        public void removeEntry(String key) {
            if (entries != null) {
                entries.remove(key);
            }
        }

        public String getPath() { return path; }
        /**
         * Getters hand back the live maps, so changes made through them show up in this entry.
         */
        public ConcurrentHashMap<String, AssetEntry> getChildren() { return children; }
        public ConcurrentHashMap<String, AssetEntry> getNodes() { return nodes; }
        public String getLabel() { return label; }
        public String getTitle() { return title; }
        public String getSubtitle() { return subtitle; }
        public String getIconPath() { return iconPath; }
        public String getImagePath() { return imagePath; }
        public int getRowIndex() { return rowIndex; }
        public int getColumnIndex() { return columnIndex; }
        public int getLevel() { return level; }
        public int getDepth() { return depth; }
        public int getWidth() { return width; }
        public int getHeight() { return height; }
        public int getLeft() { return left; }
        public HashMap<String, String> getProperties() { return properties; }
        public int getFrameCount() { return frameCount; }
        public int getFlags() { return flags; }
        public ConcurrentHashMap<String, AssetEntry> getEntries() { return entries; }
        public ConcurrentHashMap<String, AssetEntry> getSiblings() { return siblings; }

        public void setPath(String path) { this.path = path; }
        /**
         * Map setters store the caller's reference without copying it.
         */
        public void setChildren(ConcurrentHashMap<String, AssetEntry> children) { this.children = children; }
        public void setNodes(ConcurrentHashMap<String, AssetEntry> nodes) { this.nodes = nodes; }
        /**
         * Unlike removeNode, this has no null check, so nodes must be set first or the call throws
         * NullPointerException. A duplicate key replaces the old node, and ConcurrentHashMap
         * rejects a null key or value.
         */
        public void addNode(String key, AssetEntry nodeEntry) { this.nodes.put(key, nodeEntry); }
        public void setLabel(String label) { this.label = label; }
        public void setTitle(String title) { this.title = title; }
        public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
        public void setIconPath(String iconPath) { this.iconPath = iconPath; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public void setCaption(String caption) {}
        public void setRowIndex(int rowIndex) { this.rowIndex = rowIndex; }
        public void setColumnIndex(int columnIndex) { this.columnIndex = columnIndex; }
        public void setLevel(int level) { this.level = level; }
        public void setDepth(int depth) { this.depth = depth; }
        public void setWidth(int width) { this.width = width; }
        public void setHeight(int height) { this.height = height; }
        public void setLeft(int left) { this.left = left; }
        public void setProperties(HashMap<String, String> properties) { this.properties = properties; }
        public void setFrameCount(int frameCount) { this.frameCount = frameCount; }
        public void setFlags(int flags) { this.flags = flags; }
        public void setEntries(ConcurrentHashMap<String, AssetEntry> entries) { this.entries = entries; }
        /**
         * Same as addNode for the entries map, which likewise must be set before use.
         */
        public void addEntry(String key, AssetEntry entry) { this.entries.put(key, entry); }
        public void setSiblings(ConcurrentHashMap<String, AssetEntry> siblings) { this.siblings = siblings; }
    }
}
