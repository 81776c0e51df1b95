/*
 * Listens to a task chain and builds one CollectRecord for each task whose name is in a fixed
 * tracked set, then hands all of them to the collector once no task is running. onTaskStart pushes
 * each task onto taskStack and each tracked task's record onto recordStack, and appends the record
 * to records. onTaskResult copies resolution details onto whichever tracked record is on top.
 * onTaskEnd pops that record and computes its times. The two stacks and the depth counter assume
 * that start and end calls nest: every tracked start needs a matching end, in reverse order.
 */
package com.vivo.httpdns.collector.listener;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.chain.Callback2;
import com.vivo.httpdns.chain.Task;
import com.vivo.httpdns.collector.CollectRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.db.DnsRecord;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.log.FileLogger;
import com.vivo.httpdns.request.handler.HttpHandler;
import com.vivo.httpdns.interceptor.HostResolveInterceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 收集监听器
 */
public class CollectListener implements Callback2<DnsResult2> {
    private static final String TAG = null;
    private final BaseCollector collector;//上报收集结果
    /**
     * The most recently finished tracked record; onTaskEnd subtracts its totalTime when working
     * out the next finished record's selfTime.
     */
    private CollectRecord lastRecord;
    /**
     * Counts tracked tasks that are currently open; it is incremented on tracked start and
     * decremented on tracked end.
     */
    private int depth = 0;//层级
    /**
     * Grows with every tracked start and is passed whole to the collector; the shown code never
     * removes entries.
     */
    private final List<CollectRecord> records = new ArrayList<>();
    private final Stack<CollectRecord> recordStack = new Stack<>();//收集记录栈
    private final Stack<Task<DnsResult2>> taskStack = new Stack<>();//任务栈
    private final List<String> trackedTaskNames;
    /**
     * Starts true. A fallback request turns it off when the tracked task is a
     * HostResolveInterceptor, and any other tracked fallback task turns it back on.
     */
    private boolean reportWhenIdle;//收到空闲后是否上报

    public CollectListener(BaseCollector collector) {
        reportWhenIdle = true;
        this.collector = collector;
        trackedTaskNames = new ArrayList<>();
        // Only tasks whose getName matches one of these four names get records; other tasks are
        // tracked on taskStack alone.
        trackedTaskNames.add(StringDecoder2.decode(new byte[]{}, 61));
        trackedTaskNames.add(StringDecoder.decryptString(new byte[]{}, 111));
        trackedTaskNames.add(StringDecoder.decryptString(new byte[]{}, 208));
        trackedTaskNames.add(StringDecoder2.decode(new byte[]{}, 150));
    }

    @Override
    public void onTaskEnd(Task.Chain<DnsResult2> chain, Task<DnsResult2> task) {
        if (FileLogger.sdkTestMode) {
            String text = StringDecoder2.decode(new byte[]{}, 83) + task.getName();
            FileLogger.info(StringDecoder.decryptString(new byte[]{}, 193), text);
        }
        // 从任务栈去掉当前任务
        taskStack.remove(task);
        if (trackedTaskNames.contains(task.getName())) {
            // Stack.pop throws EmptyStackException when recordStack is empty, so a tracked end
            // without a matching tracked start fails here.
            CollectRecord callRecord = recordStack.pop();
            if (callRecord != null) {
                long now = System.currentTimeMillis();
                callRecord.setTotalTime(now - callRecord.getStartTime());
                // 计算任务自身耗时
                long allChildrenTime = 0;
                // 取上一个结束记录的总耗时
                if (lastRecord != null) {
                    allChildrenTime = lastRecord.getTotalTime();
                }
                // 当前任务的总耗时减去上一个结束记录的总耗时为当前任务自身耗时
                callRecord.setSelfTime(now - callRecord.getStartTime() - allChildrenTime);
                if (FileLogger.sdkTestMode) {
                    String text = StringDecoder.decryptString(new byte[]{}, 103) + task.getName()
                            + StringDecoder2.decode(new byte[]{}, 172) + callRecord.getSelfTime();
                    FileLogger.info(StringDecoder2.decode(new byte[]{}, 133), text);
                }
            }
            lastRecord = callRecord;
            depth--;
        }
        // Reporting only happens when no task of any kind is left open, and only while
        // reportWhenIdle is true.
        if (taskStack.isEmpty() && reportWhenIdle) {
            //当任务栈为空时进行收集数据上报
            reportRecords();
        }
    }

