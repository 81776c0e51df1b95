// Stand-in for the program's native root-check library (JNI, the body of NativeCheck.checkNative), which can't be
// had: no native library looks for root management apps here, so the check finds none.
package app.root.check;

public class NativeCheck {

    public static boolean checkNative() {
        return false;
    }
}
