package com.nativecore;

/**
 * Stand-in for the game's native ad-decision library (a JNI facade that can't run on the host's JVM).
 * It decides no ad: every scene is refused and no ad data is handed out, unless a test's own call sets
 * {@link #adData} and {@link #allowed}.
 */
public final class iztekf {
    /** The ad JSON that a request answers with; empty means no ad. */
    public static String adData = "";
    /** Whether scenes are allowed. */
    public static boolean allowed = false;

    private iztekf() {
    }

    public static void nGLuACeFHQthmicZ() {
    }

    public static boolean KSVtYDVhhxvmJCPNmYH() {
        return allowed;
    }

    public static boolean XPMmC(String scene) {
        return allowed;
    }

    public static void ZYoFGD() {
    }

    public static void LCIeIprHrntLdr(String scene) {
    }

    public static void WEKMAIGQwPOIyyT(int adId) {
    }

    public static void wVwlAv(int adId, int result) {
    }

    public static void xWNfpZNJuM(String scene) {
    }

    public static String yCCroLHJVHembuOhooCN(String scene) {
        return "";
    }

    public static boolean coHouTdqDpecMi(String scene, String payload) {
        return allowed;
    }

    public static String DHecPmPyAzOIF(String request) {
        return adData;
    }

    public static String SVCyHPX(String scene, int posId, int offsetIndex, int priority, int flags, int reserved) {
        return adData;
    }
}
