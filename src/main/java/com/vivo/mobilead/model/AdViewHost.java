package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/** What an ad page is built on: the rendered template's view, the renderer's context, and its release. */
public interface AdViewHost {
    View getView();

    VafContext getVafContext();

    void release();
}
