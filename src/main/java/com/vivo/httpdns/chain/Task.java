package com.vivo.httpdns.chain;

import com.vivo.httpdns.dispatch.RequestContext;

import java.io.IOException;

/**
 * One step of a request's interceptor chain.
 */
public interface Task<T> {

    String getName();

    /**
     * Returning without calling chain.proceed() ends the request here and skips every later step.
     */
    T intercept(Chain<T> chain) throws IOException;

    /**
     * The rest of the chain, as seen by a step: the request's context, the next step, and the call that runs it.
     */
    interface Chain<T> {

        RequestContext<T> getContext();

        Task<T> next();

        T proceed() throws IOException;
    }
}
