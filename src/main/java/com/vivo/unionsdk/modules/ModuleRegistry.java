/*
 * Holds one process-wide, ordered list of Module instances, created the first time getInstance
 * reaches the nested Holder class. Modules are appended in the order they are added, and startAll
 * starts them in that same order with one context.
 */
package com.vivo.unionsdk.modules;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

import app.crypto.strings.StringDecoder2;

/**
 * 模块注册表
 *
 */
public class ModuleRegistry {

    /**
     * getModules returns this same list, so changes made through it change the registry; duplicate
     * modules are kept.
     */
    private List<Module> modules = new ArrayList<>();

    private ModuleRegistry() {
    }

    public static ModuleRegistry getInstance() {
        return Holder.getInstance();
    }

    /**
     * Holder
     *
     */
    public static class Holder {
        /**
         * Built once by JVM class initialisation, the first time Holder is accessed.
         */
        private static final ModuleRegistry INSTANCE = new ModuleRegistry();

        public static ModuleRegistry getInstance() {
            return INSTANCE;
        }
    }

    public List<Module> getModules() {
        return modules;
    }

    public void addModule(Module module) {
        modules.add(module);
    }

    public void startAll(Context context) {
        for (Module module : modules) {
            // Throwable is caught so that one module failing, even with an Error, is logged and
            // reported without stopping the later modules.
            try {
                module.start(context);
            } catch (Throwable e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 183), e);
                StabilityMonitor.getInstance().reportException(e, false);
            }
        }
    }
}
