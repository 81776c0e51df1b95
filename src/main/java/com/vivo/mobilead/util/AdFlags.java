package com.vivo.mobilead.util;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;

/** The ad's feature switches: bits of its app card's flags (all on by default). */
public class AdFlags {

    private static boolean bit(AdInfo adInfo, int bit) {
        AdAppInfo card = adInfo == null ? null : adInfo.getEndCard();
        // Without an ad or an app card every flag reads false.
        return card != null && AdJumpUtils.isBitSet(card.getFlags(), bit);
    }

    /** The landing page is the app card's own. */
    public static boolean isFlagged(AdInfo adInfo) {
        return bit(adInfo, 1);
    }

    /** The ad's sub-items are listed with their links. */
    public static boolean keepSecondItem(AdInfo adInfo) {
        return bit(adInfo, 2);
    }

    /** The ad has an app card (name, version, permissions) to show. */
    public static boolean hasEndCard(AdInfo adInfo) {
        return adInfo != null && adInfo.getEndCard() != null;
    }

    /** The card shows the app's download details (developer, size, progress) rather than its rating line. */
    public static boolean useDetailedLayout(AdInfo adInfo) {
        // Needs both an app card and an ad of the download type.
        return hasEndCard(adInfo) && AdInfoHelper.isDownloadType(adInfo);
    }
}
