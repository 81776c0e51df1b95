/*
 * Reports whether certain classes can be loaded by name and whether AdManager2's SDK config has
 * the matching family flag and isThird set. Each public check first passes a per-family readiness
 * gate: isModuleAReady for the Gdt checks, isModuleBReady for Ks and isModuleCReady for Tt, each
 * loading one class and then asking a checker. It then loads one or two more classes and, only if
 * all load, returns the family flag ANDed with isThird. A missing class at any step yields false;
 * isCoreClassPresent alone skips both the gate and the config.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.sdkcheck.KsSdkVersionChecker;
import com.vivo.mobilead.util.sdkcheck.SdkNameChecker;
import com.vivo.mobilead.util.sdkcheck.TtSdkVersionChecker;

public class SdkDetector {

    /**
     * Only ClassNotFoundException is caught here, so an exception from the AdManager2 config
     * lookup reaches the caller, while the gates catch every Exception.
     */
    public static boolean isGdtSdkPresent() {
        if (!isModuleAReady()) return false;
        try {
            // Class.forName(String) also runs the class's static initializer the first time it
            // loads it.
            Class.forName(StringDecoder.decryptString(new byte[]{}, 75));
            return AdManager2.getInstance().getSdkConfig().isGdt() && AdManager2.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Same pattern as isGdtSdkPresent with a different class name; the gate reruns on every call,
     * as no result is cached.
     */
    public static boolean isGdtLegacySdkPresent() {
        if (!isModuleAReady()) return false;
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 105));
            return AdManager2.getInstance().getSdkConfig().isGdt() && AdManager2.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Both config flags are read on each call, so a config change takes effect on the next check.
     */
    public static boolean isGdtNewSdkPresent() {
        if (!isModuleAReady()) return false;
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 254));
            return AdManager2.getInstance().getSdkConfig().isGdt() && AdManager2.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Both classes must load; if the first is missing, the second lookup is skipped and false is
     * returned.
     */
    public static boolean isGdtDualSdkPresent() {
        if (!isModuleAReady()) return false;
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 244));
            Class.forName(StringDecoder.decryptString(new byte[]{}, 238));
            return AdManager2.getInstance().getSdkConfig().isGdt() && AdManager2.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns true only when the gate, both lookups, isGdt and isThird all succeed.
     */
    public static boolean isGdtPairSdkPresent() {
        if (!isModuleAReady()) return false;
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 80));
            Class.forName(StringDecoder.decryptString(new byte[]{}, 255));
            return AdManager2.getInstance().getSdkConfig().isGdt() && AdManager2.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * A false from SdkNameChecker.check ends the check before the lookup here runs.
     */
    public static boolean isGdtAltSdkPresent() {
        if (!isModuleAReady()) return false;
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 228));
            return AdManager2.getInstance().getSdkConfig().isGdt() && AdManager2.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * A false gate and a missing class give the same false, so callers cannot tell which step
     * failed.
     */
    public static boolean isGdtBackupSdkPresent() {
        if (!isModuleAReady()) return false;
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 57));
            return AdManager2.getInstance().getSdkConfig().isGdt() && AdManager2.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Catches every Exception, so a missing gate class or a throwing SdkNameChecker both read as
     * not ready; the checker runs only after the class loads.
     */
    private static boolean isModuleAReady() {
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 129));
            return SdkNameChecker.check();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gate for the Ks checks: KsSdkVersionChecker is consulted only once its class lookup
     * succeeds.
     */
    private static boolean isModuleBReady() {
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 73));
            return KsSdkVersionChecker.isKsSdkVersion();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gate for the Tt checks, built like isModuleBReady but with TtSdkVersionChecker.
     */
    private static boolean isModuleCReady() {
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 247));
            return TtSdkVersionChecker.isTtSdkVersion();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only tests that a class can be loaded; no gate and no config flags are involved.
     */
    public static boolean isCoreClassPresent() {
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 239));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Ks checks pair isKs with isThird in place of isGdt.
     */
    public static boolean isKsDualSdkPresent() {
        if (!isModuleBReady()) return false;
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 49));
            Class.forName(StringDecoder.decryptString(new byte[]{}, 39));
            return AdManager2.getInstance().getSdkConfig().isKs() && AdManager2.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns false when isModuleBReady is false, even if the probed class itself is present.
     */
    public static boolean isKsSdkPresent() {
        if (!isModuleBReady()) return false;
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 85));
            return AdManager2.getInstance().getSdkConfig().isKs() && AdManager2.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * A single lookup behind the Ks gate; on success the result rests only on isKs and isThird.
     */
    public static boolean isKsAltSdkPresent() {
        if (!isModuleBReady()) return false;
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 228));
            return AdManager2.getInstance().getSdkConfig().isKs() && AdManager2.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isKsLegacySdkPresent() {
        if (!isModuleBReady()) return false;
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 162));
            return AdManager2.getInstance().getSdkConfig().isKs() && AdManager2.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Same gate and flags as the other Ks checks; only the probed class differs.
     */
    public static boolean isKsNewSdkPresent() {
        if (!isModuleBReady()) return false;
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 206));
            return AdManager2.getInstance().getSdkConfig().isKs() && AdManager2.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Same as isKsNewSdkPresent with another probed class name.
     */
    public static boolean isKsBackupSdkPresent() {
        if (!isModuleBReady()) return false;
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 12));
            return AdManager2.getInstance().getSdkConfig().isKs() && AdManager2.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Tt checks need isModuleCReady plus both isTt and isThird.
     */
    public static boolean isTtSdkPresent() {
        if (!isModuleCReady()) return false;
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 121));
            return AdManager2.getInstance().getSdkConfig().isTt() && AdManager2.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Both Tt classes must load before the flags are read.
     */
    public static boolean isTtDualSdkPresent() {
        if (!isModuleCReady()) return false;
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 158));
            Class.forName(StringDecoder2.decode(new byte[]{}, 134));
            return AdManager2.getInstance().getSdkConfig().isTt() && AdManager2.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * The two lookups use different decoders; each must yield a loadable class.
     */
    public static boolean isTtPairSdkPresent() {
        if (!isModuleCReady()) return false;
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 76));
            Class.forName(StringDecoder.decryptString(new byte[]{}, 198));
            return AdManager2.getInstance().getSdkConfig().isTt() && AdManager2.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * A missing class and a disabled config flag both give false.
     */
    public static boolean isTtAltSdkPresent() {
        if (!isModuleCReady()) return false;
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 59));
            return AdManager2.getInstance().getSdkConfig().isTt() && AdManager2.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isTtLegacySdkPresent() {
        if (!isModuleCReady()) return false;
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 247));
            return AdManager2.getInstance().getSdkConfig().isTt() && AdManager2.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isTtNewSdkPresent() {
        if (!isModuleCReady()) return false;
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 108));
            return AdManager2.getInstance().getSdkConfig().isTt() && AdManager2.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * False whenever the gate, the lookup or either flag fails.
     */
    public static boolean isTtBackupSdkPresent() {
        if (!isModuleCReady()) return false;
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 254));
            return AdManager2.getInstance().getSdkConfig().isTt() && AdManager2.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
