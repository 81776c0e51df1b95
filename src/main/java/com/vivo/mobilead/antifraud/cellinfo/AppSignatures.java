/*
 * Collects signing and package data about the host app from the Android context held in
 * AppContextHolder, and reports problems as map entries or empty, zero or null results instead of
 * throwing. getSignatureInfo parses the installed APK file itself through ZipEocdReader and
 * CertificateReader and hashes the first certificate it finds. It then adds the signer hashes that
 * the package manager reports on API 28 and later, so a caller can compare the two sources. Other
 * helpers read the package name, version name, target SDK, debuggable flag and the first package
 * signature, partly through ReflectHelper method and field lookups by name.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.cellinfo.apk.CertificateReader;
import com.vivo.mobilead.antifraud.common.AppContextHolder;
import com.vivo.mobilead.antifraud.log.ReflectHelper;
import com.vivo.mobilead.antifraud.log.StringDecryptor;
import com.vivo.mobilead.antifraud.zip.eocd.ZipEocdReader;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 获取APK签名
 */
public final class AppSignatures {


    /**
     * Map keys shared by getSignatureInfo, addFileSignature and addSignatureHashes; they are set
     * once in the static block below, before any method of the class can run.
     */
    private static final String KEY_ERROR;
    private static final String KEY_HASH;
    private static final String KEY_PATH;
    private static final String KEY_SIGNATURES;

    static {
        KEY_ERROR = decryptString(StringDecoder2.decode(new byte[]{}, 234));
        KEY_HASH = decryptString(StringDecoder2.decode(new byte[]{}, 167));
        KEY_PATH = decryptString(StringDecoder.decryptString(new byte[]{}, 133));
        KEY_SIGNATURES = decryptString(StringDecoder2.decode(new byte[]{}, 47));
    }

    /**
     * Builds the map in stages. With no context it holds only an error. With an empty source path
     * it holds an error plus the package manager hashes. Otherwise it holds the path, an optional
     * location error, then either the file-derived hash or the exception message, plus the package
     * manager hashes. A later put replaces an earlier KEY_ERROR, so a read failure overwrites the
     * path message.
     */
    public static Map<String, Object> getSignatureInfo() {
        Map result = new HashMap();
        Context context = AppContextHolder.context;
        if (context == null) {
            result.put(KEY_ERROR, decryptString(StringDecoder2.decode(new byte[]{}, 58)));
            return result;
        }

        String path = context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(path)) {
            result.put(KEY_ERROR, decryptString(StringDecoder.decryptString(new byte[]{}, 100)));
            addSignatureHashes(result);
            return result;
        }

        result.put(KEY_PATH, path);
        // The path must start with a decoded prefix followed by the package name; a mismatch is
        // only recorded, and reading the file still goes ahead.
        if (!path.startsWith(decryptString(StringDecoder.decryptString(new byte[]{}, 102)) + getPackageName())) {
            result.put(KEY_ERROR, decryptString(StringDecoder2.decode(new byte[]{}, 186)) + getPackageName() + StringDecoder.decryptString(new byte[]{}, 216));
        }

