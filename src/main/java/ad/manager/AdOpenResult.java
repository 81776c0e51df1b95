package ad.manager;

/** How an ad's opening ended, told to the native core by ordinal and to the event listeners. */
public enum AdOpenResult {
    /**
     * The native core gets the ordinal, OPENED 0 and CLOSED 1, so keep this order.
     */
    OPENED,
    CLOSED
}
