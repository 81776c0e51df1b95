/*
 * An immutable width and height pair in pixels, set once by the constructor.
 */
package com.vivo.ad.model;

/** A screen size in pixels. */
public class ScreenInfo {
    private final int width;
    private final int height;

    public ScreenInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
