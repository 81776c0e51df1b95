/*
 * Turns one JSON object of ad extension settings into a set of typed fields. The constructor reads
 * dozens of int, long and string keys through JsonParserUtil, each with its own fallback. It
 * builds nested AdAsset, AdLinks, AdViewConfig, AdPolicy, AdStatus and AdActionInfo objects from
 * sub-objects and arrays, and turns two string fields into maps through JsonUtil. Building an
 * instance also has side effects: it pushes a config timestamp into the AdManager singleton and
 * asks CacheUtils to fetch the parsed target URL and package name. Afterwards callers read the
 * values through getters, and dispatchEvent forwards pageSize or volume to AdManager.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.CacheUtils;
import com.vivo.mobilead.util.JsonUtil;
import com.vivo.mobilead.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Serializable, so every non-transient field takes part in Java serialization,
 * including the nested model objects and the collections.
 */
public class AdExtInfo implements Serializable {

	private int visible;
	private int adType;
	private int minCount;
	private int maxCount;
	private int index;
	private int cmdType;
	private int iconSize;
	private int adCount;
	private int direction;
	private int scale;
	private int priority;
	private int height;
	private int displayType;
	private int timeout;
	private int margin;
	private int pageSize;
	private int volume;
	private int count;
	private int limit;
	private int videoType;
	private int width;
	private int gap;
	private int border;
	private int style;

	/**
	 * Never null after construction. When the source array is absent or empty it holds exactly one
	 * default AdAsset, but elements that fail to parse are dropped, so a present array can still
	 * leave it empty.
	 */
	private List<AdAsset> entries;

	private int splitMode;
	private int total;
	private int slotCount;
	private int countdown;
	private int position;
	private String appName;
	private long delay;
	private int size;
	private int closeDelay;
	private int duration;
	private int bottomGap;
	private int enabled;
	private int clickable;
	private int spacing;
	private int offset;
	private int ratio;
	private int textSize;
	private int level;

	/**
	 * Stays null when the JSON has no status object.
	 */
	private AdStatus config;
	/**
	 * Null unless the source array exists and is non-empty; null elements and elements that throw
	 * are skipped.
	 */
	private List<AdLinks> items;

	private int reportCount;
	private int bannerType;

	private AdViewConfig fallback;
	/**
	 * Null unless the source array is non-empty. It is keyed by each element's style integer, so a
	 * repeated style keeps only the last config.
	 */
	private HashMap<Integer, AdViewConfig> subItems;

	private int rewardable;
	/**
	 * May stay null when the source string is empty or missing; getExtraText checks for that.
	 */
	private Map<String, Object> extraMap;
	/**
	 * Forced to an empty HashMap in the constructor when parsing yields nothing, so getExtras
	 * never returns null.
	 */
	private Map<String, Object> extras;
	private int rank;
	private int skippable;
	private int flag;
	private int interactCount = 0;
	private AdActionInfo setting;
	private int split;
	private int landscape = 0;

	/**
	 * Always created in the constructor, even when the source array is missing. It is keyed by
	 * AdPolicy.getMode(), so later policies replace earlier ones with the same mode.
	 */
	private HashMap<Integer, AdPolicy> specs;
	private String targetUrl;
	private String packageName;
	private int frequency;
	private String pkgName;
	private int reportFlag = 0;

