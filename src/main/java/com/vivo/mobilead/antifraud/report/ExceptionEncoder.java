/*
 * Turns a Throwable into a JSON report string. The shared instance fills an ErrorInfo with fixed
 * strings, the OS release, the device model, the app id and key, three device identifiers and a
 * capped stack trace. It serializes and encrypts that ErrorInfo through CryptoUtil and places the
 * result in a JSON object beside other fields. No exception leaves buildReport: any failure
 * becomes that failure's toString text as the return value.
 */
package com.vivo.mobilead.antifraud.report;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.ErrorInfo;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager2;
import com.vivo.mobilead.antifraud.log.CryptoUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

public final class ExceptionEncoder {
    /**
     * Copies the static option reference once, when the single instance is built, so a later
     * assignment to VivoAntiFraud.option is not seen here; a null reference leaves the app id and
     * key unset.
     */
    private VivoAntiFraud.VivoOption option = VivoAntiFraud.option;

    /**
     * Holds the single instance, which the JVM creates only when this holder is first used, that
     * is, on the first getInstance call.
     */
    public static final class InstanceHolder {
        private static final ExceptionEncoder INSTANCE = new ExceptionEncoder((byte) 0);

        private InstanceHolder() {
        }

        public static ExceptionEncoder getInstance() {
            return INSTANCE;
        }
    }

    private ExceptionEncoder() {
    }

    public ExceptionEncoder(byte b2) {
        this();
    }

    public static ExceptionEncoder getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Fills the same device fields as buildReport, with different fixed strings and no stack
     * trace.
     */
    private ErrorInfo buildDeviceInfo() {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setPackageName(StringDecoder2.decode(new byte[]{}, 16));
        errorInfo.setErrorType(StringDecoder2.decode(new byte[]{}, 175));
        errorInfo.setErrorCode(StringDecoder.decryptString(new byte[]{}, 254));
        errorInfo.setOsVersion(Build.VERSION.RELEASE);
        errorInfo.setDeviceModel(Build.MODEL);
        VivoAntiFraud.VivoOption vivoOption = this.option;
        if (vivoOption != null) {
            errorInfo.setAppId(vivoOption.getAppId());
            errorInfo.setAppKey(this.option.getAppKey());
        }
        errorInfo.setImei(DeviceIdManager2.getInstance().getSettingsId());
        errorInfo.setOaid(DeviceIdManager2.getInstance().getStorageId());
        errorInfo.setVaid(DeviceIdManager2.getInstance().getFirstId());
        return errorInfo;
    }

    public final String buildReport(Throwable th) {
        ErrorInfo errorInfo;
        String encrypt;
        JSONObject jSONObject;
        try {
            errorInfo = new ErrorInfo();
            errorInfo.setPackageName(StringDecoder2.decode(new byte[]{}, 157));
            errorInfo.setErrorType(StringDecoder.decryptString(new byte[]{}, 116));
            errorInfo.setErrorCode(StringDecoder2.decode(new byte[]{}, 146));
            errorInfo.setOsVersion(Build.VERSION.RELEASE);
            errorInfo.setDeviceModel(Build.MODEL);
            VivoAntiFraud.VivoOption vivoOption = this.option;
            if (vivoOption != null) {
                errorInfo.setAppId(vivoOption.getAppId());
                errorInfo.setAppKey(this.option.getAppKey());
            }
            errorInfo.setImei(DeviceIdManager2.getInstance().getSettingsId());
            errorInfo.setOaid(DeviceIdManager2.getInstance().getStorageId());
            errorInfo.setVaid(DeviceIdManager2.getInstance().getFirstId());
            errorInfo.setStackTrace(stackTraceOf(th));
            // Serializes the filled ErrorInfo, turns its text into bytes in the platform default
            // charset and encrypts them; this ciphertext is the payload written into the JSON
            // below.
            encrypt = CryptoUtil.encrypt(CryptoUtil.serialize(errorInfo).toString().getBytes());
            jSONObject = new JSONObject();
        } catch (Throwable th2) {
            // A failure while collecting data or encrypting returns the exception text instead of
            // JSON, so callers get a string in every case.
            return th2.toString();
        }
        try {
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 177), errorInfo.getInfo());
            jSONObject.put(StringDecoder.decryptString(new byte[]{}, 52), StringDecoder2.decode(new byte[]{}, 119));
            VivoAntiFraud.VivoOption vivoOption2 = this.option;
            if (vivoOption2 != null) {
                try {
                    // A failure here ends the method at once with its text, so the keys after it
                    // are never written.
                    jSONObject.put(StringDecoder.decryptString(new byte[]{}, 44), vivoOption2.getAppKey());
                } catch (Throwable th3) {
                    return th3.toString();
                }
            }
            // The remaining fields are fixed: the integer 1, the encrypted payload, and two keys
            // set to empty strings.
            jSONObject.put(StringDecoder.decryptString(new byte[]{}, 105), 1);
            jSONObject.put(StringDecoder.decryptString(new byte[]{}, 155), encrypt);
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 11), "");
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 131), "");
            return jSONObject.toString();
        } catch (Throwable th4) {
            return th4.toString();
        }
    }

    private static String stackTraceOf(Throwable th) {
        // A null throwable, or any exception while writing, yields an empty string, so this method
        // never returns null.
        if (th == null) {
            return "";
        }
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            // Print the throwable and each of its causes, capped at 4096 characters.
            do {
                th.printStackTrace(printWriter);
                th = th.getCause();
            } while (th != null);
            printWriter.close();
            String stringWriter2 = stringWriter.toString();
            // Example: a 5000-character trace returns its first 4096 characters, while a shorter
            // one returns unchanged.
            return stringWriter2.length() > 4096 ? stringWriter2.substring(0, 4096) : stringWriter2;
        } catch (Exception unused) {
            return "";
        }
    }
}
