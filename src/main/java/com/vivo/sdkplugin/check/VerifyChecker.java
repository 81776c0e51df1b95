/*
 * Sends the context's token, app id, open id and signature as a verification request and acts on
 * the integer result passed to a CommandListener. Result 0 continues the chain, -500 opens a
 * client page, and any other value goes to the callback's verifyFailed. process returns right
 * after registering the request, so the chain moves on only when the listener is called.
 */
package com.vivo.sdkplugin.check;

import android.app.Activity;

import com.vivo.sdkplugin.SdkContext;
import com.vivo.sdkplugin.request.VerifyRequest;
import com.vivo.sdkplugin.pay.CommandListener;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class VerifyChecker implements CheckStep {
    @Override
    public void process(CheckContext context) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 8),
                StringDecoder2.decode(new byte[]{}, 149));
        final SdkContext sdkContext = (SdkContext) context;
        // getActivity() is used here without a null check, so the activity must already be
        // non-null when this step runs.
        String packageName = sdkContext.getActivity().getPackageName();
        VerifyRequest request = new VerifyRequest();
        HashMap<String, String> requestBody = new HashMap<String, String>();
        requestBody.put(StringDecoder2.decode(new byte[]{}, 17), sdkContext.getToken());
        requestBody.put(StringDecoder2.decode(new byte[]{}, 198), sdkContext.getAppId());
        requestBody.put(StringDecoder2.decode(new byte[]{}, 166), sdkContext.getOpenId());
        requestBody.put(StringDecoder2.decode(new byte[]{}, 21), sdkContext.getSignature());
        request.setParams(requestBody);
        // sdkContext is final so the anonymous listener can capture it and use it whenever the
        // result arrives.
        UnionSdkManager.getInstance().setListener(request,
            new CommandListener() {
                @Override
                public void onResult(int verifyResult) {
                    if (verifyResult == 0) {
                        // 校验成功
                        sdkContext.proceed();
                    } else if (verifyResult == -500) {
                        // 跳转客户端页面
                        Activity activity = sdkContext.getActivity();
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put(StringDecoder2.decode(new byte[]{}, 194),
                            String.valueOf(1002));
                        params.put(StringDecoder.decode(new byte[]{}, 251),
                            StringDecoder.decode(new byte[]{}, 106));
                        String url = UrlHelpers
                            .appendParams(StringDecoder2.decode(new byte[]{}, 101), params);
                        JumpUtils.jumpToClientActivity(activity, url, activity.getPackageName(),
                            params);
                    } else {
                        // 其他错误，回调校验失败
                        sdkContext.getCallback().verifyFailed(verifyResult);
                    }
                }
            }, packageName);
    }
}
