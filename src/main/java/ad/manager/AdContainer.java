/*
 * Host contract that supplies the parent ViewGroup and Activity for placing ad views.
 */
package ad.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface AdContainer extends AdViewHost {
    ViewGroup getParent();

    @Override
    Activity getActivity();

    @Override
    void addADView(View adView, String slotName);
}
