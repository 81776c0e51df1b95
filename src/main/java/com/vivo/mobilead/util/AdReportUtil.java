/*
 * Turns an ad event into report records: each of the ad's monitor entries whose order equals the
 * event code becomes a macro-filled record that is saved to the page database and then handed to
 * the report manager. The shorter overloads fill unknown coordinates with -999 and, except
 * reportAdWithStatus, default the code to 1 and the slot and request ids to empty strings, and all
 * of them go through reportAdFull. Before building records, reportAdFull drops null ads, native
 * bids from platform 9, ads without materials, and repeated shows or clicks. checkAdLimit catches
 * those repeats by setting flags on the ad's config, so the order of reports for one ad decides
 * which ones get through. getReportType gives a nonzero type macro only for SHOW events.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdBaseInfo;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdExtInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.ExposureState;
import com.vivo.ad.model.RankedItem;
import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.data.PageDatabase;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.event.AdEventType;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.net.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import app.crypto.strings.oOOO0o0_2;

public class AdReportUtil {
    public static void reportAd(AdInfo adInfo, AdEventType adEventType, int axisW, int axisH,
                                int pointW, int pointH, int axisDownX, int axisDownY,
                                int axisUpX, int axisUpY, String oaId, ClickRequestType requestType) {

        // No exposure state is passed here, so the macro filling receives null for it.
        reportAdWithCode(adInfo, adEventType, axisW, axisH, pointW, pointH, axisDownX, axisDownY,
                axisUpX, axisUpY, null, oaId, requestType);
    }

    public static void reportAdSimple(AdInfo adInfo, AdEventType adEventType, String oaId) {
        // -999 marks every size, point and touch coordinate as unknown, and the request type is
        // null.
        reportAd(adInfo, adEventType, -999, -999, -999, -999, -999, -999, -999, -999, oaId, null);
    }

    public static void reportAdWithRange(AdInfo adInfo, AdEventType adEventType, int axisDownX, int axisDownY, int axisUpX, int axisUpY, String oaId) {
        // Only the touch-down and touch-up coordinates are known here, so the four size and point
        // values are set to -999.
        reportAd(adInfo, adEventType, -999, -999, -999, -999, axisDownX, axisDownY, axisUpX, axisUpY, oaId, null);
    }

    public static void reportAdWithCode(AdInfo adInfo,
                                        AdEventType adEventType,
                                        int axisW,
                                        int axisH,
                                        int pointW,
                                        int pointH,
                                        int axisDownX,
                                        int axisDownY,
                                        int axisUpX,
                                        int axisUpY,
                                        ExposureState exposure,
                                        String oaId,
                                        ClickRequestType requestType) {
        // Code 1 is used here, so a SHOW through this path always sets the shown flag in
        // checkAdLimit, because only code 2 skips setting it.
        reportAdFull(adInfo, adEventType, axisW, axisH, pointW, pointH, exposure, axisDownX, axisDownY, axisUpX, axisUpY, oaId,
                1, "", "", "", "", requestType);
    }

    /**
     * 上报广告（完整参数版本）
     */
    public static void reportAdFull(AdInfo adInfo,
                                    AdEventType adEventType,
                                    int axisW,
                                    int axisH,
                                    int pointW,
                                    int pointH,
                                    ExposureState exposure,
                                    int axisDownX,
                                    int axisDownY,
                                    int axisUpX,
                                    int axisUpY,
                                    String oaId,
                                    int code,
                                    String slotNumber,
                                    String realReqId,
                                    String cachePageId,
                                    String reqId,
                                    ClickRequestType requestType) {
        if (adInfo == null) {
            return;
        }

        AdExtInfo adExtInfo = adInfo.getBidInfo();
        if (adExtInfo != null) {
            // A native bid whose platform is 9 is never reported through this utility.
            if (adExtInfo.isNative() && adInfo.getPlatform() == 9) {
                return;
            }
        }

        // With no materials there is no monitor entry to turn into a record, so the method returns
        // early.
        if( adInfo.getMaterials() == null || adInfo.getMaterials().size() <= 0){
            return;
        }
        // This check also records the event on the ad's config, so the first allowed SHOW or CLICK
        // changes how later calls for the same ad behave.
        if (checkAdLimit(adInfo, adEventType, code)) {
            return;
        }
        // The type is computed once and shared by every record this event produces.
        int type = getReportType(adInfo, adEventType);
        List<RankedItem> list = new ArrayList<>();
        for (RankedItem monitor : adInfo.getMaterials()) {
            // Only monitors whose order equals the event's code are reported. For example, if
            // three materials have orders equal to SHOW, CLICK and SHOW, a SHOW event yields two
            // records.
            if (monitor.getOrder() == adEventType.getCode()) {
                list.add(monitor);
            }
        }
        // The extra value is computed once per event and passed to every record's macro filling.
        String extra = AdInfoUtils.getExtraValue(adInfo, adEventType, requestType);
        for (RankedItem monitor3 : list) {
            // Each record's label is filled with the current time, the report type, the
            // coordinates, the exposure state, the code and the ids.
            AdRecord record = new AdRecord(
                    HttpUtils.fillMacros(monitor3.getLabel(), System.currentTimeMillis(),
                            type, axisW, axisH, pointW, pointH, axisDownX, axisDownY,
                            axisUpX, axisUpY, exposure, code, slotNumber, realReqId,
                            cachePageId, reqId, extra),
                    oOOO0o0_2.oOOO0o0(new byte[0], 8));
            // The monitor's weight becomes the record count, and each record is set to one retry.
            record.setCount(monitor3.getWeight());
            record.setRetryTimes(1);
            record.setAdModel(adEventType);
            record.setExtra(oaId);
            record.setDuration(adInfo.getInteractionType());
            // Each record is saved to the page database before the report manager receives it.
            PageDatabase.getInstance().savePage(record);
            ReportManager.getInstance().report(record);
        }
    }

    /**
     * Returns true to suppress a repeated event. A SHOW is suppressed only when the rank is 0 or 1
     * and the ad was already marked shown. A CLICK is suppressed only when the rank is 0 or 2 and
     * the ad was already marked clicked. A missing bid info counts as rank 0, and other event
     * types are never suppressed. For example, a rank 2 ad shown twice reports both shows, but a
     * second click is suppressed.
     */
    private static boolean checkAdLimit(AdInfo adInfo, AdEventType adEventType, int code) {
        if (adEventType == AdEventType.SHOW) {
            int rank = 0;
            AdExtInfo adExtInfo = adInfo.getBidInfo();
            if (adExtInfo != null) {
                rank = adExtInfo.getRank();
            }

            if ((rank == 0 || rank == 1) && adInfo.getConfig().isShown()) {
                return true;
            }
            if (code != 2) {
                // A code 2 show is reported without setting the flag, so a later normal show of
                // the same ad still goes out.
                adInfo.getConfig().setShown(true);
            }
        } else if (adEventType == AdEventType.CLICK) {
            int rank = 0;
            AdExtInfo adExtInfo = adInfo.getBidInfo();
            if (adExtInfo != null) {
                rank = adExtInfo.getRank();
            }

            if ((rank == 0 || rank == 2) && adInfo.getConfig().isClicked()) {
                return true;
            }
            // The clicked flag is set whatever the rank, and a flag that is already set stays set.
            adInfo.getConfig().setClicked(true);
        }
        return false;
    }

    /**
     * Only SHOW events get a nonzero type. For interactive templates, a null end card gives 0, a
     * package named by its description that is not installed gives 1, and an installed package
     * gives 2, or 3 when the base info type is 1. For native templates, an installed deep-link
     * package gives 2 and otherwise 4. Special ads give 0 and every other ad gives 3.
     */
    private static int getReportType(AdInfo adInfo, AdEventType adEventType) {
        int type = 0;
        if (AdEventType.SHOW == adEventType) {
            if (adInfo.isInteractiveTemplate()) {
                // For interactive templates the end card is cast to AdDetail, and for native
                // templates it is cast to AdAppInfo.
                AdDetail adDetail = (AdDetail) adInfo.getEndCard();
                if (adDetail == null) {
                    return 0;
                }
                if (!AdJumpUtils.isPackageInstalled(AdManager2.getInstance().getContext(), adDetail.getDescription())) {
                    return 1;
                }
                type = 2;
                AdBaseInfo adBaseInfo = adInfo.getAdInfoDetail();
                if (adBaseInfo != null && 1 == adBaseInfo.getType()) {
                    return 3;
                }
                return type;
            } else if (adInfo.isNativeTemplate()) {
                AdAppInfo adAppInfo = (AdAppInfo) adInfo.getEndCard();
                if (adAppInfo == null) {
                    return 0;
                }
                if (AdJumpUtils.isPackageInstalled(AdManager2.getInstance().getContext(), adAppInfo.getDeepLink())) {
                    return 2;
                }
                return 4;
            } else if (adInfo.isSpecial()) {
                return 0;
            } else {
                return 3;
            }
        }
        return 0;
    }

    public static void reportAdWithStatus(AdInfo ad, AdEventType type, String oaId, int code, String slotNumber, String realReqId, String cachePageId, String reqId, ClickRequestType requestType) {
        // Like reportAdSimple, this passes -999 for every coordinate, but it forwards the caller's
        // code, so code 2 reports a show without marking it shown.
        reportAdFull(ad, type, -999, -999, -999, -999, null, -999, -999, -999, -999, oaId, code, slotNumber, realReqId, cachePageId, reqId, requestType);
    }
}
