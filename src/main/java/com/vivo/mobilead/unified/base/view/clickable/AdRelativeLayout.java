/*
 * A RelativeLayout that implements S8View with no behaviour of its own. The one- and two-argument
 * constructors fill in null attributes and style 0, so every instance ends in the three-argument
 * parent constructor, whether it is built in code or inflated.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AdRelativeLayout extends RelativeLayout implements S8View {
    private String keyA = StringDecoder.decryptString(new byte[]{}, 86);
    private String keyC = StringDecoder2.decode(new byte[]{-56}, 251);
    private String keyE = StringDecoder.decryptString(new byte[]{}, 156);

    public AdRelativeLayout(Context context) {
        this(context, null);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every path ends here, so any setup added to this class belongs in this constructor.
     */
    public AdRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
