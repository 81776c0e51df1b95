/*
 * Queues analytics events from any thread and forwards them, on one background dispatch thread, to
 * every registered PlatformAdapter, then to the key-behavior path of LifecycleDispatcher and to
 * ConfigManager. Adapter and initializer class names come from XML resources parsed in
 * applicationOnCreate, which registers the module classes at once. init later registers the plugin
 * classes and starts the dispatch thread and LifecycleDispatcher, so applicationOnCreate must run
 * first. Activity lifecycle, activity result and payment calls go straight to the adapters on the
 * caller's thread. The active flag is read from splash config, with a stored value as fallback.
 */
package app.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talmetec.AnalyticsFacade;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.clicklinks.SplashConfig;
import app.core.singleton.Singleton;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.sdk.core2.SdkManager;
import app.settings.SettingsStore;
import app.util.AssetLoader;
import app.util.KvStore;
import app.util.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class EventAgent extends Singleton {
    /**
     * Fallback that getActiveFlag returns only when reading the configured or stored flag throws;
     * setActiveFlag updates it.
     */
    private int activeFlag = 0;

    /**
     * Class names taken from the first matching element of each config XML. The list is static, so
     * all instances share it, and every loadConfigXml call clears it; the names are registered
     * only in init.
     */
    private static final List<String> pluginClassNames = new ArrayList<String>();

    /**
     * Second set of class names from the config XML, registered right away in applicationOnCreate.
     */
    private static final List<String> moduleClassNames = new ArrayList<String>();
    /**
     * Adapters whose init returned true; every dispatched event, lifecycle callback and payment
     * goes to each of them in registration order.
     */
    private final List<PlatformAdapter> listeners = new ArrayList<PlatformAdapter>();
    /**
     * Name and parameter pairs added by event(String, HashMap) and drained by dispatchThread; this
     * list is also the lock both sides use.
     */
    private final ArrayList<Map.Entry<String, HashMap<String, String>>> pendingEvents = new ArrayList<>();
    private boolean initialized = false;
    private Application application = null;
    /**
     * Started once by init. Each pass moves the whole queue into a local batch and dispatches it
     * outside the lock, so producers never wait on adapters. It then waits for a notify if nothing
     * new arrived, and sleeps 200 ms so events posted meanwhile are handled as one batch. Any
     * Throwable, including an interrupt during wait, is logged and the loop carries on.
     */
    private Thread dispatchThread = new Thread() {
        @Override
        public void run() {
            super.run();
            ArrayList<Map.Entry<String, HashMap<String, String>>> events = new ArrayList<>();
            while (true) {
                try {
                    // 注意：只有在pendingEvents上加锁才行
                    synchronized (pendingEvents) {
                        // 如果队列比较空闲，这里只拷贝一次数据块
                        // 如果队列比较忙，数据会一直堆积，每次可以拷贝更多事件
                        // 减少了对锁的申请和释放次数
                        events.addAll(pendingEvents);
                        pendingEvents.clear();
                    }

                    if (events.size() > 0) {
                        dispatchEvents(SdkManager.sharedInstance().getApplication(), events);
                        // Cleared after dispatch so the local list can be reused on the next pass.
                        events.clear();
                    }

                    // 注意：只有在dispatchThread上加锁才行
                    synchronized (dispatchThread) {
                        // 分发期间已有新事件入队时不再等待，避免丢失唤醒
                        boolean empty;
                        // The queue is checked while holding the thread's monitor, the same one
                        // event() holds to notify, so an event added during dispatch skips the
                        // wait.
                        synchronized (pendingEvents) {
                            empty = pendingEvents.isEmpty();
                        }
                        if (empty) {
                            dispatchThread.wait();
                        }
                    }

                    //每次循环后睡眠
                    sleep(200);
                }catch(Throwable e){
                    e.printStackTrace();
                    Logger.error(StringDecoder2.decode(new byte[]{}, 220), StringDecoder.decryptString(new byte[]{}, 141) + e);
                }
            }
        }
    };

    public static EventAgent getInstance() {
        return (EventAgent) getInstance(EventAgent.class);
    }

    /**
     * Rebuilds both class name lists from XML resources. A pattern read from SettingsStore selects
     * the resources through AssetLoader, and each one is parsed with DOM. Only the first element
     * of each of two tag names is used per document. Names already listed are skipped, so two
     * resources naming the same class register it once.
     */
    private void loadConfigXml() {
        // Cleared before the null check, so a missing Application leaves both lists empty and
        // nothing gets registered.
        pluginClassNames.clear();
        moduleClassNames.clear();

        // 当前Application
        Application application = getApplication();
        List<String> configs = null;
        if (application == null) {
            return;
        }

        // 批量解析插件配置
        try {
            // Any failure reading the pattern or loading resources ends the method with both lists
            // empty.
            String regex = SettingsStore.sharedInstance().readRaw(StringDecoder.decryptString(new byte[]{}, 177));
            Logger.debug(StringDecoder.decryptString(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 174) + regex);
            configs = AssetLoader.loadResources(application, regex);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        try {
            Logger.sendEvent(StringDecoder2.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 89) + configs.size());
            // The try surrounds the whole loop, so one malformed document stops parsing of every
            // later one, while names already collected are kept.
            for (int i = 0; i < configs.size(); i++) {
                String config = configs.get(i);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                // 不加载外部实体
                builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                // getBytes uses the platform default charset, so the resource text is encoded with
                // it before parsing.
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(config.getBytes());
                Document document = builder.parse(byteArrayInputStream);
                // 获取第一个节点
                Element element = document.getDocumentElement();
                if (element != null) {
                    NodeList classNodes = element.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 159));
                    // item(0) is null when the tag is absent, so such a document adds nothing to
                    // this list.
                    Element classNode = (Element) classNodes.item(0);
                    if (classNode != null) {
                        if (!pluginClassNames.contains(classNode.getTextContent())) {
                            pluginClassNames.add(classNode.getTextContent());
                        }
                    }
                    NodeList classNodes2 = element.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 107));
                    Element classNode2 = (Element) classNodes2.item(0);
                    if (classNode2 != null) {
                        if (!moduleClassNames.contains(classNode2.getTextContent())) {
                            moduleClassNames.add(classNode2.getTextContent());
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from init. Each name goes through registerPlugin, and names that fail to load or
     * match neither base type are skipped without notice.
     */
    private void loadPluginClasses() {
        for (String pluginClassName : pluginClassNames) {
            registerPlugin(pluginClassName);
        }
    }

    /**
     * For each queued event, builds a fresh parameter map and hands it to every adapter, then to
     * keyBehaviorEvent, then to ConfigManager, all on the dispatch thread.
     */
    private void dispatchEvents(Application application, ArrayList<Map.Entry<String, HashMap<String, String>>> events) {
        try {
            if (events.isEmpty()) {
                return;
            }

            for (Map.Entry<String, HashMap<String, String>> eventInfo : events) {
                String eventName = eventInfo.getKey();
                HashMap<String, String> eventParameters = eventInfo.getValue();
                // All three consumers receive this same map, so a change an adapter makes to it is
                // seen by the later ones.
                HashMap<String, String> parameters = new HashMap<String, String>();
                Logger.sendEvent(StringDecoder.decryptString(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 192) + eventName);

                // An exception from one adapter skips the remaining adapters for this event, but
                // not the key-behavior and config steps below.
                try {
                    if (eventParameters.size() > 0) {
                        parameters.putAll(eventParameters);
                    }
                    for (PlatformAdapter adapter : listeners) {
                        adapter.event(getApplication(), eventName, parameters);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // 关键行为
                keyBehaviorEvent(eventName, parameters);
                //配置感知
                ConfigManager.getInstance().sendEvent(eventName,parameters);
            }
        } catch (Throwable t) {
            // Reached when keyBehaviorEvent or ConfigManager throws. The rest of this batch is
            // then dropped, since the caller clears the batch afterwards.
            t.printStackTrace();
            Logger.error(StringDecoder2.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 213) + t);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Passes the result straight to each adapter on the caller's thread, without queueing.
        for (PlatformAdapter adapter : listeners) {
            adapter.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (PlatformAdapter adapter : listeners) {
            adapter.onCreate(activity);
        }

        // 唤起时机
        Logger.debug(StringDecoder2.decode(new byte[]{}, 200), StringDecoder2.decode(new byte[]{}, 121));
        // Creation is reported to LifecycleDispatcher as a resume, the same call activityOnResume
        // makes.
        LifecycleDispatcher.sharedInstance().onResume();
    }

    public void activityOnDestroy(Activity activity) {
        for (PlatformAdapter adapter : listeners) {
            adapter.onDestroy(activity);
        }

        LifecycleDispatcher.sharedInstance().onDestroy();
    }

    public void activityOnPause(Activity activity) {
        for (PlatformAdapter adapter : listeners) {
            adapter.onPause(activity);
        }

        // 唤醒状态记录
        Logger.debug(StringDecoder2.decode(new byte[]{}, 53), StringDecoder.decryptString(new byte[]{}, 250));
        LifecycleDispatcher.sharedInstance().onPause();
    }

    public void activityOnResume(Activity activity) {
        for (PlatformAdapter adapter : listeners) {
            adapter.onResume(activity);
        }

        // 唤醒状态记录
        Logger.debug(StringDecoder.decryptString(new byte[]{}, 76), StringDecoder.decryptString(new byte[]{}, 120));
        LifecycleDispatcher.sharedInstance().onResume();
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        // Only records the Application; config loading waits for applicationOnCreate.
        this.application = application;
        Logger.debug(StringDecoder.decryptString(new byte[]{}, 219), StringDecoder.decryptString(new byte[]{}, 88));
    }

    public void applicationOnCreate(Application application) {
        // Must run before init, because it fills pluginClassNames, which init registers. Module
        // classes are registered here, during application creation.
        this.application = application;
        loadConfigXml();
        for (String moduleClassName : moduleClassNames) {
            registerPlugin(moduleClassName);
        }
        Logger.debug(StringDecoder.decryptString(new byte[]{}, 223), StringDecoder.decryptString(new byte[]{}, 100) + moduleClassNames.size() + StringDecoder2.decode(new byte[]{}, 52) + pluginClassNames.size());
    }

    public void event(String eventName, HashMap<String, String> hashMap) {
        // Asynchronous path. A null map becomes empty, and the map is copied, so later changes by
        // the caller do not reach the queue. Example: event("x", null) queues ("x", {}) and wakes
        // the dispatch thread.
        final HashMap<String, String> map = hashMap == null ? new HashMap<String, String>() : hashMap;

        // 事件唤起
        Logger.debug(StringDecoder2.decode(new byte[]{}, 195), StringDecoder.decryptString(new byte[]{}, 145) + eventName + StringDecoder.decryptString(new byte[]{}, 5) + map);

        try {
            synchronized (pendingEvents) {
                pendingEvents.add(new AbstractMap.SimpleEntry<String, HashMap<String, String>>(eventName, new HashMap<String, String>(map)));
            }

            // If init has not started the thread, events pile up in the queue until it does.
            synchronized (dispatchThread) {
                dispatchThread.notify();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.error(StringDecoder2.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 157) + t);
        }
    }
    public void event(String eventName, String param) {
        // Synchronous path that goes straight to the adapters on the caller's thread, bypassing
        // the queue, keyBehaviorEvent and ConfigManager.
        for (PlatformAdapter adapter : listeners) {
            adapter.event(getApplication(), eventName, param);
        }
    }

    public int getActiveFlag() {
        // A non-empty config value wins and is saved through LifecycleDispatcher; for example "3"
        // returns 3 and saves 3. An empty value falls back to KvStore with default 0. A
        // non-numeric value makes parseInt throw, and the activeFlag field is returned instead.
        try {
            String flagstr = SplashConfig.getInstance().getConfigString(StringDecoder2.decode(new byte[]{}, 163));
            if (!TextUtils.isEmpty(flagstr)) {
                int flag = Integer.parseInt(flagstr);
                LifecycleDispatcher.sharedInstance().saveInt(flag);
                return flag;
            } else {
                return KvStore.getInt(StringDecoder.decryptString(new byte[]{}, 88), 0);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.error(StringDecoder.decryptString(new byte[]{}, 248), StringDecoder.decryptString(new byte[]{}, 144) + t);
        }
        return activeFlag;
    }

    public Application getApplication() {
        return application;
    }

    public void init() {
        Logger.debug(StringDecoder.decryptString(new byte[]{}, 195), StringDecoder.decryptString(new byte[]{}, 78));

        // Repeat calls do nothing beyond the debug log, so registration and the thread start
        // happen once, which matters because a Thread can be started only once.
        if (initialized) {
            return;
        }
        initialized = true;

        AnalyticsFacade.init();
        // Relies on applicationOnCreate having loaded the plugin names; otherwise the list is
        // empty here and no plugin registers.
        loadPluginClasses();
        if (dispatchThread != null) {
            dispatchThread.start();
        }
        // 启动生命周期
        LifecycleDispatcher.sharedInstance().init();
    }

    public boolean isQueryEventTrigger(String eventName) {
        // Delegates to ConfigManager's boolean value keyed by the event name.
        return ConfigManager.getInstance().getBoolean(eventName);
    }

    /**
     * 关键行为
     */
    public void keyBehaviorEvent(String eventName, HashMap<String, String> hashMap) {
        // Called from dispatchEvents on the dispatch thread, and can also be called directly; a
        // null map is replaced by an empty one before LifecycleDispatcher receives it.
        final HashMap<String, String> map = hashMap == null ? new HashMap<String, String>() : hashMap;

        // 事件唤起
        Logger.debug(StringDecoder.decryptString(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 128) + eventName + StringDecoder.decryptString(new byte[]{}, 152) + map);

        LifecycleDispatcher.sharedInstance().event(eventName, map);
    }

    /**
     * 获取参数：事件触发时间
     */
    public long queryEventTriggerNewTime(String eventName) {
        // This and the query methods below delegate to ConfigManager by event name and add no
        // logic of their own.
        return ConfigManager.getInstance().getLong(eventName);

    }

    /**
     * 获取参数：广告展示次数
     */
    public int queryAdTypeDisPlayCount(String eventName) {
        return ConfigManager.getInstance().getIntValue(eventName);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String eventName) {
        return ConfigManager.getInstance().getIntSetting(eventName);
    }

    public void registerMonitorEvent(ArrayList<String> list) {
        ConfigManager.getInstance().uploadList(list);
    }

    public void pay(double amount, String currencyType, int price, double orderAmount, int payWay) {
        // Both pay overloads forward to each adapter on the caller's thread.
        for (PlatformAdapter adapter : listeners) {
            adapter.pay(amount, currencyType, price, orderAmount, payWay);
        }
    }

    public void pay(final double orderAmount, final double currencyAmount, final int currencyType) {
        for (PlatformAdapter adapter : listeners) {
            adapter.pay(orderAmount, currencyAmount, currencyType);
        }
    }

    private boolean registerPlugin(String cls) {
        // Loads cls by name and creates it through its no-argument constructor. A PlatformAdapter
        // joins listeners only if its init returns true, yet true is returned either way. A
        // PluginInitializer is only initialised and never kept. Any other class, or a load or
        // creation exception, gives false.
        if (cls == null) {
            return false;
        }

        Logger.error(StringDecoder.decryptString(new byte[]{}, 231), cls);

        Class moduleClass = null;
        Class pluginClass = PlatformAdapter.class;
        try {
            moduleClass = Class.forName(cls);

            if (pluginClass.isAssignableFrom(moduleClass)) {
                PlatformAdapter adapter = (PlatformAdapter) moduleClass.newInstance();
                // Uses the Application that applicationOnCreate stores before it triggers any
                // registration.
                if (adapter.init(this.application)) {
                    this.listeners.add(adapter);
                }
                return true;
            } else {
                Class instanceClass = PluginInitializer.class;
                if (instanceClass.isAssignableFrom(moduleClass)) {
                    PluginInitializer instance = (PluginInitializer) moduleClass.newInstance();
                    instance.init(this.application);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setActiveFlag(int activeFlag) {
        // Also saves the value through LifecycleDispatcher, as getActiveFlag does when a config
        // value exists.
        this.activeFlag = activeFlag;
        LifecycleDispatcher.sharedInstance().saveInt(this.activeFlag);
    }

    public void setAppointEventListener(ConfigManager.EventListener listener) {
        ConfigManager.getInstance().setEventListener(listener);
    }

}
