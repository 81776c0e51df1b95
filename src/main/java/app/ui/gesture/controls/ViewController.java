package app.ui.gesture.controls;

import app.image.animation.RenderContext;

/**
 * Controller interface for views.
 */
public interface ViewController {
	/** Show the view. */
	void show();
	/** Hide the view. */
	void hide();
	/** Reset the view. */
	void reset();
	/**
	* @param x set the view's X position
	* @param y set the view's Y position
	*/
	void setPosition(float x, float y);
	/**
	* Translate the view by the given amount
	* @param dx the X delta
	* @param dy the Y delta
	*/
	void translateBy(float dx, float dy);
	/** @param x set the view's X position only. */
	void setX(float x);
	/** @param y set the view's Y position only. */
	void setY(float y);
	/**
	* Set the view size.
	* @param width the width
	* @param height the height
	*/
	void setSize(float width, float height);
	/** @param w set the view's width. */
	void setWidth(float w);
	/**
	* Set the text label for the view.
	* @param text the text value
	*/
	void setLabel(String text);
	/**
	* Set the scale of the view.
	* @param scale the scale
	*/
	void setScale(float scale);
	/**
	* Set the view's rotation.
	* @param rotation the rotation
	*/
	void setRotation(float rotation);
	/** Retrieve the associated item. */
	RenderContext getItem();
	/**
	* @param alpha set the view's alpha
	*/
	void setAlpha(float alpha);
}
