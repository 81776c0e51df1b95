// Stand-in for the SDK's bundled Lottie animation library (com.vivo.mobilead.lottie), which no registry serves under
// this package. The animation renderer is not rebuilt: the delegate keeps the texts it is given for the view.
package com.vivo.mobilead.lottie;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class TextDelegate {

    private final View view;
    private final Map<String, String> texts = new HashMap<>();
    private boolean cacheText = true;

    public TextDelegate(View view) {
        this.view = view;
    }

    public void setText(String input, String text) {
        if (cacheText) {
            texts.put(input, text);
        }
        if (view != null) {
            view.invalidate();
        }
    }

    public String getText(String input) {
        return texts.containsKey(input) ? texts.get(input) : input;
    }

    /** Whether a text is kept once given (off: each lookup asks anew). */
    public void setCacheText(boolean cacheText) {
        this.cacheText = cacheText;
    }
}
