package app.ui.gesture.controls;

/**
* Listener for events on a named item.
*/
public interface NamedItemListener {
	/** The item has been selected. */
	public void onSelect(String name);
	/** The item has been hovered over. */
	public void onHover(String name);
	/** The item has been deselected. */
	public void onDeselect(String name);
	/** @return the name of the item. */
	public String getName(); 
}
