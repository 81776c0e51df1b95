package app.weighted;

import android.text.TextUtils;

import org.json.JSONObject;

import app.util.Logger;
import app.clicklinks.RemoteConfig;
import app.sdk.core2.SdkManager;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class RemoteIntConfig {

    public static int getLimit() {
        RemoteConfig config = SdkManager.getInstance().getConfig();
        int count = 0;
        if (config != null) {
            String extraData = config.getExtraData();
            Logger.log(StringDecoder.decryptString(new byte[]{},195),StringDecoder2.decode(new byte[]{},204)+extraData);

            if (!TextUtils.isEmpty(extraData)) {
                try {
                    JSONObject jsonObject = new JSONObject(extraData);
                    count = jsonObject.optInt(StringDecoder2.decode(new byte[]{},241));
                    Logger.log(StringDecoder2.decode(new byte[]{},84),StringDecoder.decryptString(new byte[]{},145)+count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return count;
    }

}
