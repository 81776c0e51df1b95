/*
 * Decides which device identifiers and capabilities the ad code may use, through four mask and
 * flag pairs chosen by AdManager2's isDefaultAllowed and getMode. Value getters go through
 * resolveValue and boolean checks through isAllowed. Each passes a field id and one default per
 * pair: when the chosen flag has that field's bit, the mask bit decides; otherwise the default
 * decides, usually taken from wrapper. Allowed values come from DeviceInfoProvider via
 * getValueById. setCustomController reloads all eight ints from AdManager storage, and each
 * setXMasks method replaces one pair and stores it.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 隐私设置
 */
public class PrivacyConfig {

    /**
     * Supplied by the host; null until setCustomController is called, and read by wrapper on every
     * call.
     */
    private VCustomController customController;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile PrivacyConfig instance;

    // Each flag marks which field ids are configured; the matching mask bit tells whether that field is allowed.
    private volatile int firstMask = 0xf3f, firstFlag = 0;

    private volatile int secondMask = 0xd17, secondFlag = 0;

    private volatile int thirdMask = 0xf3f, thirdFlag = 0;

    private volatile int fourthMask = 0xd1f, fourthFlag = 0;

    private PrivacyConfig() {

    }

    public String getSerial() {
        // The serial number is allowed by default in all four pairs, so only a flag bit with a
        // cleared mask bit can withhold it.
        return resolveValue(10, "", true, true, true, true);
    }

    public VLocation getLocation2() {
        return wrapper.getLocation();
    }

    public String getDeviceImei() {
        // When denied, the result is the host-supplied IMEI from getImei2 instead of an empty
        // string. When allowed, it comes from DeviceInfoProvider.
        return resolveValue(4, getImei2(), wrapper.isCanUsePhoneState(), wrapper.isCanUsePhoneState(), wrapper.isCanUsePhoneState(), wrapper.isCanUsePhoneState());
    }

    public String getLocationString() {
        VLocation vLocation = getLocation2();
        // When allowed, the value comes from DeviceInfoProvider.getLocation; the longitude and
        // latitude string built from the host's VLocation is only the fallback when denied, and it
        // is empty when that location is null.
        String field = resolveValue(5, vLocation != null ? vLocation.getLng() + StringDecoder2.decode(new byte[]{}, 0xdd) + vLocation.getLat() : "", wrapper.isCanUseLocation(), wrapper.isCanUseLocation(), wrapper.isCanUseLocation(), wrapper.isCanUseLocation());
        return field;
    }

    /**
     * Chooses a pair exactly as resolveValue does. isDefaultAllowed picks first or third versus
     * second or fourth, and mode 1 picks first or second. For example, with isDefaultAllowed true,
     * mode 1 and bit 4 set in firstFlag, field 5 is decided by bit 4 of firstMask; if that flag
     * bit is clear, the first argument is returned.
     */
    public boolean isAllowed(int fieldId, boolean first, boolean second, boolean third, boolean fourth) {
        if (AdManager2.getInstance().isDefaultAllowed()){
            if (AdManager2.getInstance().getMode() == 1){
                if (isFlagSet(firstFlag, fieldId)) {
                    return isFlagSet(firstMask, fieldId);
                }else {
                    return first;
                }
            }else {
               if (isFlagSet(thirdFlag, fieldId)){
                   return isFlagSet(thirdMask, fieldId);
               }else {
                   return third;
               }
            }
        }else {
            if (AdManager2.getInstance().getMode() == 1) {
                if (isFlagSet(secondFlag, fieldId)) {
                    return isFlagSet(secondMask, fieldId);
                } else {
                    return second;
                }
            }else {
                if (isFlagSet(fourthFlag, fieldId)){
                    return isFlagSet(fourthMask, fieldId);
                }else {
                    return fourth;
                }
            }
        }
    }

    public String getMacAddress() {
        return resolveValue(1, "", wrapper.isCanUseMac(), wrapper.isCanUseMac(), wrapper.isCanUseMac(), wrapper.isCanUseMac());
    }

