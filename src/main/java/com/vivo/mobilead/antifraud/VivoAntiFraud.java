package com.vivo.mobilead.antifraud;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.common.AppContextHolder;

import java.util.HashSet;
import java.util.Set;

/**
 * The anti-fraud service's entry: it keeps the caller's options and hands the server's device id to the registered
 * callback. The anti-fraud server is not part of this program and its address is hidden, so without an address
 * {@link #create} refuses and no id ever arrives.
 */
public class VivoAntiFraud {
    /**
     * Replaced on each create call that has both arguments.
     */
    public static VivoOption option = new VivoOption();
    private static volatile IServerSmidCallback serverIdCallback;

    /**
     * The option and the context are stored even when false is returned. False means the URL or
     * the app id is null or empty.
     */
    public static boolean create(Application application, VivoOption newOption) {
        if (application == null || newOption == null) {
            return false;
        }
        option = newOption;
        AppContextHolder.context = application;
        return !TextUtils.isEmpty(newOption.url) && !TextUtils.isEmpty(newOption.appId);
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        serverIdCallback = callback;
    }

    public static IServerSmidCallback getServerIdCallback() {
        return serverIdCallback;
    }

    /** Receives the server's device id, or the error code of its request. */
    public interface IServerSmidCallback {
        void onSuccess(String smid);

        void onError(int code);
    }

    /** Receives the device id a request produced. */
    public interface IDeviceIdCallback {
        void onResult(String deviceId);
    }

    /** What the service is set up with. */
    public static class VivoOption {
        private String organization = "";
        private String appId = "";
        private String publicKey = "";
        private String url = "";
        private String confUrl = "";
        private String appKey = "";
        private String appSecret = "";
        private boolean sandbox;
        private boolean reportEnabled;
        /**
         * Null values are stored as given. setNotCollect(null) makes getBlockedEvents return null.
         */
        private Set<String> notCollect = new HashSet<>();

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setConfUrl(String confUrl) {
            this.confUrl = confUrl;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public boolean isSandbox() {
            return sandbox;
        }

        public boolean isReportEnabled() {
            return reportEnabled;
        }

        /** The values the host chose not to have collected. */
        public Set<String> getBlockedEvents() {
            // Returns the stored set itself, so changes made through it change the option.
            return notCollect;
        }
    }
}
