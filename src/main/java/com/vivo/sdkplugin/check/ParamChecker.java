/*
 * Checks the required fields of an SdkContext in a fixed order and continues the chain only when
 * all of them are present. Otherwise it logs a message for the first missing field and reports
 * failure code 100 through AuthManager.
 */
package com.vivo.sdkplugin.check;

import android.text.TextUtils;

import com.vivo.sdkplugin.SdkContext;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

// 业务参数校验
public class ParamChecker implements CheckStep {
    @Override
    public void process(CheckContext context) {
        LOG.d(StringDecoder.decode(new byte[]{}, 99),
                StringDecoder.decode(new byte[]{}, 238));
        // An empty message means every check passed. Because the branches form an else-if chain,
        // only the first missing field sets the message: with an empty token and a null activity,
        // only the token message is set.
        String errorMsg = "";
        SdkContext sdkContext = (SdkContext) context;
        if (TextUtils.isEmpty(sdkContext.getToken())) {
            errorMsg = StringDecoder2.decode(new byte[]{}, 95);
        } else if (sdkContext.getActivity() == null) {
            errorMsg = StringDecoder2.decode(new byte[]{}, 15);
        } else if (sdkContext.getCallback() == null) {
            errorMsg = StringDecoder.decode(new byte[]{}, 100);
        } else if (TextUtils.isEmpty(sdkContext.getAppId())) {
            errorMsg = StringDecoder2.decode(new byte[]{}, 67);
        } else if (TextUtils.isEmpty(sdkContext.getOpenId())) {
            errorMsg = StringDecoder2.decode(new byte[]{}, 238);
        } else if (TextUtils.isEmpty(sdkContext.getSignature())) {
            errorMsg = StringDecoder.decode(new byte[]{}, 154);
        }
        if (TextUtils.isEmpty(errorMsg)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 241),
                    StringDecoder.decode(new byte[]{}, 45));
            context.proceed();
        } else {
            LOG.i(StringDecoder.decode(new byte[]{}, 95),
                    StringDecoder2.decode(new byte[]{}, 208) + errorMsg);
            // The chain stops here, since proceed() is skipped and only the failure code is
            // reported.
            AuthManager.getInstance().onVerifyFailed(100);
        }
    }
}
