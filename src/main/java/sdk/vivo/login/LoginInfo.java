/*
 * Holds the user name, token and open id from a vivo account login as public fields with setters,
 * and joins them into one text in toString.
 */
package sdk.vivo.login;

import sdk.callback.MarkerCallback;

import static app.crypto.strings.StringDecoder.decryptString;
import static app.crypto.strings.StringDecoder2.decode;

/**
 * 登录信息
 */
public class LoginInfo implements MarkerCallback {
    public String userName;
    public String token;
    public String openId;
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public String toString() {
        // The literal pieces come from decode and decryptString with fixed numeric arguments; each
        // value is followed by a quote, a closing brace ends the text, and a null field prints as
        // "null".
        return decode(new byte[]{}, 91) +
                userName + '\'' +
                decryptString(new byte[]{}, 193) +
                openId + '\'' +
                decode(new byte[]{}, 123) +
                token + '\'' +
                '}';
    }
}
