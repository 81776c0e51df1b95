/*
 * Base for modules that ModuleManager loads by class name; init returns whether the module is
 * kept.
 */
package app.module;

import android.content.Context;

public abstract class ModuleInitializer {

    public abstract boolean init(Context context);

}
