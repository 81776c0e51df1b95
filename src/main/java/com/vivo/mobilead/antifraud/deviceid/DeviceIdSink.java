package com.vivo.mobilead.antifraud.deviceid;

/** Receives the ids that {@link DeviceIdManager2#fillSink} collects from each of its stores. */
public interface DeviceIdSink {
    /**
     * Each setter gets one store's id, which may be null. IdStore records null as "".
     */
    void setSettingsId(String id);

    void setStorageFileId(String id);

    void setSystemPropertyId(String id);

    void setFileListId(String id);

    void setPackageId(String id);

    void setDirectoryId(String id);

    void setFirstId(String id);
}
