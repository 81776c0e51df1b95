/*
 * Builds one vertical layout out of several native ads. The constructor turns the id string into
 * one popup per ad that has content. bindAd gives every popup an inner host that adds the popup's
 * view as a row of this layout, and then adds the layout to the outer host. show() calls show() on
 * each popup, detaches the layout and fires the close listener once, while onClick forwards to
 * each popup.
 */
package ad.nativead.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdInfo;
import ad.manager.AdManager;
import ad.manager.AdViewHost;
import ad.view.base.AdEventHandler;
import ad.view.base.CloseListener;

/**
 * Two native ads shown as one: the ads named in the answer {@code ids} are each shown in a popup view, one above
 * the other, and close together.
 */
public class AdOverlayView extends LinearLayout implements AdEventHandler {
    private final List<AdEventHandler> parts = new ArrayList<>();
    private CloseListener closeListener;

    public AdOverlayView(Context context, String ids) {
        super(context);
        setOrientation(VERTICAL);
        for (AdInfo info : AdManager.getShared().parseAdInfos(ids)) {
            AdInfo open = AdManager.getShared().getAdInfo(info.getId());
            // Ads with no stored info or no content yet are skipped, so the layout may end up with
            // fewer rows than ids, or with none.
            if (open != null && open.getContent() != null) {
                parts.add(new AdPopupView(context, open.getContent()));
            }
        }
    }

    @Override
    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void bindAd(final AdViewHost adViewHost) {
        AdViewHost inner = new AdViewHost() {
            @Override
            public void addADView(View view, String sceneId) {
                // A height of 0 with weight 1 shares the height evenly, so with two popups each
                // one gets half.
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            }

            @Override
            public Activity getActivity() {
                return adViewHost.getActivity();
            }

            @Override
            public ViewGroup getParent() {
                // The popups see this layout as their parent, not the outer host's layout.
                return AdOverlayView.this;
            }
        };
        for (AdEventHandler part : parts) {
            part.bindAd(inner);
        }
        // The layout goes to the outer host only after every part has been bound into it.
        adViewHost.addADView(this, "");
    }

    @Override
    public void show() {
        for (AdEventHandler part : parts) {
            part.show();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (closeListener != null) {
            closeListener.onClose();
            // The listener is cleared so that a second show() does not fire it again.
            closeListener = null;
        }
    }

    @Override
    public void onClick() {
        for (AdEventHandler part : parts) {
            part.onClick();
        }
    }
}
