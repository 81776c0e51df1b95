/*
 * Maps an SdkCall's name to its real-name handler.
 */
package com.vivo.unionsdk.realname.call;

import com.vivo.unionsdk.open.template.SdkCall;

import app.crypto.strings.StringDecoder2;

public class RealNameCallFactory
{
  public RealNameCallFactory() {}
  
  public static RealNameHandler select(SdkCall call)
  {
    String str = call.getCall();
    int i = -1;
    // The hash test followed by equals is how a switch on a String works; i becomes 0 only when
    // both match.
    if (str.hashCode() == 444983309)
    {
      if (str.equals(StringDecoder2.decode(new byte[] {}, 153))) {
        i = 0;
      }
    }
    if (i != 0) {
      // Any other name, including one with the same hash but different text, gets the handler that
      // only logs.
      return new UnknownRealNameCall();
    }
    return new RealNameCall();
  }
}
