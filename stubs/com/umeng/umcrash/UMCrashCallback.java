// Stand-in for the Umeng crash SDK (com.umeng.umcrash): the app's callback for extra crash information.
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
