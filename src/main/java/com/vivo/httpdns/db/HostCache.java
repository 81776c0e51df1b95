/*
 * Keeps DnsRecords in a concurrent in-memory map and mirrors them to a database store. The
 * constructor opens the store for the current process and package suffix, then starts a one-thread
 * executor whose first task deletes expired rows, loads the rest into the map, and drops records
 * that fail the config's error-IP filter from both the map and the database. Lookups read only the
 * map. putRecord updates the map at once and queues the database save on the same executor, so
 * database work runs one task at a time in submission order.
 */
package com.vivo.httpdns.db;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.ip.BaseTask;
import com.vivo.httpdns.ip.DnsManager2;
import com.vivo.httpdns.log.FileLogger;
import com.vivo.httpdns.util.HttpDnsUtils;
import com.vivo.httpdns.util.PackageHelper;
import com.vivo.httpdns.util.ProcessHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 *  Cache of DnsRecords by host name, backed by a database store.
 */
public class HostCache {
    private static final String TAG = null;

    private final boolean enabled = true;
    /**
     * The store used to save DnsRecords
     */
    private final HostCacheDbHelper store;
    /**
     * The host name to DnsRecord.
     */
    private final ConcurrentHashMap<String, DnsRecord> entries = new ConcurrentHashMap<String, DnsRecord>();
    /**
     * Single worker for every database task, created by startExecutor during construction.
     */
    private ThreadPoolExecutor executor;

    /**
     * Returns before the cache is loaded, so getRecord yields null for hosts held only in the
     * database until the queued load task finishes.
     */
    public HostCache(Context mContext, String serveSpace, DnsManager2 manager) {
        ProcessHelper mProcessHelper = manager.getNetworkMonitor();
        String packageName = PackageHelper.getSafeSuffix(mContext, serveSpace);
        store = new HostCacheDbHelper(mContext, mProcessHelper.getProcessName(), packageName);
        startExecutor(manager.getConfigManager().getConfig());
    }

    private void startExecutor(Config config) {

        final Config config1 = config;
        TimeUnit mTimeUNIT = TimeUnit.SECONDS;
        LinkedBlockingQueue<Runnable> mWorkQueue = new LinkedBlockingQueue<Runnable>();
        // Core and maximum size are both 1 and the queue is unbounded, so tasks are never rejected
        // for capacity and run strictly in the order queued.
        executor = new ThreadPoolExecutor(1, 1, 60L,
                mTimeUNIT, mWorkQueue, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread mThread = new Thread(r, StringDecoder.decryptString(new byte[]{}, 182));
                mThread.setDaemon(true);
                return mThread;
            }
        });

        // Lets the only thread exit after 60 idle seconds; the next execute starts a new one.
        executor.allowCoreThreadTimeOut(true);
        // Queued first, so the load runs before any save that putRecord queues later.
        executor.execute(new BaseTask(StringDecoder2.decode(new byte[]{}, 118), new Object[0]) {
            @Override
            public void execute() {
                applyConfig(HostCache.this, config1);
            }

        });
    }

    public static void applyConfig(HostCache cache, Config config) {
        cache.loadConfig(config);
    }

    public static HostCacheDbHelper getStore(HostCache cache) {
        return cache.store;
    }

    /**
     * Runs on the executor thread. Expired rows are deleted before the query so they never reach
     * the map, and records with a null cache key are not put into it.
     */
    private void loadConfig(Config config) {
        int result = store.deleteExpired(config);

        if (FileLogger.selfLogEnabled) {
            FileLogger.info(StringDecoder.decryptString(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 70) + result);
        }

        List<DnsRecord> records = store.queryAll();
        for (DnsRecord record : records) {
            if (record.getCacheKey() != null) {
                entries.put(record.getCacheKey(), record);
            }
        }

        // 做过滤
        List<DnsRecord> needDeleteRds = new ArrayList<DnsRecord>();
        // Checks every queried record, including those with a null cache key, so such a record can
        // be deleted from the database though it never entered the map.
        for (DnsRecord record : records) {
            boolean reserver = HttpDnsUtils.filterRecordIps(record, config.getErrorIpsOrRegexs());
            if (!reserver) {
                needDeleteRds.add(record);
            }
        }

        if (needDeleteRds.size() > 0) {
            for (DnsRecord record : needDeleteRds) {
                if (record.getCacheKey() != null) {
                    entries.remove(record.getCacheKey());
                }
            }
            // 数据库进行删除
            store.deleteAll(needDeleteRds);
        }

        if (FileLogger.selfLogEnabled) {
            FileLogger.info(StringDecoder2.decode(new byte[]{}, 38), StringDecoder.decryptString(new byte[]{}, 163) + entries.size());
        }
    }

    /**
     *
     * Gets a DnsRecord for this host.
     *
     * @param hostname - The hostname whose entry is being retrieved.
     * @return A DnsRecord, or null if there isn't one for the hostname.
     */
    public DnsRecord getRecord(String hostname) {
        // Null or empty names return null early; ConcurrentHashMap.get would throw on a null key.
        if (TextUtils.isEmpty(hostname)) {
            return null;
        }
        return entries.get(hostname);
    }

    /**
     *
     * Puts a DnsRecord for the given host.
     *
     * @param hostname - The logical hostname to associate with the record.
     * @param dnsRecord - The DnsRecord to be cached.
     */
    public void putRecord(String hostname, final DnsRecord dnsRecord) {
        // Null input is ignored silently, since ConcurrentHashMap accepts neither null keys nor
        // null values.
        if (hostname == null || dnsRecord == null) {
            return;
        }
        // When an entry is replaced, its record id is copied onto the new record before the save
        // is queued, so the store receives the replaced record's id.
        DnsRecord old = entries.put(hostname, dnsRecord);
        if (old != null) {
            dnsRecord.setRecordId(old.getRecordId());
        }
        // The caller does not wait; the save runs after the initial load and any earlier saves.
        executor.execute(new BaseTask(StringDecoder.decryptString(new byte[]{}, 227), new Object[0]) {
            @Override
            public void execute() {
                getStore(HostCache.this).save(dnsRecord);
            }

        });
    }

}
