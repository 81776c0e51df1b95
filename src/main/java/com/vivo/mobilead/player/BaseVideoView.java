package com.vivo.mobilead.player;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdInfo;

/** An ad's video area: the player subclass builds its views in initViews; the base adds the loading indicator. */
public abstract class BaseVideoView extends RelativeLayout {

    protected View loadingView;

    public BaseVideoView(Context context) {
        super(context);
        // Runs from the constructor, before the subclass's own field initializers, so subclass
        // fields are still unset inside initViews.
        initViews();
    }

    /** Adds the loading indicator over the video. */
    protected void setupPlayer() {
        // Added after the children already present, so it draws above them.
        loadingView = new ProgressBar(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(loadingView, params);
    }

    public abstract void initViews();

    public abstract void bindData(AdInfo adInfo);

    public abstract void setMediaCallback(VideoPlayCallback callback);

    public abstract void setOnTouchListenerIntercept(boolean intercept);

    public abstract void setNeedLooper(boolean needLooper);

    public abstract int getDuration();

    public abstract int getCurrentPosition();

    public abstract int getLastCurrentPosition();

    public abstract void pause();

    public abstract void resume();

    public abstract void reset();
}
