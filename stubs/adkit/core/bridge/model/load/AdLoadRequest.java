/* Stand-in for the ad plug-in bridge's AdLoadRequest, the load request that a banner is created with (ad/api): a type only, no member is called on it. */
package adkit.core.bridge.model.load;

public interface AdLoadRequest {
}
