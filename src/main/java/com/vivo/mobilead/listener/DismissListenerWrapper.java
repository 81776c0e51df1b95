package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/** Passes a dialog's dismissal on to a listener it holds weakly, so the dialog doesn't keep the listener alive. */
public class DismissListenerWrapper<T extends DialogInterface.OnDismissListener> implements DialogInterface.OnDismissListener {
    private final WeakReference<T> listener;

    public DismissListenerWrapper(T listener) {
        // Only a weak reference is kept. The caller must hold the listener elsewhere, or later
        // dismissals are dropped.
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Once the listener has been collected this is null and the dismissal is ignored.
        T l = listener.get();
        if (l != null) {
            l.onDismiss(dialog);
        }
    }
}
