package app.ui.gesture.controls;

/**
 * The state switch.
 */
public interface StateListener {
	/** Activate state. */
	void onEnter();
	/** Deactivate state. */
	void onExit();
}
