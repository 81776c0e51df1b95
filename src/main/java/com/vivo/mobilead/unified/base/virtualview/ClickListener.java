package com.vivo.mobilead.unified.base.virtualview;

import com.vivo.ad.model.ExposureState;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** Taps and slides on a template view, with the finger's raw and local coordinates, and triggers (a shake). */
public interface ClickListener {
    void onClick(ViewBase view, boolean autoDownload, String reportData, int rawX, int rawY, int x, int y);

    /**
     * direction and ratio describe the slide. ratio is distance over the slide threshold, so it is
     * 1 or more.
     */
    void onSlide(ViewBase view, boolean autoDownload, String reportData, int direction, double ratio,
                 int rawX, int rawY, int x, int y);

    void onViewTrigger(ViewBase view, ExposureState clickInfo, boolean autoDownload);
}
