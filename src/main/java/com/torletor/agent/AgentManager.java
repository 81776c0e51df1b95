/*
 * Keeps a registry of social platform agents and routes app calls to the agent whose numeric type
 * matches. On first init it reads a settings value that names a set of bundled XML resources and
 * takes one class name from each. Every named class that implements SocialPlatform is
 * instantiated, and each agent is added to the registry when it signals that its own
 * initialisation is done. A default type is then read from another bundled XML asset. Activity
 * lifecycle calls go to every registered agent, while login, share, invite and similar requests
 * are posted to the UI handler and sent to the single agent that getAgent finds.
 */
package com.torletor.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.listener.ConfigListener;
import app.listener.LogListener;
import app.listener.ResultCallback;
import app.listener.ServiceStub;
import app.util.AssetLoader;
import app.util.UiHandler;
import app.util.Logger;
import app.sdk.core2.SdkManager;
import app.settings.SettingsStore;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import com.torletor.base.SocialPlatform;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AgentManager {
    /**
     * Class names gathered from the XML resources; the list is static, so every AgentManager
     * instance shares it, loadPluginNames empties it at the start of each run, and init then reads
     * it in document order.
     */
    private static final List<String> pluginClassNames = new ArrayList<String>() {
    };
    /**
     * Created on the first getInstance call; agent lookups inside posted runnables, in the helper
     * Runnable classes and in setUserInfo all go through this instance rather than through the
     * object whose method was called.
     */
    private static AgentManager instance = null;
    /**
     * Callbacks waiting for wxAppid; the list is null until the first registerWxConfigCallback
     * call, and being copy-on-write it lets dispatchWxConfigCallbacks remove entries while its
     * iterator walks an earlier snapshot.
     */
    private CopyOnWriteArrayList<ResultCallback> wxConfigCallbacks;
    /**
     * Agents in the order their init callbacks ran; getAgent returns the first one with a matching
     * type, so a later agent that reports the same type is never selected.
     */
    private List<SocialPlatform> agents = new ArrayList();
    /**
     * 0 until init runs; init sets it to 1 and may then change it to 2, 3 or 4 if the bundled
     * asset holds one of the recognised values.
     */
    private int defaultType;
    /**
     * Set to true before any loading starts, so init does its work once per instance even when
     * loading fails part way.
     */
    private boolean inited;
    /**
     * Null until the first registerMiniProgramCallbacks call; both dispatch methods treat a null
     * list and an empty list the same way.
     */
    private List<LogListener> miniProgramCallbacks;
    /**
     * Volatile, so a value written by setWxAppid on one thread is read by registerWxConfigCallback
     * on another; a null or empty value makes new callbacks wait in the list instead of being
     * answered.
     */
    private volatile String wxAppid;

    /**
     * Public, so instances other than the one getInstance returns can exist; each has its own
     * agents list but shares pluginClassNames.
     */
    public AgentManager() {
        this.inited = false;
        this.defaultType = 0;
    }

    /**
     * Answers each queued callback with the current wxAppid and then removes it, so a queued
     * callback is answered once per registration; with no list or an empty list it only logs a
     * warning. The class lock makes concurrent calls run one after the other, so a later call
     * finds the callbacks an earlier call already removed gone.
     */
    private void dispatchWxConfigCallbacks() {
        synchronized (AgentManager.class) {
            if (this.wxConfigCallbacks == null || this.wxConfigCallbacks.size() == 0) {
                Logger.warn(StringDecoder.decryptString(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 54));
                return;
            }
            Iterator it2 = this.wxConfigCallbacks.iterator();
            while (it2.hasNext()) {
                ResultCallback callback = (ResultCallback) it2.next();
                callback.onResult(this.wxAppid);
                // Removing an entry by value does not disturb the iterator, which keeps reading
                // its own snapshot of the list.
                this.wxConfigCallbacks.remove(callback);
            }
        }
    }

    /**
     * Fills pluginClassNames from XML text. A settings value names the resource set, AssetLoader
     * returns each document as a string, and in each document the first element with the expected
     * tag adds its text content. A null context leaves the earlier names untouched, and a null or
     * empty resource list leaves the list empty. A parse or I/O error ends the loop at that
     * document but keeps the names already taken from earlier ones.
     */
    private void loadPluginNames(Context context) {
        Logger.log(StringDecoder.decryptString(new byte[]{}, 222), StringDecoder.decryptString(new byte[]{}, 204));
        if (context == null) {
            return;
        }
        // Cleared before reading, so a repeated call does not append duplicate names.
        pluginClassNames.clear();
        try {
            String configName = SettingsStore.sharedInstance().readRaw(StringDecoder.decryptString(new byte[]{}, 72));
            Logger.log(StringDecoder2.decode(new byte[]{}, 43), StringDecoder.decryptString(new byte[]{}, 47) + configName);
            List<String> xmls = AssetLoader.loadResources(context, configName);
            Logger.log(StringDecoder2.decode(new byte[]{}, 71), StringDecoder.decryptString(new byte[]{}, 115) + xmls);
            // A null and an empty result are handled alike: nothing is added and init goes on with
            // no agents to load.
            if (xmls == null || xmls.size() == 0) {
                Logger.log(StringDecoder2.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 207));
                return;
            }
            // Each XML document may name one agent class in its first matching element
            Iterator it = xmls.iterator();
            while (it.hasNext()) {
                // Each string is turned back into bytes and parsed by a new DOM builder; a
                // malformed document throws SAXException, which leaves the loop.
                Element rootElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(((String) it.next()).getBytes())).getDocumentElement();
                if (rootElement != null) {
                    Logger.log(StringDecoder.decryptString(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 86));
                    // item(0) takes only the first matching element anywhere below the root, so
                    // further elements with the same tag in one document are ignored; item returns
                    // null when none exist.
                    Element element = (Element) rootElement.getElementsByTagName(StringDecoder.decryptString(new byte[]{}, 58)).item(0);
                    if (element != null) {
                        pluginClassNames.add(element.getTextContent());
                        Logger.log(StringDecoder.decryptString(new byte[]{}, 227), StringDecoder.decryptString(new byte[]{}, 90) + element.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Throwable th) {
            Logger.log(StringDecoder.decryptString(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 242));
            // Other throwables are logged and rethrown, so unlike the checked parse and I/O errors
            // above they propagate out of init.
            throw th;
        }
        Logger.log(StringDecoder2.decode(new byte[]{}, 244), StringDecoder2.decode(new byte[]{}, 90));
    }

    /**
     * Loads the class with this class's loader and creates it through its no-argument constructor.
     * Classes that do not implement SocialPlatform are skipped, and any exception during loading,
     * construction or agent.init leaves the class unregistered with nothing reported. A null name
     * does nothing.
     */
    private void loadAgent(String clzName) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 29) + clzName);
        if (clzName != null) {
            ClassLoader classLoader = getClass().getClassLoader();
            try {
                Class<?> clz = classLoader.loadClass(clzName);
                if (SocialPlatform.class.isAssignableFrom(clz)) {
                    final SocialPlatform agent = (SocialPlatform) clz.newInstance();
                    Logger.log(StringDecoder2.decode(new byte[]{}, 249), StringDecoder.decryptString(new byte[]{}, 75));
                    // The agent is registered only once its own initialisation has finished
                    agent.init(SdkManager.sharedInstance().getContext(), new Runnable() {
                        @Override
                        public void run() {
                            // Agents join the list in the order these callbacks run, which can
                            // differ from the order of pluginClassNames if an agent calls back
                            // later.
                            Logger.log(StringDecoder.decryptString(new byte[]{}, 180), StringDecoder.decryptString(new byte[]{}, 154) + clzName);
                            AgentManager.this.agents.add(agent);
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Creates the shared instance on its first call and returns that same object on later calls.
     */
    public static AgentManager getInstance() {
        if (instance == null) {
            instance = new AgentManager();
        }
        return instance;
    }

    /**
     * This and the lifecycle methods below pass the call to each registered agent in list order;
     * before init, or when no plugin loaded, the list is empty and the call does nothing.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (SocialPlatform agent : this.agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (SocialPlatform agent : this.agents) {
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    public void activityOnCreate(Activity activity) {
        // init runs before the loop, so agents whose init callback fired synchronously already get
        // this onCreate; an agent registered later does not. After the first call init does
        // nothing, so a repeated onCreate does not reload plugins.
        init();
        for (SocialPlatform agent : this.agents) {
            agent.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (SocialPlatform agent : this.agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent newIntent) {
        for (SocialPlatform agent : this.agents) {
            agent.onNewIntent(activity, newIntent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (SocialPlatform agent : this.agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (SocialPlatform agent : this.agents) {
            agent.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (SocialPlatform agent : this.agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (SocialPlatform agent : this.agents) {
            agent.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity) {
        for (SocialPlatform agent : this.agents) {
            agent.onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (SocialPlatform agent : this.agents) {
            agent.onStart(activity);
        }
    }

    /**
     * The agent's result is only turned into a map and logged, never returned to the caller; an
     * unknown type makes the call do nothing.
     */
    public void askPeopleForSomething(int reqCode, String[] aideia, String title, String message, int type) {
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.askPeopleForSomething(reqCode, aideia, title, message, new ConfigListener() {
                @Override
                public void onResult(ServiceStub result) {
                    HashMap<String, String> params = new HashMap();
                    result.applyParams(params);
                    Logger.logDebug(params);
                }
            });
        }
    }

    public void dispatchLaunchAppResult(String userName, int errCode, String appPlatformCode, String extraData) {
        // Passes an app launch result through onDetail to each registered callback, skipping null
        // entries; with no callbacks registered nothing happens.
        if (this.miniProgramCallbacks != null && !this.miniProgramCallbacks.isEmpty()) {
            for (LogListener callback : this.miniProgramCallbacks) {
                if (callback != null) {
                    callback.onDetail(userName, errCode, appPlatformCode, extraData);
                }
            }
        }
    }

    /**
     * Same relay as dispatchLaunchAppResult, but through onStatus and without a user name.
     */
    public void dispatchLaunchMiniProgramResult(int errCode, String appPlatformCode, String extraData) {
        if (this.miniProgramCallbacks != null && !this.miniProgramCallbacks.isEmpty()) {
            for (LogListener callback : this.miniProgramCallbacks) {
                if (callback != null) {
                    callback.onStatus(errCode, appPlatformCode, extraData);
                }
            }
        }
    }

    /**
     * Linear search in registration order; returns null for an unknown type, and the callers in
     * this class check for that null before using the result.
     */
    public SocialPlatform getAgent(int agentType) {
        for (SocialPlatform agent : this.agents) {
            if (agent.getType() == agentType) {
                return agent;
            }
        }
        return null;
    }

    /**
     * Before init defaultType is 0, so this looks up type 0; after init it looks up a type from 1
     * to 4.
     */
    public SocialPlatform getDefaultAgent() {
        return getAgent(this.defaultType);
    }

    /**
     * Returns null when no agent has the type or the agent has no login result; otherwise it
     * returns a new map filled by the result's applyParams.
     */
    public HashMap<String, String> getLoginResult(int type) {
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
            ServiceStub result = agent.getLoginResult();
            if (result != null) {
                HashMap map = new HashMap();
                result.applyParams(map);
                return map;
            }
        }
        return null;
    }

    /**
     * Built the same way as getLoginResult, but from the agent's user info.
     */
    public HashMap<String, String> getUserInfo(int type) {
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
            ServiceStub result = agent.getUserInfo();
            if (result != null) {
                HashMap map = new HashMap();
                result.applyParams(map);
                return map;
            }
        }
        return null;
    }

    /**
     * The lock on the instance and the inited flag keep concurrent callers from loading plugins
     * twice; the plugin names, the agent instances and defaultType are all set up while the lock
     * is held. An agent whose init finishes asynchronously can still be missing from the list when
     * this returns.
     */
    public void init() {
        synchronized (this) {
            if (!this.inited) {
                this.inited = true;
                loadPluginNames(SdkManager.sharedInstance().getContext());
                for (String clzName : pluginClassNames) {
                    loadAgent(clzName);
                }
                // Fallback: the value stays 1 when the asset is missing or unreadable, has no
                // matching element, or holds text that matches none of the four recognised values
                // (case is ignored); an exception part way keeps this 1.
                this.defaultType = 1;
                try {
                    // The default agent type is read from a bundled asset
                    InputStream stream = SdkManager.sharedInstance().getContext().getAssets().open(StringDecoder.decryptString(new byte[]{}, 186));
                    // Unlike the plugin resources, this document is parsed straight from the asset
                    // stream, and the first element with its tag decides the type.
                    Element rootEle = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
                    if (rootEle != null) {
                        Element element = (Element) rootEle.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 182)).item(0);
                        if (element != null) {
                            String textContent = element.getTextContent();
                            if (textContent.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 173))) {
                                this.defaultType = 1;
                            } else if (textContent.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 93))) {
                                this.defaultType = 2;
                            } else if (textContent.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 49))) {
                                this.defaultType = 3;
                            } else if (textContent.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 236))) {
                                this.defaultType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The work is posted to the UI handler. The agent type is parsed from a params value with
     * Integer.parseInt, so a non-numeric value throws NumberFormatException inside the posted
     * runnable. The listener passed to the agent is empty, so the caller learns nothing of the
     * outcome.
     */
    public void invite(HashMap<String, String> params) {
        final HashMap hashMap = params;
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (hashMap != null && hashMap.get(StringDecoder.decryptString(new byte[]{}, 130)) != null) {
                    SocialPlatform agent = AgentManager.getInstance().getAgent(Integer.parseInt((String) hashMap.get(StringDecoder.decryptString(new byte[]{}, 0))));
                    if (agent != null) {
                        agent.invite(hashMap, new ConfigListener() {
                            @Override
                            public void onResult(ServiceStub result) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike invite; it returns FALSE for null params, a missing key
     * or an unknown type, and a non-numeric type throws NumberFormatException to the caller.
     */
    public Boolean inviteEnable(HashMap<String, String> params) {
        SocialPlatform agent = null;
        if (!(params == null || params.get(StringDecoder.decryptString(new byte[]{}, 159)) == null)) {
            agent = getInstance().getAgent(Integer.parseInt((String) params.get(StringDecoder.decryptString(new byte[]{}, 57))));
        }
        if (agent != null) {
            return agent.inviteEnable();
        }
        return Boolean.FALSE;
    }

    /**
     * This and the next two queries return false when no agent has the type, so an unknown type
     * looks the same as an agent that is not initialised, not logged in or not supported.
     */
    public boolean isInited(int type) {
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    public boolean isLogined(int type) {
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    public boolean isSupportSocialAgent(int type) {
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isSupport();
        }
        return false;
    }

    /**
     * Does nothing for an unknown type. When the path contains a fixed marker, String.replace
     * removes a fixed substring from every place it occurs before the agent launches; a null or
     * empty path is passed on unchanged.
     */
    public void launchMiniProgram(int type, String userName, String path) {
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
            if (!TextUtils.isEmpty(path) && path.contains(StringDecoder2.decode(new byte[]{}, 185))) {
                path = path.replace(StringDecoder.decryptString(new byte[]{}, 213), "");
            }
            agent.launchMiniProgram(userName, path);
        }
    }

    /**
     * Only agentType 3 is handled, and other types do nothing. getPackageInfo throws
     * NameNotFoundException when the package is absent, which sends control to the catch branch;
     * an exception from the fallback startActivity propagates to the caller.
     */
    public void launchPage(int agentType, String url, String deepLink) {
        if (agentType == 3) {
            // Falls back to the second link when the package is missing or the first link cannot be opened
            try {
                SdkManager.sharedInstance().getContext().getPackageManager().getPackageInfo(StringDecoder2.decode(new byte[]{}, 231), 0);
                Context context = SdkManager.sharedInstance().getContext();
                Uri content_url = Uri.parse(StringDecoder.decryptString(new byte[]{}, 126) + url);
                context.startActivity(new Intent(StringDecoder2.decode(new byte[]{}, 6), content_url));
            } catch (Exception e) {
                Context context2 = SdkManager.sharedInstance().getContext();
                Uri content_url2 = Uri.parse(StringDecoder.decryptString(new byte[]{}, 71) + deepLink);
                context2.startActivity(new Intent(StringDecoder2.decode(new byte[]{}, 75), content_url2));
            }
        }
    }

    /**
     * LoginRunnable logs in with the agent on the UI thread, and LoginCallback passes the result
     * back through setUserInfo.
     */
    public void login(int type) {
        UiHandler.post(new LoginRunnable(this, type));
    }

    /**
     * Same flow as login(int), but authType is passed to the agent's typed login and
     * LoginTypedCallback stores the result.
     */
    public void login(int agentType, int authType) {
        UiHandler.post(new LoginTypedRunnable(this, agentType, authType));
    }

    /**
     * The listener gets null when no agent has the type, so it must be non-null and able to accept
     * a null result.
     */
    public void login(int type, final ConfigListener listener) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = AgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(listener);
                } else {
                    listener.onResult(null);
                }
            }
        });
    }

    /**
     * Does nothing when no agent matches the type.
     */
    public void logout(int type) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = AgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    /**
     * Does nothing when no agent matches the type.
     */
    public void openApplication(int type) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = AgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * Always uses the agent of type 1, whatever defaultType holds; the listener gets null when
     * that agent is absent.
     */
    public void openWxCustomer(String customerId, String token, final ConfigListener listener) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform wxAgent = AgentManager.getInstance().getAgent(1);
                if (wxAgent != null) {
                    wxAgent.openWxCustomer(customerId, token, listener);
                } else {
                    listener.onResult(null);
                }
            }
        });
    }

    /**
     * A null callback is ignored, although the list is still created; duplicates are kept, and
     * each copy is called on dispatch.
     */
    public void registerMiniProgramCallbacks(LogListener callback) {
        if (this.miniProgramCallbacks == null) {
            this.miniProgramCallbacks = new ArrayList();
        }
        if (callback != null) {
            this.miniProgramCallbacks.add(callback);
        }
    }

    /**
     * A null callback is dropped after the list is created. If wxAppid is already non-empty, the
     * callback is answered at once on the caller's thread and not stored; otherwise it waits in
     * the list until setWxAppid is called.
     */
    public void registerWxConfigCallback(ResultCallback callback) {
        if (this.wxConfigCallbacks == null) {
            this.wxConfigCallbacks = new CopyOnWriteArrayList();
        }
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(this.wxAppid)) {
            this.wxConfigCallbacks.add(callback);
        } else {
            callback.onResult(this.wxAppid);
        }
    }

    /**
     * Passes the map to the matching agent; the login and update callback classes route their
     * results here.
     */
    public void setUserInfo(int type, HashMap<String, String> params) {
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.setUserInfo(params);
        }
    }

    /**
     * The value is stored before dispatching, so queued callbacks receive the new value; a null or
     * empty value is still delivered to anything queued and empties the queue.
     */
    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
        dispatchWxConfigCallbacks();
    }

    /**
     * Uses the same lookup as invite; when the agent's result is non-null, only its channel is
     * logged.
     */
    public void share(HashMap<String, String> params) {
        final HashMap hashMap = params;
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (hashMap != null && hashMap.get(StringDecoder2.decode(new byte[]{}, 140)) != null) {
                    SocialPlatform agent = AgentManager.getInstance().getAgent(Integer.parseInt((String) hashMap.get(StringDecoder2.decode(new byte[]{}, 205))));
                    if (agent != null) {
                        agent.share(hashMap, new ConfigListener() {
                            @Override
                            public void onResult(ServiceStub result) {
                                if (result != null) {
                                    Logger.logDebug(StringDecoder.decryptString(new byte[]{}, 117) + result.getChannel());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Like share(params), but the caller's listener receives the agent's result; a missing key or
     * an unknown type means the listener is never called.
     */
    public void share(HashMap<String, String> params, ConfigListener listener) {
        final HashMap hashMap = params;
        final ConfigListener configListener = listener;
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (hashMap != null && hashMap.get(StringDecoder2.decode(new byte[]{}, 171)) != null) {
                    SocialPlatform agent = AgentManager.getInstance().getAgent(Integer.parseInt((String) hashMap.get(StringDecoder2.decode(new byte[]{}, 214))));
                    if (agent != null) {
                        agent.share(hashMap, configListener);
                    }
                }
            }
        });
    }

    /**
     * Uses the same lookup as share; when the agent's result is non-null, only its channel is
     * logged.
     */
    public void shareWithDialog(HashMap<String, String> params) {
        final HashMap hashMap = params;
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (hashMap != null && hashMap.get(StringDecoder.decryptString(new byte[]{}, 139)) != null) {
                    SocialPlatform agent = AgentManager.getInstance().getAgent(Integer.parseInt((String) hashMap.get(StringDecoder.decryptString(new byte[]{}, 22))));
                    if (agent != null) {
                        agent.shareWithDialog(hashMap, new ConfigListener() {
                            @Override
                            public void onResult(ServiceStub result) {
                                if (result != null) {
                                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 23) + result.getChannel());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The caller's listener receives the dialog share result; a missing key or an unknown type
     * means it is never called.
     */
    public void shareWithDialog(HashMap<String, String> params, ConfigListener listener) {
        final HashMap hashMap = params;
        final ConfigListener configListener = listener;
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (hashMap != null && hashMap.get(StringDecoder2.decode(new byte[]{}, 89)) != null) {
                    SocialPlatform agent = AgentManager.getInstance().getAgent(Integer.parseInt((String) hashMap.get(StringDecoder.decryptString(new byte[]{}, 106))));
                    if (agent != null) {
                        agent.shareWithDialog(hashMap, configListener);
                    }
                }
            }
        });
    }

    /**
     * UpdateUserInfoRunnable chooses the agent's untyped call when authType is 0 and the typed
     * call otherwise.
     */
    public void updateUserInfo(int agentType, int authType) {
        UiHandler.post(new UpdateUserInfoRunnable(this, agentType, authType));
    }

    /**
     * The listener gets null when no agent has the type, so it must be non-null.
     */
    public void updateUserInfo(int type, final ConfigListener listener) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = AgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.updateUserInfo(listener);
                } else {
                    listener.onResult(null);
                }
            }
        });
    }
}
