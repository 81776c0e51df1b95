/*
 * Routes ad lifecycle events to listeners held in one shared instance. Display events (shown,
 * hidden, clicked, closed, loaded) go to a ViewListener that is looked up first by the ad's id and
 * then by its placement. Load events (start, result) go to a LoadCallback keyed by placement,
 * while notifyLoadEnd looks a callback up by a raw key. When no listener matches, an event reaches
 * no callback. Closing an ad drops its id-keyed listener after onClosed, so later events for that
 * id fall back to the placement map.
 */
package ad.manager;

import android.text.TextUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.ads.nativead.AdRenderer;
import app.core.singleton.Singleton;
import app.util.Logger;

import java.util.HashMap;

public class EventDispatcher extends Singleton {

    /**
     * Callbacks keyed by placement; findLoadCallback reads them by AdInfo placement, notifyLoadEnd
     * by whatever key it is given.
     */
    public final HashMap<String, LoadCallback> loadCallbacks = new HashMap<>();
    public final HashMap<String, ViewListener> viewListeners = new HashMap<>();
    /**
     * Keyed by AdInfo id and checked before viewListeners; an entry is removed when its ad is
     * closed through closeView.
     */
    public final HashMap<Integer, ViewListener> listenersById = new HashMap<>();

    public static EventDispatcher getShared() {
        // getInstance returns the base type, so the result is cast to this class.
        return (EventDispatcher) getInstance(EventDispatcher.class);
    }

    public void notifyShown(AdInfo info) {
        ViewListener listener = findListener(info);
        Logger.log(StringDecoder.decryptString(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 190));
        if (listener != null) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 154), StringDecoder.decryptString(new byte[]{}, 187));
            listener.onShown(info);
        }
    }

    public AdRenderer fetchInfo(String key) {
        // Delegates creation to AdManager's shared instance; no listener is looked up or notified
        // here.
        return AdManager.getShared().createAd(key);
    }

    public void dispatchInfo(AdInfo info, EventPayload payload) {
        ViewListener listener = findListener(info);
        if (listener != null) {
            listener.onLoaded(info, payload);
        }
    }

    public void notifyLoadStarted(AdInfo info) {
        LoadCallback callback = findLoadCallback(info);
        if (callback != null) {
            callback.onStart(info);
        }
    }

    public void notifyClicked(AdInfo info) {
        ViewListener listener = findListener(info);
        if (listener != null) {
            listener.onClicked(info);
        }
    }

    public void closeView(AdInfo info) {
        // The logged message ends with the number of placement-keyed listeners at close time.
        String s = StringDecoder2.decode(new byte[]{}, 13) + viewListeners.size();
        Logger.log(StringDecoder.decryptString(new byte[]{}, 23), s);
        ViewListener listener = findListener(info);
        if (listener != null) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 125));
            listener.onClosed(info);
            // Runs only when a listener was found, after onClosed; the placement-keyed entry in
            // viewListeners is left in place.
            removeById(info);
        }
    }

    public final void removeById(AdInfo info) {
        // A null info or an empty id map skips removal.
        if (info != null && listenersById.size() > 0) {
            listenersById.remove(info.getId());
        }
    }

    public void notifyHidden(AdInfo info) {
        ViewListener listener = findListener(info);
        if (listener != null) {
            listener.onHidden(info);
        }
    }

    public final LoadCallback findLoadCallback(AdInfo info) {
        // A null info or a null or empty placement gives null; otherwise the result is the
        // callback stored for that placement, or null if none is.
        if (info != null && !TextUtils.isEmpty(info.getPlacement())) {
            return loadCallbacks.get(info.getPlacement());
        }
        return null;
    }

    public void dispatchLoadResult(AdInfo info, EventPayload payload) {
        LoadCallback callback = findLoadCallback(info);
        if (callback != null) {
            callback.onResult(info, payload);
        }
    }

    public void notifyLoadEnd(String key) {
        // Unlike the other load events, the key is used as given, with no emptiness check before
        // the lookup.
        LoadCallback callback = loadCallbacks.get(key);
        if (callback != null) {
            callback.onLoadEnd();
        }
    }

    // Listeners registered by id take precedence over those registered by key.
    public final ViewListener findListener(AdInfo info) {
        if (info != null) {
            if (listenersById.size() > 0 && listenersById.containsKey(info.getId())) {
                return listenersById.get(info.getId());
            }
            // Example: an info whose id has no entry in listenersById but whose placement is
            // registered in viewListeners gets that placement's listener.
            if (viewListeners.size() > 0 && !TextUtils.isEmpty(info.getPlacement())) {
                return viewListeners.get(info.getPlacement());
            }
        }
        return null;
    }

    public interface ViewListener {
        void onShown(AdInfo info);

        void onHidden(AdInfo info);

        void onClosed(AdInfo info);

        void onClicked(AdInfo info);

        void onLoaded(AdInfo info, EventPayload payload);
    }

    public interface LoadCallback {
        void onResult(AdInfo info, EventPayload payload);

        void onLoadEnd();

        void onStart(AdInfo info);
    }
}
