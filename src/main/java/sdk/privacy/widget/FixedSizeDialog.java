package sdk.privacy.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import app.ui.widget.ViewUtils;

/** A dialog of a fixed size in dp; a negative size keeps that side's content size. */
public class FixedSizeDialog extends Dialog {
    private final float widthDp;
    private final float heightDp;

    public FixedSizeDialog(Context context, float widthDp, float heightDp, int layoutId, int themeId) {
        super(context, themeId);
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        setContentView(layoutId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start, once the window exists, so each show gets these sizes.
        getWindow().setLayout(size(widthDp), size(heightDp));
    }

    private int size(float dp) {
        // Only negative sizes wrap; zero goes through dpToPx like any other size.
        return dp < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewUtils.dpToPx(getContext(), dp);
    }
}
