/*
 * Decides which device data the anti-fraud library must not collect, then starts that library with
 * the result. A wrapper turns the caller's privacy controller into flags with fixed fallbacks.
 * init runs those flags through applyPermission, which picks one of four mask pairs by the
 * default-allowed setting and the mode, then adds names to the not-collect set. That set goes into
 * the option passed to VivoAntiFraud.create, and a callback then keeps the returned smid and its
 * arrival time. setCustomController loads the mask pairs from AdManager storage, and the save
 * methods write them back.
 */
package com.vivo.mobilead.util;

import android.app.Application;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import java.util.HashSet;
import java.util.Set;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AntiFraudManager {

    /**
     * Names handed to the anti-fraud option as data not to collect. It is cleared and refilled on
     * each init, and as a set it keeps no duplicate when a position is barred twice.
     */
    private Set<String> notCollectSet = new HashSet<>();

    /**
     * Caller-supplied controller, null until setCustomController runs; while it is null, the
     * wrapper's fallbacks apply.
     */
    private VCustomController customController;

    private static AntiFraudManager instance;

    /**
     * Each pair works per bit, with position 1 as the lowest bit. Where the B mask has the bit
     * set, the A mask's bit decides collection (clear means barred). Where it is clear, the
     * controller flag decides. Since every B mask defaults to 0, the controller flag decides every
     * position until other values are stored.
     */
    private volatile int allowMaskA = 0b111100111111;
    private volatile int allowMaskB = 0b000000000000;

    private volatile int limitMaskA = 0b110100010111;
    private volatile int limitMaskB = 0b000000000000;

    private volatile int denyMaskA = 0b111100111111;
    private volatile int denyMaskB = 0b000000000000;

    private volatile int fallbackMaskA = 0b110100011111;
    private volatile int fallbackMaskB = 0b000000000000;

    /**
     * Server id from the anti-fraud callback; it stays null until the first onSuccess.
     */
    private String smid;
    /**
     * Millisecond time at which smid arrived, 0 until the first onSuccess.
     */
    private long smidTime;

    // 转发给调用方设置的控制器，未设置或抛出异常时使用默认值
    private VCustomController controllerWrapper = new VCustomController() {
        @Override
        public String getImei() {
            try {
                if (customController != null) {
                    return customController.getImei();
                }
            } catch (Exception e) {
            }
            return super.getImei();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (customController != null) {
                    return customController.getLocation();
                }
            } catch (Exception e) {
            }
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
            // With no controller, or one that throws, personalised recommendation defaults to
            // allowed.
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
            // The Android id fallback follows AdManager2's default-allowed setting, and so does
            // the location fallback below.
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
            // The IMSI fallback is always off, and so is the MAC fallback below.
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
            // The IP fallback is on except when the mode is 1.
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
            } catch (Exception e) {
            }
            return true;
        }
    };

    /**
     * Double-checked creation under a class lock, so concurrent first calls build one instance.
     */
    public static AntiFraudManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyConfig.class) {
                if (instance == null) {
                    instance = new AntiFraudManager();
                }
            }
        }
        return instance;
    }

    /**
     * Positions 10 and 13 pass true, so they are barred only when the chosen B mask sets their bit
     * and the matching A mask clears it. Each call may add to notCollectSet, so this must run
     * after the clear in init.
     */
    private void initDefaultPermissions() {
        applyPermission(1, controllerWrapper.isCanUseMac());
        applyPermission(2, controllerWrapper.isCanUseIp());
        applyPermission(10, true);
        applyPermission(9, controllerWrapper.isCanUseAndroidId());
        applyPermission(13, true);
        applyPermission(5, controllerWrapper.isCanUseLocation());
        applyPermission(6, controllerWrapper.isCanUseWriteExternal());
    }

    public String getSmid() {
        return smid;
    }

    public long getSmidTime() {
        return smidTime;
    }

    public void init(Application application) {
        // Clearing first drops entries from an earlier init, so the set reflects only the current
        // controller and masks.
        notCollectSet.clear();
        initDefaultPermissions();
        VivoAntiFraud.VivoOption option = new VivoAntiFraud.VivoOption();
        option.setOrganization(StringDecoder.decryptString(new byte[]{}, 44));
        option.setAppId(StringDecoder.decryptString(new byte[]{}, 21));
        option.setPublicKey(StringDecoder.decryptString(new byte[]{}, 163));
        option.setUrl(StringDecoder.decryptString(new byte[]{}, 117));
        option.setConfUrl(StringDecoder2.decode(new byte[]{}, 22));
        // The set is filled before it goes on the option and before create runs. A controller or
        // masks set after init change nothing here until init is called again.
        option.setNotCollect(notCollectSet);

        boolean result = VivoAntiFraud.create(application, option);

        String resultMsg = StringDecoder.decryptString(new byte[]{}, 212) + result;
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 241), resultMsg);
        // onSuccess overwrites smid and stamps its time, while onError leaves any earlier smid in
        // place.
        VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String s) {
                smid = s;
                smidTime = System.currentTimeMillis();
            }

            @Override
            public void onError(int i) {
            }
        });
    }

    /**
     * Each stored mask falls back to the same default as its field initializer, so with nothing
     * stored the masks keep their values. The new controller only affects the not-collect set at
     * the next init.
     */
    public void setCustomController(VCustomController controller){
        this.customController = controller;
        allowMaskA = AdManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 105), 0b111100111111);
        allowMaskB = AdManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 113), 0b000000000000);

        limitMaskA = AdManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 140), 0b110100010111);
        limitMaskB = AdManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 139), 0b000000000000);

        denyMaskA = AdManager.getInstance().getInt(StringDecoder.decryptString(new byte[]{}, 28), 0b111100111111);
        denyMaskB = AdManager.getInstance().getInt(StringDecoder.decryptString(new byte[]{}, 153), 0b000000000000);

        fallbackMaskA = AdManager.getInstance().getInt(StringDecoder.decryptString(new byte[]{}, 174), 0b110100011111);
        fallbackMaskB = AdManager.getInstance().getInt(StringDecoder.decryptString(new byte[]{}, 135), 0b000000000000);
    }

    /**
     * Updates both fields at once and persists them through AdManager. The not-collect set is left
     * as is until the next init; the other save methods below work the same way for their pairs.
     */
    public void saveAllowMasks(int maskA, int maskB){
        this.allowMaskA = maskA;
        this.allowMaskB = maskB;
        AdManager.getInstance().putInt(StringDecoder.decryptString(new byte[]{}, 24), maskA);
        AdManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 56), maskB);

    }
    public void saveLimitMasks(int maskA, int maskB){
        this.limitMaskA = maskA;
        this.limitMaskB = maskB;
        AdManager.getInstance().putInt(StringDecoder.decryptString(new byte[]{}, 18), maskA);
        AdManager.getInstance().putInt(StringDecoder.decryptString(new byte[]{}, 177), maskB);
    }
    public void saveDenyMasks(int maskA, int maskB){
        this.denyMaskA = maskA;
        this.denyMaskB = maskB;
        AdManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 9), maskA);
        AdManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 241), maskB);
    }
    public void saveFallbackMasks(int maskA, int maskB){
        this.fallbackMaskA = maskA;
        this.fallbackMaskB = maskB;
        AdManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 176), maskA);
        AdManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 142), maskB);
    }

    /**
     * Pair selection: default allowed with mode 1 uses the allow masks, default allowed with any
     * other mode uses deny, not default allowed with mode 1 uses limit, and otherwise fallback.
     * Example with defaults: limitMaskB is 0, so under the limit pair the result follows
     * grantedByCustomController alone. If limitMaskB had bit 4 set, limitMaskA 0b110100010111 has
     * bit 4 clear, so position 4 would be barred whatever the controller says.
     */
    public void applyPermission(int bitPosition, boolean grantedByCustomController){
        if (AdManager2.getInstance().isDefaultAllowed()){
            if (AdManager2.getInstance().getMode() == 1){
                if (isBitSet(allowMaskB, bitPosition)) {
                    if (!isBitSet(allowMaskA, bitPosition)) {
                        addNotCollect(bitPosition);
                    }
                } else {
                    if (!grantedByCustomController) {
                        addNotCollect(bitPosition);
                    }
                }
            } else {
                if (isBitSet(denyMaskB, bitPosition)) {
                    if (!isBitSet(denyMaskA, bitPosition)) {
                        addNotCollect(bitPosition);
                    }
                } else {
                    if (!grantedByCustomController) {
                        addNotCollect(bitPosition);
                    }
                }
            }
        } else {
            if (AdManager2.getInstance().getMode() == 1){
                if (isBitSet(limitMaskB, bitPosition)){
                    if (!isBitSet(limitMaskA, bitPosition)){
                        addNotCollect(bitPosition);
                    }
                } else {
                    if (!grantedByCustomController) {
                        addNotCollect(bitPosition);
                    }
                }
            } else {
                if (isBitSet(fallbackMaskB, bitPosition)) {
                    if (!isBitSet(fallbackMaskA, bitPosition)) {
                        addNotCollect(bitPosition);
                    }
                } else {
                    if (!grantedByCustomController) {
                        addNotCollect(bitPosition);
                    }
                }
            }
        }
    }

    private boolean isBitSet(int mask, int bitPosition) {
        return getBit(mask, bitPosition) != 0;
    }

    /**
     * 获取 mask 的第 bitPosition 位，结果为 0 或 1
     * @param mask int 掩码
     * @param bitPosition 从 1 开始
     * @return 0 或 1
     */
    private int getBit(int mask, int bitPosition) {
        // Example: mask 0b110100010111 at position 5 shifts by 4 to 0b11010001, giving 1. Position
        // 33 reads the same bit as position 1, because Java uses only the low five bits of an int
        // shift count.
        return (mask >> (bitPosition - 1)) & 1;
    }

    private void addNotCollect(int permission) {
        // Position 1 adds three names and each other listed position adds one, while positions not
        // listed add nothing.
        switch (permission) {
            case 1:
                notCollectSet.add(StringDecoder2.decode(new byte[]{}, 101));
                notCollectSet.add(StringDecoder.decryptString(new byte[]{}, 189));
                notCollectSet.add(StringDecoder2.decode(new byte[]{}, 132));
                break;
            case 2:
                notCollectSet.add(StringDecoder2.decode(new byte[]{}, 41));
                break;
            case 5:
                notCollectSet.add(StringDecoder2.decode(new byte[]{}, 66));
                break;
            case 6:
                notCollectSet.add(StringDecoder2.decode(new byte[]{}, 212));
                break;
            case 9:
                notCollectSet.add(StringDecoder.decryptString(new byte[]{}, 80));
                break;
            case 10:
                notCollectSet.add(StringDecoder2.decode(new byte[]{}, 227));
                break;
            case 13:
                notCollectSet.add(StringDecoder2.decode(new byte[]{}, 152));
                break;
        }

    }
}
