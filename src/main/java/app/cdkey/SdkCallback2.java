/*
 * Declares one large contract with no default methods, so any implementer must supply every
 * method. It groups session and identity accessors, record methods of many arities, key/value
 * setters and lookups, show and hide hooks, lifecycle callbacks and ad and result listener
 * registration. AdManager's nested types are used without an import, so they resolve from this
 * same package.
 */
package app.cdkey;

import android.content.Context;
import android.view.MotionEvent;

import androidx.lifecycle.LifecycleOwner;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.manager.AdInfo;
import app.listeners.types.Lifecycle2;

public interface SdkCallback2 {

    /**
     * Paired with setSessionId; the interface itself holds no state, so any round-trip between the
     * two depends on the implementer.
     */
    String getSessionId();

    void setSessionId(String sessionId);

    String getDeviceId();

    void setDeviceId(String deviceId);

    void setUserId(String userId);

    void setRegion(String region);

    /**
     * Both arguments are plain ints, status first and code second; swapping them compiles without
     * error.
     */
    String queryStatusText(int status, int code);

    /**
     * Six of the eight parameters are Strings in a fixed order (event, key, value, extra, source,
     * target), so a positional mix-up is not caught by the compiler.
     */
    void recordEventDetails(String event, int type, String key, String value, int count, String extra, String source, String target);

    void setLevel(int level);

    void updateCounter(int counter, int delta);

    void resetCounter();

    void scheduleTask(boolean repeat, long delay);

    int getRetryCount();

    void setEnabled(boolean enabled);

    String getLastError();

    void recordMetric(String name, int count, float value);

    void flushQueue();

    void clearCache();

    String describeCode(int code);

    void setChannelName(String channelName);

    void logTransition(int from, int to, String reason);

    void setAppVersion(String appVersion);

    void bindContext(Context context);

    void setPackageName(String packageName);

    void saveRecord(String key, String value, String extra);

    boolean isReady(String key);

    String getPrimaryKey();

    void putPair(String key, String value);

    void releaseResources();

    /**
     * Takes ad.manager.AdInfo, the one type here imported from the ad package.
     */
    boolean checkAdInfo(AdInfo adInfo);

    void setPriority(int priority);

    void storeEntry(String key, String value);

    String resolveEntry(String key, String defaultValue);

    void setSource(String source);

    void refreshState();

    void setTag(String tag);

    void setTarget(String target);

    void recordRatio(String name, int count, float ratio);

    String getSelectedItem();

    String getDisplayName();

    String getFallbackName();

    String getLocale();

    void logDetails(String name, int code, int count, String detail);

    void pauseTimer();

    void resumeTimer();

    String getRegionCode();

    void clearSelection();

    void appendNote(String key, String note);

    void setHeader(String header);

    void reloadConfig();

    void updateRating(String key, String label, float rating);

    void sendRequest(String url, String method, String body, String extra);

    void toggleFlag(String key, String value, boolean flag);

    void submitForm(String title, String content, String key, String value, String extra, int type);

    void setMessage(String message);

    /**
     * AdManager.AdListener, like AdManager.ResultCallback and AdManager.ViewListener below, is
     * referenced through the same-package AdManager type.
     */
    void addAdListener(AdManager.AdListener listener);

    boolean hasPendingAds();

    void dismissAll();

    String getCurrentMode();

    void setScale(int index, float scale);

    boolean isEnabledState();

    void setSlotKey(String slotKey);

    void notifyChange(boolean changed, String reason);

    void showProgress();

    void hideProgress();

    void writePair(String key, String value);

    void readPair(String key, String value);

    void onRefreshed();

    void recordFullEntry(String name, String key, String value, String source, String extra);

    void rebuildIndex();

    void applyFlag(boolean flag, String key);

    void setAnchor(String anchor);

    String lookupLabel(int id);

    void recordLongEvent(int type, int code, String name, String key, int count, String value, String source, String target, String extra);

    void startSession();

    void recordAmount(String name, int count, double amount);

    void setBucket(String bucket);

    /**
     * Declared to return a concrete HashMap, so an implementation cannot hand back another Map
     * type without converting it.
     */
    HashMap<String, String> getExtras();

    void setDepth(int depth);

    void recordWeight(String name, int count, float weight);

    String getSignature();

    boolean matchesKey(String key, int version);

    boolean isConnected();

    void storeValue(String key, String value);

    void resetSession();

    void stopSession();

    /**
     * Mixes four ints with a HashMap and two trailing Strings; the ints count, size and status sit
     * next to each other and are easy to swap.
     */
    void recordBatch(int type, String name, int count, int size, int status, HashMap<String, String> extras, String source, String target);

    void finishBatch();

    void recordStep(int step, String name, int status);

    void setVisible(boolean visible);

    String findValue(String key);

    int getMaxSize();

