/* Stand-in for the ad plug-in bridge's AdEventListener, the event handler that the plug-in hands its ads (ad/api): a type only, no member is called on it. */
package adkit.core.bridge.model.event;

public interface AdEventListener {
}
