// Stand-in for the SDK's bundled Lottie animation library (com.vivo.mobilead.lottie), which no registry serves under
// this package. The animation renderer is not rebuilt: the delegate replaces no text.
package com.vivo.mobilead.lottie;

import android.view.View;

public class TextDelegate {

    public TextDelegate(View view) {
    }

    public void setCacheText(boolean cacheText) {
    }
}
