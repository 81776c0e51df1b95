/*
 * Checks whether the installed client supports an ability, as one step in a chain. It asks
 * AuthManager, and on success hands control on through context.proceed(). Otherwise it opens a
 * client page and does not continue the chain, so later steps run only on the supported path. The
 * context must be an SdkContext, because the activity is read from it.
 */
package com.vivo.sdkplugin.check;

import android.app.Activity;

import com.vivo.sdkplugin.SdkContext;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 检查客户端是否支持该能力，不支持时跳转客户端页面
 */
public class FeatureChecker implements CheckStep {
    /**
     * Fills a parameter map that includes the value 1002 and appends it to a page URL. It then
     * starts the client activity with the caller's own package name, and the same map goes both
     * into the URL and to jumpToClientActivity.
     */
    private void openClientPage(CheckContext context) {
        // 打开客户端页面
        Activity activity = ((SdkContext) context).getActivity();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.decode(new byte[]{}, 172),
            String.valueOf(1002));
        params.put(StringDecoder2.decode(new byte[]{}, 2),
            StringDecoder.decode(new byte[]{}, 206));
        String url = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 215), params);
        JumpUtils.jumpToClientActivity(activity, url, activity.getPackageName(), params);
    }

    @Override
    public void process(CheckContext context) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 233),
                StringDecoder.decode(new byte[]{}, 131));
        boolean isClientSupport = AuthManager.getInstance()
            .checkApkAbility2(StringDecoder2.decode(new byte[]{}, 222));
        if (isClientSupport) {
            LOG.d(StringDecoder.decode(new byte[]{}, 85),
                    StringDecoder.decode(new byte[]{}, 10));
            context.proceed();
        } else {
            LOG.d(StringDecoder2.decode(new byte[]{}, 70),
                    StringDecoder.decode(new byte[]{}, 134));
            // proceed() is not called on this path, so the check chain stops here.
            openClientPage(context);
        }
    }
}
