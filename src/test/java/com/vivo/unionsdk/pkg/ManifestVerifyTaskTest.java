/*
 * Runs ManifestVerifyTask.doTask against the bare test Application and expects an
 * IllegalArgumentException, which is how the check reports the absent manifest snapshot.
 */
package com.vivo.unionsdk.pkg;

import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManifestVerifyTaskTest {

    /** The game ships without the SDK's manifest snapshot: the check reports it. */
    @Test
    public void aMissingManifestSnapshotIsReported() {
        // Both the constructor and doTask run inside the lambda, so the exception may come from
        // either of them.
        assertThrows(IllegalArgumentException.class,
                () -> new ManifestVerifyTask(RuntimeEnvironment.getApplication()).doTask());
    }
}
