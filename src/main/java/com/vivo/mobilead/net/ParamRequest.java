/*
 * Builds a parameterised network request and parses its JSON reply. The constructor gathers caller
 * parameters plus device info into one map. For request type 1, getUrl appends that map to the URL
 * as a query string; for other types it leaves the URL alone and encrypts the map's entries back
 * into it. getUrl builds its result once and caches it in cachedUrl, so later changes to params no
 * longer change the URL. getHeaders returns the same map, so entries that getUrl adds or removes
 * show up there afterwards.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.parser.BaseJsonParser;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.ParamEncryptor;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamRequest extends RequestTask {
    /**
     * Holds the result of the first getUrl call; null or empty means the URL has not been built
     * yet.
     */
    private String cachedUrl;
    public HashMap<String, String> params;
    private BaseJsonParser responseParser;

    /**
     * A null map is replaced by an empty one; otherwise the caller's map is stored as it is and
     * filled with device info, not copied.
     */
    public ParamRequest(int i, String str, HashMap<String, String> hashMap, DownloadCallback downloadCallback, BaseJsonParser baseJsonParser) {
        super(i, str, downloadCallback);
        this.params = hashMap;
        this.responseParser = baseJsonParser;
        // The flag read by isCancelled() starts true, so getUrl takes its encrypting branches
        // unless the flag is cleared before getUrl first runs.
        setCancelled(true);
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        UrlParams.addDeviceInfo(this.params);
    }

    @Override // com.vivo.mobilead.net.RequestTask
    public Object parse(HttpResponse httpResponse) throws DownloadException {
        try {
            // Stays empty if reading the stream fails, so the I/O error is not thrown here and
            // parsing goes on with an empty body.
            byte[] bArr = new byte[0];
            try {
                bArr = HttpUtils.readFully(httpResponse.inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The charset comes from the response headers; an unknown charset name throws
            // UnsupportedEncodingException, which the outer catch turns into code 402121.
            String str2 = new String(bArr, HttpUtils.parseHeaderParam(httpResponse.headers, StringDecoder2.decode(new byte[0], 147)));
            String str3;
            JSONObject jSONObject;
            try {
                str3 = HttpUtils.passThrough(str2);
                jSONObject = new JSONObject(str3);
                LogUtil.logInfo(StringDecoder.decrypt(new byte[0], 107), StringDecoder2.decode(new byte[0], 169) + str3);
            } catch (JSONException e3) {
                // A body that is not valid JSON gets code 402120, while any other failure while
                // decoding it gets 402121.
                LogUtil.logWarnWithThrowable(StringDecoder.decrypt(new byte[]{85, 122, 49, 74, 73, 70, 81, 116, 102, 120, 112, 114, 72, 110, 115, 73, 102, 65, 61, 61, 10}, 22), StringDecoder.decrypt(new byte[0], 51), e3);
                throw new DownloadException(402120, StringDecoder.decrypt(new byte[0], 215));
            } catch (Exception e2) {
                LogUtil.logWarnWithThrowable(StringDecoder.decrypt(new byte[]{119, 113, 122, 89, 115, 99, 87, 56, 55, 111, 118, 54, 106, 43, 113, 90, 55, 81, 61, 61, 10}, 135), StringDecoder2.decode(new byte[0], 242), e2);
                throw new DownloadException(402121, StringDecoder2.decode(new byte[0], 116));
            }
            // Without a parser, the body is still checked for valid JSON, but the method returns
            // null.
            if (this.responseParser != null) {
                return this.responseParser.parse(jSONObject);
            }
            return null;
        } catch (JSONException e4) {
            LogUtil.logWarnWithThrowable(StringDecoder.decrypt(new byte[0], 231), StringDecoder2.decode(new byte[0], 28), e4);
            throw new DownloadException(402121, StringDecoder.decrypt(new byte[0], 95));
        } catch (UnsupportedEncodingException e5) {
            LogUtil.logWarnWithThrowable(StringDecoder.decrypt(new byte[0], 50), StringDecoder2.decode(new byte[0], 0), e5);
            throw new DownloadException(402121, StringDecoder.decrypt(new byte[0], 95));
        }
    }

    @Override // com.vivo.mobilead.net.RequestTask
    public Map<String, String> getHeaders() {
        return this.params;
    }

    @Override // com.vivo.mobilead.net.RequestTask
    public String getUrl() {
        if (TextUtils.isEmpty(this.cachedUrl)) {
            ParamEncryptor encryptor = ParamEncryptor.getInstance();
            String url = super.getUrl();
            boolean z = true;
            // Type 1 puts the parameters into the URL itself; other types keep the URL and send
            // the parameters as a map.
            if (getRequestType() == 1) {
                String appendParams = UrlParams.appendParams(url, this.params);
                String str2;
                if (isCancelled()) {
                    try {
                        // If encryption throws, z becomes false and the code below falls back to
                        // the plain parameter URL.
                        str2 = encryptor.encrypt(appendParams, encryptor.getKey());
                        z = true;
                    } catch (Throwable th) {
                        LogUtil.logWarn(StringDecoder.decrypt(new byte[0], 236), StringDecoder.decrypt(new byte[0], 177) + th.getMessage());
                        str2 = "";
                        z = false;
                    }
                } else {
                    str2 = "";
                    z = true;
                }
                String str3;
                // Only after successful encryption is the merged value appended to the encrypted
                // string; otherwise it is appended to the plain URL built from the parameters.
                if (isCancelled() && z) {
                    String merged = HttpUtils.requestMerged(appendParams, false, str2, false);
                    str3 = HttpUtils.appendQueryParam(str2, StringDecoder.decrypt(new byte[0], 37), merged);
                } else {
                    String merged = HttpUtils.requestMerged(appendParams, true, "", false);
                    str3 = HttpUtils.appendQueryParam(appendParams, StringDecoder2.decode(new byte[0], 228), merged);
                }
                LogUtil.logInfo(StringDecoder2.decode(new byte[0], 200), StringDecoder.decrypt(new byte[0], 48) + str3);
                // Caching here means a second call returns the same string without encrypting
                // again.
                this.cachedUrl = str3;
            } else {
                this.cachedUrl = url;
                if (isCancelled()) {
                    try {
                        byte[] key = encryptor.getKey();
                        // The entries whose keys are listed by getEmptyStrings are filtered out of
                        // the map before it is encrypted.
                        Map<String, String> encryptedParams = encryptor.encryptParams(UrlParams.filterParams(this.params, UrlParams.getEmptyStrings()), key);
                        // Encrypted entries overwrite any existing entries with the same keys, so
                        // the map itself now carries the encrypted form.
                        if (encryptedParams != null && encryptedParams.size() > 0) {
                            this.params.putAll(encryptedParams);
                        }
                    } catch (Throwable th2) {
                        // Three entries from the map are sent with the exception report, with
                        // empty strings used when the map is null.
                        String str;
                        String str2;
                        String str3;
                        if (this.params != null) {
                            str = this.params.get(StringDecoder.decrypt(new byte[0], 218));
                            str2 = this.params.get(StringDecoder.decrypt(new byte[0], 150));
                            str3 = this.params.get(StringDecoder.decrypt(new byte[0], 171));
                        } else {
                            str3 = "";
                            str2 = "";
                            str = "";
                        }
                        ReportManager.getInstance().reportException(th2, true, str, str2, str3);
                        LogUtil.logWarn(StringDecoder2.decode(new byte[0], 220), StringDecoder.decrypt(new byte[0], 23) + th2.getMessage());
                        z = false;
                    }
                }
                HttpUtils.requestAndStore(this.cachedUrl, this.params);
                // The listed keys are removed only after encryption succeeded, and only after
                // requestAndStore has received the full map.
                if (isCancelled() && z) {
                    for (String str4 : UrlParams.getEmptyStrings()) {
                        this.params.remove(str4);
                    }
                }
            }
            // Stores whether encryption succeeded when it was attempted; z stays true when no
            // encryption ran.
            setFinished(z);
        }
        return this.cachedUrl;
    }
}
