/*
 * Loads modules by class name and fires a finish callback once. The first init call creates each
 * listed class that extends ModuleInitializer and keeps those whose init returns true. It then
 * reports state 1 at once if no names are listed, or schedules state 2 on the UI handler after
 * five seconds. reportState logs the state and, if a callback is set, runs it once on the UI
 * thread and then clears it.
 */
package app.module;

import java.util.ArrayList;
import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.core.singleton.Singleton;
import app.sdk.core2.SdkManager;
import app.util.Logger;
import app.util.UiHandler;

public class ModuleManager extends Singleton {

    /**
     * Filled by the static block with one class name; init reads it only on its first call.
     */
    public static final List<String> moduleClassNames = new ArrayList<>();
    public final List<ModuleInitializer> modules = new ArrayList<>();
    public boolean initialized = false;
    public FinishCallback finishListener = null;

    static {
        moduleClassNames.add(StringDecoder2.decode(new byte[]{}, 38));
    }

    public static ModuleManager getManager() {
        return (ModuleManager) Singleton.getInstance(ModuleManager.class);
    }

    public void setFinishListener(FinishCallback listener) {
        this.finishListener = listener;
    }

    public final void loadModules() {
        for (String moduleClassName : moduleClassNames) {
            loadModule(moduleClassName);
        }
    }

    /**
     * Returns true once the class is found and is a ModuleInitializer, even if its init returns
     * false and it is not kept. It returns false for a null name, a missing or unrelated class, or
     * a failed construction; the class needs an accessible no-argument constructor.
     */
    public final boolean loadModule(String str) {
        if (str == null) {
            return false;
        }
        try {
            Class<?> call = Class.forName(str);
            if (ModuleInitializer.class.isAssignableFrom(call)) {
                ModuleInitializer module = (ModuleInitializer) call.newInstance();
                if (module.init(SdkManager.sharedInstance().getApplication())) {
                    this.modules.add(module);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void init() {
        if (!this.initialized) {
            this.initialized = true;
            loadModules();
            // With names listed, finish comes only from the five-second fallback, not from the
            // loaded modules themselves.
            if (moduleClassNames.size() > 0) {
                scheduleFallback();
            } else {
                reportState(1);
            }
        }
    }

    public void reportState(int state) {
        String str = StringDecoder.decode(new byte[]{}, 45) + state;
        Logger.warn(StringDecoder2.decode(new byte[]{}, 35), str);
        // With no callback set, the state is only logged.
        if (this.finishListener != null) {
            if (state == 2) {
                Logger.warn(StringDecoder2.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 249));
            }
            UiHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread and cleared after the call, so two queued
                    // runs invoke the callback at most once.
                    if (finishListener != null) {
                        finishListener.onFinish();
                        finishListener = null;
                    }
                }
            });
        }
    }

    public void scheduleFallback() {
        // After 5000 ms, state 2 is reported whatever the modules have done.
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportState(2);
            }
        }, 5000L);
    }

    public interface FinishCallback {
        void onFinish();
    }

    public interface ModuleCallback {
    }

}
