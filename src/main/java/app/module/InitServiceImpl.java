/*
 * Connects the ModuleManager singleton to the app's service lifecycle. init starts module loading,
 * and onReward registers a finish callback that passes completion on to the given FinishListener.
 * All other lifecycle hooks are empty.
 */
package app.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.analytics.spi.RewardListener;
import app.listeners.types.FinishListener;

@ServiceImpl
public class InitServiceImpl implements RewardListener {

    @Override
    public void init(Context context) {
        ModuleManager.getManager().init();
    }

    @Override
    public void onAppInit(Application application) {
    }

    @Override
    public void onReward(final FinishListener listener) {
        // Replaces any earlier callback, so only the last listener is notified. ModuleManager
        // clears its callback after firing, so a registration made after that runs only if
        // reportState is called again.
        ModuleManager.getManager().setFinishListener(new ModuleManager.FinishCallback() {
            @Override
            public void onFinish() {
                // A null listener is allowed; the finish is then consumed without effect.
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onAppCreated(Application app, Context context) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }
}
