/*
 * Process-wide singleton that obtains the app's channel string, caches it in ApiSettings and
 * delivers it to registered callbacks on the main thread. init uses the cached value or starts
 * ChannelReader, and loadChannelInfo starts NetChannelReader; both pass this object as the
 * callback. onReadResult stores the value, sends it to the server through a command and, if
 * callbacks are waiting, asks ChannelRequest for a status. The loaded and loading flags decide
 * which reads are accepted, and channelState decides what postResult delivers.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ApiSettings;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ChannelInfoLoader implements ChannelInfoCallback {

    public interface StatusCallback {
        void onResult(int ret, String channel);
    }

    private Context context;
    /**
     * True once a result is accepted or found in the cache; while it is true, onReadResult ignores
     * further results and addCallback answers at once.
     */
    private AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * True from the start of a network load until onReadResult, so overlapping loads are skipped.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    private String channelInfo;
    /**
     * Starts at 0 and is set from the ChannelRequest status; only state 1 is persisted, and it
     * makes postResult deliver channelInfo.
     */
    private int channelState = 0;
    private String pendingChannel = null;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Vector synchronizes each add, get and clear; the list is emptied after each delivery, so a
     * callback is answered at most once.
     */
    private List<ChannelInfoCallback> callbacks = new Vector<ChannelInfoCallback>();

    /**
     * holder
     */
    public static class Holder {
        private static final ChannelInfoLoader instance = new ChannelInfoLoader();

        public static ChannelInfoLoader getInstance() {
            return instance;
        }
    }

    private ChannelInfoLoader() {
    }

    public static ChannelInfoLoader getInstance() {
        return Holder.getInstance();
    }

    /**
     * 获取缓存的渠道号
     */
    public String getChannelInfo() {
        return channelInfo;
    }
    /**
     * 加载渠道信息 -  1. 已存在数据不重新获取  2. 上下文为空 不获取 3.正在加载中 不获取
     */
    public void loadChannelInfo() {
        if (!TextUtils.isEmpty(channelInfo)) {
            return;
        }
        if(context == null) {
            return;
        }
        if(loading.get()) {
            return;
        }
        // 加载之前设置 无错误回调 保证同一时刻只加载一次
        loaded.set(false);
        loading.set(true);
        NetChannelReader.getChannelInfo(context, context.getPackageName(), this);
    }

    /**
     * 初始化取渠道信息
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        channelInfo = ApiSettings.getInstance(this.context).getCachedChannel();
        // On a cache miss the read result arrives in onReadResult; on a hit, no read is started
        // and the stored state is restored.
        if (TextUtils.isEmpty(channelInfo)) {
            ChannelReader.readChannel(this.context, this);
        } else {
            LOG.d(StringDecoder.decode(new byte[] {}, 186), StringDecoder2.decode(new byte[] {}, 142));
            loaded.set(true);
            channelState = ApiSettings.getInstance(this.context).getChannelState();
        }
    }

    /**
     * 添加渠道信息回调
     */
    public void addCallback(ChannelInfoCallback callback) {
        callbacks.add(callback);
        // Until loading finishes, the callback waits in the list for onReadResult.
        if (loaded.get()) {
            if (channelState == 1) {
                // No new status request is made here; the posted runnable delivers channelInfo
                // because the state is 1.
                postResult(pendingChannel);
            } else {
                requestChannelInfo();
            }
        } else {
            LOG.d(StringDecoder2.decode(new byte[] {}, 41), StringDecoder.decode(new byte[] {}, 12));
        }
    }
    /**
     * 发送渠道信息
     */
    private void sendChannelInfo() {
        if (!TextUtils.isEmpty(channelInfo)
                && !DynamicClient.getInstance().isAvailable()) {
            SendChannelInfoCommand cmd = new SendChannelInfoCommand();
            cmd.setParams(channelInfo);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
            LOG.d(StringDecoder2.decode(new byte[] {}, 252), StringDecoder.decode(new byte[] {}, 232) + channelInfo);
        }
    }
    /**
     * 获取渠道信息
     */
    @Override
    public void onReadResult(String result) {
        // Cleared first so that loadChannelInfo can start again even when this result is ignored.
        loading.set(false);
        LOG.d(StringDecoder2.decode(new byte[] {}, 174), StringDecoder.decode(new byte[] {}, 68) + callbacks.size());
        if (loaded.get()) {
            LOG.d(StringDecoder2.decode(new byte[] {}, 37), StringDecoder.decode(new byte[] {}, 255));
            return;
        }
        loaded.set(true);
        channelInfo = result;
        // Empty results are cached too, and an empty channelInfo leaves loadChannelInfo free to
        // retry.
        ApiSettings.getInstance(context).setCachedChannel(result);
        sendChannelInfo();
        if (callbacks.size() > 0) {
            requestChannelInfo();
        }
    }

    private void requestChannelInfo() {
        // Without a channel no status is requested, and waiting callbacks receive an empty string.
        if (TextUtils.isEmpty(channelInfo)) {
            postResult(null);
            return;
        }
        ChannelRequest.requestChannel(context.getPackageName(), channelInfo, new StatusCallback() {
            @Override
            public void onResult(int ret, String channel) {
                // For example, ret 1 sets state 1 and persists it, ret 0 sets 2 without
                // persisting, and any other value such as -1 resets the state to 0 and reports
                // ret.
                switch (ret) {
                    case 1:
                        channelState = 1;
                        ApiSettings.getInstance(context).setChannelState(1);
                        break;
                    case 0:
                        channelState = 2;
                        break;
                    default:
                        channelState = 0;
                        ReportUtils.reportParams(context, StringDecoder.decode(new byte[] {}, 126), new String[] {String.valueOf(ret)});
                        break;
                }
                postResult(channel);
            }
        });
    }

    private void postResult(final String result) {
        if (callbacks.size() == 0) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // channelState is read when the runnable runs on the main thread, not when it is
                // posted.
                String res = result == null ? "" : result;
                if (channelState == 1) {
                    res = channelInfo;
                }
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onReadResult(res);
                }
                callbacks.clear();
                LOG.d(StringDecoder.decode(new byte[] {}, 183), StringDecoder.decode(new byte[] {}, 167) + res);
            }
        });
    }
}
