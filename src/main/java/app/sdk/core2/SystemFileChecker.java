/*
 * Application subclass that hands its context to AdParam.attach after super.attachBaseContext and
 * calls AdParam.init after super.onCreate.
 */
package app.sdk.core2;

import android.app.Application;
import android.content.Context;

public class SystemFileChecker  extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AdParam.attach(this, base);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        AdParam.init(this);
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
