package com.vivounion.ic.channelreader;

import android.content.Context;

import com.vivo.unionsdk.channel.ChannelReader;
import com.vivo.unionsdk.open.ChannelInfoCallback;

/** Reads the game's channel off the main thread and hands it to the callback. */
public class NetChannelReader {

    public static void getChannelInfo(Context context, String packageName, ChannelInfoCallback callback) {
        // The result reaches the caller only through the callback, since this returns nothing.
        ChannelReader.readChannel(context, callback);
    }
}
