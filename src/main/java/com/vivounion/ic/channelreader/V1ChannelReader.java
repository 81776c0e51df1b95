package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

/** v1 (JAR) signing leaves the ZIP comment outside the signature: the channel is read from there. */
public class V1ChannelReader {

    public static ChannalInfo readChannel(File apk, String packageName) {
        // Same as ChannelReaderUtil.readChannel: the trimmed ZIP comment, or the read error.
        return ChannelReaderUtil.readChannel(apk, packageName);
    }
}
