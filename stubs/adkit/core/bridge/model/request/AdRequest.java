/* Stand-in for the ad plug-in bridge's AdRequest, the request parameters that the plug-in's ads take (ad/api): a type only, no member is called on it. */
package adkit.core.bridge.model.request;

public interface AdRequest {
}
