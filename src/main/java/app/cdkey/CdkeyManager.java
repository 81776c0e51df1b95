/*
 * A lazily created singleton that forwards code-related events to the NotificationSender in
 * ListenerRegistry.sendCenter. dispatchResult and showCdkeyDialog read that static field on each
 * call and skip the forward when it is null. In that case showCdkeyDialog writes a log line
 * instead.
 */
package app.cdkey;

import android.content.Context;

import app.analytics.spi.NotificationSender;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.listeners.ListenerRegistry;
import app.listeners.types.Disposable;
import app.util.Logger;

/**
 * CDKey 管理类
 */
public class CdkeyManager {

    public static CdkeyManager instance;
    public String message = null;

    public CdkeyManager() {
        StringDecoder2.decode(new byte[]{}, 192);
    }

    public static CdkeyManager getInstance() {
        if (instance == null) {
            instance = new CdkeyManager();
        }
        return instance;
    }

    /**
     * Passed as the int argument of sendWithResult in showCdkeyDialog; it is 100 unless changed
     * through the public field.
     */
    public int maxRetries = 100;

    public void setListener(Callback2 listener) {
    }

    //处理结果
    public void dispatchResult(boolean success, String errorMessage) {
        NotificationSender notificationSender = ListenerRegistry.sendCenter;
        if (notificationSender != null) {
            notificationSender.notifyState(success, errorMessage);
        }
    }

    //开启使用cdkey弹窗
    public void showCdkeyDialog(Context context1, String plan) {
        NotificationSender notificationSender = ListenerRegistry.sendCenter;
        if (notificationSender != null) {
            notificationSender.sendNotice(context1, plan);
            // sendCenter is read again here rather than the local copy. It gets maxRetries and an
            // anonymous Disposable that overrides nothing.
            ListenerRegistry.sendCenter.sendWithResult(maxRetries, new Disposable() {
            });
            return;
        }
        Logger.log(StringDecoder.decryptString(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 12));
    }

    public interface Callback2 {
    }

    /**
     * No method here assigns message, so this returns null unless the public field is set
     * directly.
     */
    public String getMessage() {
        return message;
    }
}
