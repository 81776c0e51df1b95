/*
 * Reads the distribution channel recorded in the calling app's installed APK as a background task
 * and reports it to a ChannelInfoCallback. readChannel hands the package name and the callback to
 * a ChannelReadTask. doTask chooses a reader by the APK's signing mode and then passes the channel
 * to the callback, or passes an empty string on failure.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.account.SdkInitializer;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 *  读取渠道的工具类
 *
 */
public class ChannelReader {

    /**
     * Returns at once and the result arrives later through callback, read from the APK of the
     * context's own package.
     */
    public static void readChannel(Context context,ChannelInfoCallback callback){
        ThreadUtils.runOnWorkerThread(new ChannelReadTask(context,context.getPackageName(),callback));
    }

    public static class ChannelReadTask extends SafetyTask{

        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ChannelReadTask(Context context,String packageName,ChannelInfoCallback callback){
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // With no callback there is nowhere to report, so the APK is not read.
            if (callback == null) {
                return;
            }
            try {
                // sourceDir is the installed base APK; an unknown package throws
                // NameNotFoundException, which ends in the empty result of the catch below.
                String path = context.getPackageManager().getApplicationInfo(packageName,0).sourceDir;
                File file = new File(path);

                //读取apk的签名模式
                int mode = ChannelReaderUtil.getMode(file,packageName);
                //默认的渠道读取方式
                ChannalInfo channelInfo = ChannelReaderUtil.readChannel(file, packageName);
                //按照签名信息使用不同的渠道读取器来读
                if (mode == 0x01) {
                    // Mode 1 and mode 2 replace the default result with the V1 or V2 reader's
                    // result, and any other mode keeps the ChannelReaderUtil result.
                    channelInfo = V1ChannelReader.readChannel(file, packageName);
                } else if (mode == 0x02) {
                    channelInfo = V2ChannelReader.readChannl(file, packageName);
                }

                // An invalid result counts as a failure only while SdkInitializer is enabled;
                // otherwise getChannel below is still used.
                if (!channelInfo.isRight() && SdkInitializer.getInstance().isEnabled()) {
                    if (channelInfo.mException != null) {
                        LOG.i(StringDecoder.decryptString(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 251), channelInfo.mException);
                    } else {
                        LOG.i(StringDecoder2.decode(new byte[]{}, 145), StringDecoder.decryptString(new byte[]{}, 27));
                    }
                    callback.onReadResult("");

                    return;
                }

                String channel = channelInfo.getChannel();
                LOG.i(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 170) + channel);


                callback.onReadResult(channel);
            }catch (Exception e){
                LOG.e(StringDecoder.decryptString(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 31), e);
                // Any exception, including one from a null result, still answers the callback so
                // the caller is not left waiting.
                callback.onReadResult("");
            }
        }
    }
}
