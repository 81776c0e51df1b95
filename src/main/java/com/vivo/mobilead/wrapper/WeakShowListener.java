package com.vivo.mobilead.wrapper;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * 弱引用的显示监听: 弹窗自身作为监听时不被监听持有
 */
public class WeakShowListener<T extends DialogInterface.OnShowListener> implements DialogInterface.OnShowListener {
    private final WeakReference<T> target;

    public WeakShowListener(T listener) {
        this.target = new WeakReference<>(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        T listener = target.get();
        if (listener != null) {
            listener.onShow(dialog);
        }
    }
}
