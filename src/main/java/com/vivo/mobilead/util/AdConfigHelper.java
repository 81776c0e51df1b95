/*
 * Picks ad unit configurations for a position from the config held by the ConfigManager singleton,
 * and answers related queries about ad titles and request timeouts. Each method reads the current
 * config again and treats a null, disabled or incomplete config as absent, falling back to
 * defaults rather than failing. loadAdModels draws a random sample on every call, so
 * hasAvailableAd, which builds on it, can answer differently for the same position.
 */
package com.vivo.mobilead.util;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import app.crypto.strings.StringDecoder2;

public class AdConfigHelper {

    /**
     * 用来返回此posId下使用哪个广告，可能返回多个
     *
     * @param positionId 广告位 id
     * @return 符合条件的广告配置，以 sourceId 为键
     */
    public static HashMap<Integer, com.vivo.ad.model.AdUnitConfig> loadAdModels(String positionId) {
        // Each guard below breaks out of the labeled block to the default step at the end instead
        // of returning, so the result is never empty.
        com.vivo.mobilead.model.AdConfig adConfig = com.vivo.mobilead.manager.ConfigManager.getInstance().getConfig();
        HashMap<Integer, com.vivo.ad.model.AdUnitConfig> matchAds = new HashMap<>();
        try {
            lookup:
            {
                if (adConfig == null) {
                    break lookup;
                }
                if (adConfig.status == com.vivo.mobilead.parser.constant.ConfigStatus.DISABLED) {
                    break lookup;
                }
                if (adConfig.adInfos == null || adConfig.adInfos.size() <= 0) {
                    break lookup;
                }
                HashMap<String, List<com.vivo.ad.model.AdUnitConfig>> adUnitConfigs = adConfig.adUnitConfigs;
                if (adUnitConfigs == null) {
                    break lookup;
                }

                Random r = new Random();
                List<com.vivo.ad.model.AdUnitConfig> unitConfigs = adUnitConfigs.get(positionId);
                if (null == unitConfigs || unitConfigs.size() <= 0) {
                    break lookup;
                }
                for (int i = 0; i < unitConfigs.size(); i++) {
                    com.vivo.ad.model.AdUnitConfig adUnitConfig = unitConfigs.get(i);
                    // Units with a zero or negative ratio or weight skip the draw but can still be
                    // picked by the two fallbacks below.
                    if (adUnitConfig.ratio > 0 && adUnitConfig.weight > 0) {
                        // nextInt(100) yields 0 to 99 and the bound is inclusive, so with a ratio
                        // of 0.3 the bound is 30 and 31 of the 100 draws pass, while any ratio of
                        // 0.99 or more always passes.
                        if (r.nextInt(100) <= 100 * adUnitConfig.ratio) {
                            // Keyed by sourceId, so when two passing units share a source only the
                            // later one is kept.
                            matchAds.put(adUnitConfig.sourceId, adUnitConfig);
                        }
                    }
                }

                // 上面如果所有条件都没有满足，那就采取优选方案
                if (matchAds.isEmpty()) {
                    for (com.vivo.ad.model.AdUnitConfig adUnitConfig : unitConfigs) {
                        if (adUnitConfig.sourceId == com.vivo.mobilead.parser.constant.AdConstants.SOURCE_VIVO) {
                            matchAds.put(adUnitConfig.sourceId, adUnitConfig);
                            break;
                        }
                    }
                }
                // 如果优选方案也没有，那就取第一个配置
                if (matchAds.isEmpty()) {
                    com.vivo.ad.model.AdUnitConfig adUnitConfig = unitConfigs.get(0);
                    matchAds.put(adUnitConfig.sourceId, adUnitConfig);
                }
            }
        } catch (Exception e) {
            // A runtime exception while scanning is only logged; the map keeps what was added
            // before it, and if it is empty the default below fills it.
            LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 66), "" + e.getMessage());
        }
        // 如果到最终还是没有拿到配置，那就走默认策略
        if (matchAds.isEmpty()) {
            // Default entry: the vivo source with ratio and weight of 1 for this position.
            com.vivo.ad.model.AdUnitConfig adUnitConfig = new com.vivo.ad.model.AdUnitConfig();
            adUnitConfig.sourceId = (com.vivo.mobilead.parser.constant.AdConstants.SOURCE_VIVO);
            adUnitConfig.ratio = (1);
            adUnitConfig.weight = (1);
            adUnitConfig.positionId = (positionId);
            matchAds.put(adUnitConfig.sourceId, adUnitConfig);
        }
        return matchAds;
    }

    /**
     * 判断当前的广告位是否可用
     *
     * @param positionId 广告位 id
     * @return 当前广告位是否可用
     */
    public static boolean hasAvailableAd(String positionId) {
        // loadAdModels never returns an empty map, but its random selection means the answer can
        // change between calls; true as soon as one selected unit reports available.
        HashMap<Integer, com.vivo.ad.model.AdUnitConfig> adModels = loadAdModels(positionId);
        if (!adModels.isEmpty()) {
            for (com.vivo.ad.model.AdUnitConfig adUnitConfig : adModels.values()) {
                if (adUnitConfig != null && adUnitConfig.isAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取所有的广告类型名
     */
    public static HashMap<Integer, String> getAdTitles() {
        // Keyed by AdInfo id, so a later entry with the same id replaces the earlier title; stays
        // empty when the config is null, disabled or has no ad info list.
        HashMap<Integer, String> res = new HashMap<>();
        com.vivo.mobilead.model.AdConfig adConfig = com.vivo.mobilead.manager.ConfigManager.getInstance().getConfig();
        if (adConfig == null) {
            return res;
        }
        if (adConfig.status == com.vivo.mobilead.parser.constant.ConfigStatus.DISABLED || adConfig.adInfos == null) {
            return res;
        }
        List<com.vivo.ad.model.AdInfo> adInfos = adConfig.adInfos;
        for (com.vivo.ad.model.AdInfo adInfo : adInfos) {
            res.put(adInfo.id, adInfo.getTitle());
        }
        return res;
    }

    /**
     * 根据请求的类型，获取不同的等待时间
     *
     * @param adType 广告类型
     */
    public static Long getRequestTimeout(int adType) {
        Long t = com.vivo.mobilead.model.AdConfig.defaultRequestTimeout;
        com.vivo.mobilead.model.AdConfig config = com.vivo.mobilead.manager.ConfigManager.getInstance().getConfig();
        if (config == null) {
            return t;
        }
        HashMap<Integer, Long> timeouts = config.requestTimeouts;
        if (timeouts == null) {
            return t;
        }
        Long tTime = timeouts.get(adType);
        // These per-type values apply only when a timeout map exists but has no entry for adType:
        // type 2 then gives 1500, type 4 gives 3000, type 7 the general default; with no map at
        // all, type 2 also gets the general default.
        if (null == tTime) {
            switch (adType) {
                case 9:
                    tTime = (long) 3000;
                    break;
                case 2:
                    tTime = (long) 1500;
                    break;
                case 3:
                case 4:
                case 5:
                    tTime = (long) 3000;
                    break;
                default:
                    tTime = t;
            }
        }
        return tTime;
    }
}
