/*
 * Handles a call whose name no real-name handler knows by logging an error that contains the name.
 */
package com.vivo.unionsdk.realname.call;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class UnknownRealNameCall
  implements RealNameHandler
{
  public UnknownRealNameCall() {}
  
  @Override
  public void handle(ISdkClient client, SdkCall call)
  {
    // The client goes unused and the call's callback is never invoked, so the caller receives no
    // result.
    StringBuilder sb = new StringBuilder();
    sb.append(StringDecoder.decryptString(new byte[] {}, 131));
    sb.append(call.getCall());
    LOG.e(StringDecoder2.decode(new byte[] {}, 197), sb.toString());
  }
}
