package sdk.core.base.service.protocol;

import android.content.Context;
import android.text.TextUtils;

import sdk.core.base.service.config.SdkConfig;

/**
 * The privacy protocols: how the dialog treats a refusal, and the pages of the three protocols.
 */
public final class ProtocolManager {
    private static final ProtocolManager INSTANCE = new ProtocolManager();

    public static ProtocolManager getInstance() {
        return INSTANCE;
    }

    /** How a refusal is asked again (2–6); -1 when the settings don't say. */
    public int getAgreementFlag() {
        // A missing value and a malformed one both give -1, so callers can't tell them apart.
        String value = SdkConfig.getInstance().getConfigValue("sdk.agreement_flag");
        try {
            return TextUtils.isEmpty(value) ? -1 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void openFirstProtocol(Context context, int companyIndex) {
        open(context, "sdk.user_agreement_url", companyIndex);
    }

    public void openSecondProtocol(Context context, int companyIndex) {
        open(context, "sdk.privacy_policy_url", companyIndex);
    }

    public void openThirdProtocol(Context context, int companyIndex) {
        String url = SdkConfig.getInstance().getExtraProtocol();
        if (!TextUtils.isEmpty(url)) {
            SdkConfig.getInstance().openUrl(context, url);
        }
    }

    // The setting holds one address per company, comma separated.
    private void open(Context context, String key, int companyIndex) {
        // Split always leaves at least one item; an empty setting gives one empty address, and
        // nothing opens.
        String[] urls = SdkConfig.getInstance().getConfigValue(key).split(",");
        // An index past the list falls back to the first address: "u0,u1" with index 5 opens u0.
        // The index must not be negative.
        String url = urls[companyIndex < urls.length ? companyIndex : 0].trim();
        if (!TextUtils.isEmpty(url)) {
            SdkConfig.getInstance().openUrl(context, url);
        }
    }
}
