package com.vivo.mobilead.nnative;

import android.view.View;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.nnative.viewcallback.S9View;

/** Looks up the click facts of an ad view for the click parameters. */
public class NativeManager {

    /**
     * Built eagerly; the instance holds no state.
     */
    private static final NativeManager INSTANCE = new NativeManager();

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    /** The click area of the view: the number of its S*View mark, 0 when it has none. */
    public int getArea(View view) {
        // Checks run from S1View to S14View and the first match wins. A view with several marks
        // gets the earliest-checked area.
        if (view instanceof S1View) {
            return 1;
        } else if (view instanceof S2View) {
            return 2;
        } else if (view instanceof S3View) {
            return 3;
        } else if (view instanceof S4View) {
            return 4;
        } else if (view instanceof S5View) {
            return 5;
        } else if (view instanceof S6View) {
            return 6;
        } else if (view instanceof S7View) {
            return 7;
        } else if (view instanceof S8View) {
            return 8;
        } else if (view instanceof S9View) {
            return 9;
        } else if (view instanceof S14View) {
            return 14;
        }
        return 0;
    }

    /** Whether the tapped view itself handles the jump: it is shown, enabled and clickable. */
    public boolean handlerJump(View view) {
        // All three must hold. A null view returns false, so callers need no null check.
        return view != null && view.isShown() && view.isEnabled() && view.isClickable();
    }
}
