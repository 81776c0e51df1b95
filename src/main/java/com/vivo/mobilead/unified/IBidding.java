package com.vivo.mobilead.unified;

/** An ad that takes part in bidding: it tells its price. */
public interface IBidding {
    /**
     * The ad's bid, as a whole number.
     */
    int getPrice();
}
