/*
 * Receives one request's outcome: a parsed response, or a load error.
 */
package com.vivo.unionsdk.http;

public interface DataLoadCallback {
    void onDataLoadSucceeded(DataResponse response);

    void onDataLoadFailed(LoadError error);
}