    long getTimestamp();

    String fetchByName(String name);

    void flushPending();

    void setRange(int start, int end);

    /**
     * Declares the checked reflection exceptions IllegalAccessException and
     * InvocationTargetException, so every caller must catch or rethrow them.
     */
    boolean checkInstall() throws IllegalAccessException, InvocationTargetException;

    void setPlacement(String placement);

    int countMatches(String pattern);

    void setLimit(int limit);

    boolean isLoaded();

    void setFilter(String filter);

    void requestReload();

    boolean isActive();

    /**
     * Takes a raw List<Map> and returns Object, so callers must cast the result and get no type
     * checking on the map entries.
     */
    Object pickItem(String key, List<Map> items);

    void setLabel(String label);

    void setHint(String hint);

    void updateScore(String key, String label, float score);

    String getHost();

    int getPort();

    void resetPort();

    boolean isAllowed(String key);

    /**
     * Takes a request code with the callback; addResultCallback and fetchWithCallback also accept
     * AdManager.ResultCallback.
     */
    void requestWithCallback(int requestCode, AdManager.ResultCallback callback);

    /**
     * Twelve parameters with Strings and ints interleaved; argument order must match exactly,
     * since several neighbours share a type.
     */
    void recordFullDetails(String name, int type, String key, int code, String value, int count, String source, String target, int status, String extra, String detail, int flags);

    void closeSession();

    void commitChanges();

    void rollbackChanges();

    void markDirty();

    int measureLength(String text);

    String formatPair(String key, String value);

    void setSize(int width, int height);

    void setHeading(String heading);

    void refreshLayout();

    /**
     * No IOException is declared, so an implementation has to handle read failures itself rather
     * than throw them to the caller.
     */
    String readStream(BufferedInputStream stream);

    void putLabel(String key, String label);

    void setCaption(String caption);

    void logPlacement(String placement, String key, String value, String extra);

    void recordFloatEntry(int type, String name, String key, float value, int count);

    void clearHistory();

    void addPair(String key, String value);

    void setOffset(int offset);

    void syncOnce();

    void recordCoords(double x, double y, int type);

    void updateCache();

    void logFrame(int frame, String name, int width, int height, int status, String source, String target, String extra);

    void recordQuad(String name, String key, String value, String extra);

    void setTitle(String title);

    void dropCache();

    /**
     * Thirteen parameters, with the extras HashMap in the middle of the String and int runs; the
     * same order rules hold as for the other record methods.
     */
    void recordFullReport(int type, String name, String key, String value, String source, int code, int count, int status, int flags, HashMap<String, String> extras, String target, String detail, String extra);

    void d(String tag, String message);

    /**
     * Returns void, unlike the boolean-returning touch dispatch in Android views, so an
     * implementation cannot report whether it consumed the event.
     */
    void dispatchTouchEvent(MotionEvent event);

    String getAppKey();

    String getAppName();

    String getChannel();

    String getImsi();

    String getIp();

    String getOaid();

    void setOpacity(int opacity);

    void recordDetailedEvent(int type, String name, String key, String value, String source, int code, int count, int status, int flags, String target, String detail, String extra, String note);

    void unlockAll();

    void addViewListener(AdManager.ViewListener listener);

    void setNoticeText(int id, String text);

    String getSecret();

    /**
     * Takes a key with the secret, while setSecret takes the secret alone; getSecret takes no key.
     */
    void putSecret(String key, String secret);

    String describeLevel(int level, String prefix);

    void clearSecrets();

    void closeDialog();

    void recordMapEntry(HashMap<String, String> extras, String name, int type, String key, int count);

    boolean isBlocked(String key);

    void setNotice(int id, String notice);

    String encodeValue(String value);

    boolean isValid(String value);

    void resetState();

    boolean hasUpdate();

    void recordRatingDetails(String name, String key, String value, float rating, String source, String target, String extra);

    String decodeValue(String value);

    void recordQuadText(String name, String key, String value, String extra);

    boolean isRunning();

    String getTrackingId();

    void setTrackingId(String trackingId);

    void resetTracking();

    void startTracking();

    void setAlias(String alias);

    void recordRange(String name, int start, int end, int step, int count, int status);

    void putAlias(String key, String alias);

    void setStatus(int status, String message);

    void clearStatus();

    void setUrl(String url);

    String getLabel();

    void putNote(String key, String note);

    String getSubtitle();

    void showError();

    void showLoading();

    void recordComplexEvent(String name, int type, String key, String value, int count, String source, String target, String detail, String extra);

    void unbind();

    void setBounds(int width, int height);

    void setHost(String host);

    boolean isMatch(String value);

    void setReady(boolean ready);

    void recordScore(String name, int type, double score, int count);

    void setIdentifier(String identifier);

    void reloadAll();

    void setSubject(String subject);

    void setExtras(HashMap<String, String> extras);

