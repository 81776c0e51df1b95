package com.vivo.ad.model;

/** One ad source in a bid: its source id, its priority (the lowest number wins) and its weight among equals. */
public class WeightedEntry {
    /**
     * The fields are public and mutable, and nothing validates them.
     */
    public int id;
    public int priority;
    public float weight;
}
