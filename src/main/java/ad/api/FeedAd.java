/*
 * Feed contract setting placement, ad count, size and image URLs before loadAds, which takes a
 * padding and a listener.
 */
package ad.api;

import java.util.List;

import ad.config.AdEventMarker;

public interface FeedAd extends AdComponent {
    void setPosId(String posId);
    void setAdCount(int adCount);
    void setWidth(int width);
    void setHeight(int height);
    void loadAds(int padding, AdEventMarker listener);
    void setImageUrls(List<String> imageUrls);
}
