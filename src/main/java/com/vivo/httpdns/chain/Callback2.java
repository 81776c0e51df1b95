package com.vivo.httpdns.chain;

/**
 * Told when each step of a chain starts, gives its result and ends.
 */
public interface Callback2<T> {

    /**
     * The chain passed is the rest after this task, not one that includes it.
     */
    void onTaskStart(Task.Chain<T> chain, Task<T> task);

    void onTaskResult(Task.Chain<T> chain, Task<T> task, T result);

    void onTaskEnd(Task.Chain<T> chain, Task<T> task);
}
