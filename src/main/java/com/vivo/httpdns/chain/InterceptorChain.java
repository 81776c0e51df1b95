/*
 * Each chain object is a view from one index of the shared task list. proceed runs the task at
 * that index and hands it a new chain one index further, which the task may call to run the rest.
 */
package com.vivo.httpdns.chain;

import com.vivo.httpdns.dispatch.RequestContext;

import java.io.IOException;
import java.util.List;

/**
 * Runs the steps of a request in order: each step gets the chain of the steps after it.
 */
public class InterceptorChain<T> implements Task.Chain<T> {

    private final List<? extends Task<T>> interceptors;
    private final int index;
    private final RequestContext<T> context;

    public InterceptorChain(List<? extends Task<T>> interceptors, int index, RequestContext<T> context) {
        this.interceptors = interceptors;
        this.index = index;
        this.context = context;
    }

    @Override
    public RequestContext<T> getContext() {
        return context;
    }

    @Override
    public Task<T> next() {
        return index < interceptors.size() ? interceptors.get(index) : null;
    }

    @Override
    public T proceed() throws IOException {
        Task<T> task = next();
        if (task == null) {
            // Past the last task, proceed returns null instead of failing, e.g. at index 3 of
            // three tasks.
            return null;
        }
        InterceptorChain<T> rest = new InterceptorChain<>(interceptors, index + 1, context);
        Callback2<T> callback = context.getCallback();
        if (callback != null) {
            callback.onTaskStart(rest, task);
        }
        try {
            T result = task.intercept(rest);
            if (callback != null) {
                callback.onTaskResult(rest, task, result);
            }
            return result;
        } finally {
            // The callback gets start, then result only when intercept returns, then end even when
            // it throws. Each call gets the rest chain, not this one.
            if (callback != null) {
                callback.onTaskEnd(rest, task);
            }
        }
    }
}
