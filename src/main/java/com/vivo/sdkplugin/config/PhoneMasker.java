/*
 * Masks a contact string for display, choosing the rule by its shape: one StringValidator accepts
 * as an email, one that passes isValidFormat, or anything else. A null or empty input gives an
 * empty string, and inputs too short for a rule come back unchanged.
 */
package com.vivo.sdkplugin.config;

import android.text.TextUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import com.vivo.sdkplugin.config.util.StringValidator;

public class PhoneMasker {

    public static String mask(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        if (StringValidator.isValidEmail(phone)) {
            // Only the first two pieces of the split are used in the result.
            String[] emails = phone.split(StringDecoder.decryptString(new byte[]{}, 208));
            int length = emails[0].length();
            if (length > 3) {
                // The kept prefix is the length minus 3, capped at 4: a 5-character local part
                // keeps 2, a 10-character one keeps 4; local parts of 3 or fewer characters are
                // left as they are.
                int subLength = length - 3;
                if (subLength > 3) {
                    subLength = 4;
                }
                phone = emails[0].substring(0, subLength) + StringDecoder.decryptString(new byte[]{}, 76)
                        + emails[0].substring(emails[0].length() - 1) + StringDecoder2.decode(new byte[]{112}, 48) + emails[1];
            }
        } else if (StringValidator.isValidFormat(phone)) {
            // Keeps the first three characters and everything from index 7 on, replacing
            // characters 3 to 6; an 11-character value keeps its first 3 and last 4. This needs at
            // least 7 characters, or substring throws.
            phone = phone.substring(0, 3) + StringDecoder.decryptString(new byte[]{}, 212) + phone.substring(7);
        } else {
            int length = phone.length();
            if (length > 3) {
                // Same prefix rule as the email case: length 4 keeps 1 character, length 6 keeps
                // 3, length 8 keeps 4; the last character is kept as well.
                int end = length - 3;
                if (end > 3) {
                    end = 4;
                }
                phone = phone.substring(0, end) + StringDecoder.decryptString(new byte[]{}, 138) + phone.substring(phone.length() - 1);
            } else if (length == 3) {
                // Three characters keep the first and last, two keep only the first, and a single
                // character falls through unchanged.
                phone = phone.substring(0, 1) + StringDecoder2.decode(new byte[]{9}, 35) + phone.substring(phone.length() - 1);
            } else if (length == 2) {
                phone = phone.substring(0, 1) + StringDecoder.decryptString(new byte[]{}, 176);
            }
        }
        return phone;
    }
}
