package com.vivo.mobilead.model.click;

/** Where a click came from; the code keys the click's extra values in the ad data. */
public enum ClickRequestType {
    CLICK(1),
    WIDGET(2),
    CARD(3),
    INTERACTION(4),
    ITEM_CLICK(5),
    CLICK_TYPE_NOR(6),
    CLICK_TYPE_OTHER(7);

    /**
     * Codes run 1 to 7 in declaration order; changing one changes which extra values a click
     * reads.
     */
    private final int code;

    ClickRequestType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