    /**
     * Results are discarded; the only effect is the DeviceInfoProvider calls that getValueById
     * makes for fields that are allowed.
     */
    public void prefetchAll() {
        getMacAddress();
        getDeviceImei();
        getLocationString();
        getAndroidId();
        getSerial();
        getOtherId();
        getVersionCodeString();
        getAnonymousId();
        getSupplierId();
        getAdvertisingId();
    }

    public String getOtherId() {
        // The default denies this field only in the second pair (isDefaultAllowed false with mode
        // 1).
        return resolveValue(11, "", true, false, true, true);
    }

    public String getSupplierId() {
        return resolveValue(13, "", true, true, true, true);
    }

    public boolean canPersonalRecommend() {
        return wrapper.isCanPersonalRecommend();
    }

    public boolean canUseAppList() {
        return isAllowed(3, wrapper.isCanUseApplist(), wrapper.isCanUseApplist(), wrapper.isCanUseApplist(), wrapper.isCanUseApplist());
    }

    public boolean canUseIp() {
        return isAllowed(2, wrapper.isCanUseIp(), wrapper.isCanUseIp(), wrapper.isCanUseIp(), wrapper.isCanUseIp());
    }

    public boolean canUseLocation() {
        return isAllowed(5, wrapper.isCanUseLocation(), wrapper.isCanUseLocation(), wrapper.isCanUseLocation(), wrapper.isCanUseLocation());
    }

    public boolean canUseMac() {
        return isAllowed(1, wrapper.isCanUseMac(), wrapper.isCanUseMac(), wrapper.isCanUseMac(), wrapper.isCanUseMac());
    }

    public boolean canUseSerial() {
        // Always true unless a flag bit for field 10 is set with the matching mask bit cleared.
        return isAllowed(10, true, true, true, true);
    }

    public boolean canUsePhoneState() {
        return isAllowed(4, wrapper.isCanUsePhoneState(), wrapper.isCanUsePhoneState(), wrapper.isCanUsePhoneState(), wrapper.isCanUsePhoneState());
    }

    public boolean canUseIpAndMac() {
        // Requires both checks, so denying either IP or MAC denies both.
        return canUseIp() && canUseMac();
    }

    public boolean canUseWriteExternal() {
        return isAllowed(6, wrapper.isCanUseWriteExternal(), wrapper.isCanUseWriteExternal(), wrapper.isCanUseWriteExternal(), wrapper.isCanUseWriteExternal());
    }

    public String getAdvertisingId() {
        return resolveValue(12, "", true, true, true, true);
    }

