/*
 * Listener type for template ads, adding nothing to the AdLoader listener.
 */
package ad.nativead.view2;

import ad.sdk.core.client.AdLoader;

public interface AdListener extends AdLoader.AdLoaderListener {
}
