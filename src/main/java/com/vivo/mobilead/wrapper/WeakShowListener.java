/*
 * Wraps a dialog's show listener by passing it to ShowListenerWrapper; this class adds no
 * behaviour of its own.
 */
package com.vivo.mobilead.wrapper;

import android.content.DialogInterface;

import com.vivo.mobilead.listener.ShowListenerWrapper;

/**
 * 弱引用的显示监听: 弹窗自身作为监听时不被监听持有
 */
public class WeakShowListener<T extends DialogInterface.OnShowListener> extends ShowListenerWrapper<T> {

    public WeakShowListener(T listener) {
        super(listener);
    }
}
