package com.vivo.mobilead.net;

/** A request that can be run; a request task runs through the SDK's HTTP engine. */
public abstract class BaseRequest {

    public Object execute() throws DownloadException {
        // Only a RequestTask subclass may call this; any other subclass throws ClassCastException
        // here.
        return new HttpRequestTask((RequestTask) this).execute();
    }
}
