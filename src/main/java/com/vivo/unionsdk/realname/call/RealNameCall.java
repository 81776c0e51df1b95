/*
 * Serves a real-name call by asking the ISdkClient for real-name info and encoding the answer as a
 * string map for the call's SdkCallback. It turns both callback outcomes into maps.
 */
package com.vivo.unionsdk.realname.call;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class RealNameCall
  implements RealNameHandler
{
  public RealNameCall() {}
  
  @Override
  public void handle(ISdkClient client, final SdkCall call)
  {
    // The call's context must be an Activity, or the cast throws ClassCastException before the
    // client is asked.
    client.getRealNameInfo((Activity)call.getContext(), new VivoRealNameInfoCallback()
    {
      @Override
      public void onGetRealNameInfoFailed()
      {
        Map<String, String> map = new HashMap();
        // A failure sends a single entry whose value is the text true.
        map.put(StringDecoder.decryptString(new byte[] {}, 23), String.valueOf(true));
        call.getCallback().onSdkResult(map);
      }
      
      @Override
      public void onGetRealNameInfoSucc(boolean isRealName, int infoValue)
      {
        Map<String, String> map = new HashMap();
        map.put(StringDecoder.decryptString(new byte[] {}, 54), String.valueOf(true));
        // Both values go out as text, for example isRealName false and infoValue 5 become "false"
        // and "5"; the reader parses them back with defaults.
        map.put(StringDecoder2.decode(new byte[] {}, 17), String.valueOf(isRealName));
        map.put(StringDecoder.decryptString(new byte[] {}, 181), String.valueOf(infoValue));
        call.getCallback().onSdkResult(map);
      }
    });
  }
}
