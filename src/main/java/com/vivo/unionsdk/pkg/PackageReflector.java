/*
 * Builds a PackageConfig for the running app by parsing its own installed APK through reflection.
 * loadApkInfo looks up the app's ApplicationInfo, creates a parser object from a class name, and
 * calls its parse method on sourceDir with the argument list that matches the SDK level. It then
 * reads fields of the parsed result: two component lists go to activities and receivers, one to
 * services, a string list to plain components, and a Bundle to meta-data. The helpers make each
 * member they look up accessible, and any exception during parsing is logged and turns the result
 * into null.
 */
package com.vivo.unionsdk.pkg;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.PackageConfig;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class PackageReflector {
    /**
     * Returns null when the app's own ApplicationInfo is not found or any step of the reflective
     * parse throws. Otherwise, the config holds everything read from the parsed result.
     */
    public static PackageConfig loadApkInfo(Context context) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        if (applicationInfo == null) {
            return null;
        }
        try {
            PackageConfig packageConfig = new PackageConfig();
            // Before API 21 the parser takes the archive path in its constructor and a longer parse signature.
            boolean isLegacy = Build.VERSION.SDK_INT < 21;
            // Null class and argument arrays make createInstance use the no-argument constructor.
            Class[] clsArr = isLegacy ? new Class[]{String.class} : null;
            Object[] objArr = isLegacy ? new Object[]{applicationInfo.sourceDir} : null;
            Object packageParser = createInstance(StringDecoder2.decode(new byte[]{}, 109), clsArr, objArr);
            // Both signatures end with an int flags parameter, matched through Integer.TYPE, and
            // the legacy one also takes the path string and display metrics.
            Method parseMethod = isLegacy ? findMethod(packageParser, StringDecoder.decryptString(new byte[]{}, 245), File.class, String.class, DisplayMetrics.class, Integer.TYPE) : findMethod(packageParser, StringDecoder2.decode(new byte[]{}, 120), File.class, Integer.TYPE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Default metrics are passed only in the legacy call.
            displayMetrics.setToDefaults();
            // Flags are 0 in both calls, boxed into the Object array for invoke.
            Object parsedPackage = isLegacy ? parseMethod.invoke(packageParser, new Object[]{new File(applicationInfo.sourceDir), applicationInfo.sourceDir, displayMetrics, 0}) : parseMethod.invoke(packageParser, new Object[]{new File(applicationInfo.sourceDir), 0});
            // The same helper fills activities when passed FALSE and receivers when passed TRUE.
            addActivities(packageConfig, findField(parsedPackage, StringDecoder.decryptString(new byte[]{}, 223)).get(parsedPackage), Boolean.FALSE);
            addActivities(packageConfig, findField(parsedPackage, StringDecoder.decryptString(new byte[]{}, 112)).get(parsedPackage), Boolean.TRUE);
            addServices(packageConfig, findField(parsedPackage, StringDecoder2.decode(new byte[]{}, 5)).get(parsedPackage));
            addStrings(packageConfig, (ArrayList) findField(parsedPackage, StringDecoder2.decode(new byte[]{}, 204)).get(parsedPackage));
            addMetaData(packageConfig, (Bundle) findField(parsedPackage, StringDecoder2.decode(new byte[]{}, 227)).get(parsedPackage));
            return packageConfig;
        } catch (Exception e) {
            LOG.e(StringDecoder.decryptString(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 180), e);
            return null;
        }
    }

    /**
     * getField also searches public members of superclasses, unlike getDeclaredField, so this
     * helper is used for the intent-filter list read from each component.
     */
    private static Field findPublicField(Object obj, String str) throws NoSuchFieldException {
        Field field = obj.getClass().getField(str);
        field.setAccessible(true);
        return field;
    }

    private static void addActivities(PackageConfig packageConfig, Object obj, Boolean bool) throws IllegalAccessException, NoSuchFieldException {
        ArrayList arrayList = (ArrayList) obj;
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                // Only the name and theme are taken from each component's ActivityInfo.
                ActivityInfo activityInfo = (ActivityInfo) findField(next, StringDecoder.decryptString(new byte[]{}, 121)).get(next);
                ActivityInfoEntry activityInfoEntry = new ActivityInfoEntry(activityInfo.name);
                activityInfoEntry.setTheme(activityInfo.theme);
                ArrayList arrayList2 = (ArrayList) findPublicField(next, StringDecoder.decryptString(new byte[]{}, 165)).get(next);
                // A null filter list leaves the entry with no filters, and addIntentFilter drops
                // null filters inside the list.
                if (arrayList2 != null) {
                    Iterator it2 = arrayList2.iterator();
                    while (it2.hasNext()) {
                        activityInfoEntry.addIntentFilter((IntentFilter) it2.next());
                    }
                }
                if (bool.booleanValue()) {
                    packageConfig.addReceiver(activityInfoEntry);
                } else {
                    packageConfig.addActivity(activityInfoEntry);
                }
            }
        }
    }

    private static void addServices(PackageConfig packageConfig, Object obj) throws IllegalAccessException, NoSuchFieldException {
        ArrayList arrayList = (ArrayList) obj;
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                // Only the service name is kept; the rest of the ServiceInfo is dropped.
                packageConfig.addService(new ComponentInfo(((ServiceInfo) findField(next, StringDecoder.decryptString(new byte[]{}, 28)).get(next)).name));
            }
        }
    }

    private static void addStrings(PackageConfig packageConfig, ArrayList<String> arrayList) {
        if (arrayList != null) {
            Iterator<String> it = arrayList.iterator();
            while (it.hasNext()) {
                // Each string becomes a bare ComponentInfo built from that string.
                packageConfig.addComponent(new ComponentInfo(it.next()));
            }
        }
    }

    private static void addMetaData(PackageConfig packageConfig, Bundle bundle) {
        // A null Bundle leaves the config's meta-data untouched.
        if (bundle != null) {
            packageConfig.setMetaData(bundle);
        }
    }

    private static Object createInstance(String str, Class<?>[] clsArr, Object[] objArr) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class cls = Class.forName(str);
        // getDeclaredConstructor also finds non-public constructors, but only ones declared by
        // this exact class.
        Constructor declaredConstructor = clsArr == null ? cls.getDeclaredConstructor(new Class[0]) : cls.getDeclaredConstructor(clsArr);
        return objArr == null ? declaredConstructor.newInstance(new Object[0]) : declaredConstructor.newInstance(objArr);
    }

    private static Method findMethod(Object obj, String str, Class<?>... clsArr) throws NoSuchMethodException {
        // Looks only at methods declared by the object's runtime class, not inherited ones, and
        // opens the match to reflective calls.
        Method declaredMethod = obj.getClass().getDeclaredMethod(str, clsArr);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    private static Field findField(Object obj, String str) throws NoSuchFieldException {
        // Searches the fields declared by the runtime class itself, and setAccessible lets private
        // fields be read.
        Field declaredField = obj.getClass().getDeclaredField(str);
        if (declaredField == null) {
            declaredField = obj.getClass().getField(str);
        }
        declaredField.setAccessible(true);
        return declaredField;
    }
}