    public static PrivacyConfig getInstance() {
        if (instance == null) {
            synchronized (PrivacyConfig.class) {
                if (instance == null) {
                    instance = new PrivacyConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Uses a 1-based index: field 1 reads bit 0 and field 10 reads bit 9.
     */
    private int bitAt(int value, int index) {
        return (value >> (index - 1)) & 1;
    }

    private boolean isFlagSet(int bitmap, int fieldId) {
        // The version code (-101) shares bit 10 with the serial number, so any flag or mask change
        // for one also governs the other.
        int mappedField = fieldId == -101 ? 10 : fieldId;
        return bitAt(bitmap, mappedField) != 0;
    }

    public String getVersionCodeString() {
        // Falls back to the string -1 when denied.
        return resolveValue(-101, String.valueOf(-1), true, true, true, true);
    }

    public String getAndroidId() {
        return resolveValue(9, "", wrapper.isCanUseAndroidId(), wrapper.isCanUseAndroidId(), wrapper.isCanUseAndroidId(), wrapper.isCanUseAndroidId());
    }

    public int getPersonalRecommendFlag() {
        return wrapper.isCanPersonalRecommend() ? 1 : 0;
    }

    private String resolveValue(int fieldId, String defaultValue, boolean first, boolean second, boolean third, boolean fourth) {
        if (AdManager2.getInstance().isDefaultAllowed()) {
            if (AdManager2.getInstance().getMode() == 1) {
                return resolveWithMode(firstFlag, firstMask, fieldId, defaultValue, first);
            } else {
                return resolveWithMode(thirdFlag, thirdMask, fieldId, defaultValue, third);
            }
        } else {
            if (AdManager2.getInstance().getMode() == 1) {
                return resolveWithMode(secondFlag, secondMask, fieldId, defaultValue, second);
            } else {
                return resolveWithMode(fourthFlag, fourthMask, fieldId, defaultValue, fourth);
            }
        }
    }

    public String getImei2() {
        return wrapper.getImei();
    }

    /**
     * Tries the resolved IMEI first. If it is empty or equals a decoded marker, the IMEI stored by
     * AdManager is used; if that is still empty or equals another decoded marker, a fixed decoded
     * value is returned.
     */
    public String getImeiOrFallback() {
        String imei = getDeviceImei();
        if (TextUtils.isEmpty(imei) || StringDecoder2.decode(new byte[]{}, 0xd7).equals(imei)) {
            imei = AdManager.getInstance().getStoredImei();
        }
        if (TextUtils.isEmpty(imei) || android.text.TextUtils.equals(StringDecoder2.decode(new byte[]{}, 0x6a), imei)) {
            imei = StringDecoder2.decode(new byte[]{}, 0x38);
        }
        return imei;
    }

    /**
     * Flag bit set: the mask bit alone decides. Flag bit clear: allowByDefault decides. Allowed
     * reads the live value; denied returns defaultValue.
     */
    private String resolveWithMode(int flags, int mask, int fieldId, String defaultValue, boolean allowByDefault) {
        if (isFlagSet(flags, fieldId)) {
            if (isFlagSet(mask, fieldId)) {
                return getValueById(fieldId);
            } else {
                return defaultValue;
            }
        } else {
            if (allowByDefault) {
                return getValueById(fieldId);
            } else {
                return defaultValue;
            }
        }
    }

    /**
     * Updates the in-memory pair first, so later lookups use it at once, then stores both values
     * through AdManager under decoded keys.
     */
    public void setFourthMasks(int mask, int flag) {
        fourthMask = mask;
        fourthFlag = flag;
        AdManager.getInstance().putInt(StringDecoder.decryptString(new byte[]{}, 0x72), mask);
        AdManager.getInstance().putInt(StringDecoder.decryptString(new byte[]{}, 0xff), flag);
    }

    public void setCustomController(VCustomController customController) {
        this.customController = customController;
        // Gives DeviceInfoProvider the AdManager2 context before any allowed lookup reaches it
        // through getValueById.
        DeviceInfoProvider.getInstance().setContext(AdManager2.getInstance().getContext());
        // Each stored value falls back to the same default as the field initializer when nothing
        // has been stored.
        firstMask = AdManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 0x56), 0xf3f);
        firstFlag = AdManager.getInstance().getInt(StringDecoder.decryptString(new byte[]{}, 0xee), 0);
        secondMask = AdManager.getInstance().getInt(StringDecoder.decryptString(new byte[]{}, 0xa1), 0xd17);
        secondFlag = AdManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 0xb3), 0);
        thirdMask = AdManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 0x82), 0xf3f);
        thirdFlag = AdManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 0xd), 0);
        fourthMask = AdManager.getInstance().getInt(StringDecoder.decryptString(new byte[]{}, 0x9e), 0xd1f);
        fourthFlag = AdManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 0x4a), 0);
    }

    /**
     * Each method prefers the host controller; a null controller or any exception falls through to
     * a fixed default. Phone state, app list, personal recommendation and external writes default
     * to true. IMSI and MAC default to false. Location and Android ID follow isDefaultAllowed, IP
     * is false only in mode 1, and IMEI and location use the VCustomController base
     * implementations.
     */
    private VCustomController wrapper = new VCustomController() {

        @Override
        public String getImei() {
            try {
                if (customController != null) {
                    return customController.getImei();
                }
            } catch (Exception e) {}
            return super.getImei();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (customController != null) {
                    return customController.getLocation();
                }
            } catch (Exception e) {}
            return super.getLocation();
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (customController != null) {
                    return customController.isCanPersonalRecommend();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean isCanUseAndroidId() {
            try {
                if (customController != null) {
                    return customController.isCanUseAndroidId();
                }
            } catch (Exception e) {
            }
            // Without a host controller, Android ID access follows the same isDefaultAllowed
            // setting that selects the mask pair.
            return AdManager2.getInstance().isDefaultAllowed();
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (customController != null) {
                    return customController.isCanUseApplist();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (customController != null) {
                    return customController.isCanUseImsi();
                }
            } catch (Exception e) {
            }
            return false;
        }

        @Override
        public boolean isCanUseIp() {
            try {
                if (customController != null) {
                    return customController.isCanUseIp();
                }
            } catch (Exception e) {
            }
            // Without a host controller, IP use is refused only in mode 1.
            return AdManager2.getInstance().getMode() != 1;
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                if (customController != null) {
                    return customController.isCanUseLocation();
                }
            } catch (Exception e) {
            }
            return AdManager2.getInstance().isDefaultAllowed();
        }

        @Override
        public boolean isCanUseMac() {
            try {
                if (customController != null) {
                    return customController.isCanUseMac();
                }
            } catch (Exception e) {
            }
            // Defaults to false, so getMacAddress returns an empty string unless the host allows
            // it or a flag and mask bit allow field 1.
            return false;
        }

        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (customController != null) {
                    return customController.isCanUsePhoneState();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (customController != null) {
                    return customController.isCanUseWriteExternal();
                }
            } catch (Exception e) {}
            return true;
        }
    };

    public String getAnonymousId() {
        return resolveValue(14, "", true, true, true, true);
    }

    public void setSecondMasks(int mask, int flag) {
        secondMask = mask;
        secondFlag = flag;
        AdManager.getInstance().putInt(StringDecoder.decryptString(new byte[]{}, 0x2f), mask);
        AdManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 0x66), flag);
    }

    public void setFirstMasks(int mask, int flag) {
        firstMask = mask;
        firstFlag = flag;
        AdManager.getInstance().putInt(StringDecoder.decryptString(new byte[]{}, 0xde), mask);
        AdManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 0x85), flag);
    }

    /**
     * Ids with no case here, such as 2, 3 and 6, which are used only by boolean checks, return an
     * empty string.
     */
    private String getValueById(int id) {
        String value = "";
        switch (id) {
            case -101:
                value = String.valueOf(DeviceInfoProvider.getInstance().getVersionCode());
                break;
            case 1:
                value = DeviceInfoProvider.getInstance().getDeviceId();
                break;
            case 4:
                value = DeviceInfoProvider.getInstance().getImei();
                break;
            case 5:
                value = DeviceInfoProvider.getInstance().getLocation();
                break;
            case 9:
                value = DeviceInfoProvider.getInstance().getAndroidId();
                break;
            case 10:
                value = DeviceInfoProvider.getInstance().getSerial();
                break;
            case 11:
                value = DeviceInfoProvider.getInstance().getOtherId();
                break;
            case 12:
                value = DeviceInfoProvider.getInstance().getAdvertisingId();
                break;
            case 13:
                value = DeviceInfoProvider.getInstance().getSupplierId();
                break;
            case 14:
                value = DeviceInfoProvider.getInstance().getAnonymousId();
                break;
        }
        return value;
    }

    public void setThirdMasks(int mask, int flag) {
        thirdMask = mask;
        thirdFlag = flag;
        AdManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 0xc), mask);
        AdManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 0x9d), flag);
    }

    /** The phone's own IPv4 address where IP addresses may be collected; empty otherwise. */
    public String getIpAddress() {
        // Returns the first non-loopback IPv4 address in interface enumeration order and skips
        // IPv6 addresses. Any exception is logged and gives an empty string.
        if (!canUseIp()) {
            return "";
        }
        try {
            for (java.net.NetworkInterface ni : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress address : java.util.Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logWarn("PrivacyConfig", "" + e.getMessage());
        }
        return "";
    }
}
