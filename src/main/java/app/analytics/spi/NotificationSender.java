/*
 * Declares three void sends: a Context with a message, an int code with a Disposable, and a
 * success flag with a message.
 */
package app.analytics.spi;

import android.content.Context;

import app.listeners.types.Disposable;

/** Sends notifications or async response codes. */
public interface NotificationSender {
    void sendNotice(Context context, String message);
    void sendWithResult(int code, Disposable disposable);
    void notifyState(boolean success, String message);
}
