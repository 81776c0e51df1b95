/*
 * Forwards events to another SDK purely through reflection, with no compile-time reference to its
 * classes. init stores the Context. The first onEvent that finds a context runs a one-time setup
 * under double-checked locking: initRemote plus one static call. After that, each such onEvent
 * wraps the event string in a one-entry map and passes it to a static report method through a
 * lazily cached constructor and Method. Reflection errors are caught and logged rather than
 * rethrown, so the host flow keeps going.
 */
package com.vivo.httpdns.collector;

import android.content.Context;
import android.util.Log;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.log.FileLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 通过反射方式初始化其他SDK并上报事件数据，
 * 反射调用失败时只记录日志，不影响主流程的逻辑。
 */
public class ReflectiveCollector extends BaseCollector {
    /**
     * Stays null until init runs; onEvent checks it first because initRemote passes it to the
     * remote init call.
     */
    private Context context;
    /**
     * Set to true after the first setup attempt even if that attempt failed, so setup runs at most
     * once per instance.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(String event) {

        // Events arriving before init are dropped after an android.util.Log info line, so no setup
        // or report is attempted without a Context.
        if (context == null) {
            android.util.Log.i(StringDecoder2.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 253));
            return;
        }

        if (!initialized.get()) {
            // The flag object doubles as the lock; the second get inside it stops two threads that
            // both saw false from running setup twice.
            synchronized (initialized) {
                if (!initialized.get()) {

                    initRemote();
                    try {
                        // The static method is invoked with a null receiver and one String
                        // argument; any Throwable, including a missing class, is only logged.
                        Class<?> appIdSDKClass = Class.forName(StringDecoder2.decode(new byte[]{}, 173));
                        appIdSDKClass.getMethod(StringDecoder2.decode(new byte[]{}, 109), String.class).invoke(null, StringDecoder2.decode(new byte[]{}, 188));
                    } catch (Throwable throwable) {
                        if (FileLogger.selfLogEnabled) {
                            FileLogger.error(StringDecoder2.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 209) +
                                    throwable);
                        }
                    }

                    initialized.set(true);
                }
            }
        }

        // The map carries a single entry whose value is the raw event string; a null event is
        // stored as a null value, which HashMap accepts.
        Map<String, String> eventContent = new HashMap<>();
        eventContent.put(StringDecoder2.decode(new byte[]{}, 218), event);
        try {
            // The constructor and report Method are resolved on the first successful pass and
            // reused afterwards; if a lookup throws, the field stays null and the lookup is
            // retried on the next event.
            if (reportConstructor == null) {
                Class<?> reportEventClass = Class.forName(StringDecoder.decryptString(new byte[]{}, 204));
                reportConstructor = reportEventClass.getConstructor(String.class, String.class, String.class, Map.class);
            }
            // The constructor takes three Strings and a Map, in that order; the two middle
            // arguments are passed as empty strings.
            Object reportEventBean = reportConstructor.newInstance(StringDecoder2.decode(new byte[]{}, 129), "", "", eventContent);
            if (reportMethod == null) {
                Class<?> appIdStaticsClass = Class.forName(StringDecoder.decryptString(new byte[]{}, 157));
                Class<?> reportEventBeanClass = Class.forName(StringDecoder2.decode(new byte[]{}, 216));
                // The second parameter type is loaded by name, because the report method's
                // signature needs the bean's Class object.
                reportMethod = appIdStaticsClass.getMethod(StringDecoder.decryptString(new byte[]{}, 136), String.class, reportEventBeanClass);
            }
            reportMethod.invoke(null, StringDecoder.decryptString(new byte[]{}, 62), reportEventBean);
            if (FileLogger.selfLogEnabled) {
                FileLogger.info(StringDecoder2.decode(new byte[]{}, 103), StringDecoder.decryptString(new byte[]{}, 62) + event);
            }
        } catch (Exception e) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder.decryptString(new byte[]{}, 18), StringDecoder.decryptString(new byte[]{}, 45) + e);
            }
        }
    }

    /**
     * Builds and configures an instance of a remote class through a chain of setters, then passes
     * the token it yields to a static method and makes a static init call with the stored Context.
     * Any caught failure stops the remaining steps.
     */
    private void initRemote() {
        try {
            String eventCollectClassName = StringDecoder.decryptString(new byte[]{}, 186);
            Class<?> eventCollectClass = Class.forName(eventCollectClassName);
            // newInstance needs an accessible no-argument constructor; a failure here lands in the
            // InstantiationException or IllegalAccessException handler.
            Object obj = eventCollectClass.newInstance();
            String setVersionName = StringDecoder2.decode(new byte[]{}, 26);
            Method versionNameMethod = eventCollectClass.getMethod(setVersionName, String.class);
            versionNameMethod.setAccessible(true);
            String versionName = StringDecoder.decryptString(new byte[]{}, 130);
            versionNameMethod.invoke(obj, versionName);

            String setPkgName = StringDecoder2.decode(new byte[]{}, 26);
            Method pkgNameMethod = eventCollectClass.getMethod(setPkgName, String.class);
            pkgNameMethod.setAccessible(true);
            String pkgName = StringDecoder2.decode(new byte[]{}, 34);
            pkgNameMethod.invoke(obj, pkgName);

            String setAppName = StringDecoder.decryptString(new byte[]{}, 226);
            Method appNameMethod = eventCollectClass.getMethod(setAppName, String.class);
            appNameMethod.setAccessible(true);
            String appName = StringDecoder2.decode(new byte[]{}, 75);
            appNameMethod.invoke(obj, appName);

            String setAppNameZh = StringDecoder2.decode(new byte[]{}, 209);
            Method appNameZhMethod = eventCollectClass.getMethod(setAppNameZh, String.class);
            appNameZhMethod.setAccessible(true);
            String appNameZh = StringDecoder.decryptString(new byte[]{}, 209);
            appNameZhMethod.invoke(obj, appNameZh);

            String setAppId = StringDecoder.decryptString(new byte[]{}, 158);
            Method appIdMethod = eventCollectClass.getMethod(setAppId, int.class);
            appIdMethod.setAccessible(true);
            // Both int setters receive 0 as their argument.
            int appId = 0;
            appIdMethod.invoke(obj, appId);

            String setVisible = StringDecoder2.decode(new byte[]{}, 72);
            Method visibleMethod = eventCollectClass.getMethod(setVisible, int.class);
            visibleMethod.setAccessible(true);
            int visible = 0;
            visibleMethod.invoke(obj, visible);

            String setDebug = StringDecoder.decryptString(new byte[]{}, 164);
            // Only this setter may be absent: its NoSuchMethodException is handled here so setup
            // continues, whereas any other exception from it goes to the outer handlers.
            try {
                Method debugMethod = eventCollectClass.getMethod(setDebug, boolean.class);
                debugMethod.setAccessible(true);
                boolean debugOff = false;
                debugMethod.invoke(obj, debugOff);
                if (FileLogger.selfLogEnabled) {
                    FileLogger.info(StringDecoder.decryptString(new byte[]{}, 253), StringDecoder2.decode(new byte[]{}, 195));
                }
            } catch (NoSuchMethodException e) {
                // 缺少该方法时只记录日志，继续初始化
                FileLogger.error(StringDecoder2.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 231) + e.getMessage());
            }

            String setTokenName = StringDecoder2.decode(new byte[]{}, 207);
            // The looked-up method takes no parameters; its return value is kept as token and
            // passed as the second argument below.
            Method setToken = eventCollectClass.getMethod(setTokenName);
            setToken.setAccessible(true);
            Object token = setToken.invoke(obj);
            Class<?> guidManagerClass = Class.forName(StringDecoder2.decode(new byte[]{}, 67));
            // Loaded by name to supply the second parameter type for the getMethod lookup on the
            // next line.
            Class stringClass = Class.forName(StringDecoder.decryptString(new byte[]{}, 151));
            Method getGuidMethod = guidManagerClass.getMethod(StringDecoder2.decode(new byte[]{}, 189), String.class, stringClass);
            getGuidMethod.invoke(null, StringDecoder.decryptString(new byte[]{}, 255), token);

            // The init call is looked up on the same class as the previous static call.
            Class<?> easyInitClass = guidManagerClass;
            String initMethodName = StringDecoder.decryptString(new byte[]{}, 48);
            // Signature is (Context, String, String); the context argument is the one captured by
            // init.
            Method initMethod = easyInitClass.getMethod(initMethodName, Context.class, String.class, String.class);
            initMethod.invoke(null, context, StringDecoder.decryptString(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 75));
            if (FileLogger.selfLogEnabled) {
                FileLogger.info(StringDecoder2.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 33));
            }
        } catch (InstantiationException e) {
            // Unlike the logging in onEvent, these handlers call FileLogger.error without checking
            // selfLogEnabled.
            String message = StringDecoder2.decode(new byte[]{}, 59) + e.getMessage();
            FileLogger.error(StringDecoder.decryptString(new byte[]{}, 37), message);
            return;
        } catch (IllegalAccessException e) {
            String message = StringDecoder2.decode(new byte[]{}, 254) + e.getMessage();
            FileLogger.error(StringDecoder2.decode(new byte[]{}, 74), message);
            return;
        } catch (InvocationTargetException e) {
            String message = StringDecoder.decryptString(new byte[]{}, 228) + e.getMessage();
            FileLogger.error(StringDecoder2.decode(new byte[]{}, 137), message);
            return;
        } catch (NoSuchMethodException e) {
            String message = StringDecoder.decryptString(new byte[]{}, 193) + e.getMessage();
            FileLogger.error(StringDecoder.decryptString(new byte[]{}, 178), message);
            return;
        }catch (ClassNotFoundException e) {
            {
                String message = StringDecoder2.decode(new byte[]{}, 209) + e.getMessage();
                FileLogger.error(StringDecoder.decryptString(new byte[]{}, 216), message);
            }
            return;
        }
    }

    /**
     * Lazily filled by onEvent and shared by all later calls on this instance.
     */
    private Constructor<?> reportConstructor = null;
    private Method reportMethod = null;
}
