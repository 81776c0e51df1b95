/*
 * Static checks that match strings against regular expressions, each compiled from a StringDecoder
 * call.
 */
package com.vivo.sdkplugin.config.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
  * A class to verify basic format of the String.
  */
public class StringValidator {

  public static boolean isValidEmail(String email) {
    // Null or empty input, or input without the decoded marker text, returns false before any
    // pattern is compiled.
    if (TextUtils.isEmpty(email)
        || !email.contains(StringDecoder2.decode(new byte[]{}, 23))) {
      return false;
    }
    Pattern emailRegexPattern = Pattern.compile(StringDecoder2.decode(new byte[]{}, 59));
    Matcher matcher = emailRegexPattern.matcher(email);
    return matcher.matches();
  }

  public static boolean isValidFormat(String input) {
    // Input is not checked for null here, so callers must pass a non-null string.
    Pattern emailRegexPattern = Pattern.compile(StringDecoder.decryptString(new byte[]{}, 144));
    Matcher matcher = emailRegexPattern.matcher(input);
    return matcher.matches();
  }

}
