/*
 * Binds to a remote service and passes its binder from the connection callback to fetchOaid
 * through a one-slot queue. fetchOaid then sends a raw binder transaction and reads a string from
 * the reply. fetchOaid blocks until onServiceConnected runs. Android delivers that callback on the
 * main thread, so calling fetchOaid there would wait forever.
 */
package com.vivo.mobilead.antifraud.deviceid.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public final class ServiceOaidFetcher extends OaidFetcher {

  /**
   * With capacity 1, the callback's put blocks while an earlier binder has not yet been taken.
   */
  private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
  private ServiceConnection connection;
  private Context context;

  public ServiceOaidFetcher(Context context) {
    connection = new ServiceConnection() {

      @Override
      public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
          getBinderQueue(ServiceOaidFetcher.this).put(service);
        } catch (Exception ex) {
        }
      }

      @Override
      public final void onServiceDisconnected(ComponentName name) { }
    };
    this.context = context;
  }

  public static LinkedBlockingQueue getBinderQueue(ServiceOaidFetcher fetcher) {
    return fetcher.binderQueue;
  }

  @Override
  public final String fetchOaid() {
    final Intent intent = new Intent();
    intent.setAction(StringDecoder2.decode(new byte[]{}, 195));
    intent.setComponent(new ComponentName(StringDecoder.decryptString(new byte[]{}, 239),
            StringDecoder2.decode(new byte[]{}, 155)));
    // When binding fails no callback will arrive, so the wait is skipped and an empty string is
    // returned.
    boolean bindResult = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    String storeOAID = "";
    if (bindResult) {
      try {
        // Waits for the binder with no timeout.
        IBinder binder = binderQueue.take();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 206));
          binder.transact(3, data, reply, 0);
          // Rethrows any exception the remote side wrote before the string is read. The catch then
          // leaves the result empty.
          reply.readException();
          storeOAID = reply.readString();
          context.unbindService(connection);
        } catch (Throwable ex) {
        }
        data.recycle();
        reply.recycle();
      } catch (Exception ex) {
      }
    }
    return storeOAID;
  }
}
