package app.ui.gesture.controls;

/**
* Converts a value of one type to another.
*/
public interface Converter<T, R> {
	/**
	* Perform the conversion.
	* @param x the value to convert
	* @return the converted value
	*/
	R convert(T x);
}
