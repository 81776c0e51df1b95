/*
 * Runs one DNS fetch either synchronously or queued on the dispatcher, and gives subclasses the
 * shared context they need: the request, config, TLS socket factory, hostname verifier, host cache
 * and callback. Subclasses supply doRequest(). execute() calls it on the caller's thread and then
 * notifies the dispatcher through onEvent(this). submit() wraps the same doRequest() in an inner
 * FetchTask, enqueues it, and reports through the given ResultCallback. The dispatcher is told
 * through onTaskFinished once the task has reported.
 */
package com.vivo.httpdns.dispatch;

import androidx.annotation.NonNull;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.db.HostCache;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.ip.BaseTask;
import com.vivo.httpdns.ip.DnsManager2;
import com.vivo.httpdns.chain.Callback2;
import com.vivo.httpdns.chain.ResultCallback;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.crypto.strings.StringDecoder2;

public abstract class BaseFetchTask<T> implements RequestContext<T> {

    public final DnsManager2 dispatcher;
    private Callback2<T> callback;
    public final DnsRequest httpClient;
    private HostCache cache;
    public Config config;
    private SSLSocketFactory socketFactory;
    private HostnameVerifier hostnameVerifier;

    public BaseFetchTask(@NonNull DnsManager2 dispatcher, @NonNull DnsRequest httpClient,
                         @NonNull Config config,SSLSocketFactory socketFactory,HostnameVerifier hostnameVerifier,
                         Callback2<T> callback
                         ) {
        this.dispatcher = dispatcher;
        this.httpClient = httpClient;
        this.config = config;
        this.socketFactory = socketFactory;
        this.hostnameVerifier = hostnameVerifier;
        // The cache is read from the dispatcher once, here, so later changes to the dispatcher's
        // cache reference are not seen by this task.
        this.cache = dispatcher.getDnsCache();
        this.callback = callback;
    }

    @Override
    public SSLSocketFactory getSocketFactory() {
        return this.socketFactory;
    }

    @Override
    public Callback2<T> getCallback() {
        return callback;
    }

    @Override
    public Config getConfig() {
        return config;
    }

    @Override
    public DnsRequest getRequest() {
        return httpClient;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * The callback given here is used only by the queued FetchTask; the Callback2 held in the
     * field is exposed separately through getCallback().
     */
    public void submit(ResultCallback<T> callback) {
        dispatcher.enqueueTask(new FetchTask(callback));
    }

    public abstract T doRequest() throws IOException;

    /**
     * onEvent is reached only when doRequest returns normally; an IOException goes straight to the
     * caller without the dispatcher being notified.
     */
    public T execute() throws IOException {
        T res = doRequest();
        // 通知调度器本次同步请求已结束
        dispatcher.onEvent(this);
        return res;
    }

    @Override
    public HostCache getHostCache() {
        return cache;
    }

    public final class FetchTask extends BaseTask {
        private final ResultCallback<T> callback;

        public FetchTask(ResultCallback<T> callback) {
            super(StringDecoder2.decode(new byte[]{}, 37), "");
            this.callback = callback;
        }

        /**
         * Only IOException is turned into failed(500, e.toString()); in both the success and
         * failure cases onTaskFinished is called after the callback has been invoked.
         */
        @Override
        public void execute() {
            try {
                T request = doRequest();
                callback.succeed(request);
            } catch (IOException e) {
                callback.failed(500, e.toString());
            }
            dispatcher.onTaskFinished(this);
        }
    }
}
