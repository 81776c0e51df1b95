/*
 * Tests that AgentManager routes calls to a social platform plug-in loaded by class name through
 * its private loadAgent method. The test loads TestAgent by reflection and fetches it by its type,
 * 1. It then checks four things: the login result comes back as a map, answers to login and
 * updateUserInfo become the agent's user info once the main looper runs, and share parameters
 * reach the agent. The manager's static instance field is set to null after each test.
 */
package com.torletor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import com.torletor.base.SocialPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import app.listener.ConfigListener;
import app.listener.ServiceStub;

/** The social agents' answers, through AgentManager with an agent that it loads as it loads the asset's agents. */
@RunWith(RobolectricTestRunner.class)
public class AgentManagerTest {

    @After
    public void dropTheManager() throws Exception {
        // The private static field is cleared by reflection, and set receives null as its target
        // because the field is static.
        Field instance = AgentManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void anAgentsAnswersComeBackAsMaps() throws Exception {
        AgentManager manager = AgentManager.getInstance();
        // loadAgent is private, so it is looked up and made accessible; it takes the agent's class
        // name and builds the agent from it.
        Method loadAgent = AgentManager.class.getDeclaredMethod("loadAgent", String.class);
        loadAgent.setAccessible(true);
        loadAgent.invoke(manager, TestAgent.class.getName());
        // The key 1 matches TestAgent.getType(), and the cast relies on the manager handing back
        // the same TestAgent it loaded.
        TestAgent agent = (TestAgent) manager.getAgent(1);

        // getLoginResult unwraps the ServiceStub from TestAgent.getLoginResult into its map; user
        // info is still null because setUserInfo has not yet been called.
        assertEquals(map("openid", "o1"), manager.getLoginResult(1));
        assertNull(manager.getUserInfo(1));

        // a login's answer becomes the agent's user info
        manager.login(1);
        // The login answer reaches the agent's user info only after main-looper tasks run, so
        // asserting before idling would still see null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(map("openid", "o1"), manager.getUserInfo(1));
        // This reaches TestAgent.updateUserInfo(listener, 2), which answers the map nickname to
        // "n" + 2 = "n2" and replaces the earlier user info.
        manager.updateUserInfo(1, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(map("nickname", "n2"), manager.getUserInfo(1));

        // the share's parameters reach the agent, whose answer ends the share
        HashMap<String, String> share = map("", "1");
        manager.share(share);
        shadowOf(Looper.getMainLooper()).idle();
        // The comparison uses HashMap equality, so it checks that the agent recorded the same
        // entries passed to share.
        assertEquals(share, agent.shared);
    }

    /**
     * Builds a one-entry HashMap, used both for expected values and for TestAgent's answers, which
     * are compared by content.
     */
    static HashMap<String, String> map(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** A social platform plug-in: it answers each call as its platform would, from what it was given. */
    public static class TestAgent implements SocialPlatform {
        /**
         * Null until setUserInfo is called, and getUserInfo answers null while it stays null.
         */
        HashMap<String, String> userInfo;
        /**
         * Holds the parameters of the last share so the test can read them after the looper runs.
         */
        HashMap shared;

        public int getType() { return 1; }
        /**
         * init calls its callback at once on the caller's thread, so the agent counts as ready
         * right after loading.
         */
        public void init(Context context, Runnable onInited) { onInited.run(); }
        public boolean isInited() { return true; }
        public boolean isSupport() { return true; }
        public boolean isLogined() { return true; }
        /**
         * Both login overloads answer synchronously with the same stub that getLoginResult builds.
         */
        public void login(ConfigListener listener) { listener.onResult(getLoginResult()); }
        public void login(int authType, ConfigListener listener) { listener.onResult(getLoginResult()); }
        public void logout() { }
        public ServiceStub getLoginResult() { return new ServiceStub("wx", 1, map("openid", "o1")); }
        public ServiceStub getUserInfo() { return userInfo == null ? null : new ServiceStub("wx", 1, userInfo); }
        public void setUserInfo(HashMap<String, String> params) { userInfo = params; }
        public void updateUserInfo(ConfigListener listener) { }
        /**
         * The type argument becomes both the stub's second value and the nickname's suffix.
         */
        public void updateUserInfo(ConfigListener listener, int type) { listener.onResult(new ServiceStub("wx", type, map("nickname", "n" + type))); }
        /**
         * The parameters are stored before the listener is answered, so shared is already set when
         * the manager handles the answer.
         */
        public void share(HashMap params, ConfigListener listener) { shared = params; listener.onResult(new ServiceStub("wx", 1, new HashMap<>())); }
        public void shareWithDialog(HashMap params, ConfigListener listener) { }
        public void invite(HashMap params, ConfigListener listener) { }
        public boolean inviteEnable() { return false; }
        public void askPeopleForSomething(int requestCode, String[] ids, String title, String message, ConfigListener listener) { }
        public void launchMiniProgram(String userName, String path) { }
        public void openApplication() { }
        public void openWxCustomer(String corpId, String url, ConfigListener listener) { }
        public void onCreate(Activity activity) { }
        public void onStart(Activity activity) { }
        public void onRestart(Activity activity) { }
        public void onResume(Activity activity) { }
        public void onPause(Activity activity) { }
        public void onStop(Activity activity) { }
        public void onDestroy(Activity activity) { }
        public void onNewIntent(Activity activity, Intent intent) { }
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
        public void onConfigurationChanged(Activity activity, Configuration newConfig) { }
        public void onSaveInstanceState(Activity activity, Bundle outState) { }
    }
}
