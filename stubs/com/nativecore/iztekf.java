/*
 * Stand-in for the game's native ad-decision library (a JNI facade that can't run on the host's JVM).
 * It decides no ad: every scene is refused and no ad data is handed out.
 */
package com.nativecore;

public final class iztekf {
    private iztekf() {
    }

    public static void nGLuACeFHQthmicZ() {
    }

    public static boolean KSVtYDVhhxvmJCPNmYH() {
        return false;
    }

    public static boolean XPMmC(String scene) {
        return false;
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
        return false;
    }

    public static String DHecPmPyAzOIF(String request) {
        return "";
    }

    public static String SVCyHPX(String scene, int posId, int offsetIndex, int priority, int flags, int reserved) {
        return "";
    }
}
