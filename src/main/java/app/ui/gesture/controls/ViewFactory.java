package app.ui.gesture.controls;

import android.view.View;
import app.image.animation.RenderContext;

/**
* Factory interface to create views.
*/
public interface ViewFactory {
	/** Start the factory. */
	public void onStart();
	/** Stop the factory. */
	public void onStop();
	/** Reset the factory. */
	public void onReset();
	/**
	* Create a view for the given item.
	* @param name the item name
	* @param ctx the item context
	* @return the view
	*/
	public View createView(String name, RenderContext ctx);
}
