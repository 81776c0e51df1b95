/*
 * Ad size built from a width and height; NativeAdLoader refuses null.
 */
package ad.nativead.view2;

public class AdSize {

	public AdSize(int width, int height) {
	}

}
