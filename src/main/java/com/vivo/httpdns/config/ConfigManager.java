/*
 * Keeps one shared Config and refreshes it on the resolver's task queue. init seeds the config's
 * back domains from the settings value, turning text such as "host1:80, host2" into a JSON array
 * string. refresh reads those back domains and, unless a fetch is already running, enqueues a task
 * that builds a ConfigFetchRequest over them and runs it through a two-step interceptor chain. The
 * fetching flag is the only guard against overlapping fetches. It is cleared in the task's finally
 * block, together with telling the manager the task ended, so a failed fetch does not block later
 * refreshes.
 */
package com.vivo.httpdns.config;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.chain.InterceptorChain;
import com.vivo.httpdns.chain.Task;
import com.vivo.httpdns.dispatch.BaseFetchTask;
import com.vivo.httpdns.f.configfetch.ConfigFetcher;
import com.vivo.httpdns.f.configfetch.ShiftServerHandler;
import com.vivo.httpdns.http.ConfigFetchRequest;
import com.vivo.httpdns.ip.BaseTask;
import com.vivo.httpdns.ip.HttpDnsManager;
import com.vivo.httpdns.log.FileLogger;

import org.json.JSONArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import sdk.core.base.service.config.SdkConfig;

/**
 * Holds the resolver's Config and keeps it fresh from the config servers (ShiftServerHandler, then
 * ConfigFetcher), in the background. The first config servers come from the program's settings
 * ({@link #CONFIG_SERVERS_KEY}: host[:port], comma-separated); a fetched config may name others.
 */
public class ConfigManager {

    private static final String TAG = "ConfigManager";
    public static final String CONFIG_SERVERS_KEY = "sdk.httpdns_config_servers";

    private final HttpDnsManager manager;
    private final Config config = new Config();
    /**
     * Set by compareAndSet in refresh and cleared when the background task ends, so at most one
     * config fetch is queued or running at a time.
     */
    private final AtomicBoolean fetching = new AtomicBoolean(false);

    public ConfigManager(HttpDnsManager manager) {
        this.manager = manager;
    }

    public void init(Context context, String appId) {
        String servers = SdkConfig.getInstance().getConfigValue(CONFIG_SERVERS_KEY);
        if (!TextUtils.isEmpty(servers)) {
            // After the outer trim, the split pattern also drops the spaces around each comma, so
            // " h1:80 , h2 " becomes ["h1:80","h2"]. Nothing is set when the setting is empty.
            config.setBackDomains(new JSONArray(Arrays.asList(servers.trim().split("\\s*,\\s*"))).toString());
        }
    }

    public Config getConfig() {
        return config;
    }

    public void start() {
        refresh();
    }

    public boolean isExpired() {
        // Update time is in milliseconds and expire time in seconds, so update 1,000,000 with
        // expire 300 is expired after 1,300,000 ms. The 1000L keeps the product in long
        // arithmetic.
        return System.currentTimeMillis() > config.getUpdateTime() + config.getExpireTime() * 1000L;
    }

    public void refresh() {
        final List<String> servers = config.getBackDomains();
        // The empty check comes first, so the flag is never taken when there is nothing to ask.
        // The list captured here is the one the task fetches from, even if the config changes
        // later.
        if (servers.isEmpty() || !fetching.compareAndSet(false, true)) {
            return;
        }
        manager.enqueueTask(new BaseTask("") {
            @Override
            public void execute() {
                try {
                    fetch(servers);
                } catch (IOException e) {
                    if (FileLogger.selfLogEnabled) {
                        FileLogger.error(TAG, e.toString());
                    }
                } finally {
                    // Runs after a successful fetch, after an IOException and after any other
                    // throw from fetch, and always before onTaskFinished.
                    fetching.set(false);
                    manager.onTaskFinished(this);
                }
            }
        });
    }

    private void fetch(List<String> servers) throws IOException {
        config.fetched = false;
        ConfigFetchRequest request = new ConfigFetchRequest(config, HttpDnsManager.getHostStore(manager), servers);
        new BaseFetchTask<Config>(manager, request, config, null, null, null) {
            @Override
            public Config doRequest() throws IOException {
                List<Task<Config>> interceptors = new ArrayList<>();
                interceptors.add(new ShiftServerHandler());
                interceptors.add(new ConfigFetcher());
                // This task is handed to the chain at index 0, so the steps work on the request
                // and config given to the BaseFetchTask constructor above.
                return new InterceptorChain<>(interceptors, 0, this).proceed();
            }
        }.execute();
    }
}
