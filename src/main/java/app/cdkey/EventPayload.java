/*
 * Pairs an int code with a varargs argument array. The array is stored as passed, so a caller that
 * passes its own array still shares it. With no extra arguments, args is an empty array, not null.
 */
package app.cdkey;

public class EventPayload {
    public int code;
    public Object[] args;

    public EventPayload(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
