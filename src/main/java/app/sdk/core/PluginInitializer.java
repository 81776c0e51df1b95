/*
 * Base type registerPlugin creates and initialises with the Application, without keeping it.
 */
package app.sdk.core;

import android.app.Application;

public abstract class PluginInitializer {
    /**
     * 初始化函数
     *
     * @param application 当前应用程序Application
     */
    public abstract boolean init(Application application);
}
