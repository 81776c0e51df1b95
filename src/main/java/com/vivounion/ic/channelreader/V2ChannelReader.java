package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

/**
 * v2 signing covers the ZIP comment; the channel then sits in a pair of the signing block under the vendor's
 * id, which this program doesn't hold. No channel is read.
 */
public class V2ChannelReader {

    public static ChannalInfo readChannl(File apk, String packageName) {
        // Both fields are null, so isRight() is false even though mException carries no cause.
        return new ChannalInfo(null, null);
    }
}
