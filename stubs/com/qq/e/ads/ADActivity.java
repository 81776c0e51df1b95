/* Stand-in for the GDT ad SDK's ADActivity: only its name is used (ad/config/AdComponentNames); it shows nothing. */
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
