package com.vivo.mobilead.unified.base.lottieview;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** Makes one kind of the SDK's own template views for the template renderer. */
public interface IBuilder {
    ViewBase build(VafContext context, ViewCache viewCache);
}
