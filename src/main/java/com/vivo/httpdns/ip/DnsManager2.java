/*
 * Tasks come in through enqueueTask, and each must report back through onTaskFinished when done,
 * as ConfigManager's refresh task does in its finally block. The other methods expose the
 * resolver's shared parts.
 */
package com.vivo.httpdns.ip;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.db.HostCache;
import com.vivo.httpdns.dispatch.BaseFetchTask;
import com.vivo.httpdns.http.RequestFactory;
import com.vivo.httpdns.util.ProcessHelper;

/**
 * What the tasks, the cache and the config need from their resolver.
 */
public interface DnsManager2 {

    void onTaskFinished(BaseTask baseTask);

    void enqueueTask(BaseTask baseTask);

    ConfigManager getConfigManager();

    BaseCollector getCollector();

    RequestFactory getRequestFactory();

    ProcessHelper getNetworkMonitor();

    HostCache getDnsCache();

    void prefetch(String host);

    void onEvent(BaseFetchTask baseFetchTask);
}
