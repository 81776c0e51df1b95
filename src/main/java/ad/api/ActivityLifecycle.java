/*
 * Declares callbacks an activity forwards to an ad-side handler: lifecycle steps, back key,
 * configuration changes, saved state and activity results.
 */
package ad.api;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ActivityLifecycle {

    void onConfigurationChanged(Configuration configuration);

    void onDestroy();

    void onPause();

    void onResume();

    void onSaveInstanceState(Bundle extras);

    void onCreate(Bundle savedInstanceState);

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStop();
}
