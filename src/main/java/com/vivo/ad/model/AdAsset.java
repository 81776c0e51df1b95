package com.vivo.ad.model;

import java.io.Serializable;

/** One creative choice of an ad: its weight, its copy (its value) and how many images it shows (its limit). */
public class AdAsset implements Serializable {
    private final int weight;
    private String copy;
    private int images;

    public AdAsset(int weight, String copy, int images) {
        this.weight = weight;
        this.copy = copy;
        this.images = images;
    }

    public int getWeight() {
        return weight;
    }

    public String getValue() {
        return copy;
    }

    /**
     * The weight is fixed at construction; the copy and the image count (the limit) can be
     * replaced.
     */
    public void setValue(String value) {
        this.copy = value;
    }

    public void setLimit(int limit) {
        this.images = limit;
    }
}
