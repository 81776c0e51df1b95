/*
 * Gives a chain step a fixed name, set at construction. Subclasses still supply the step's work.
 */
package com.vivo.httpdns.request;

import com.vivo.httpdns.chain.Task;

/**
 * A named step of a chain.
 */
public abstract class BaseFetcher<T> implements Task<T> {

    private final String name;

    public BaseFetcher(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
