package com.vivo.mobilead.appwatch;

/** An app package the tracker waits to see installed: when it was noted, and whether its install was seen. */
public class CacheEntry {
    private String name;
    private long timestamp;
    /**
     * Whether the install was seen; it stays false until it is set.
     */
    private boolean flag;

    public void setName(String name) {
        this.name = name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
