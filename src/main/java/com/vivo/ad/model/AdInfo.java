/*
 * Holds one ad as parsed from a JSON object: the JSON constructor reads scalar fields first, then
 * wraps each nested object or array in its own model type, and fills defaults where values are
 * missing. Runtime state that is not in the JSON, such as the ready, valid and finished flags,
 * timings, session id and extra info, is written later through setters by callers. The template
 * predicates sort templateType numbers into overlapping categories. buildAdEntity passes this
 * object and the bid sub-items to AdInfoUtils to get the view config used for display.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Serializable, so serializing an instance also needs every non-null nested model
 * object, such as AdExtInfo, VideoConfig and the reward lists, to be Serializable.
 */
public class AdInfo implements Serializable {

    private String title;// 标题
    private int adStyle;
    private String iconUrl;
    private int platform;
    private int templateType;// 模板类型
    private int priority;// 优先级
    private int subType;// 子类型
    private String appName;// app 名称
    private String desc;// 描述
    private String buttonText;// 按钮文字
    private AppInfo shakeInfo;
    private int duration;
    private AdInfoDetail adInfoDetail;
    private AdAppInfo endCard;// end card
    /**
     * Not read from JSON; stays 0 until setDelayTime is called.
     */
    private long delayTime = 0; // 广告间隔
    private long cacheTime;
    /**
     * Created by the field initializer in both constructors and never replaced here, so getConfig
     * does not return null for a fresh instance.
     */
    private ExposureState config = new ExposureState(null);
    /**
     * Starts at 3; the JSON constructor passes 3 again when reading it, so both constructors agree
     * on the starting value.
     */
    private int retryCount = 3; // 重试次数
    /**
     * ready, finished and valid are never set from JSON; they start false and change only through
     * their setters.
     */
    private boolean ready = false;
    private boolean finished = false;
    private long costTime = 0;
    private int skipTime;// 跳过时间
    /**
     * The JSON constructor replaces a missing, zero or negative value with 10800. The no-arg
     * constructor skips that step and leaves it at 0.
     */
    private long cacheDuration; // 素材缓存时间
    private AdExtInfo bidInfo;
    /**
     * Null unless the JSON has a non-empty ratios array.
     */
    private int[] ratios;// 展示比例
    private AdTypeExtInfo effects;// 特效信息
    /**
     * After the JSON constructor this is a non-null list, empty if the array is absent or every
     * entry failed to parse. The no-arg constructor leaves it null.
     */
    private List<RankedItem> materials;// 素材
    private AdBaseInfo imageConfig;
    private AdItem reward;// reward
    private VideoConfig videoConfig; // 视频配置
    private AdDetail playable; // 互动广告
    private ArrayList<AdNode> trackers;
    private String deepLink; // 深度链接
    private boolean valid = false; // 数据是否有效
    private int cacheLevel;
    /**
     * Keyed by group id in the order groups first appear. Null unless the JSON has a non-empty
     * group array.
     */
    private LinkedHashMap<Integer, LinkedList<AdRewardInfo>> groupMap;
    private int downloadType;
    private int sortWeight; // 排序权重
    private AdCacheInfo interactionInfo;
    private int interactionType;
    private TrackingInfo nativeInfo;
    private int flag;
    private String posId;
    /**
     * Falls back to a fixed string when the JSON value is null or empty, so callers of getAdId
     * after JSON parsing get a non-empty value as long as that fixed string is non-empty.
     */
    private String adId; // id
    private String dspId;
    /**
     * Chosen from platform at the end of the JSON constructor. Stays null for any platform other
     * than 2, 3, 4, 5 or 9.
     */
    private String reportPath; // 上传路径
    private int limitCount; // 限制次数
    private String landingUrl; // 落地页
    private AdContent ruleInfo; // 规则
    private NamePair countdownInfo; // 倒计时
    private String sessionId;
    /**
     * Filled while groupMap is built. Holds the titles of rewards whose hasValidSizes is true,
     * across all groups.
     */
    private ArrayList<String> urlList;
    private String token;
    private long requestTime;// 请求时间
    private String extraInfo;
    private long expireTime;
    /** The ad type an entry of the SDK configuration stands for (AdConfig.adInfos). */
    public int id;
    /**
     * Values that are missing come back as whatever JsonParserUtil yields, or as the explicit
     * fallback passed for skipTime, cacheLevel, downloadType, limitCount, retryCount and
     * sortWeight.
     */
    public AdInfo(JSONObject jsonObject) {
        this.title = JsonParserUtil.getString(StringDecoder.decryptString(new byte[] {  }, 14), jsonObject);
        this.adStyle = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {  }, 78), jsonObject);
        this.iconUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[] {  }, 86), jsonObject);
        this.platform = JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {  }, 128), jsonObject);
        this.templateType = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {  }, 91), jsonObject);
        this.priority = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {  }, 154), jsonObject);
        this.subType = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {  }, 113), jsonObject);
        this.appName = JsonParserUtil.getString(StringDecoder2.decode(new byte[] {  }, 234), jsonObject);
        this.desc = JsonParserUtil.getString(StringDecoder.decryptString(new byte[] {  }, 144), jsonObject);
        this.buttonText = JsonParserUtil.getString(StringDecoder.decryptString(new byte[] {  }, 175), jsonObject);
        this.duration = JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {  }, 217), jsonObject);
        // The trailing argument is the fallback value. Here it is 0, and it is 1 for sortWeight
        // and 3 for retryCount.
        this.skipTime = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {  }, 181), jsonObject, 0);
        this.deepLink = JsonParserUtil.getString(StringDecoder2.decode(new byte[] {  }, 35), jsonObject);
        this.cacheLevel = JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {  }, 252), jsonObject, 0);
        this.landingUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[] {  }, 215), jsonObject);
        this.downloadType = JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {  }, 189), jsonObject, 0);
        this.limitCount = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {  }, 156), jsonObject, 0);
        this.dspId = JsonParserUtil.getString(StringDecoder2.decode(new byte[] {  }, 205), jsonObject);
        this.adId = JsonParserUtil.getString(StringDecoder.decryptString(new byte[] {  }, 216), jsonObject);
        // TextUtils.isEmpty treats both null and "" as empty, so a missing key and a blank id both
        // take the fallback.
        if (TextUtils.isEmpty(this.adId)) {
            this.adId = StringDecoder.decryptString(new byte[] {  }, 252);
        }

        this.posId = JsonParserUtil.getString(StringDecoder2.decode(new byte[] {  }, 177), jsonObject);
        this.token = JsonParserUtil.getString(StringDecoder.decryptString(new byte[] {  }, 52), jsonObject);
        this.retryCount = JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {  }, 231), jsonObject, 3);
        this.cacheDuration = JsonParserUtil.getLong(StringDecoder2.decode(new byte[] {  }, 40), jsonObject);
        // Logs the retry count that was just resolved, which is 3 when the JSON does not supply
        // one.
        LogUtil.logWarn(StringDecoder2.decode(new byte[] {  }, 158), StringDecoder2.decode(new byte[] {  }, 63) + this.retryCount);
        this.sortWeight = JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {  }, 113), jsonObject, 1);
        this.flag = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {  }, 197), jsonObject);
        // Each optional nested object is wrapped only when present. An absent key leaves the
        // matching field null, so getters such as getVideoConfig can return null.
        JSONObject videoData = JsonParserUtil.getObject(StringDecoder.decryptString(new byte[] {  }, 79), jsonObject);
        if (null != videoData) {
            videoConfig = new VideoConfig(videoData);
        }

        JSONObject adInfoData = JsonParserUtil.getObject(StringDecoder.decryptString(new byte[] {  }, 24), jsonObject);
        if (null != adInfoData) {
            adInfoDetail = new AdInfoDetail(adInfoData);
        }

        JSONObject imageData = JsonParserUtil.getObject(StringDecoder2.decode(new byte[] {  }, 222), jsonObject);
        if (null != imageData) {
            imageConfig = new AdBaseInfo(imageData);
        }

        JSONObject nativeJson = JsonParserUtil.getObject(StringDecoder.decryptString(new byte[] {  }, 47), jsonObject);
        if (null != nativeJson) {
            nativeInfo = new TrackingInfo(nativeJson);
        }

        // Needs platform, which was read earlier, because AdAppInfo takes it as a constructor
        // argument.
        JSONObject appInfo = JsonParserUtil.getObject(StringDecoder2.decode(new byte[] {  }, 81), jsonObject);
        if (null != appInfo) {
            this.endCard = new AdAppInfo(appInfo, platform);
        }

        JSONObject shakeObj = JsonParserUtil.getObject(StringDecoder.decryptString(new byte[] {  }, 232), jsonObject);
        if (null != shakeObj) {
            this.playable = new AdDetail(shakeObj);
        }

        // The list is created before the array is read, so it exists even when the key is missing.
        this.materials = new ArrayList<>();
        JSONArray jsonArray = JsonParserUtil.getJSONArray(StringDecoder.decryptString(new byte[] {  }, 49), jsonObject);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each entry is parsed in its own try block. One bad entry is logged and skipped
                // without losing the others. For example, with three entries where the second
                // throws, materials ends up holding the first and the third.
                try {
                    JSONObject objItem = jsonArray.getJSONObject(i);
                    this.materials.add(new RankedItem(objItem));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Unlike materials, trackers stays null when the key is absent. Entries that are not JSON
        // objects make optJSONObject return null and are skipped.
        JSONArray trackers = JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[] {  }, 9), jsonObject);
        if (null != trackers) {
            this.trackers = new ArrayList<>();
            for (int i = 0; i < trackers.length(); i++) {
                JSONObject trackerObj = trackers.optJSONObject(i);
                if (null != trackerObj) {
                    this.trackers.add(new AdNode(trackerObj));
                }
            }
        }

        // Must run before the bidInfo block, because AdExtInfo is told whether shakeInfo exists.
        // Moving this block later would always pass false.
        JSONObject nativeInfoJson = JsonParserUtil.getObject(StringDecoder.decryptString(new byte[] {  }, 50), jsonObject);
        if (null != nativeInfoJson) {
            this.shakeInfo = new AppInfo(nativeInfoJson);
        }

        JSONObject bidInfoJson = JsonParserUtil.getObject(StringDecoder2.decode(new byte[] {  }, 135), jsonObject);
        if (null != bidInfoJson) {
            // Constructs the bid info, then calls dispatchEvent with the same platform value right
            // away.
            this.bidInfo = new AdExtInfo(bidInfoJson, platform, shakeInfo != null);
            this.bidInfo.dispatchEvent(platform);
        }

        System.currentTimeMillis();
        // Example: a JSON value of 0 or -5, or a missing key that yields 0, becomes 10800. A value
        // of 600 is kept.
        if (this.cacheDuration <= 0) {
            this.cacheDuration = 10800;
        }

        JSONArray ratios = JsonParserUtil.getJSONArray(StringDecoder.decryptString(new byte[] {  }, 244), jsonObject);
        // An empty array is treated like a missing one and ratios stays null. optInt yields 0 for
        // an element that is not numeric, so ["3", "x"] becomes {3, 0}.
        if (null != ratios && ratios.length() > 0) {
            this.ratios = new int[ratios.length()];
            for (int i = 0; i < ratios.length(); i++) {
                this.ratios[i] = ratios.optInt(i);
            }
        }

        JSONObject effectInfo = JsonParserUtil.getObject(StringDecoder2.decode(new byte[] {  }, 252), jsonObject);
        if (effectInfo != null) {
            effects = new AdTypeExtInfo(effectInfo);
        }

        JSONObject rewardJson = JsonParserUtil.getObject(StringDecoder2.decode(new byte[] {  }, 58), jsonObject);
        if (null != rewardJson) {
            this.reward = new AdItem(rewardJson);
        }

        JSONObject interactionJson = JsonParserUtil.getObject(StringDecoder2.decode(new byte[] {  }, 224), jsonObject);
        if (null != interactionJson) {
            this.interactionInfo = new AdCacheInfo(interactionJson);
        }

        JSONObject ruleJson = JsonParserUtil.getObject(StringDecoder.decryptString(new byte[] {  }, 214), jsonObject);
        if (null != ruleJson) {
            ruleInfo = new AdContent(ruleJson);
        }

        JSONObject countdownJson = JsonParserUtil.getObject(StringDecoder.decryptString(new byte[] {  }, 225), jsonObject);
        if (null != countdownJson) {
            countdownInfo = new NamePair(countdownJson);
        }

        JSONArray groupInfo = JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[] {  }, 118), jsonObject);
        // groupMap and urlList are created only here. For a missing or empty group array, both
        // getters return null rather than empty collections.
        if (null != groupInfo && groupInfo.length() > 0) {
            groupMap = new LinkedHashMap<>();
            this.urlList = new ArrayList<>();
            for (int i = 0; i < groupInfo.length(); i++) {
                // optJSONObject returns null for an entry that is not an object, and that null is
                // then passed on as itemJson.
                JSONObject itemJson = groupInfo.optJSONObject(i);
                int groupId = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {  }, 58), itemJson);
                JSONArray rewards = JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[] {  }, 122), itemJson);
                LinkedList<AdRewardInfo> rewardList = new LinkedList<>();
                // A group whose rewards array is absent is not put into the map at all, so group
                // ids can be skipped. If two groups share an id, the later list replaces the
                // earlier one in place. Titles already added to urlList from the earlier list stay
                // there.
                if (rewards != null) {
                    for (int j = 0; j < rewards.length(); j++) {
                        JSONObject rewardItemJson = rewards.optJSONObject(j);
                        AdRewardInfo adReward = new AdRewardInfo(rewardItemJson);
                        String name = adReward.getTitle();
                        // Every reward goes into rewardList, but only rewards passing
                        // hasValidSizes add their title to urlList.
                        if (adReward.hasValidSizes()) {
                            this.urlList.add(name);
                        }
                        rewardList.add(adReward);
                    }
                    groupMap.put(groupId, rewardList);
                }

            }
        }

        // Needs the final platform value, so this step has to stay after all reads of platform.
        // Example: platform 4 picks the second path, and platform 7 leaves reportPath null.
        if (platform == 3) {
            reportPath = StringDecoder.decryptString(new byte[] {  }, 88);
        } else if (platform == 4) {
            reportPath = StringDecoder.decryptString(new byte[] {  }, 201);
        } else if (platform == 5) {
            reportPath = StringDecoder2.decode(new byte[] {  }, 78);
        } else if (platform == 9) {
            reportPath = StringDecoder2.decode(new byte[] {  }, 196);
        } else if (this.platform == 2) {
            this.reportPath = StringDecoder.decryptString(new byte[] {  }, 17);
        }
    }

    /**
     * Does not look at this ad's data. The result comes from the AdManager singleton and is the
     * same for every AdInfo at that moment.
     */
    public boolean isAdAvailable() {
        return AdManager.getInstance().isEnabled();
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    public AdCacheInfo getInteraction() {
        return interactionInfo;
    }

    public LinkedHashMap<Integer, LinkedList<AdRewardInfo>> getGroupMap() {
        return groupMap;
    }

    /**
     * Returns bidInfo's getDuration value, or 0 when the JSON had no bid info.
     */
    public int getBidPrice() {
        if (getBidInfo() != null) {
            return getBidInfo().getDuration();
        }

        return 0;
    }

    public String getDesc() {
        return desc;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public int getPriority() {
        return priority;
    }

    public AdAppInfo getEndCard() {
        return endCard;
    }

    public AdInfoDetail getAdInfoDetail() {
        return adInfoDetail;
    }

    public String getDspId() {
        return dspId;
    }

    /**
     * Returns bidInfo's getCloseDelay value, or 0 when there is no bid info.
     */
    public int getBidFloor() {
        if (getBidInfo() != null) {
            return getBidInfo().getCloseDelay();
        }

        return 0;
    }

    public String getTitle() {
        return title;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getCacheLevel() {
        return cacheLevel;
    }

    /**
     * Converts the end value to text, so an end value of 5 gives "5". Returns "" only when config
     * is null.
     */
    public String getExposureEndValue() {
        if (this.config != null) {
            return String.valueOf(this.config.getEndValue());
        }

        return "";
    }

    public AdDetail getPlayable() {
        return playable;
    }

    public AdBaseInfo getImageConfig() {
        return imageConfig;
    }

    public int[] getRatios() {
        return ratios;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public AdContent getRuleInfo() {
        return ruleInfo;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public String getAdId() {
        return adId;
    }

    public ExposureState getConfig() {
        return config;
    }

    public String getAppName() {
        return appName;
    }

    public AdItem getReward() {
        return reward;
    }

    public AppInfo getShakeInfo() {
        return shakeInfo;
    }

    public AdExtInfo getBidInfo() {
        return bidInfo;
    }

    public int getDuration() {
        return duration;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * True for templates 2, 5, 6 and 12. The video templates 5 and 6 count as interactive too.
     */
    public boolean isInteractiveTemplate() {
        if (templateType == 2 || templateType == 5 || templateType == 6 || templateType == 12) {
            return true;
        }

        return false;
    }

    public String getPosId() {
        return posId;
    }

    public boolean isNativeTemplate() {
        if (templateType == 9) {
            return true;
        }

        return false;
    }

    public TrackingInfo getNativeInfo() {
        return nativeInfo;
    }

    public boolean isValid() {
        return valid;
    }

    public NamePair getCountdownInfo() {
        return countdownInfo;
    }

    /**
     * False when adInfoDetail is absent. Otherwise true only when its type is 1.
     */
    public boolean isAppInfoEnabled() {
        if (this.adInfoDetail != null && this.adInfoDetail.getType() == 1) {
            return true;
        }

        return false;
    }

    public List<RankedItem> getMaterials() {
        return materials;
    }

    public boolean isReady() {
        return ready;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * A subset of isInteractiveTemplate: template 5 or 6 satisfies both.
     */
    public boolean isVideoTemplate() {
        if (templateType == 5 || templateType == 6) {
            return true;
        }

        return false;
    }

    public String getReportPath() {
        return reportPath;
    }

    /**
     * Checks only the first click URL. For example, click URLs ["", "x"] give false, while ["x",
     * ""] give true. Also false when nativeInfo or its list is null or empty.
     */
    public boolean hasValidUrl() {
        return getNativeInfo() != null
                && getNativeInfo().getClickUrls() != null
                && getNativeInfo().getClickUrls().size() > 0
                && !TextUtils.isEmpty(getNativeInfo().getClickUrls().get(0));
    }

    public int getTemplateType() {
        return templateType;
    }

    /**
     * True only for flag 1. A missing flag gives whatever value getInt yields for a missing key.
     */
    public boolean isSpecial() {
        if (flag == 1) {
            return true;
        }

        return false;
    }

    public String getToken() {
        return token;
    }

    public boolean isFinished() {
        return finished;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * Depends on the current priority, which setPriority can change after parsing.
     */
    public boolean isSpecialPriority() {
        return priority == 20;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public boolean isCustomTemplate() {
        return templateType == 8;
    }

    public int getSortWeight() {
        return sortWeight;
    }

    /**
     * Template 11 is also reported by isImageTemplate, so callers that test several predicates
     * should put the playable check first if they need to tell the two apart.
     */
    public boolean isPlayableTemplate() {
        return templateType == 11;
    }

    public int getLimitCount() {
        return limitCount;
    }

    /**
     * True for templates 1, 10 and 11.
     */
    public boolean isImageTemplate() {
        if (templateType == 1 || templateType == 10 || templateType == 11) {
            return true;
        }

        return false;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    /**
     * Passes the bid sub-items, or null when there is no bid info, to AdInfoUtils. A non-null
     * result is logged before it is returned, and a null result is returned without logging.
     */
    public AdViewConfig buildAdEntity() {
        AdViewConfig adViewConfig = AdInfoUtils.getAdByPosition(this, this.bidInfo != null ? this.bidInfo.getSubItems() : null);
        if (adViewConfig != null) {
            LogUtil.logInfo(StringDecoder.decryptString(new byte[] {  }, 118), adViewConfig.toString());
        }

        return adViewConfig;
    }

    @Override
    public String toString() {
        // Covers the scalar fields and a few nested objects through their own toString. Fields
        // such as materials, trackers, groupMap, posId and adId are not included.
        return
                StringDecoder.decryptString(new byte[] {  }, 205) +
                title + '\'' +
                StringDecoder2.decode(new byte[] {  }, 36) +
                adStyle +
                StringDecoder2.decode(new byte[] {  }, 8) +
                iconUrl + '\'' +
                StringDecoder2.decode(new byte[] {  }, 184) +
                platform + StringDecoder.decryptString(new byte[] {  }, 64) +
                templateType + StringDecoder2.decode(new byte[] {  }, 248) +
                priority +
                StringDecoder2.decode(new byte[] {  }, 178) +
                subType +
                StringDecoder.decryptString(new byte[] {  }, 122) +
                appName + '\'' +
                StringDecoder2.decode(new byte[] {  }, 2) +
                desc + '\'' +
                StringDecoder.decryptString(new byte[] {  }, 231) +
                buttonText + '\'' +
                StringDecoder2.decode(new byte[] {  }, 111) +
                shakeInfo +
                StringDecoder2.decode(new byte[] {  }, 84) +
                duration +
                StringDecoder2.decode(new byte[] {  }, 170) +
                adInfoDetail + StringDecoder.decryptString(new byte[] {  }, 159) +
                endCard +
                StringDecoder2.decode(new byte[] {  }, 247) +
                delayTime + StringDecoder.decryptString(new byte[] {  }, 166) +
                config +
                StringDecoder2.decode(new byte[] {  }, 139) +
                retryCount +
                StringDecoder2.decode(new byte[] {  }, 81) +
                skipTime + StringDecoder.decryptString(new byte[] {  }, 144) +
                cacheDuration +
                StringDecoder2.decode(new byte[] {  }, 233) +
                ratios +
                StringDecoder2.decode(new byte[] {  }, 67) +
                downloadType +
                StringDecoder2.decode(new byte[] {  }, 0) +
                limitCount +
                StringDecoder.decryptString(new byte[] {  },247) +
                ruleInfo +
                '}';
    }

    /**
     * Returns bidInfo's fallback config, or null when the JSON had no bid info.
     */
    public AdViewConfig getAdSource() {
        if (bidInfo != null) {
            return bidInfo.getFallback();
        }

        return null;
    }

    public AdTypeExtInfo getEffects() {
        return effects;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public long getCostTime() {
        return costTime;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers show up in this ad. The list
     * is null when the JSON had no trackers array.
     */
    public ArrayList<AdNode> getTrackers() {
        return trackers;
    }

    /**
     * Null unless groupMap was built. Titles of every valid reward are collected in group order.
     */
    public ArrayList<String> getUrlList() {
        return urlList;
    }

    /**
     * Together with the setters below, records runtime state that the JSON never supplies. Nothing
     * here checks the values for range or order.
     */
    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    /**
     * Replaces the tracker list parsed from JSON. Passing null makes getTrackers return null.
     */
    public void setTrackers(ArrayList<AdNode> trackers) {
        this.trackers = trackers;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Skips all parsing: materials, adId and reportPath stay null, cacheDuration stays 0, while
     * retryCount is 3 and config is set by the field initializers.
     */
    public AdInfo() {}

    /** The app card carries a rating to show. */
    public boolean isRatingVisible() {
        return getEndCard() != null && getEndCard().getRatio() > 0;
    }
}
