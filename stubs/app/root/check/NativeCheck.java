package app.root.check;

// Java side of the native root check; its body lives in the program's native library.
public class NativeCheck {

    public static native boolean checkNative();
}
