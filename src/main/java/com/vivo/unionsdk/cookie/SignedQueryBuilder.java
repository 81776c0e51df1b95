/*
 * Turns a map of request parameters into one URL-encoded signature value. buildQuery is the only
 * public entry and calls collectValues, encodeSortedValues, signAndEncode and stripSupplementary
 * in that order. The parameter values are URL-decoded, sorted, joined with a separator and
 * stripped of four-byte sequences. The result is then hashed with Wave.waveStringNet, prefixed and
 * URL-encoded. The keys are discarded, so only the values affect the result, and each failure path
 * returns an empty string instead of throwing.
 */
package com.vivo.unionsdk.cookie;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 参数签名工具类.<br/>
 * 对参数值排序拼接后计算Wave值，生成URL编码的签名参数.
 */
public class SignedQueryBuilder {
    /**
     * 将参数值URL解码、排序并拼接后，计算Wave值并生成URL编码的签名参数.
     *
     * @param context 当前上下文,不能为空
     * @param data    参数对象,乱序
     * @return 签名参数,出错时返回""
     */
    public static String buildQuery(Context context, HashMap<String, String> data) {
        // A null map is logged with a fresh Throwable so the log carries the caller's stack, and
        // then yields "" like the other failures.
        if (data == null) {
            Throwable exception = new Throwable();
            LOG.e(StringDecoder2.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 98), exception);
            return "";
        }
        ArrayList<String> values = collectValues(data, true);
        return encodeSortedValues(context, values);
    }

    private static ArrayList<String> collectValues(HashMap<String, String> values,
                                                   boolean decodeURLUTF8) {
        final ArrayList<String> list = new ArrayList<String>();
        if (values == null || values.isEmpty()) {
            return list;
        }
        String tupleValue;
        for (Map.Entry<String, String> tuple : values.entrySet()) {
            tupleValue = tuple.getValue();
            // Null values count as empty strings, so the later sorting and joining never meet
            // null.
            tupleValue = tupleValue == null ? "" : tupleValue;
            if (decodeURLUTF8) {
                try {
                    tupleValue =
                            URLDecoder.decode(tupleValue, StringDecoder.decryptString(new byte[]{}, 224));
                } catch (UnsupportedEncodingException e) {
                    // If the charset is rejected, the raw, still-encoded value is kept rather than
                    // dropped.
                    e.printStackTrace();
                }
            }
            list.add(tupleValue);
        }
        return list;
    }

    private static String encodeSortedValues(Context context, ArrayList<String> values) {
        String urlValue = "";
        // A null or empty map ends here with "", so no hash is computed for zero parameters.
        if (values == null || values.size() <= 0) {
            return urlValue;
        }
        String[] array;
        // Sorting in natural String order makes the signature independent of HashMap iteration
        // order; for values "b" and "a" the joined input becomes separator+"a"+separator+"b".
        Collections.sort(values);
        array = new String[values.size()];
        for (int i = 0; i < values.size(); i++) {
            array[i] = values.get(i);
        }
        urlValue = signAndEncode(context, (Object[]) array);
        return urlValue;
    }

    private static String signAndEncode(Context context, Object... values) {
        // Context is only checked for null here and is not used afterwards.
        if (context == null || values == null) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 236));
            return "";
        }
        try {
            // 将参数值连接成一个字符串
            StringBuffer valueBuilder = new StringBuffer();
            if (null != values) {
                for (Object value : values) {
                    if (value == null)
                        value = "";
                    // The separator goes before every value, including the first, so n values
                    // produce n separators.
                    valueBuilder.append(StringDecoder2.decode(new byte[]{}, 168));
                    valueBuilder.append(value.toString());
                }
            }

            String valuesToWave = stripSupplementary(valueBuilder.toString());

            // 计算Wave值
            long waveUrl = Wave.waveStringNet(valuesToWave);
            String waveUrlVal = StringDecoder2.decode(new byte[]{}, 47) + waveUrl;
            // The prefixed decimal hash is URL-encoded with a decoded charset name; any exception
            // along the way reaches the catch, and the method then returns "".
            waveUrlVal = URLEncoder.encode(waveUrlVal, StringDecoder2.decode(new byte[]{}, 176));
            return waveUrlVal;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 移除字符串中补充字符
     *
     * @param string 要处理的字符串
     * @return 处理后字符串
     */
    private static String stripSupplementary(String string) {
        String result = "";
        try {
            List<Byte> chars = new ArrayList<Byte>();
            byte[] bytes = string.getBytes(StringDecoder.decryptString(new byte[]{}, 43));
            int length = bytes.length;
            byte aByte;
            for (int i = 0; i < length; i++) {
                aByte = bytes[i];

                // 跳过4字节的编码序列
                if ((aByte & 0xf8) == 0xf0) {
                    if ((length - i) >= 4) {
                        i += 3;
                        continue;
                    }
                }

                chars.add(aByte);
            }

            int charSize = chars.size();
            byte[] charBytes = new byte[charSize];
            Byte aChar;
            // The List<Byte> is unboxed into a primitive array because the String constructor
            // needs byte[].
            for (int i = 0; i < charSize; i++) {
                aChar = chars.get(i);
                charBytes[i] = aChar.byteValue();
            }
            result = new String(charBytes, StringDecoder2.decode(new byte[]{}, 132));
        } catch (Exception e) {
            String errorMsg = e.getMessage();
            // On any encoding error the message is logged and the initial empty result is
            // returned.
            LOG.e(StringDecoder.decryptString(new byte[]{}, 141), errorMsg, e);
        }
        return result;
    }
}
