/*
 * Assorted static helpers: finding the current process name, releasing pooled ad holders and ads,
 * generating view ids, Base64-wrapping a logged message, choosing a source tag from the anti-fraud
 * id, rebuilding an ad's tracker list from bid-info links, reading the orientation, and small
 * string and package checks. The only state kept here is the sequence counter behind the
 * pre-API-17 view-id path. The AntiFraudManager and AdManager2 singletons supply the anti-fraud
 * id, its timestamp and the application context. buildSubAds changes the AdInfo passed to it,
 * replacing the contents of its tracker list.
 */
package com.vivo.mobilead.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import com.vivo.ad.model.AdExtInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdLinks;
import com.vivo.ad.model.AdNode;
import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.banner.BannerAd;
import com.vivo.mobilead.unified.base.UnifiedAdHolder;
import com.vivo.mobilead.unified.interstitial.InterstitialAd;
import com.vivo.mobilead.unified.reward.RewardAd;

public class AdUtils {
    /**
     * Source of ids before API 17; it starts at 1, so the first id handed out is 1.
     */
    private static final AtomicInteger sequence = new AtomicInteger(1);

    /**
     * 获取当前进程名
     *
     * @param context 上下文
     * @return 进程名
     */
    public static String getCurrentProcessName(Context context) {
        // Returns "" and never null: for a null context, a null process list, no matching pid, or
        // any exception.
        if (context == null) return "";
        try {
            int pid = android.os.Process.myPid();
            // The service name is a decoded string; if the lookup fails, the resulting exception
            // lands in the catch and yields "".
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 67));
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return "";
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
            return "";
        } catch (Exception exception) {
            return "";
        }
    }

    public static boolean isLegacyEnabled() {
        return false;
    }

    /**
     * Destroys each holder whose key differs from index (every holder when index is null), then
     * clears the whole array. For keys {1,2,3} and index 2, holders 1 and 3 are destroyed and the
     * array ends empty, with holder 2 removed but not destroyed.
     */
    public static <T extends UnifiedAdHolder> void releaseViews(Integer index, SparseArray<T> stack) {
        if (stack != null && stack.size() != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (index == null || stack.keyAt(i) != index.intValue()) {
                    UnifiedAdHolder toRelease = stack.valueAt(i);
                    if (toRelease != null) {
                        toRelease.destroy();
                        // The listener is detached only after destroy returns.
                        toRelease.setListener((AdListener) null);
                    }
                }
            }
            stack.clear();
        }
    }

    /**
     * Same pattern as releaseViews for unified ads: release first, then clear the listener, but
     * only for the interstitial, reward and banner subclasses; other subclasses are released and
     * keep their listener.
     */
    public static <T extends BaseUnifiedAd> void releaseUnifiedAds(Integer index, SparseArray<T> ads) {
        if (ads != null && ads.size() != 0) {
            for (int i = 0; i < ads.size(); i++) {
                if (index == null || ads.keyAt(i) != index.intValue()) {
                    BaseUnifiedAd toRelease = ads.valueAt(i);
                    if (toRelease != null) {
                        toRelease.release();
                        if (toRelease instanceof InterstitialAd) {
                            ((InterstitialAd) toRelease).setListener((AdListener) null);
                        }
                        if (toRelease instanceof RewardAd) {
                            ((RewardAd) toRelease).setListener((AdListener) null);
                        }
                        if (toRelease instanceof BannerAd) {
                            ((BannerAd) toRelease).setListener((AdListener) null);
                        }
                    }
                }
            }
            ads.clear();
        }
    }


    /**
     * A compare-and-set loop: read the counter, compute the next value (wrapping past 0x00FFFFFF
     * back to 1), and retry if another thread changed it in between. It returns the old value, so
     * ids stay within 1..0x00FFFFFF; when the counter holds 0x00FFFFFF, that value is returned and
     * 1 is stored.
     */
    private static int nextSequenceId() {
        final int MAX_VALUE = 0x00FFFFFF;
        for (; ; ) {
            final int result = sequence.get();
            int newValue = result + 1;
            if (newValue > MAX_VALUE) {
                newValue = 1;
            }
            if (sequence.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static int generateViewIdCompat() {
        // Below API 17 the local counter is used; from 17 on, the platform's View.generateViewId.
        if (Build.VERSION.SDK_INT < 17) {
            return nextSequenceId();
        } else {
            return View.generateViewId();
        }
    }

    public static String encodeBase64Message(String message) {
        try {
            // The message is wrapped between two decoded strings, and the plain result is logged
            // before encoding.
            String content = StringDecoder.decryptString(new byte[]{}, 19) + message + StringDecoder.decryptString(new byte[]{}, 49);
            LogUtil.d(StringDecoder.decryptString(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 145) + content);
            // NO_WRAP keeps the output on one line; getBytes uses the platform default charset.
            byte[] buffer = Base64.encode(content.getBytes(), Base64.NO_WRAP);
            // The charset name is decoded; an unsupported name throws into the catch, which
            // returns "".
            String base64Str = new String(buffer, StringDecoder2.decode(new byte[]{}, 253));
            return base64Str;
        } catch (Exception e) {
            LogUtil.w(StringDecoder2.decode(new byte[]{}, 233), StringDecoder.decryptString(new byte[]{}, 247), e);
            return "";
        }
    }

    public static String getAdSourceTag() {
        // Starts from a decoded default tag. If the smid is empty the manager is asked once more.
        // A smid with the first decoded prefix becomes the tag itself, one with the second prefix
        // maps to another decoded constant, and any other keeps the default.
        String unionTag = StringDecoder.decryptString(new byte[]{}, 51);
        String antiFraudId = AntiFraudManager.getInstance().getSmid();
        if (TextUtils.isEmpty(antiFraudId)) {
            antiFraudId = AntiFraudManager.getInstance().getSmid();
        }
        if (!TextUtils.isEmpty(antiFraudId)) {
            if (antiFraudId.startsWith(StringDecoder.decryptString(new byte[]{}, 160))) {
                unionTag = antiFraudId;
            } else if (antiFraudId.startsWith(StringDecoder.decryptString(new byte[]{}, 166))) {
                unionTag = StringDecoder2.decode(new byte[]{}, 54);
            }
        }
        return unionTag;
    }

    public static void buildSubAds(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        // Works only on platforms 3, 4 and 9 with bid info. It builds one node per non-null link,
        // copying the deep, privacy, landing and download links into title, subtitle, image and
        // target.
        if ((adInfo.getPlatform() == 3) || (adInfo.getPlatform() == 9) || (adInfo.getPlatform() == 4)) {
            AdExtInfo adExtInfo = adInfo.getBidInfo();
            if (adExtInfo != null) {
                List<AdLinks> links = adExtInfo.getItems();
                ArrayList<AdNode> subAds = null;
                if (links != null && links.size() > 0) {
                    subAds = new ArrayList<>();
                    for (int i = 0; i < links.size(); i++) {
                        AdLinks link = links.get(i);
                        if (link == null) {
                            continue;
                        }
                        // When keepSecondItem is false, the link at index 1 is skipped. For
                        // example, 3 links give nodes from links 0 and 2 only.
                        if (AdFlags.keepSecondItem(adInfo)) {
                            AdNode node = new AdNode();
                            node.setTitle(link.getDeepLink());
                            node.setSubtitle(link.getPrivacyLink());
                            node.setImageUrl(link.getLandingLink());
                            node.setTargetUrl(link.getDownloadLink());
                            // Only the node built from the last link gets children, a copy of the
                            // current trackers; every other node gets null. If the last link is
                            // null, no node gets them.
                            if (i == links.size() - 1) {
                                if (adInfo.getTrackers() != null) {
                                    // The copy is taken before the trackers are cleared below, so
                                    // these children survive the clear.
                                    node.setChildren(new ArrayList<>(adInfo.getTrackers()));
                                }
                            } else {
                                node.setChildren((ArrayList<AdNode>) null);
                            }
                            subAds.add(node);
                        } else {
                            if (i != 1) {
                                AdNode node = new AdNode();
                                node.setTitle(link.getDeepLink());
                                node.setSubtitle(link.getPrivacyLink());
                                node.setImageUrl(link.getLandingLink());
                                node.setTargetUrl(link.getDownloadLink());
                                if (i == links.size() - 1) {
                                    if (adInfo.getTrackers() != null) {
                                        node.setChildren(new ArrayList<>(adInfo.getTrackers()));
                                    }
                                } else {
                                    node.setChildren((ArrayList<AdNode>) null);
                                }
                                subAds.add(node);
                            }
                        }
                    }
                }
                if (subAds != null && subAds.size() > 0) {
                    // When the trackers were null, a new empty list is installed and the last node
                    // is dropped, since it never received children.
                    if (adInfo.getTrackers() == null) {
                        adInfo.setTrackers(new ArrayList<>());
                        subAds.remove(subAds.size() - 1);
                    }
                    // The existing tracker list object is kept; only its contents are replaced by
                    // the new nodes.
                    adInfo.getTrackers().clear();
                    adInfo.getTrackers().addAll(subAds);
                } else if (adInfo.getTrackers() != null) {
                    adInfo.getTrackers().clear();
                }
            }
        }
    }

    public static int getOrientationState() {
        // 2 for landscape and 1 for every other orientation, and also 1 for a missing context or
        // any exception.
        int state = 1;
        try {
            if (AdManager2.getInstance().getContext() == null) {
                return state;
            }
            state = AdManager2.getInstance().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
        } catch (final Exception e) {
            LogUtil.w(StringDecoder2.decode(new byte[]{}, 190), e.getMessage(), e);
        }
        return state;
    }

    // 距上次记录时间是否已满一天
    public static boolean isOverOneDay() {
        long lastTime = AntiFraudManager.getInstance().getSmidTime();
        // A stored time of 0 means no record, which counts as over a day.
        if (lastTime == 0L) {
            return true;
        }
        // Integer division: exactly 86,400,000 ms elapsed gives 1 and true, and 86,399,999 gives 0
        // and false; a stored time in the future gives a negative value and false.
        return (System.currentTimeMillis() - lastTime) / 86400000L >= 1L;
    }

    public static boolean isSingleByte(char c) {
        String target = "" + c;
        // The byte count depends on the platform default charset; in UTF-8, ASCII characters take
        // one byte and others take more.
        return target.getBytes().length == 1;
    }

    public static boolean containsMultiByteChar(String text) {
        // A null or empty text gives false; otherwise it stops at the first character that is not
        // single-byte.
        if (!TextUtils.isEmpty(text)) {
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                if (!isSingleByte(ch)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getVersionCode(Context context, String pkgName) {
        int versionCode = 0;
        // The context must be non-null; only NameNotFoundException is caught, and it yields 0.
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(pkgName, 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(StringDecoder.decryptString(new byte[]{}, 248), "", e);
        }
        return versionCode;
    }

    public static String getAdTypeName(int type) {
        // Maps types 2, 3, 4, 5 and 9 to decoded names; any other type gives "".
        if (type == 3) {
            return StringDecoder.decryptString(new byte[]{}, 216);
        } else if (type == 4) {
            return StringDecoder2.decode(new byte[]{}, 81);
        } else if (type == 5) {
            return StringDecoder.decryptString(new byte[]{}, 247);
        } else if (type == 9) {
            return StringDecoder2.decode(new byte[]{}, 134);
        } else if (type == 2) {
            return StringDecoder2.decode(new byte[]{}, 162);
        }
        return "";
    }
}
