package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/** Passes a dialog's showing on to a listener it holds weakly, so the dialog doesn't keep the listener alive. */
public class ShowListenerWrapper<T extends DialogInterface.OnShowListener> implements DialogInterface.OnShowListener {
    private final WeakReference<T> listener;

    public ShowListenerWrapper(T listener) {
        // Only a weak reference is kept. The caller must hold the listener elsewhere, or later
        // shows are dropped.
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Once the listener has been collected this is null and the show is ignored.
        T l = listener.get();
        if (l != null) {
            l.onShow(dialog);
        }
    }
}
