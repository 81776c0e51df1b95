package com.vivo.mobilead.listener;

import com.vivo.mobilead.util.AdErrorBuilder;

/** Receives the outcome of an ad source's load. */
public interface AdListener {
    void onResult(AdErrorBuilder result);
}
