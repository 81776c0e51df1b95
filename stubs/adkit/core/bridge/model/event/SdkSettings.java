/* Stand-in for the ad plug-in bridge's SdkSettings, the SDK-wide settings that the plug-in takes (ad/api): a type only, no member is called on it. */
package adkit.core.bridge.model.event;

public interface SdkSettings {
}
