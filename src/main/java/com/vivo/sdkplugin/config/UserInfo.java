/*
 * Holds a user's profile fields and converts them to and from a string map, with name and phone
 * lookups that prefer the config registered in PluginRegistry under cacheKey. writeTo puts each
 * non-empty field into the map under a decoded key, and fromMap copies each non-empty entry back
 * through the setters, so absent or empty entries leave existing values in place. Tags travel as
 * one string: joinTags joins the list with a decoded separator and splitTags breaks it back into a
 * list.
 */
package com.vivo.sdkplugin.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class UserInfo {
    public String sessionId;
    public String phone;
    public String region;
    public String userId;
    public String nickname;
    public String token;
    public String avatarUrl;
    /**
     * Used as the key for PluginRegistry.getPlugin in resolveName and resolvePhone; when it is
     * empty, both return this object's own value.
     */
    public String cacheKey;
    public String gender;
    /**
     * May be null; joinTags returns null for a null or empty list, so writeTo then writes no tag
     * entry.
     */
    public ArrayList<String> tags;
    public String name;
    public String email;
    public String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAvatarUrl(String avatarUrl) {
        // A null or empty URL is ignored and the earlier value is kept, unlike the other setters,
        // which store whatever they are given.
        if (TextUtils.isEmpty(avatarUrl)) return;
        this.avatarUrl = avatarUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String resolveName(){
        if (!TextUtils.isEmpty(cacheKey)){
            // The config found under cacheKey is cast to UserInfo; if it is some other SdkConfig,
            // the cast throws ClassCastException.
            SdkConfig plugin = PluginRegistry.getInstance().getPlugin(cacheKey);
            if (plugin != null){
                String name = ((UserInfo)plugin).getName();
                // An empty name on the registered config falls back to this object's own name.
                if (!TextUtils.isEmpty(name)){
                    return name;
                }
            }
        }
        return name;
    }

    public String resolvePhone() {
        if (!TextUtils.isEmpty(cacheKey)) {
            SdkConfig plugin = PluginRegistry.getInstance().getPlugin(cacheKey);
            if (plugin != null) {
                // Unlike resolveName, the registered config's phone is returned even when it is
                // null or empty; this object's own phone is used only when no config is found.
                String phone = ((UserInfo) plugin).phone;
                return phone;
            }
        }
        return phone;
    }

    /**
     * The map must be non-null. Entries already under the same keys are overwritten, and fields
     * that are empty leave the map as it was.
     */
    public void writeTo(Map<String, String> extra) {
        if (!TextUtils.isEmpty(userId)) {
            extra.put(StringDecoder.decryptString(new byte[]{}, 68), userId);

        }
        if (!TextUtils.isEmpty(cacheKey)) {
            extra.put(StringDecoder2.decode(new byte[]{}, 38), cacheKey);

        }
        if (!TextUtils.isEmpty(token)) {
            extra.put(StringDecoder.decryptString(new byte[]{}, 130), token);
        }

        if (!TextUtils.isEmpty(nickname)) {
            extra.put(StringDecoder.decryptString(new byte[]{}, 1), nickname);
        }
        if (!TextUtils.isEmpty(name)) {
            extra.put(StringDecoder2.decode(new byte[]{}, 75), name);
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            extra.put(StringDecoder.decryptString(new byte[]{}, 188), avatarUrl);
        }
        if (!TextUtils.isEmpty(phone)) {
            extra.put(StringDecoder.decryptString(new byte[]{}, 128), phone);
        }
        if (!TextUtils.isEmpty(email)) {
            extra.put(StringDecoder2.decode(new byte[]{}, 134), email);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            extra.put(StringDecoder.decryptString(new byte[]{}, 92), sessionId);
        }
        if (!TextUtils.isEmpty(region)) {
            extra.put(StringDecoder2.decode(new byte[]{}, 87), region);
        }
        if (!TextUtils.isEmpty(gender)) {
            extra.put(StringDecoder2.decode(new byte[]{}, 226), gender);
        }
        // If every tag is empty, joinTags returns an empty string and no tag entry is written.
        String tagStr = joinTags(tags);
        if (!TextUtils.isEmpty(tagStr)) {
            extra.put(StringDecoder.decryptString(new byte[]{}, 41), tagStr);
        }
        if (!TextUtils.isEmpty(address)) {
            extra.put(StringDecoder2.decode(new byte[]{}, 191), address);
        }
    }

    /**
     * A null or empty map leaves targetInfo unchanged. Each value is set only when non-empty, so a
     * missing key keeps whatever the target already held.
     */
    public static void fromMap(Map<String, String> extra, UserInfo targetInfo) {
        if (extra != null && extra.size() > 0) {
            String userId = extra.get(StringDecoder2.decode(new byte[]{}, 28));
            if (!TextUtils.isEmpty(userId)) {
                targetInfo.setUserId(userId);
            }

            String cacheKey = extra.get(StringDecoder.decryptString(new byte[]{}, 221));
            if (!TextUtils.isEmpty(cacheKey)) {
                targetInfo.setCacheKey(cacheKey);
            }

            String token = extra.get(StringDecoder2.decode(new byte[]{}, 128));
            if (!TextUtils.isEmpty(token)) {
                targetInfo.setToken(token);
            }

            String nickname = extra.get(StringDecoder.decryptString(new byte[]{}, 218));
            if (!TextUtils.isEmpty(nickname)) {
                targetInfo.setNickname(nickname);
            }

            String name = extra.get(StringDecoder.decryptString(new byte[]{}, 173));
            if (!TextUtils.isEmpty(name)) {
                targetInfo.setName(name);
            }

            String avatarUrl = extra.get(StringDecoder2.decode(new byte[]{}, 235));
            if (!TextUtils.isEmpty(avatarUrl)) {
                targetInfo.setAvatarUrl(avatarUrl);
            }

            String phone = extra.get(StringDecoder.decryptString(new byte[]{}, 161));
            if (!TextUtils.isEmpty(phone)) {
                targetInfo.setPhone(phone);
            }

            String email = extra.get(StringDecoder2.decode(new byte[]{}, 139));
            if (!TextUtils.isEmpty(email)) {
                targetInfo.setEmail(email);
            }

            String sessionId = extra.get(StringDecoder.decryptString(new byte[]{}, 46));
            if (!TextUtils.isEmpty(sessionId)) {
                targetInfo.setSessionId(sessionId);
            }

            String region = extra.get(StringDecoder.decryptString(new byte[]{}, 241));
            if (!TextUtils.isEmpty(region)) {
                targetInfo.setRegion(region);
            }

            String genderStr = extra.get(StringDecoder2.decode(new byte[]{}, 23));
            if (!TextUtils.isEmpty(genderStr)) {
                targetInfo.setGender(genderStr);
            }

            String tagStr = extra.get(StringDecoder2.decode(new byte[]{}, 210));
            if (!TextUtils.isEmpty(tagStr)) {
                // Tags are set only if splitting leaves at least one non-empty piece; a string
                // made only of separators leaves the old list in place.
                ArrayList<String> tags = splitTags(tagStr);
                if (tags != null && tags.size() > 0){
                    targetInfo.setTags(tags);
                }
            }

            String address = extra.get(StringDecoder2.decode(new byte[]{}, 148));
            if (!TextUtils.isEmpty(address)) {
                targetInfo.setAddress(address);
            }
        }
    }

    /**
     * Appends the separator after every non-empty tag, including the last, so a list of a and b
     * becomes a, separator, b, separator; empty tags are skipped entirely.
     */
    private static String joinTags(ArrayList<String> tags) {
        if (tags != null && tags.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String tag : tags) {
                if (TextUtils.isEmpty(tag)) continue;
                builder.append(tag);
                builder.append(StringDecoder.decryptString(new byte[]{}, 128));
            }
            return builder.toString();
        }
        return null;
    }

    private static ArrayList<String> splitTags(String s) {
        if (TextUtils.isEmpty(s)) return null;

        ArrayList<String> tags = new ArrayList<>();

        // String.split treats its argument as a regular expression and drops trailing empty
        // strings, so the trailing separator from joinTags adds no extra piece; empty pieces in
        // the middle are skipped by the loop.
        String[] tagArray = s.split(StringDecoder.decryptString(new byte[]{}, 79));
        if (tagArray != null && tagArray.length > 0) {
            for (String tag : tagArray) {
                if (!TextUtils.isEmpty(tag)) {
                    tags.add(tag);
                }
            }
        }

        return tags;
    }
}
