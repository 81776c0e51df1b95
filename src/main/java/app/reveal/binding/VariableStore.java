/*
 * Keeps one VarDefinition per name. Lookups and writes create a definition on first use, so
 * listeners can attach before any value exists. Value changes are applied on the context's main
 * thread. The names screen_width and screen_height are answered from the context while it reports
 * a nonzero size.
 */
package app.reveal.binding;

import app.image.animation.RenderContext;
import java.util.HashMap;

public class VariableStore {
    public HashMap<String, VarDefinition> variables = new HashMap<>();
    public RenderContext context;
    public VariableStore(RenderContext contextIn) {
        this.context = contextIn;
    }

    public synchronized void addVariable(VarDefinition def) {
        // The first definition registered under a name wins, and later ones are dropped, so
        // listeners already attached stay with it.
        if (variables.get(def.getName())==null) {
            variables.put(def.getName(), def);
        }
    }

    public synchronized void bind(String name, BindingValueListener listener) {
        VarDefinition def = variables.get(name);
        if (def==null) {
            def = new VarDefinition(context, name);
            addVariable(def);
        }
        // The listener attaches to the shared definition even when the name has no value yet.
        def.addListener(listener);
    }

    public synchronized void clear() {
        variables.clear();
    }

    public synchronized String resolve(String name) {
        // A zero size falls through to an ordinary variable lookup under that name.
        if ("screen_height".equals(name)&& context.getScreenHeight()!=0) {
            return "" + context.getScreenHeight();
        }
        if ("screen_width".equals(name)&& context.getScreenWidth()!=0) {
            return "" + context.getScreenWidth();
        }
        VarDefinition def = variables.get(name);
        if (def==null) {
            def = new VarDefinition(context, name);
            addVariable(def);
        }
        return def.getValue();
    }

    public synchronized void setVariableValue(String name, String value) {
        Runnable runnable = new Runnable() {
            public void run() {
                // The lookup happens when the runnable runs, so a posted update sees the map as it
                // stands then.
                VarDefinition def = variables.get(name);
                if (def==null) {
                    def = new VarDefinition(context, name);
                    addVariable(def);
                }
                def.setValue(value);
            }
        };
        // With a null context the update runs immediately on the caller's thread.
        if (context!=null && Thread.currentThread()!=context.mainThread) {
            context.handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public synchronized VarDefinition getVariable(String name) {
        // Unlike resolve, this returns null for an unknown name instead of creating a definition.
        return variables.get(name);
    }


}
