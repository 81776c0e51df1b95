/*
 * Collects analytics calls from the app and fans each one out to every registered
 * AnalyticsAdapter, sometimes also recording a key-behavior event through EventAgent. Adapters are
 * created by reflection from class names found in XML configs when the application attaches its
 * base context. Events given as a map are queued under a lock and handed to a background thread,
 * which drains the queue in batches, adds timing parameters and forwards them. The queue uses
 * wait/notify between producers and that thread, and init() must run before the thread starts
 * draining.
 */
package com.sdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.analytics.adapter.AnalyticsAdapter;
import app.core.singleton.Singleton;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.sdk.core.EventAgent;
import app.sdk.core2.SdkManager;
import app.settings.SettingsStore;
import app.util.AssetLoader;
import app.util.KvStore;
import app.util.LaunchTimer;
import app.util.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AnalyticsManager extends Singleton {
	public final static String TAG = null;

	/**
	 * Tri-state for EventAgent: UNKNOWN until the first logKeyBehavior call probes it, then
	 * AVAILABLE or UNAVAILABLE for the rest of the process.
	 */
	private final static int ANALYTICS_UNKNOWN = -1;
	private final static int ANALYTICS_UNAVAILABLE = 0;
	private final static int ANALYTICS_AVAILABLE = 1;
	/**
	 * Shared between callers of the map-based event() and the dispatch thread; every access locks
	 * on this list's own monitor.
	 */
	private final ArrayList<Map.Entry<String, HashMap<String, String>>> eventQueue =
			new ArrayList<Map.Entry<String, HashMap<String, String>>>();

	/**
	 * Filled only by loadPlugin, which runs from applicationAttachBaseContext; each forwarding
	 * method iterates it in the order the plugins were loaded.
	 */
	private final List<AnalyticsAdapter> listeners = new ArrayList<AnalyticsAdapter>();

	private int analyticsState = ANALYTICS_UNKNOWN;
	/**
	 * Makes init() run once, which also keeps dispatchThread.start() from being called twice,
	 * since that would throw IllegalThreadStateException.
	 */
	private boolean initialized = false;

	// Background thread that drains the queued events and forwards them to the adapters
	private Thread dispatchThread = new Thread(){
		@Override
		public void run() {
			super.run();
			// Local batch list: events are moved here under the lock so that dispatch runs without
			// holding eventQueue and producers are not blocked meanwhile.
			final ArrayList<Map.Entry<String, HashMap<String, String>>> queue =
					new ArrayList<Map.Entry<String, HashMap<String, String>>>();
			while (true) {
				try {
					synchronized (eventQueue) {
						queue.addAll(eventQueue);
						eventQueue.clear();
					}

					if (queue.size() > 0) {
						dispatchQueuedEvents(SdkManager.sharedInstance().getApplication(), queue);
						queue.clear();
					}

					synchronized (dispatchThread) {
						// Only wait when nothing was queued meanwhile, so no notify is missed
						boolean empty;
						synchronized (eventQueue) {
							empty = eventQueue.isEmpty();
						}
						if (empty) {
							wait();
						}
					}
					// After each wake-up the thread pauses 200 ms, so events posted during that
					// window are drained together in the next batch.
					Thread.sleep(200);
				} catch (Throwable ex) {
					ex.printStackTrace();
					Logger.error(StringDecoder2.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 215)
							+ ex);
				}
			}
		}
	};

	public static AnalyticsManager getInstance() {
		return (AnalyticsManager) Singleton.getInstance(AnalyticsManager.class);
	}


	/**
	 * The first call probes EventAgent.getInstance(); if that throws, the state stays UNAVAILABLE
	 * and every later call skips EventAgent without probing again.
	 */
	public void logKeyBehavior(String key, HashMap<String, String> obj) {
		if (analyticsState == ANALYTICS_UNKNOWN) {
			analyticsState = ANALYTICS_UNAVAILABLE;
			try {
				EventAgent.getInstance();
				analyticsState = ANALYTICS_AVAILABLE;
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		if (analyticsState == ANALYTICS_AVAILABLE) {
			EventAgent.getInstance().keyBehaviorEvent(key, obj);
		}
	}

	public void activityOnActivityResult (Activity activity, int requestCode, int resultCode, Intent data) {
		for (AnalyticsAdapter listener : listeners) {
			listener.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void activityOnCreate (Activity activity) {
		for (AnalyticsAdapter listener : listeners) {
			listener.onCreate(activity);
		}
	}

	public void activityOnDestroy (Activity activity) {
		for (AnalyticsAdapter listener : listeners) {
			listener.onDestroy(activity);
		}
	}

	public void activityOnPause (Activity activity) {
		for (AnalyticsAdapter listener : listeners) {
			listener.onPause(activity);
		}
	}

	public void activityOnResume (Activity activity) {
		for (AnalyticsAdapter listener : listeners) {
			listener.onResume(activity);
		}
	}

	/**
	 * Adapters must be loaded before they can be notified, so this is the point where the listener
	 * list is filled; each call appends the configured adapters again.
	 */
	public void applicationAttachBaseContext (Application application, Context context) {
		loadPluginsFromConfig(application);
		for (AnalyticsAdapter listener : listeners) {
			listener.applicationAttachBaseContext(application);
		}
	}

	public void applicationOnCreate (Application application) {
		for (AnalyticsAdapter listener : listeners) {
			listener.applicationOnCreate(application);
		}
	}

	public void bonus (double coins, int source) {
		for (AnalyticsAdapter listener : listeners) {
			listener.bonus(coins, source);
		}
	}

	public void bonus (String item, int amount, double coins, int source) {
		for (AnalyticsAdapter listener : listeners) {
			listener.bonus(item, amount, coins, source);
		}
	}

	public void buy (String item, int amount, double coins) {
		for (AnalyticsAdapter listener : listeners) {
			listener.buy(item, amount, coins);
		}
	}

	public void crashUpload(String str, HashMap<String, Object> useHasMap) {
		try {
			for (AnalyticsAdapter listener : listeners) {
				listener.crashUpload(str, useHasMap);
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Names starting with the decoded prefix are rerouted to the queued map path with an empty
	 * map; all other names go straight to the adapters and to logKeyBehavior with a null map,
	 * bypassing the queue.
	 */
	public void event(Context context, String str) {

		if (!TextUtils.isEmpty(str) && str.startsWith(StringDecoder.decryptString(new byte[]{}, 37))) {
			event(context, str, new HashMap<String, String>());
			return;
		}

		for (AnalyticsAdapter listener : listeners) {
			listener.event(context, str);
		}
		logKeyBehavior(str, (HashMap<String, String>)null);
	}

	/**
	 * A null value falls back to the single-argument form; otherwise EventAgent gets a one-entry
	 * map from the event name to that value.
	 */
	public void event(Context context, String str, String str1) {
		if (str1 == null) {
			event(context, str);
			return;
		}

		for (AnalyticsAdapter listener : listeners) {
			listener.event(context, str, str1);
		}

		HashMap<String, String> map = new HashMap<String, String>(1);
		map.put(str, str1);
		logKeyBehavior(str, map);
	}

	/**
	 * Queues a copy of the caller's map, so later changes by the caller do not reach the
	 * dispatched event; a null map makes the copy throw, which is caught and logged, and nothing
	 * is queued.
	 */
	public void event (Context context, String str, HashMap<String, String> str1) {
		try {

			synchronized (eventQueue) {
				eventQueue.add(new AbstractMap.SimpleEntry<String, HashMap<String, String>>(str, new HashMap<String, String>(str1)));
			}

			// notify() must be called while holding the thread object's monitor, the same one the
			// run loop waits on; otherwise it throws IllegalMonitorStateException.
			synchronized (dispatchThread) {
				dispatchThread.notify();
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			Logger.error(StringDecoder.decryptString(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 106)
					+ ex);
		}
	}

	public void eventValue (Context context, String str, HashMap<String, String> str1, int val) {
		for (AnalyticsAdapter listener : listeners) {
			listener.eventValue(context, str, str1, val);
		}
	}

	public void failLevel (String level, String reason) {
		for (AnalyticsAdapter listener : listeners) {
			listener.failLevel(level, reason);
		}

		// Besides the adapters, the failed level is recorded as a key behavior under a decoded
		// prefix followed by the level.
		logKeyBehavior(StringDecoder.decryptString(new byte[]{}, 243)
				+ level, (HashMap<String, String>)null);
	}

	public void finishLevel(String str, String str1) {
		for (AnalyticsAdapter listener : listeners) {
			listener.finishLevel(str, str1);
		}

		// The finished level is recorded the same way, with its own decoded prefix plus the first
		// argument.
		logKeyBehavior(StringDecoder2.decode(new byte[]{}, 207)
				+ str, (HashMap<String, String>)null);
	}

	/**
	 * Starts the dispatch thread before the adapters are initialised, so the events queued at the
	 * end are drained afterwards on that thread.
	 */
	public void init(Context context) {
		if (initialized) {
			return;
		}
		initialized = true;


		if (dispatchThread != null) {
			dispatchThread.start();
		}

		for (AnalyticsAdapter listener : listeners) {
			listener.init(context);
		}

		// When the stored int is still the default 0, a 1 is written under a decoded key and one
		// extra event is sent, before the event that every init sends.
		int firstTime = KvStore.getInt(StringDecoder2.decode(new byte[]{}, 54), 0);
		if (firstTime == 0) {
			KvStore.putInt(StringDecoder2.decode(new byte[]{}, 189), 1);
			event(context, StringDecoder2.decode(new byte[]{}, 82));
		}

		event(context, StringDecoder2.decode(new byte[]{}, 69));
	}


	/**
	 * Sends straight to the adapters, without the queue, the timing parameters or logKeyBehavior.
	 * Four fields are written into the caller's map, which is modified in place; a null map is
	 * replaced by a new one.
	 */
	public void limitedEvent(Context context, String str, HashMap<String, String> str1) {
		if (str1 == null) {
			str1 = new HashMap<String, String>();
		}

		String channel = Utils.getChannel();
		str1.put(StringDecoder.decryptString(new byte[]{}, 114), channel);

		// Appending "" turns the value into a String, giving "null" if the getter returns a null
		// object.
		String subchannel = Utils.getSubChannel() + "";
		str1.put(StringDecoder2.decode(new byte[]{}, 152), subchannel);

		String versionCode = Utils.getVersionCode() + "";
		str1.put(StringDecoder2.decode(new byte[]{}, 142), versionCode);

		String cpid = Utils.getCpId() + "";
		str1.put(StringDecoder.decryptString(new byte[]{}, 74), cpid);

		for (AnalyticsAdapter listener : listeners) {
			listener.event(context, str, str1);
		}
	}

	public void onPageEnd (String pageName) {
		for (AnalyticsAdapter listener : listeners) {
			listener.onPageEnd(pageName);
		}
	}

	public void onPageStart (String pageName) {
		for (AnalyticsAdapter listener : listeners) {
			listener.onPageStart(pageName);
		}
	}

	public void pay (double cash, double coins, int source) {
		for (AnalyticsAdapter listener : listeners) {
			listener.pay(cash, coins, source);
		}
	}

	public void pay (double cash, String item, int amount, double coins, int source) {
		for (AnalyticsAdapter listener : listeners) {
			listener.pay(cash, item, amount, coins, source);
		}
	}

	public void profileSignIn (String provider, String Id) {
		for (AnalyticsAdapter listener : listeners) {
			listener.profileSignIn(provider, Id);
		}
	}

	public void profileSignIn (String Id) {
		for (AnalyticsAdapter listener : listeners) {
			listener.profileSignIn(Id);
		}
	}

	public void profileSignOff () {
		for (AnalyticsAdapter listener : listeners) {
			listener.profileSignOff();
		}
	}

	public void realTimeUpload(String str, HashMap<String, Object> useHasMap) {
		try {
			for (AnalyticsAdapter listener : listeners) {
				listener.realTimeUpload(str, useHasMap);
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs on the dispatch thread for each queued event and writes into that event's own queued
	 * map. Only names with the decoded prefix are changed. Elapsed seconds above 40 are capped:
	 * for example, 55 s writes "40" plus a fixed marker pair, and 12 s writes "12" under a
	 * different key. Both cases then store the uncapped milliseconds, 55000 or 12000.
	 */
	public void sdkExtendParameters(String str, HashMap<String, String> str1) {
		try {
			if (TextUtils.isEmpty(str) || !str.startsWith(StringDecoder2.decode(new byte[]{}, 181))) {
				return;
			}

			// Any exception, including a null map, is caught below, so a failure here only leaves
			// the map partly extended.
			int pageTime = LaunchTimer.shared().secondsSinceStart();
			if (pageTime > 40) {
				str1.put(StringDecoder.decryptString(new byte[]{}, 243), 40 + "");
				str1.put(StringDecoder2.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 131));
			} else {
				str1.put(StringDecoder2.decode(new byte[]{}, 26), pageTime + "");
			}

			str1.put(StringDecoder.decryptString(new byte[]{}, 94), pageTime * 1000 + "");
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void setAccountId (String Id) {
		for (AnalyticsAdapter listener : listeners) {
			listener.setAccountId(Id);
		}
	}

	public void setFirstLaunchEvent (Context context, List<String> id_list) {
		for (AnalyticsAdapter listener : listeners) {
			listener.setFirstLaunchEvent(context, id_list);
		}
	}

	public void setOpenGLContext (GL10 openGLContext) {
		for (AnalyticsAdapter listener : listeners) {
			listener.setOpenGLContext(openGLContext);
		}
	}

	public void setPlayerLevel (int level) {
		for (AnalyticsAdapter listener : listeners) {
			listener.setPlayerLevel(level);
		}

		logKeyBehavior(StringDecoder.decryptString(new byte[]{}, 170)
				+ level, (HashMap<String, String>)null);
	}

	public void startLevel (String level) {
		for (AnalyticsAdapter listener : listeners) {
			listener.startLevel(level);
		}

		logKeyBehavior(StringDecoder2.decode(new byte[]{}, 201)
				+ level, (HashMap<String, String>)null);
	}

	public void trackCommonParameter(Map<String, Object> commonParam) {
		for (AnalyticsAdapter listener : listeners) {
			listener.trackCommonParameter(commonParam);
		}
	}

	public void trackCustomParameter(String customParam) {
		for (AnalyticsAdapter listener : listeners) {
			listener.trackCustomParameter(customParam);
		}
	}

	public void use (String item, int amount, double coins) {
		for (AnalyticsAdapter listener : listeners) {
			listener.use(item, amount, coins);
		}
	}


	/**
	 * For each entry it adds the timing parameters, copies the map, forwards that copy to every
	 * adapter with the application context, then logs the key behavior. An exception skips the
	 * rest of the batch, because the caller clears the list afterwards.
	 */
	private void dispatchQueuedEvents (Application context,
	                                   ArrayList<Map.Entry<String, HashMap<String, String>>> queue) {
		try {

			if (queue.isEmpty()) {
				return;
			}

			for (Map.Entry<String, HashMap<String, String>> queueEntry : queue) {
				String key = queueEntry.getKey();
				HashMap<String, String> value = queueEntry.getValue();
				sdkExtendParameters(key, value);
				// The copy is taken after sdkExtendParameters, so the adapters and EventAgent see
				// the added timing fields.
				HashMap<String, String> map = new HashMap<String, String>(value);
				Logger.debug(StringDecoder.decryptString(new byte[]{}, 121), StringDecoder.decryptString(new byte[]{}, 87) + key);
				for (AnalyticsAdapter listener : listeners) {
					listener.event(context.getApplicationContext(), key, map);
				}
				logKeyBehavior(key, map);
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			Logger.error(StringDecoder.decryptString(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 241) + ex);
		}
	}

	/**
	 * Loads the config texts named by a settings value, takes the text of the first matching
	 * element from each one and loads those class names in first-seen order. A null or empty
	 * config list returns before anything is loaded.
	 */
	private void loadPluginsFromConfig (Context context) {
		List<String> pluginList = new ArrayList<String>();

		try {
			List<String> configList = AssetLoader.loadResources(context,
					SettingsStore.sharedInstance().readRaw(StringDecoder2.decode(new byte[]{}, 111)));
			if (configList == null || configList.size() == 0) {
				return;
			}
			for (String config : configList) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				try {
					// Turning these features off stops the parser from resolving external entity
					// references in the config. A parser that rejects a feature throws, which is
					// caught here, and is then used with its default settings.
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException ignored) {
					// feature not supported by this parser
				}
				DocumentBuilder documentBuilder = factory.newDocumentBuilder();
				// getBytes() uses the platform default charset to turn the config text back into
				// bytes for the parser.
				Document document = documentBuilder.parse(new ByteArrayInputStream(config.getBytes()));
				Element elementRoot = document.getDocumentElement();
				if (elementRoot != null) {
					Element nodeAnalyticsPlugin = (Element) elementRoot.getElementsByTagName(StringDecoder.decryptString(new byte[]{}, 36)).item(0);
					// Keeps each class name only once, even if several configs name it, so no
					// adapter is created twice in one call.
					if (nodeAnalyticsPlugin != null && !pluginList.contains(nodeAnalyticsPlugin.getTextContent())) {
						pluginList.add(nodeAnalyticsPlugin.getTextContent());
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		for (String plugin : pluginList) {
			loadPlugin(plugin, context);
		}
	}

	// Instantiates the named class when it is an adapter and registers it
	private void loadPlugin(String className, Context context) {
		if (className == null) {
			return;
		}

		ClassLoader classLoader = getClass().getClassLoader();
		try {
			Class analyticsAdapterClass = AnalyticsAdapter.class;
			Class clazz = classLoader.loadClass(className);
			// Classes that do not implement AnalyticsAdapter are skipped silently. newInstance()
			// needs an accessible no-argument constructor, and any failure to load or build the
			// class is ignored.
			if (analyticsAdapterClass.isAssignableFrom(clazz)) {
				AnalyticsAdapter adapter = (AnalyticsAdapter)clazz.newInstance();
				listeners.add(adapter);
			}

		} catch (Exception ignored) {
		}
	}
}
