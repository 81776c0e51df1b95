/*
 * Checks that SdkConfig.resolvePhone follows the cache key to the account registered under that
 * user id and returns that account's phone. Two accounts whose keys name each other each give the
 * other's number, 222 for child and 111 for parent, and each call returns instead of following the
 * keys around in a loop.
 */
package com.vivo.sdkplugin.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInfoTest {

    @Test
    public void accountsWhoseCacheKeysPointAtEachOtherGiveTheLinkedAccountsPhone() {
        Application app = RuntimeEnvironment.getApplication();
        PluginRegistry.getInstance().init(app);
        SdkConfig child = new SdkConfig();
        child.setUserId("child");
        child.setCacheKey("parent");
        child.setPhone("111");
        SdkConfig parent = new SdkConfig();
        parent.setUserId("parent");
        parent.setCacheKey("child");
        parent.setPhone("222");
        // Both configs are registered under the test application's package name, after
        // PluginRegistry has been initialised with that application.
        PluginRegistry.getInstance().register(app.getPackageName(), child, parent);
        assertEquals("222", child.resolvePhone());
        assertEquals("111", parent.resolvePhone());
    }
}