        RandomAccessFile apkFile = null;
        try {
            apkFile = new RandomAccessFile(path, StringDecoder.decryptString(new byte[]{}, 159));
            // The EOCD record found at the end of the zip is passed to CertificateReader along
            // with the file. Only the first certificate of the first signer is kept, so an empty
            // result throws and ends up in the catch below as an error entry.
            X509Certificate x509 = CertificateReader.readCertificates(apkFile,
                    ZipEocdReader.findEocdRecord(apkFile)).certificates[0][0];
            // Wrapping the encoded certificate in android Signature gives a hashCode of the same
            // kind that addSignatureHashes collects from the package manager.
            Signature signature = new Signature(x509.getEncoded());
            result.put(KEY_HASH, signature.hashCode());
        } catch (Throwable e) {
            result.put(KEY_ERROR, e.getMessage());
        } finally {
            // Closing in finally frees the file handle on success and on failure; a failing close
            // is ignored because the map is already filled.
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (Exception ignored) {
                }
            }
        }
        addSignatureHashes(result);
        return result;
    }

    /**
     * Returns 1 when the manifest debuggable flag is set and 0 otherwise, including when no
     * context is set.
     */
    public static int isDebuggable() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return 0;
        }
        int flag = context.getApplicationInfo().flags;
        return ((flag & ApplicationInfo.FLAG_DEBUGGABLE) > 0) ? 1 : 0;
    }

    /**
     * Passes an already decoded string through StringDecryptor a second time.
     */
    private static String decryptString(String encoded) {
        return StringDecryptor.decodeString(encoded);
    }

    /**
     * On API 28 and later, stores the hashCode of each current APK signer as a list under
     * KEY_SIGNATURES. Older versions add nothing, and a missing package only prints the stack
     * trace, leaving the map unchanged.
     */
    private static void addSignatureHashes(Map<String, Object> result) {
        Context context = AppContextHolder.context;
        if (context == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                Signature[] apkContentsSigners = packageInfo.signingInfo.getApkContentsSigners();
                List<Integer> signatureHashes = new ArrayList<>();
                for (Signature apkContentsSigner : apkContentsSigners) {
                    signatureHashes.add(apkContentsSigner.hashCode());
                }
                result.put(KEY_SIGNATURES, signatureHashes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Repeats the path check and file read of getSignatureInfo, writing into the caller's map. It
     * does not check for a context and does not add the package manager hashes.
     */
    private static void addFileSignature(Map<String, Object> result, String path) {
        if (TextUtils.isEmpty(path)) {
            result.put(KEY_ERROR, decryptString(StringDecoder.decryptString(new byte[]{}, 202)));
            return;
        }

        result.put(KEY_PATH, path);
        if (!path.startsWith(decryptString(StringDecoder2.decode(new byte[]{}, 118)) + getPackageName())) {
            result.put(KEY_ERROR, decryptString(StringDecoder.decryptString(new byte[]{}, 162)) + getPackageName() + StringDecoder.decryptString(new byte[]{}, 204));
        }

        RandomAccessFile apkFile = null;
        try {
            apkFile = new RandomAccessFile(path, StringDecoder2.decode(new byte[]{}, 103));
            X509Certificate x509 = CertificateReader.readCertificates(apkFile,
                    ZipEocdReader.findEocdRecord(apkFile)).certificates[0][0];
            Signature signature = new Signature(x509.getEncoded());
            result.put(KEY_HASH, signature.hashCode());
        } catch (Throwable e) {
            result.put(KEY_ERROR, e.getMessage());
        } finally {
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (Exception ignored) {
                }
            }
        }
    }


    /**
     * Calls a PackageManager method by name through reflection, passing the package name and 0x40
     * (the value of PackageManager.GET_SIGNATURES), then reads a field of the result by name. It
     * returns that array only when it is non-empty. No context, a null result, an empty array or
     * any throwable, including a failed cast, all give null.
     */
    private static Object[] getPackageSignatures(String packageName) {
        Context context = AppContextHolder.context;
        if (context == null) {
            return null;
        }
        try {

            Object packageInfoObj = ReflectHelper.invokeMethod(context.getPackageManager(),
                    decryptString(StringDecoder.decryptString(new byte[]{}, 209)),
                    new Class[]{String.class, int.class},
                    new Object[]{packageName, 0x40});
            if (packageInfoObj != null) {
                Object signatures = ReflectHelper.getFieldValue(packageInfoObj, decryptString(StringDecoder2.decode(new byte[]{}, 93)));
                if (signatures != null && ((Object[]) signatures).length > 0) {
                    return (Object[]) signatures;
                }
            }
        } catch (Throwable ignored) {
        }

        return null;
    }

    /**
     * getPackageSignatures already rejects empty arrays, so this length check is a second guard
     * before taking element 0.
     */
    public static Object getFirstSignature() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return null;
        }
        Object[] signatures = getPackageSignatures(context.getPackageName());
        if (signatures != null && signatures.length > 0) {
            return signatures[0];
        }

        return null;
    }

    /**
     * Calls a no-argument context method by name through reflection. An exception leaves "", while
     * a null return from the call is passed through as null.
     */
    public static String getPackageName() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return "";
        }
        String packageName = "";
        try {
            packageName = (String) ReflectHelper.callMethod(context, decryptString(StringDecoder2.decode(new byte[]{}, 204)));
        } catch (Exception ignored) {
        }
        return packageName;
    }

    /**
     * Looks up the package named by getPackageName with no flags. A failed lookup, for example
     * when the name is "", gives "", and so does a null versionName.
     */
    public static String getVersionName() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return "";
        }
        String version = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            String temp = info.versionName;
            if (temp != null) {
                version = temp;
            }
        } catch (Exception ignored) {
        }
        return version;
    }

    /**
     * 获取应用的targetSdkVersion
     */
    public static int getTargetSdkVersion() {
        // Returns 0 without a context, so callers cannot tell this apart from a real value of 0.
        Context context = AppContextHolder.context;
        if (context == null) {
            return 0;
        }
        return context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * Gets bytes from a method on the signature object, parses them with a CertificateFactory of a
     * decoded type, and returns the subject DN as text. Null input or any exception yields "".
     */
    public static String getCertSubject(Object signature) {
        if (signature == null) {
            return "";
        }
        try {
            byte[] payload = (byte[]) ReflectHelper.callMethod(signature, decryptString(StringDecoder2.decode(new byte[]{}, 7)));
            CertificateFactory factory = CertificateFactory.getInstance(StringDecoder.decryptString(new byte[]{}, 138));
            X509Certificate certificate = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(payload));
            return certificate.getSubjectDN().toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Gets an object from a static method named by decoded strings, calls a no-argument method on
     * it, passes the signature bytes to a second method, and takes bytes back from a third. It
     * then renders those bytes as hex. Any throwable gives "".
     */
    private static String getSignatureHex(Object signature) {
        if (signature == null) {
            return "";
        }
        try {
            StringBuilder builder = new StringBuilder();
            Object rawCert = ReflectHelper.callMethod(signature, decryptString(StringDecoder2.decode(new byte[]{}, 122)));
            Object digest = ReflectHelper.invokeStaticMethod(decryptString(StringDecoder2.decode(new byte[]{}, 14)),
                    decryptString(StringDecoder.decryptString(new byte[]{}, 231)),
                    new Class[]{String.class}, new String[]{decryptString(StringDecoder.decryptString(new byte[]{}, 99))});
            ReflectHelper.callMethod(digest, decryptString(StringDecoder.decryptString(new byte[]{}, 158)));
            ReflectHelper.invokeMethod(digest, decryptString(StringDecoder.decryptString(new byte[]{}, 106)),
                    new Class[]{byte[].class}, new Object[]{rawCert});
            byte[] dataSign = (byte[]) ReflectHelper.callMethod(digest, decryptString(StringDecoder2.decode(new byte[]{}, 171)));

            for (byte b : dataSign) {
                // Masking with 0xFF maps a signed byte to 0–255, so -1 becomes 255 and prints "ff"
                // rather than "ffffffff". The value 10 prints "a", a single digit, and so takes
                // the padding branch.
                int v = b & 0xFF;
                // single hex digits get a leading padding string
                if (Integer.toHexString(v).length() == 1) {
                    builder.append(StringDecoder.decryptString(new byte[]{}, 33)).append(Integer.toHexString(v));
                } else {
                    builder.append(Integer.toHexString(v));
                }
            }
            return builder.toString();
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * Holder for a path, a value map, two int fields that start at 0, and a list of names; all
     * fields are private.
     */
    public static final class SignatureInfo {
        private String path;
        private Map<String, Object> values;
        private int status = 0;
        private int errors = 0;
        private List<String> names;
    }
}
