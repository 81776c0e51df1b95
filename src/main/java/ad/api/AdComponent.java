/*
 * Lets an ad object receive shared SDK settings through one setter.
 */
package ad.api;

import adkit.core.bridge.model.event.SdkSettings;

public interface AdComponent {
    void setGlobalState(SdkSettings sdkState);
}
