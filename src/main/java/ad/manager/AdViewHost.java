package ad.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Where an ad's view goes: the activity that shows it and the layout it is added to. */
public interface AdViewHost {
    /**
     * sceneId may be empty; AdOverlayView passes "".
     */
    void addADView(View view, String sceneId);

    Activity getActivity();

    /**
     * The layout that an added view ends up in.
     */
    ViewGroup getParent();
}
