/*
 * Starts a real-name query as an SdkCall bound to the given activity and turns the string map it
 * gets back into calls on a VivoRealNameInfoCallback.
 */
package com.vivo.unionsdk.init;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class RealNameLauncher
{
  public RealNameLauncher() {}
  
  public static void query(Activity activity, final VivoRealNameInfoCallback callback)
  {
    SdkCallback sdkCallback = new SdkCallback()
    {
      @Override
      public void onSdkResult(Map<String, String> result)
      {
        // A missing or unparsable flag counts as false, so an empty map ends in
        // onGetRealNameInfoFailed.
        boolean success = Helpers.stringToBoolean(result.get(StringDecoder.decryptString(new byte[] {}, 171)), false);
        if (success)
        {
          boolean isRealName = Helpers.stringToBoolean(result.get(StringDecoder2.decode(new byte[] {}, 92)), false);
          // Falls back to 0 when the entry is missing or not an integer.
          int i = Helpers.stringToInt(result.get(StringDecoder2.decode(new byte[] {}, 97)), 0);
          callback.onGetRealNameInfoSucc(isRealName, i);
        }
        else
        {
          callback.onGetRealNameInfoFailed();
        }
      }
    };
    // Builds the call with the activity as its context; RealNameCall later casts that context back
    // to Activity.
    SdkCall.newCall(StringDecoder2.decode(new byte[] {}, 197)).withContext(activity).setCallback(sdkCallback).call();
  }
}
