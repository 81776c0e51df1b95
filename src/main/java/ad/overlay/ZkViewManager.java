/*
 * Creates, tracks and drives overlay views by handing each operation to ZkView, and keeps every
 * view created while a context is set in viewMap under its view key so that releaseViews can
 * release them together. setContext must be called before creating views: while context is null
 * both create methods return null, and releaseViews sets it back to null. Creation either sizes,
 * registers and optionally shows the view on the calling thread, or posts that same work to the
 * main looper. The per-view methods take a plain View, act only when it is a ZkView, and catch any
 * Throwable by printing its stack trace.
 */
package ad.overlay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.wrapper.ZkViewSDK;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ZkViewManager {
    /**
     * Views are added when created, dropped by removeView and emptied by releaseViews; a second
     * view with the same key replaces the first entry.
     */
    public HashMap<String, ZkView> viewMap = new HashMap<>();
    public Context context;


    /**
     * The posted Runnable in createViewOnMain calls this to read the context as it is when the
     * Runnable runs, not when it was posted.
     */
    public static Context contextOf(ZkViewManager manager) {
        return manager.context;
    }

    public View createView(final Activity activity, String code,
                           final int width, final int height,
                           final boolean showNow,
                           final HashMap<ZkViewSDK.KEY, Object> zkParams,
                           ZkViewSDK.ActionCallBack callback,
                           int adCount,
                           Map sdkInfo,
                           int adScene) {
        if (context == null) {
            return null;
        }
        // Sizing comes before registration and showing, so show always runs on a view that already
        // has its size.
        final ZkView view = new ZkView(activity, context, adScene, code, zkParams, adCount, sdkInfo, callback);

        view.initSize(width, height);
        if (viewMap != null) {
            viewMap.put(view.getViewKey(), view);
        }
        if (showNow) {
            view.show();
        }

        return view;
    }

    /**
     * The ZkViewImpl is built at once on the calling thread, but sizing, registration and showing
     * are deferred, so the returned view is not yet sized or present in viewMap.
     */
    public View createViewOnMain(final Activity activity, String code,
                                 final int width, final int height,
                                 final boolean show,
                                 final HashMap<ZkViewSDK.KEY, Object> zkParams,
                                 ZkViewSDK.ActionCallBack callback,
                                 int adCount,
                                 Map sdkInfo,
                                 int adScene) {
        if (context == null) {
            return null;
        }
        final ZkView view = new ZkViewImpl(activity, context, adScene, code, zkParams, adCount, sdkInfo, callback);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // If releaseViews cleared the context between posting and running, the view is
                    // never sized, registered or shown.
                    if (view != null && contextOf(ZkViewManager.this) != null) {
                        view.initSize(width, height);
                        if (viewMap != null) {
                            viewMap.put(view.getViewKey(), view);
                        }
                        if (show) {
                            view.show();
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * Only setContext, resumeView, removeView and showView hold the manager's lock.
     */
    public synchronized void setContext(Context context) {
        this.context = context;
    }

    public synchronized void resumeView(final View view) {
        try {
            if (view instanceof ZkView) {
                ((ZkView) view).resume();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public synchronized void removeView(final View view) {
        try {
            if (view instanceof ZkView) {
                ((ZkView) view).onRemove();
                if (viewMap != null && viewMap.containsKey(((ZkView) view).getViewKey())) {
                    viewMap.remove(((ZkView) view).getViewKey());
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns null when the view is not a ZkView or when the child lookup throws.
     */
    public View findView(View view, String id) {
        try {
            if (view instanceof ZkView) {
                return ((ZkView) view).findChildView(id);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public synchronized void showView(View view) {
        try {
            if (view instanceof ZkView) {
                ((ZkView) view).show();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setViewSize(View view, int w, int h) {
        try {
            if (view instanceof ZkView) {
                ((ZkView) view).resize(w, h);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setViewParams(View view, HashMap<ZkViewSDK.KEY, Object> params) {
        try {
            if (view instanceof ZkView) {
                ((ZkView) view).setParams(params);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setViewState(View view, int visibility) {
        try {
            // The visibility is stored first and then applied as a separate step.
            if (view instanceof ZkView) {
                ((ZkView) view).setState(visibility);
                ((ZkView) view).applyState();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setViewVisible(View view, boolean visible) {
        try {
            if (view instanceof ZkView) {
                ((ZkView) view).setVisible(visible);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Each registered view is released before the map is cleared and the context is dropped. After
     * that, create calls return null until setContext is called again. If one release throws, the
     * remaining views stay unreleased and the map and context are left as they were.
     */
    public void releaseViews() {
        try {
            if (viewMap != null) {
                Collection<ZkView> zkViews = viewMap.values();
                for (ZkView v :
                        zkViews) {
                    v.release();
                }
                viewMap.clear();
            }
            context = null;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
