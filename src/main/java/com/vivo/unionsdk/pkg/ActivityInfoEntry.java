/*
 * Extends ComponentInfo with an activity theme and a list of intent filters; PackageReflector
 * fills both in.
 */
package com.vivo.unionsdk.pkg;

import android.content.IntentFilter;

import java.util.ArrayList;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ActivityInfoEntry extends ComponentInfo {
    /**
     * The list is created once and handed out directly by getIntentFilters, so callers see and can
     * change the same list.
     */
    private ArrayList<IntentFilter> intentFilters = new ArrayList<>();
    private int theme;

    public ActivityInfoEntry(String str) {
        super(str);
    }

    public void setTheme(int i) {
        this.theme = i;
    }

    public ArrayList<IntentFilter> getIntentFilters() {
        return this.intentFilters;
    }

    public int getTheme() {
        return this.theme;
    }

    @Override
    public String toString() {
        // Places the name and the filter list, as printed by ArrayList.toString, between fixed
        // text pieces.
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder2.decode(new byte[]{}, 65));
        sb.append(getName());
        sb.append(StringDecoder.decryptString(new byte[]{}, 100));
        sb.append(this.intentFilters);
        sb.append(StringDecoder.decryptString(new byte[]{}, 186));
        return sb.toString();
    }

    public void addIntentFilter(IntentFilter intentFilter) {
        if (intentFilter != null) {
            this.intentFilters.add(intentFilter);
        }
    }
}