	/**
	 * slotType and isFullscreen only change the fallback for total; every other field comes from
	 * the JSON object or a fixed fallback.
	 */
	public AdExtInfo(JSONObject adExtInfoJsonObject, int slotType, boolean isFullscreen) {
		// The trailing argument of each getInt call is the fallback for that field, for example 2
		// for minCount and Integer.MAX_VALUE for maxCount.
		visible = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 82), adExtInfoJsonObject, 0);
		adType = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 110), adExtInfoJsonObject, 0);
		minCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 91), adExtInfoJsonObject, 2);
		maxCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 199), adExtInfoJsonObject, Integer.MAX_VALUE);
		index = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 61), adExtInfoJsonObject, 0);
		cmdType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 4), adExtInfoJsonObject, 0);
		iconSize = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 128), adExtInfoJsonObject, 0);
		adCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 203), adExtInfoJsonObject, 0);
		direction = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 232), adExtInfoJsonObject, 15);
		scale = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 246), adExtInfoJsonObject, 15);
		JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 209), adExtInfoJsonObject, 0);
		JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 219), adExtInfoJsonObject, 0);
		priority = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 200), adExtInfoJsonObject, 0);
		height = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 154), adExtInfoJsonObject, 300000);
		JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 91), adExtInfoJsonObject, 0);
		JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 63), adExtInfoJsonObject, 0);
		JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 60), adExtInfoJsonObject, 0);
		displayType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 197), adExtInfoJsonObject, 1);
		timeout = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 232), adExtInfoJsonObject, 80);
		margin = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 173), adExtInfoJsonObject, 5);
		pageSize = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 228), adExtInfoJsonObject, 0);
		volume = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 196), adExtInfoJsonObject, 180);
		count = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 136), adExtInfoJsonObject, 60);
		limit = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 202), adExtInfoJsonObject, 0);
		videoType = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 18), adExtInfoJsonObject, 0);
		width = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 66), adExtInfoJsonObject, 0);
		gap = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 89), adExtInfoJsonObject, 0);
		border = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 108), adExtInfoJsonObject, 0);
		style = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 67), adExtInfoJsonObject, 0);
		// Parses the asset array into entries; each element becomes one AdAsset built from weight,
		// copy text and images.
		JSONArray mJSONArray = JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[]{}, 225), adExtInfoJsonObject);
		entries = new ArrayList<>();
		if (mJSONArray != null && mJSONArray.length() > 0) {
			for (int i = 0; i < mJSONArray.length(); i++) {
				try {
					JSONObject jsonObject = mJSONArray.getJSONObject(i);
					// Per-element fallbacks are 10 for weight and 6 for images. An element that is
					// not a JSON object throws JSONException inside the try, is caught, and is
					// silently skipped.
					int weight = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 218), 10);
					int images = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 246), 6);
					String copy = jsonObject.optString(StringDecoder2.decode(new byte[]{}, 205),
							StringDecoder.decode(new byte[]{}, 146));
					entries.add(new AdAsset(weight, copy, images));
				} catch (JSONException e) {
				}
			}
		} else {
			// Uses the same 10 and 6 fallbacks as the per-element path, so a missing array and an
			// array with one default-like element produce matching assets.
			entries.add(new AdAsset(10, StringDecoder2.decode(new byte[]{}, 110), 6));
		}

		// Fallback for total: slotType 2 gives 383, slotType 4 with isFullscreen true or slotType
		// 9 gives 447, and anything else, for example slotType 4 with isFullscreen false, keeps
		// 511.
		int splSlotCount = 511;
		if (slotType == 2) {
			splSlotCount = 383;
		} else if ((slotType == 4 && isFullscreen) || slotType == 9) {
			splSlotCount = 447;
		}

		splitMode = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 118), adExtInfoJsonObject, 0);
		total = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 29), adExtInfoJsonObject, splSlotCount);

		// splitMode picks which pair of keys feeds slotCount and countdown and their fallbacks:
		// mode 1 uses 15 and 10, any other mode uses 30 and 12.
		if (splitMode == 1) {
			slotCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 49), adExtInfoJsonObject, 15);
			countdown = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 14), adExtInfoJsonObject, 10);
		} else {
			slotCount = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 142), adExtInfoJsonObject, 30);
			countdown = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 193), adExtInfoJsonObject, 12);
		}

		position = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 126), adExtInfoJsonObject, 3);
		appName = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 123), adExtInfoJsonObject);
		// Read as a long, with a fallback of 1800.
		delay = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 172), adExtInfoJsonObject, 1800L);
		size = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 114), adExtInfoJsonObject, 0);
		closeDelay = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 73), adExtInfoJsonObject, 0);
		duration = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 46), adExtInfoJsonObject, 0);
		JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 162), adExtInfoJsonObject, 200);
		bottomGap = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 74), adExtInfoJsonObject, 0);
		enabled = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 82), adExtInfoJsonObject, 1);
		clickable = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 36), adExtInfoJsonObject, 0);
		spacing = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 147), adExtInfoJsonObject, 0);
		offset = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 13), adExtInfoJsonObject, 1);
		ratio = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 164), adExtInfoJsonObject, 0);
		textSize = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 5), adExtInfoJsonObject, 0);
		level = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 50), adExtInfoJsonObject, 5);

		// Kept in a local because the last statement of the constructor reads landscape from this
		// same object.
		JSONObject adStatusJsonObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 215), adExtInfoJsonObject);

		if (adStatusJsonObject != null) {
			config = new AdStatus(adStatusJsonObject);
		}

		// Sizes the list to the array length up front; the list is only created when the array has
		// at least one element.
		JSONArray pArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 12), adExtInfoJsonObject);
		if (pArray != null && pArray.length() > 0) {
			items = new ArrayList<>(pArray.length());
			for (int i = 0; i < pArray.length(); i++) {
				try {
					JSONObject item = pArray.getJSONObject(i);
					if (item != null) {
						items.add(new AdLinks(item));
					}
				} catch (JSONException e) {
					// Failures are logged with an empty message and the loop moves on to the next
					// element.
					LogUtil.logWarnWithThrowable(StringDecoder2.decode(new byte[]{}, 92), "", e);
				}
			}
		}

		reportCount = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 131), adExtInfoJsonObject, 0);
		bannerType = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 184), adExtInfoJsonObject, 0);

		JSONObject adViewConfigJsonObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 175), adExtInfoJsonObject);
		if (adViewConfigJsonObject != null) {
			fallback = new AdViewConfig(adViewConfigJsonObject);
		}
		// Each element must be an object with an integer key and a nested config object; elements
		// missing the nested object add nothing.
		JSONArray subItemArray = JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[]{}, 2), adExtInfoJsonObject);
		if (subItemArray != null && subItemArray.length() > 0) {
			subItems = new HashMap<>();
			for (int i = 0; i < subItemArray.length(); i++) {
				JSONObject subMap = subItemArray.optJSONObject(i);
				if (subMap != null) {
					// This local style shadows the field, so the field named style is left
					// unchanged here.
					int style = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 52), subMap);
					JSONObject item = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 32), subMap);
					if (item != null) {
						AdViewConfig config = new AdViewConfig(item);
						subItems.put(style, config);
					}
				}
			}
		}

		rewardable = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 62), adExtInfoJsonObject, 0);
		String extMap = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 1), adExtInfoJsonObject);

		if (!TextUtils.isEmpty(extMap)) {
			// Parsed only when the string is non-empty; otherwise extraMap keeps its previous
			// null.
			extraMap = JsonUtil.parseJsonToMap(extMap, 10);
		}

		String ext = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 215), adExtInfoJsonObject);
		if (!TextUtils.isEmpty(ext)) {
			extras = JsonUtil.parseJsonToMap(ext, 10);
		}

		// Guarantees a non-null map when the string is absent or parsing returns null.
		if (extras == null) {
			extras = new HashMap<>();
		}

		// Side effect on the AdManager singleton: every construction overwrites the stored
		// timestamp, with -1 passed when the key is missing.
		AdManager.getInstance().setConfigTimestamp(JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 69), adExtInfoJsonObject, -1L));

		rank = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 118), adExtInfoJsonObject, 0);
		skippable = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 46), adExtInfoJsonObject, 1);
		flag = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 201), adExtInfoJsonObject, 0);
		interactCount = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 162), adExtInfoJsonObject, 0);

		JSONObject s = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 99), adExtInfoJsonObject);
		if (s != null) {
			setting = new AdActionInfo(s);
		}
		split = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 35), adExtInfoJsonObject, 1);

		JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 135), adExtInfoJsonObject, -1);
		split = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 127), adExtInfoJsonObject, 1);

		// Created before the array lookup so specs is an empty map rather than null when there are
		// no policies.
		specs = new HashMap<>();
		JSONArray j = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 97), adExtInfoJsonObject);
		if (j != null) {
			int l = j.length();

			for(int i = 0; i < l; i++) {
				try {
					JSONObject j2 = j.getJSONObject(i);
					if (j2 != null) {
						AdPolicy policy = new AdPolicy(j2);
						// Uses the policy's own mode as the key, so two policies with the same
						// mode keep only the later one.
						specs.put(policy.getMode(), policy);
					}
				} catch (JSONException e) {
				}
			}
		}
		targetUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 76), adExtInfoJsonObject);
		packageName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 238), adExtInfoJsonObject);
		frequency = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 49), adExtInfoJsonObject, 0);
		pkgName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 181), adExtInfoJsonObject);
		reportFlag = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 234), adExtInfoJsonObject, 0);
		// Must follow the reads of targetUrl and packageName, since it passes both along with the
		// application context from AdManager2.
		CacheUtils.downloadIfMissing(AdManager2.getInstance().getContext(), targetUrl, packageName, null);
		// Reads landscape from the nested status object rather than the top-level object, with 0
		// as the fallback.
		landscape = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 38), adStatusJsonObject, 0);
	}

	public int getSlotCount() {
		return slotCount;
	}

	/**
	 * Returns the String stored under one key of extraMap. It returns "" when the map is null, the
	 * key is absent, or the value is not a String.
	 */
	public String getExtraText() {
		if (extraMap != null) {
			Object str = extraMap.get(StringDecoder.decode(new byte[]{}, 228));
			if (str != null && (str instanceof String)) {
				return (String)str;
			}
		}

		return "";
	}

	public int getCmdType() {
		return cmdType;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getDuration() {
		return duration;
	}

	public int getDisplayType() {
		return displayType;
	}

	public int getReportCount() {
		return reportCount;
	}

	public int getReportFlag() {
		return reportFlag;
	}

	public int getTextSize() {
		return textSize;
	}

	public int getMinCount() {
		return minCount;
	}

	public int getTimeout() {
		return timeout;
	}

	public int getCloseDelay() {
		return closeDelay;
	}

	public int getRank() {
		return rank;
	}

	public int getInteractCount() {
		return interactCount;
	}

	public int getPriority() {
		return priority;
	}

	public int getVideoType() {
		return videoType;
	}

	public int getCountdown() {
		return countdown;
	}

	/**
	 * Returns splitMode, not the style field; isFullScreen is the method that reads style.
	 */
	public int getStyle() {
		return splitMode;
	}

	public int getFrequency() {
		return frequency;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public int getLimit() {
		return limit;
	}

	public int getWidth() {
		return width;
	}

	public int getBottomGap() {
		return bottomGap;
	}

	/**
	 * Never null after construction, although it may be empty.
	 */
	public Map<String, Object> getExtras() {
		return extras;
	}

	public int getBannerType() {
		return bannerType;
	}

	public int getHeight() {
		return height;
	}

	public int getAdCount() {
		return adCount;
	}

	public int getPosition() {
		return position;
	}

	public int getMargin() {
		return margin;
	}

	/**
	 * Returned as a long because it was read with getLong and a long fallback.
	 */
	public long getDelay() {
		return delay;
	}

	/**
	 * Only the value 1 counts as landscape; 0, the fallback, and any other number give false.
	 */
	public boolean isLandscape() {
		return landscape == 1;
	}

	/**
	 * May be null when the source array was missing or empty, so callers must check before
	 * iterating.
	 */
	public List<AdLinks> getItems() {
		return items;
	}

	/**
	 * adType 1 means realtime and 2 means native (see isNative); any other value, including the
	 * fallback 0, is neither.
	 */
	public boolean isRealtime() {
		return adType == 1;
	}

	public int getSpacing() {
		return spacing;
	}

	/**
	 * Only the value 1 counts; with no value in the JSON the fallback is 1, so this returns true.
	 */
	public boolean isSplit() {
		return split == 1;
	}

	public int getOffset() {
		return offset;
	}

	public boolean isNative() {
		return adType == 2;
	}

	public int getIconSize() {
		return iconSize;
	}

	/**
	 * Only the value 1 counts; the fallback 0 gives false.
	 */
	public boolean isClickable() {
		return clickable == 1;
	}

	public String getAppName() {
		return appName;
	}

	/**
	 * Only the value 1 counts; the fallback 0 gives false.
	 */
	public boolean isVisible() {
		return visible == 1;
	}

	public AdStatus getConfig() {
		return config;
	}

	/**
	 * Fallback is 1, so this returns true when the JSON gives no value.
	 */
	public boolean isEnabled() {
		return enabled == 1;
	}

	public int getBorder() {
		return border;
	}

	/**
	 * Only the value 1 counts; the fallback 0 gives false.
	 */
	public boolean isRewardable() {
		return rewardable == 1;
	}

	public List<AdAsset> getEntries() {
		return entries;
	}

	/**
	 * Fallback is 1, so content counts as skippable unless the JSON sets another value.
	 */
	public boolean isSkippable() {
		return skippable == 1;
	}

	public int getGap() {
		return gap;
	}

	/**
	 * True when style is 0, which is also its fallback, so a missing value reads as full screen.
	 */
	public boolean isFullScreen() {
		return style == 0;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * Null when the JSON has no view config object.
	 */
	public AdViewConfig getFallback() {
		return fallback;
	}

	public String getPkgName() {
		return pkgName;
	}

	public int getLevel() {
		return level;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Null unless the constructor found at least one element in the source array.
	 */
	public HashMap<Integer, AdViewConfig> getSubItems() {
		return subItems;
	}

	/**
	 * Never null; it is empty when no policies were parsed.
	 */
	public HashMap<Integer, AdPolicy> getSpecs() {
		return specs;
	}

	public int getFlag() {
		return flag;
	}

	public int getSize() {
		return size;
	}

	public int getCount() {
		return count;
	}

	public int getScale() {
		return scale;
	}

	public int getDirection() {
		return direction;
	}

	public int getRatio() {
		return ratio;
	}

	/**
	 * 行为动作信息
	 * @return AdActionInfo
	 */
	public AdActionInfo getSetting() {
		return setting;
	}

	/**
	 * 分发特殊EventType事件
	 */
	public void dispatchEvent(int eventType) {
		// Event type 9 pushes pageSize and type 5 pushes volume (fallback 180) into AdManager; any
		// other event type does nothing.
		if (eventType == 9) {
			AdManager.getInstance().setPageSize(pageSize);
		}
		else if (eventType == 5) {
			AdManager.getInstance().setVolume(volume);
		}
	}
}
