package com.vivo.ad.model;

import java.io.Serializable;

/** One creative choice of an ad: its weight, its copy and how many images it shows. */
public class AdAsset implements Serializable {
    private final int weight;
    private final String copy;
    private final int images;

    public AdAsset(int weight, String copy, int images) {
        this.weight = weight;
        this.copy = copy;
        this.images = images;
    }

    public int getWeight() {
        return weight;
    }

    public String getCopy() {
        return copy;
    }

    public int getImages() {
        return images;
    }
}
