package com.vivo.mobilead.parser.constant;

/** Codes of the ad SDK's answers and reports. */
public class AdConstants {
    /** The value an ad field has when the ad data gives none. */
    public static final int defaultValue = -1;

    /** Video styles that an ad request's extras can ask for. */
    public static final int EXTRA_STYLE_PRIMARY = 1;
    public static final int EXTRA_STYLE_SECONDARY = 2;
    public static final int EXTRA_STYLE_TERTIARY = 3;

    /** The report style of a splash request report. */
    public static final int REPORT_STYLE = 1;

    /** The SDK type sent with reports. */
    public static final int SDK_TYPE = 1;

    /** The ad sources a native-express load result names (AdErrorBuilder.setSource); each source has its own id. */
    public static final Integer SOURCE_VIVO = 1;
    /**
     * These are Integer, not int, so compare them with equals; == on boxed values only works
     * through the small-integer cache.
     */
    public static final Integer SOURCE_TT = 2;
    public static final Integer SOURCE_KS = 3;
    /** The source id of the game's own native-ad loader (NativeExpressAdImpl). */
    public static final Integer SOURCE_ID = 4;

    /** The source sent with the event records of that loader's video view (NativeVideoExpressView). */
    public static final int REPORT_SCENE = 4;
}
