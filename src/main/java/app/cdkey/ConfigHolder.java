/*
 * A plain holder for a token string and a long expiry time, set and read through accessors with no
 * checks. expireTime is 0 and token is null until set.
 */
package app.cdkey;

public class ConfigHolder {
    public String token;
    public long expireTime;

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
