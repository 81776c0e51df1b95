package app.ui.gesture.controls;

/**
 * Handler for various gestures.
 */
public interface GestureHandler {
	/**
	* Called when the touch begins.
	* @param x1 the touch point x
	* @param y1 the touch point y
	*/
	void onTouchDown(float x1, float y1);
	/**
	 * Called for each movement while the touch is down, between onTouchDown and onTouchUp, with
	 * the current touch point rather than a delta; scrollBy and moveBy take deltas instead.
	 */
	void onTouchMove(float x1, float y1);
	/**
	* Called when the touch ends.
	* @param x1 the touch point x
	* @param y1 the touch point y
	* @return whether the gesture has been processed
	*/
	boolean onTouchUp(float x1, float y1);
	/**
	* Scroll by the given amount.
	* @param dx the X delta
	* @param dy the Y delta
	*/
	void scrollBy(float dx, float dy);
	
	/** Finish the gesture handling. */
	void finish();
	/** Cancel the gesture handling. */
	void cancel();
	
	/** @return whether a drag is in progress. */
	boolean isDragging();
	
	/**
	* Move the selected item by the given amount.
	* @param dx the X delta
	* @param dy the Y delta
	*/
	void moveBy(float dx, float dy);
}
