package com.vivo.unionsdk.http;

import java.io.InputStream;

/** Takes the reply as a stream (a download) instead of a parsed response. */
public interface DataLoadListener extends DataLoadCallback {
    void onDataLoaded(InputStream inputStream);

    /**
     * Empty by default, since a stream listener takes onDataLoaded instead.
     */
    @Override
    default void onDataLoadSucceeded(DataResponse response) {
    }
}
