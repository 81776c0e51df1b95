/*
 * Delivers messages posted to the main thread to registered listeners through one shared Handler.
 * getInstance returns the single instance from a nested holder class, created on first use.
 * handleMessage passes each message to every listener or logs when none are registered.
 */
package app.bootstrap;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import app.crypto.strings.StringDecoder2;

public class MessageDispatcher extends Handler {

    public static final String TAG = MessageDispatcher.class.getSimpleName();

    public Vector<MessageListener> listeners = new Vector<>();

    public MessageDispatcher() {
        // Binding to the main looper makes every listener callback run on the UI thread, whatever
        // thread posted the message.
        super(Looper.getMainLooper());
        Log.e(TAG, StringDecoder2.decode(new byte[]{}, 68));
    }


    public static class SingletonHolder {
        public static final MessageDispatcher instance = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return instance;
        }
    }

    public static MessageDispatcher getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (listenerCount() > 0) {
            notifyListeners(msg);
        } else {
            Log.e(TAG, StringDecoder2.decode(new byte[]{}, 246));
        }
    }

    public final void notifyListeners(Message msg) {
        //先复制一份快照，再倒序回调各监听器
        Object[] temp = listeners.toArray();
        // Looping over a copied array means listeners added or removed during a callback do not
        // change this pass; the last-registered listener is called first.
        for (int i = temp.length - 1; i >= 0; i--) {
            ((MessageListener) temp[i]).onMessage(msg);
        }
    }

    public synchronized int listenerCount() {
        return listeners.size();
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }
}
