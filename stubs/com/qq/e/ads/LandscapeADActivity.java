/* Stand-in for the GDT ad SDK's LandscapeADActivity: only its name is used (ad/config/AdComponentNames); it shows nothing. */
package com.qq.e.ads;

import android.app.Activity;

public class LandscapeADActivity extends Activity {
}