    void initialize();

    void setAccount(String account);

    void setRetry(String key, int retry);

    void setLimits(int min, int max);

    void setSecret(String secret);

    void clearAll();

    boolean hasContent();

    void setAmount(double amount, int type);

    void hideDialog();

    void showDialog();

    void addResultCallback(int requestCode, AdManager.ResultCallback callback);

    void setMaxRetries(int maxRetries);

    void setCode(String code);

    String combineKeys(String first, String second);

    String getCurrentKey();

    void recordTrace(int type, int code, int count, String detail);

    void setRemark(String remark);

    void recordDoubleEntry(double value, String name, int type, double amount, int count);

    void setSlot(String slot);

    void reset();

    void putResult(String key, String result);

    boolean isSupported(int feature);

    String getSummary();

    void setDescription(String description);

    void pauseAll();

    void resumeAll();

    void prepare();

    int getCounter();

    String formatName(String name);

    void saveTriple(String key, String value, String extra);

    void setLocation(String location);

    void setSession(String session);

    void setKey(String key);

    String getKeyName();

    int getAttempts();

    void recordLongDetail(String name, String key, int type, String value, String source, String target, int count, int status, String extra);

    void setTime(long time);

    void clearTime();

    void setValue(String value);

    String getValue();

    int getValueCount();

    void setNote(String note);

    void recordWithExtras(String name, HashMap<String, String> extras);

    /**
     * Declares the same checked reflection exceptions as checkInstall, which callers must handle
     * in the same way.
     */
    String fetchRemote() throws IllegalAccessException, InvocationTargetException;

    void putRemote(String key, String value);

    /**
     * These six callbacks share their names and LifecycleOwner parameter with androidx's
     * DefaultLifecycleObserver. This interface does not extend it, though, so an implementer is
     * not a lifecycle observer on that basis alone.
     */
    void onCreate(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);

    void onPause(LifecycleOwner owner);

    void onResume(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    void addCallbackAt(int index, AdManager.ResultCallback callback);

    /**
     * Takes Lifecycle2 from app.listeners.types rather than an androidx Lifecycle.
     */
    void registerLifecycle(Lifecycle2 lifecycle);

    void setFlag(String flag);

    void recordCounts(int total, int success, int failed, String detail);

    void setMarker(String marker);

    boolean isPending();

    String getTag();

    void putTag(String key, String tag);

    int getIndex();

    int getLength();

    void resetIndex();

    void setBody(String body);

    void setCount(int count);

    void recordDouble(String name, int type, double value);

    int getTotal();

    void recordIntEntry(String name, int type, int count, String detail);

    void fetchWithCallback(String url, String params, AdManager.ResultCallback callback);

    void setHeaderKey(String headerKey);

    void setFloatValue(String key, float value);

    void recordIntText(String name, int type, String detail);

    String getBody();

    void clearBody();

    void setRoute(String route);

    void setOrigin(String origin);

    void recordTextEntry(String name, int type, String text);

    boolean isSet(String key);

    void setBadge(String badge);

    String getBadge();

    String getMeta();

    void clearMeta();

    String transform(String input);

    void syncMeta();

    boolean isSynced();

    void setSynced(boolean synced);

    void recordMapInt(String name, HashMap<String, String> extras, int type);

    void setPosition(int x, int y);

    void setDirection(String direction);

    /**
     * setHeaders and replaceHeaders have the same signature; nothing in the interface separates
     * the two behaviours, so implementers decide.
     */
    void setHeaders(HashMap<String, String> headers);

    void clearHeaders();

    String getHeader(String name);

    void putHeader(String name, String value);

    void replaceHeaders(HashMap<String, String> headers);

    void setMapAt(int index, HashMap<String, String> map);

    void recordSmallEvent(int type, int code, String name, String key, int count, String value, String source, String extra);

    void recordTriple(String name, int type, int count, int status);

    void setGroup(String group);

    int getGroupCount();

    void clearGroup();

    String getGroup();

    String resolveGroup(String key);

    String getUnit();

    void putUnit(String key, String unit);

    /**
     * Coordinates follow the left, top, right, bottom order used by Android Rect.
     */
    void recordRect(String name, int left, int top, int right, int bottom);

    void putKey(String name, String key);

    void refreshKeys();

    void putPairAlt(String key, String value);

    String getPrefix();

    void clearPrefix();

    void setSuffix(String suffix);

    void setIcon(String icon);

    String getIcon();

    boolean isOpen();

    void setWidth(int width);

    void setImage(String image);

    void clearImage();

    int getHeight();

    void setStyle(String style);

    void setColor(String color);

    String getColor();

    void setFont(String font);

    void setShadow(String shadow);

    /**
     * Takes three int coordinates, x, y and z, after the name.
     */
    void recordPos(String name, int x, int y, int z);
}
