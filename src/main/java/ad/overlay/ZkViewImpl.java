package ad.overlay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wrapper.ZkViewSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * The ZkView that ZkViewManager builds off the main thread: its scene is loaded on the main
 * thread, before the manager's own posted sizing and showing run.
 */
public class ZkViewImpl extends ZkView {
    public ZkViewImpl(Activity activity, Context context, int adScene, String code, HashMap<ZkViewSDK.KEY, Object> params,
                      int adCount, Map sdkInfo, ZkViewSDK.ActionCallBack callback) {
        super(activity, context, adScene, code, params, adCount, sdkInfo, callback);
    }

    @Override
    public void load() {
        // On the main thread the scene loads at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.load();
            return;
        }
        // Posted to the front of the queue, so it runs before the manager's later posts. Until it
        // runs, controller and content are null.
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ZkViewImpl.super.load();
            }
        });
    }
}