    @Override
    public void onTaskStart(Task.Chain<DnsResult2> chain, Task<DnsResult2> task) {
        if (FileLogger.sdkTestMode) {
            String text = StringDecoder.decryptString(new byte[]{}, 231) + task.getName();
            FileLogger.info(StringDecoder2.decode(new byte[]{}, 168), text);
        }
        // 任务开始入栈
        taskStack.add(task);
        // 如果是需要收集的任务
        if (trackedTaskNames.contains(task.getName())) {
            // depth++ hands the old value to the constructor, but setIndex(depth) below overwrites
            // it with the new value: starting at depth 0, the constructor gets 0 and the stored
            // index becomes 1.
            CollectRecord callRecord = new CollectRecord(depth++, task.getName());
            HttpRequest httpRequest = (HttpRequest) chain.getContext().getRequest();
            Config config = chain.getContext().getConfig();
            callRecord
                    .setIp(httpRequest.getIp())
                    .setHost(httpRequest.getHost())
                    .setUrl(config.isHttps() ? StringDecoder.decryptString(new byte[]{}, 253) : StringDecoder.decryptString(new byte[]{}, 104))
                    .setReused(httpRequest.isReused())
                    .setRegion(httpRequest.getRegion())
                    .setIndex(depth);
            if (httpRequest.isPrefetch()) {
                callRecord.setPrefetched(true);
            }
            // Non-fallback requests leave reportWhenIdle as it was, so the setting made by the
            // last fallback task stays in force.
            if (httpRequest.isFallback()) {
                callRecord.setFallback(true);
                if (task instanceof HostResolveInterceptor) {
                    reportWhenIdle = false;
                } else {
                    reportWhenIdle = true;
                }
            }
            recordStack.add(callRecord);
            records.add(callRecord);
        }
    }

    @Override
    public void onTaskResult(Task.Chain<DnsResult2> chain, Task<DnsResult2> task, DnsResult2 t) {
        // A result that arrives with no tracked task open is logged and dropped.
        if (recordStack.isEmpty()) {
            FileLogger.warn(StringDecoder2.decode(new byte[]{}, 195), StringDecoder.decryptString(new byte[]{}, 131));
            return;
        }
        // peek, not pop, is used because the record must stay on the stack for onTaskEnd; results
        // from untracked tasks therefore land on the innermost open tracked record.
        CollectRecord callRecord = recordStack.peek();
        if (t != null) {
            if (callRecord != null) {
                callRecord.setDnsServer(t.getDnsServer());
                callRecord.setRetryCount(t.getRetryCount());
                // Only HttpHandler results mark the record extended and set cached, so only they
                // put url, region and statusCode into the JSON.
                if (task instanceof HttpHandler) {
                    callRecord.setExtended(true);
                    callRecord.setCached(t.isCached());
                }
                String ipString;
                DnsRecord dnsRecord = t.getRecord();
                // Without a DnsRecord, neither ips nor selfTime is updated; ipString is empty only
                // for the log line.
                if (dnsRecord != null) {
                    ipString = Arrays.toString(dnsRecord.getIps());
                    callRecord.setIps(ipString).setSelfTime(t.getSelfTime());
                } else {
                    ipString = "";
                }
                String name = task != null ? task.getName() : StringDecoder.decryptString(new byte[]{}, 42);//任务为空时使用默认名称
                if (FileLogger.sdkTestMode) {
                    String text = StringDecoder.decryptString(new byte[]{}, 55) + name
                            + StringDecoder.decryptString(new byte[]{}, 226) + t.getSelfTime()
                            + StringDecoder.decryptString(new byte[]{}, 197) + t.getRetryCount()
                            + StringDecoder2.decode(new byte[]{}, 250) + t.isCached()
                            + StringDecoder.decryptString(new byte[]{}, 155) + t.getDnsServer()
                            + StringDecoder.decryptString(new byte[]{}, 23) + ipString;
                    FileLogger.info(StringDecoder.decryptString(new byte[]{}, 61), text);
                }
            }
        }
    }

    private void reportRecords() {
        // 上报记录
        if (collector != null) {
            // Wraps the accumulated records list under a decoded name into a collector-side
            // DnsResult2, a different class from the chain's DnsResult2 result type.
            com.vivo.httpdns.collector.DnsResult2 res = com.vivo.httpdns.collector.DnsResult2.create(StringDecoder.decryptString(new byte[]{}, 46), records);
            collector.dealEvent(res);
        }
    }
}
