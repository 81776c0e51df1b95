/*
 * Callback, built with code 50202, that reads a result code from its parameters and reports it to
 * UnionSdkManager.onCommandResult.
 */
package com.vivo.sdkplugin.pay;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ResultCallback extends Callback {


  public ResultCallback() {
    super(50202);
  }

  @Override
  public void doExec(final Context context, boolean result) {
    // When result is false, nothing is reported at all.
    if (!result) {
      return;
    }
    // 103 is reported when a non-Exception throwable escapes before a code is known
    int code = 103;
    try {
      String isSuccess = getParam(StringDecoder.decryptString(new byte[]{}, 189));
      String resultCode = getParam(StringDecoder2.decode(new byte[]{}, 127));
      LOG.d(StringDecoder.decryptString(new byte[]{}, 82),
        StringDecoder2.decode(new byte[]{}, 212) + isSuccess
          + StringDecoder.decryptString(new byte[]{}, 134) + resultCode);
      // Integer.valueOf throws NumberFormatException for a missing or non-numeric value. The catch
      // then sets the code to 104.
      code = Integer.valueOf(resultCode);
    } catch (Exception e) {
      code = 104;
      LOG.e(StringDecoder.decryptString(new byte[]{}, 215),
        StringDecoder2.decode(new byte[]{}, 23) + e);
    } finally {
      // Runs on every path past the early return, so exactly one code is reported: the parsed
      // value, 104 or 103.
      UnionSdkManager.getInstance().onCommandResult(code);
    }
  }

}
