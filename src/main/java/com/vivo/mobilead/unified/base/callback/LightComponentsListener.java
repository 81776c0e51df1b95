package com.vivo.mobilead.unified.base.callback;

/** Receives the events of an ad's light-component web page, through its JavaScript bridge. */
public interface LightComponentsListener {
}
