package com.vivo.mobilead.antifraud.deviceid;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the payload of a device-id request from the ids the local stores keep. */
public final class IdStore {
    private static final IdStore INSTANCE = new IdStore();

    public static IdStore getInstance() {
        return INSTANCE;
    }

    /** The first id a local store holds. */
    public String getStoredId() {
        return DeviceIdManager2.getInstance().getFirstId();
    }

    /** The stores' ids as JSON, with the request flags (1: sandbox, 2: server values still valid). */
    public String getDeviceId(int flags) {
        // Example: flags 3 means both the sandbox and the still-valid server values.
        final JSONObject payload = new JSONObject();
        try {
            payload.put("flags", flags);
            DeviceIdManager2.getInstance().fillSink(new DeviceIdSink() {
                @Override
                public void setSettingsId(String id) {
                    put("settingsId", id);
                }

                @Override
                public void setStorageFileId(String id) {
                    put("storageFileId", id);
                }

                @Override
                public void setSystemPropertyId(String id) {
                    put("systemPropertyId", id);
                }

                @Override
                public void setFileListId(String id) {
                    put("fileListId", id);
                }

                @Override
                public void setPackageId(String id) {
                    put("packageId", id);
                }

                @Override
                public void setDirectoryId(String id) {
                    put("directoryId", id);
                }

                @Override
                public void setFirstId(String id) {
                    put("firstId", id);
                }

                // Each key fails on its own, so one bad put does not lose the other ids.
                private void put(String key, String id) {
                    try {
                        payload.put(key, id == null ? "" : id);
                    } catch (JSONException ignored) {
                    }
                }
            });
        } catch (Exception ignored) {
            // stores not set up yet: the payload carries the flags only
        }
        // Always JSON text, with the flags at least.
        return payload.toString();
    }
}
