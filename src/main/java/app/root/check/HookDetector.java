package app.root.check;

import app.crypto.strings.StringDecoder2;

// Looks for a hook framework by trying to load its classes.
public class HookDetector {

    // Returns true when one of the framework classes can be loaded.
    public static boolean hasHookFramework() {
        String[] classNames = {
                StringDecoder2.decode(new byte[]{}, 31),
                StringDecoder2.decode(new byte[]{}, 77)
        };
        for (String className : classNames) {
            try {
                // Passing false loads without running static initializers; any failure, even an
                // Error, counts as the class being absent.
                Class.forName(className, false, ClassLoader.getSystemClassLoader());
                return true;
            } catch (Throwable ignored) {
            }
        }
        return false;
    }
}
