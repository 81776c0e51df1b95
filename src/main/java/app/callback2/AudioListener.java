/*
 * Callbacks for pausing, stopping and changing the volume of sounds by name.
 */
package app.callback2;

public interface AudioListener {
    public void onPauseSound(String name);
    public void onStopAll();
    public void onStopSound(String name);
    public void onVolumeChange(String name, float volume);
}
