/*
 * Carries one payment's details as public mutable fields with defaults and converts between them
 * and a flat string map. The map constructor sends each recognised key to its typed setter,
 * parsing numbers as needed, and stores unrecognised keys in extras. toParamMap writes every typed
 * field under its own key and then merges extras over them. setPayInfo takes pay type and
 * attribute from a PayAgent, and setStatus replaces statusMessage for status codes -1, -2 and -3.
 */
package app.pay;

import com.pay.agent.PayAgent;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class PayParams {
    public int type = 1;
    public int payType = 0;
    public int payAttribute = -1;
    public String tradeNo = "";
    public int flags = 0;
    public String notifyUrl = "";
    public String subject = "";
    /**
     * The default -4 is none of the three codes setStatus maps to a message, so a fresh object
     * keeps an empty statusMessage.
     */
    public int status = -4;
    public String body = "";
    public String statusMessage = "";
    public String extra = "";
    public int count = 0;
    public float amount = 0;
    public float rate = 1;
    public String channel="";
    public String sign="";


    /**
     * Entries with a null key or value are skipped. A non-numeric value for an int or float field
     * makes parseInt or parseFloat throw NumberFormatException out of the constructor.
     * payAttribute has no key here and stays -1 until setPayInfo runs. HashMap iteration order is
     * unspecified, so when both status -1 and a status message are present, whichever entry comes
     * last decides statusMessage.
     */
    public PayParams(HashMap<String, String> map) {
        for (HashMap.Entry<String, String> item : map.entrySet()) {
            String key = item.getKey();
            String val = item.getValue();
            if (key != null && val != null) {
                if (key.equals(StringDecoder.decode(new byte[]{}, 123))) {
                    setTradeNo(val);
                } else if (key.equals(StringDecoder2.decode(new byte[]{}, 72))) {
                    setFlags(Integer.parseInt(val));
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 132))) {
                    setNotifyUrl(val);
                } else if (key.equals(StringDecoder2.decode(new byte[]{}, 78))) {
                    setSubject(val);
                } else if (key.equals(StringDecoder2.decode(new byte[]{}, 253))) {
                    setStatus(Integer.parseInt(val));
                } else if (key.equals(StringDecoder2.decode(new byte[]{}, 81))) {
                    setBody(val);
                } else if (key.equals(StringDecoder2.decode(new byte[]{}, 230))) {
                    setStatusMessage(val);
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 59))) {
                    setExtra(val);
                } else if (key.equals(StringDecoder2.decode(new byte[]{}, 73))) {
                    setCount(Integer.parseInt(val));
                } else if (key.equals(StringDecoder2.decode(new byte[]{}, 68))) {
                    setAmount(Float.parseFloat(val));
                } else if (key.equals(StringDecoder2.decode(new byte[]{}, 149))) {
                    setRate(Float.parseFloat(val));
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 167))) {
                    setSign(val);
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 108))) {
                    setChannel(val);
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 87))) {
                    setType(Integer.parseInt(val));
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 93))) {
                    setPayType(Integer.parseInt(val));
                } else {
                    // Unrecognised pairs go into extras and come back out through toParamMap,
                    // together with the typed fields.
                    putExtra(key, val);
                }
            }
        }
    }


    public static HashMap<String, String> toParamMap(PayParams params) {
        // Double-brace initialisation: an anonymous HashMap subclass whose initializer reads
        // params, which the lambda-style capture requires to be effectively final.
        HashMap<String, String> paramMap = new HashMap<String, String>() {{
            String type = String.valueOf(params.getType());
            put(StringDecoder2.decode(new byte[]{}, 65), type);
            String payType = String.valueOf(params.getPayType());
            put(StringDecoder2.decode(new byte[]{}, 97), payType);
            String payAttribute = String.valueOf(params.getPayAttribute());
            put(StringDecoder2.decode(new byte[]{}, 133), payAttribute);
            // String.valueOf on a null String yields "null", so tradeNo, notifyUrl and
            // statusMessage never go in as null. subject, body, extra, channel and sign are put as
            // they are and can be null values.
            String tradeNo = String.valueOf(params.getTradeNo());
            put(StringDecoder.decode(new byte[]{}, 113), tradeNo);
            String flags = String.valueOf(params.getFlags());
            put(StringDecoder.decode(new byte[]{}, 131), flags);
            String notifyUrl = String.valueOf(params.getNotifyUrl());
            put(StringDecoder2.decode(new byte[]{}, 173), notifyUrl);
            String subject = params.getSubject();
            put(StringDecoder2.decode(new byte[]{}, 33), subject);
            String status = String.valueOf(params.getStatus());
            put(StringDecoder.decode(new byte[]{}, 141), status);
            String body = params.getBody();
            put(StringDecoder.decode(new byte[]{}, 39), body);
            String statusMessage = String.valueOf(params.getStatusMessage());
            put(StringDecoder2.decode(new byte[]{}, 94), statusMessage);
            String extra = params.getExtra();
            put(StringDecoder2.decode(new byte[]{}, 212), extra);
            String count = String.valueOf(params.getCount());
            put(StringDecoder.decode(new byte[]{}, 233), count);
            // Float formatting follows String.valueOf(float): 10f becomes "10.0" and 9.9f becomes
            // "9.9".
            String amount = String.valueOf(params.getAmount());
            put(StringDecoder2.decode(new byte[]{}, 201), amount);
            String rate = String.valueOf(params.getRate());
            put(StringDecoder.decode(new byte[]{}, 85), rate);
            String channel = params.getChannel();
            put(StringDecoder.decode(new byte[]{}, 61), channel);
            String sign = params.getSign();
            put(StringDecoder2.decode(new byte[]{}, 227), sign);
        }};
        // Extras are merged after the typed fields, so an extra whose key matches a typed key
        // replaces that value. Null or empty keys and null values are dropped.
        for (Map.Entry<String, String> extra : params.getExtras().entrySet()) {
            String key = extra.getKey();
            String val = extra.getValue();
            if (key != null && !key.equals("") && val != null) {
                paramMap.put(key, val);
            }
        }
        return paramMap;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayAttribute() {
        return payAttribute;
    }

    public PayParams() {

    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes alter this object and the
     * next toParamMap result.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    /**
     * Declared after the constructors, but field initializers run before any constructor body, so
     * putExtra in the map constructor always finds this map.
     */
    public HashMap<String, String> extras = new HashMap<String, String>();

    public void putExtra(String k, String v) {
        extras.put(k, v);
    }


    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    /**
     * Null is stored as "", unlike the setters for tradeNo, subject or channel, which store null
     * as given.
     */
    public void setBody(String body) {
        if (body == null) {
            body = "";
        }
        this.body = body;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        if (statusMessage == null) {
            statusMessage = "";
        }
        this.statusMessage = statusMessage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        // The status is stored first for every code, so even an unmapped code such as 0 updates
        // status while its message stays the same.
        this.status = status;
        String content = "";
        switch (status) {
            case -1:
                // Example: setStatus(-1) sets status to -1 and replaces any earlier statusMessage
                // with this decoded text.
                content = StringDecoder2.decode(new byte[]{}, 171);
                break;
            case -2:
                content = StringDecoder2.decode(new byte[]{}, 75);
                break;
            case -3:
                content = StringDecoder2.decode(new byte[]{}, 185);
                break;
            default:
                // other codes leave the current message untouched
                return;
        }
        // Assigned straight to the field, bypassing setStatusMessage's null check.
        statusMessage = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        if (extra == null) {
            extra = "";
        }
        this.extra = extra;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;

    }


    /**
     * Overwrites payType even if the map constructor already set it, and is the only place in this
     * class that sets payAttribute.
     */
    public void setPayInfo(PayAgent agent) {
        payType = agent.getPayType();
        payAttribute = agent.getPayAttribute();

    }
}
