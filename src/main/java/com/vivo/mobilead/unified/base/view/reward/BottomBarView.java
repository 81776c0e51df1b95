/*
 * A LinearLayout holding the app title and an action button. bind fills both from an ad. The
 * ButtonClickListener hears the button's clicks and the bar's showing, each time with the last
 * bound ad, empty request params and the value 1.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.ButtonClickListener;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.util.AdInfoUtils;

/** The reward page's bottom bar: the app's name and its action button. */
public class BottomBarView extends LinearLayout {
    private final TextView titleView;
    private final Button actionButton;
    private AdInfo adInfo;
    private ButtonClickListener listener;

    public static BottomBarView create(Context context) {
        return new BottomBarView(context);
    }

    public BottomBarView(Context context) {
        super(context);
        titleView = new TextView(context);
        actionButton = new Button(context);
        addView(titleView);
        addView(actionButton);
        // The listener is read at click time, so setBtnClick may be called after construction; a
        // click before bind passes a null ad.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBtnClick(adInfo, new AdRequestParams(), 1);
                }
            }
        });
    }

    public void bind(AdInfo adInfo) {
        this.adInfo = adInfo;
        // The title is the end card's title, or empty when the ad or its end card is null.
        titleView.setText(adInfo != null && adInfo.getEndCard() != null ? adInfo.getEndCard().getTitle() : "");
        actionButton.setText(AdInfoUtils.getDownloadButtonText(getContext(), adInfo));
    }

    public void setBtnClick(ButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fires on every attach to a window, so a bar that is removed and added again reports a
        // second show; a listener set after attaching misses it.
        if (listener != null) {
            listener.onBtnShow(adInfo, new AdRequestParams(), 1);
        }
    }
}
