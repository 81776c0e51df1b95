/*
 * Checks the app's installed package against a manifest description bundled as an asset, and fails
 * loudly when they disagree. doTask reads that asset into memory and parses it with ManifestParser
 * into a ComponentRegistry. It loads the app's own PackageConfig through PackageReflector, then
 * runs each check method in turn. Every check appends text to the shared problems list rather than
 * stopping. The finally block of doTask always calls reportIssues, which logs the collected list
 * and throws IllegalArgumentException when it is non-empty, so even an early return still ends in
 * a report.
 */
package com.vivo.unionsdk.pkg;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.PackageConfig;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class ManifestVerifyTask extends SafetyTask {

    /**
     * One message per mismatch, appended by the check methods and by doTask's early exits. Nothing
     * in this class clears it, so running doTask again on the same instance reports the earlier
     * problems as well.
     */
    private ArrayList<String> problems = new ArrayList();

    private Context context;


    public ManifestVerifyTask(Context context) {
        // Keeps the application context instead of the one passed in; a null argument throws
        // NullPointerException here.
        this.context = context.getApplicationContext();
    }


    /**
     * Joins every recorded problem, each followed by a separator, into one text. It logs that text
     * inside a fixed prefix and suffix, then throws if anything was recorded. It is called from
     * doTask's finally block, so its exception replaces any exception already thrown in doTask's
     * try block.
     */
    private void reportIssues() {
        StringBuilder logBuilder = new StringBuilder();
        Iterator iterator = problems.iterator();
        while (iterator.hasNext()) {
            String problem = (String) iterator.next();
            logBuilder.append(problem + StringDecoder2.decode(new byte[]{}, 248));
        }
        // Uses a fixed fallback text in the log when nothing was appended.
        if (TextUtils.isEmpty(logBuilder.toString())) {
            logBuilder.append(StringDecoder2.decode(new byte[]{}, 16));
        }
        String log = StringDecoder2.decode(new byte[]{}, 46) + logBuilder.toString() + StringDecoder2.decode(new byte[]{}, 101);
        LOG.i(StringDecoder.decryptString(new byte[]{}, 139), log);
        // The log line is written before this test, so it appears whether or not the check fails.
        if (!problems.isEmpty()) {
            throw new IllegalArgumentException(StringDecoder.decryptString(new byte[]{}, 237) + logBuilder.toString() + StringDecoder.decryptString(new byte[]{}, 242));
        }
    }


    /**
     * Each registry meta-data name must map to a non-empty string in the config bundle.
     * Bundle.getString gives null for a missing key or a non-string value, and either counts as
     * missing. The values are compared only when the registry value is non-empty. For example, a
     * registry value "" against a config value "abc" passes, while "x" against "y" is recorded as
     * a mismatch.
     */
    private void checkMetaData(ComponentRegistry registry, PackageConfig config) {
        ArrayList<ManifestEntry> metaDatas = registry.getMetaData();
        Bundle configMetaData = config.getMetaData();
        // An empty registry list means nothing is checked, even when the config bundle is null.
        if (metaDatas.isEmpty()) {
            return;
        }
        // Without a config bundle, every registry entry is reported as missing, one problem per
        // entry.
        if (configMetaData == null) {
            Iterator iterator = metaDatas.iterator();
            while (iterator.hasNext()) {
                ComponentInfo info = (ManifestEntry) iterator.next();
                problems.add(StringDecoder2.decode(new byte[]{}, 19) + info.getName());
            }
            return;
        }
        for (ManifestEntry entry : metaDatas) {
            String name = entry.getName();
            String value = entry.getValue();
            String configValue = configMetaData.getString(name);
            if (TextUtils.isEmpty(configValue)) {
                problems.add(StringDecoder.decryptString(new byte[]{}, 132) + name);
            } else if (!(TextUtils.isEmpty(value) || value.equals(configValue))) {
                problems.add(StringDecoder2.decode(new byte[]{}, 68) + name);
            }
        }
    }


    /**
     * Every service listed in the registry must appear by name in the config service map. Services
     * that appear only in the config are not reported.
     */
    private void checkServices(ComponentRegistry registry, PackageConfig config) {
        Map<String, ComponentInfo> serviceMap = config.getServiceMap();
        Iterator iterator = registry.getServices().iterator();
        while (iterator.hasNext()) {
            ComponentInfo info = (ComponentInfo) iterator.next();
            String name = info.getName();
            ComponentInfo componentInfo = (ComponentInfo) serviceMap.get(name);
            if (componentInfo == null) {
                problems.add(StringDecoder2.decode(new byte[]{}, 98) + name);
            }
        }
    }


    /**
     * Walks the registry's receivers against the config's receiver map. A problem is recorded for
     * each receiver name found in the map, and names absent from the map pass.
     */
    private void checkActivities(ComponentRegistry registry, PackageConfig config) {
        Map<String, ActivityInfoEntry> activityMap = config.getReceiverMap();
        Iterator iterator = registry.getReceivers().iterator();
        while (iterator.hasNext()) {
            ActivityInfoEntry receiverInfoEntry = (ActivityInfoEntry) iterator.next();
            String name = receiverInfoEntry.getName();
            ActivityInfoEntry activityInfoEntry = (ActivityInfoEntry) activityMap.get(name);
            if (activityInfoEntry != null) {
                problems.add(StringDecoder.decryptString(new byte[]{}, 123) + name);
            }
        }
    }


    /**
     * Walks the registry's providers against the config's provider map. A problem is recorded for
     * each provider name found in the map, and absent names pass.
     */
    private void checkReceivers(ComponentRegistry registry, PackageConfig config) {
        Map<String, ComponentInfo> receiverMap = config.getProviderMap();
        Iterator iterator = registry.getProviders().iterator();
        while (iterator.hasNext()) {
            ComponentInfo info = (ComponentInfo) iterator.next();
            String name = info.getName();
            ComponentInfo componentInfo = (ComponentInfo) receiverMap.get(name);
            if (componentInfo != null) {
                problems.add(StringDecoder.decryptString(new byte[]{}, 176) + name);
            }
        }
    }


    /**
     * Steps run in a fixed order: open the asset, buffer it, parse it, load the package config,
     * then run the checks. Each step depends on the one before, so a failure returns early. A
     * missing asset, a failed parse or a null config adds a problem and makes reportIssues throw.
     * A failed read only logs and records nothing, so reportIssues then throws only if earlier
     * problems exist.
     */
    @Override
    public void doTask() {
        byte[] manifestData;
        InputStream inputStream = null;
        try {
            try {
                inputStream = this.context.getAssets().open(StringDecoder.decryptString(new byte[]{}, 9));
            } catch (IOException e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 207), StringDecoder.decryptString(new byte[]{}, 197), e);
            }
            if (inputStream == null) {
                problems.add(StringDecoder2.decode(new byte[]{}, 234));
                return;
            }
            try {
                // The whole asset is buffered so the parser gets its own in-memory stream; the
                // asset stream itself is closed in finally.
                manifestData = readStream(inputStream);
            } catch (IOException ex) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 255), StringDecoder.decryptString(new byte[]{}, 143), ex);
                manifestData = null;
            }
            if (manifestData == null) {
                LOG.e(StringDecoder.decryptString(new byte[]{}, 165), StringDecoder.decryptString(new byte[]{}, 138));
                return;
            }
            ComponentRegistry registry = ManifestParser.parse(this.context, new ByteArrayInputStream(manifestData));
            if (registry == null) {
                problems.add(StringDecoder.decryptString(new byte[]{}, 203));
                return;
            }
            PackageConfig packageConfig = PackageReflector.loadApkInfo(this.context);
            if (packageConfig == null) {
                problems.add(StringDecoder.decryptString(new byte[]{}, 115));
                return;
            }
            // All checks append to the same list, so the messages appear in this call order.
            checkActivityFilters(registry, packageConfig);
            checkReceivers(registry, packageConfig);
            checkActivities(registry, packageConfig);
            checkServices(registry, packageConfig);
            checkMetaData(registry, packageConfig);
            checkRemoteConfig();
            checkResourceNames(registry);
        } finally {
            FileUtils.closeQuietly(inputStream);
            reportIssues();
        }
    }

    /**
     * For each registry activity, the config must have an activity of the same name. If found, the
     * themes must compare equal with !=. Only then are the intent filters compared. So each
     * activity adds at most one problem. Activity aliases are then looked up in the same config
     * activity map, and an alias whose name is found there is recorded.
     */
    private void checkActivityFilters(ComponentRegistry registry, PackageConfig config) {
        ArrayList<ActivityInfoEntry> activities = registry.getActivities();
        ArrayList<ActivityInfoEntry> activityAlias = registry.getActivityAliases();
        Map<String, ActivityInfoEntry> configMap = config.getActivities();
        for (ActivityInfoEntry entry : activities) {
            String name = entry.getName();
            ActivityInfoEntry infoEntry = (ActivityInfoEntry) configMap.get(name);
            if (infoEntry == null) {
                problems.add(StringDecoder.decryptString(new byte[]{}, 23) + name);
            } else if (entry.getTheme() != infoEntry.getTheme()) {
                problems.add(StringDecoder2.decode(new byte[]{}, 204) + name);
            } else {
                compareIntentFilters(entry.getIntentFilters(), infoEntry.getIntentFilters(), name);
            }
        }
        Iterator iterator = activityAlias.iterator();
        while (iterator.hasNext()) {
            ActivityInfoEntry activityEntry = (ActivityInfoEntry) iterator.next();
            String name2 = activityEntry.getName();
            ActivityInfoEntry entry2 = (ActivityInfoEntry) configMap.get(name2);
            if (entry2 != null) {
                problems.add(StringDecoder2.decode(new byte[]{}, 161) + name2);
            }
        }
    }


    /**
     * Runs only when MiitHelper.isOutward() returns true. It reads a JSON asset and follows three
     * nested keys. The check passes only when the innermost value is non-empty and differs from
     * one fixed text. A missing or empty level, or that fixed value, falls through to the recorded
     * problem.
     */
    private void checkRemoteConfig() {
        if (!MiitHelper.isOutward()) {
            return;
        }
        InputStream stream = null;
        try {
            stream = this.context.getAssets().open(StringDecoder.decryptString(new byte[]{}, 227));
            if (stream == null) {
                problems.add(StringDecoder2.decode(new byte[]{}, 23));
                return;
            }
            // InputStreamReader here uses the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder builder = new StringBuilder();
            // readLine strips line endings, so the lines are joined with no separator before
            // parsing.
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }
            // Each lookup result is parsed again as a JSONObject, so every level must hold JSON
            // object text. Anything else raises JSONException, which is only logged and records no
            // problem.
            String config = JsonParser.getString(new JSONObject(builder.toString()), StringDecoder2.decode(new byte[]{}, 214));
            if (!TextUtils.isEmpty(config)) {
                String section = JsonParser.getString(new JSONObject(config), StringDecoder2.decode(new byte[]{}, 188));
                if (!TextUtils.isEmpty(section)) {
                    String value = JsonParser.getString(new JSONObject(section), StringDecoder.decryptString(new byte[]{}, 180));
                    if (!TextUtils.isEmpty(value) && !value.equals(StringDecoder2.decode(new byte[]{}, 180))) {
                        return;
                    }
                }
            }
            // Reached when any level is empty, or when the innermost value equals the rejected
            // text.
            problems.add(StringDecoder.decryptString(new byte[]{}, 56));
        } catch (IOException ex) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 119), StringDecoder.decryptString(new byte[]{}, 43), ex);
            // the asset could not be opened at all
            if (stream == null) {
                problems.add(StringDecoder.decryptString(new byte[]{}, 199));
            }
        } catch (JSONException e2) {
            LOG.e(StringDecoder.decryptString(new byte[]{}, 51), StringDecoder.decryptString(new byte[]{}, 147), e2);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Starts both leftover lists with every filter on its side and removes each filter that
     * matches one on the other side. Any leftover on either side records a single problem for the
     * component. For example, filters1 [A,B] and filters2 [A2,C], where only A matches A2, leave
     * [B] and [C] and so fail. Two empty lists pass.
     */
    private void compareIntentFilters(ArrayList<IntentFilter> filters1, ArrayList<IntentFilter> filters2, String componentName) {
        ArrayList moreFilters = new ArrayList();
        ArrayList lessFilters = new ArrayList();
        int size1 = filters1.size();
        int size2 = filters2.size();
        // When one side is empty, every filter on the other side is left over without any
        // matching.
        if (size1 == 0) {
            moreFilters.addAll(filters2);
        } else if (size2 == 0) {
            lessFilters.addAll(filters1);
        } else {
            lessFilters.addAll(filters1);
            moreFilters.addAll(filters2);
            for (int i = 0; i < size1; i++) {
                IntentFilter filter1 = filters1.get(i);
                boolean matched = false;
                for (int j = 0; j < size2; j++) {
                    IntentFilter filter2 = (IntentFilter) filters2.get(j);
                    if (matchFilters(filter1, filter2)) {
                        matched = true;
                        // Removal uses the same object taken from filters2. One filter1 that
                        // matches several filter2 entries removes all of them.
                        moreFilters.remove(filter2);
                    }
                }
                if (matched) {
                    lessFilters.remove(filter1);
                }
            }
        }
        if (moreFilters.size() > 0 || lessFilters.size() > 0) {
            problems.add(StringDecoder2.decode(new byte[]{}, 252) + componentName);
        }
    }

    /**
     * Two filters match when five fields agree in turn: actions, categories, data schemes,
     * authority hosts and data paths. The first field that differs ends the comparison.
     */
    private boolean matchFilters(IntentFilter filter1, IntentFilter filter2) {
        if (!matchFilterField(filter1, filter2, 0)) {
            return false;
        }
        if (!matchFilterField(filter1, filter2, 1)) {
            return false;
        }
        if (!matchFilterField(filter1, filter2, 2)) {
            return false;
        }
        if (!matchFilterField(filter1, filter2, 3)) {
            return false;
        }
        if (!matchFilterField(filter1, filter2, 4)) {
            return false;
        }
        return true;
    }

    /**
     * The counts must be equal, and then each entry of filter1 must equal some entry of filter2.
     * The test is one-directional, so actions [a,a] against [a,b] pass. A type outside 0 to 4
     * leaves both counts at zero and returns true.
     */
    private boolean matchFilterField(IntentFilter filter1, IntentFilter filter2, int type) {
        int size1 = 0;
        int size2 = 0;
        if (type == 0) {
            size1 = filter1.countActions();
            size2 = filter2.countActions();
        } else if (type == 1) {
            size1 = filter1.countCategories();
            size2 = filter2.countCategories();
        } else if (type == 2) {
            size1 = filter1.countDataSchemes();
            size2 = filter2.countDataSchemes();
        } else if (type == 3) {
            size1 = filter1.countDataAuthorities();
            size2 = filter2.countDataAuthorities();
        } else if (type == 4) {
            size1 = filter1.countDataPaths();
            size2 = filter2.countDataPaths();
        }
        if (size1 != size2) {
            return false;
        }
        for (int i = 0; i < size1; i++) {
            boolean found = false;
            for (int j = 0; j < size2; j++) {
                String field1 = null;
                String field2 = null;
                if (type == 0) {
                    field1 = filter1.getAction(i);
                    field2 = filter2.getAction(j);
                } else if (type == 1) {
                    field1 = filter1.getCategory(i);
                    field2 = filter2.getCategory(j);
                } else if (type == 2) {
                    field1 = filter1.getDataScheme(i);
                    field2 = filter2.getDataScheme(j);
                } else if (type == 3) {
                    // Only the host is compared, so two authorities that differ only in port count
                    // as equal.
                    field1 = filter1.getDataAuthority(i).getHost();
                    field2 = filter2.getDataAuthority(j).getHost();
                } else if (type == 4) {
                    // Only the path string is compared, not the pattern type it was declared with.
                    field1 = filter1.getDataPath(i).getPath();
                    field2 = filter2.getDataPath(j).getPath();
                }
                if (field1.equals(field2)) {
                    found = true;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }


    /**
     * Copies the stream in 4096-byte chunks until read returns -1. It does not close the stream;
     * doTask's finally block does that.
     */
    private static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (true) {
            int read = inputStream.read(buffer);
            if (read != -1) {
                outputStream.write(buffer, 0, read);
            } else {
                return outputStream.toByteArray();
            }
        }
    }


    /**
     * For each string, drawable and layout name in the registry, asks this package's resources for
     * an identifier of the matching type. getIdentifier returns 0 when no resource exists, so a
     * problem is recorded for every name that does resolve in the app.
     */
    private void checkResourceNames(ComponentRegistry registry) {
        ArrayList<String> stringNames = registry.getStringNames();
        ArrayList<String> drawableNames = registry.getDrawableNames();
        ArrayList<String> layoutNames = registry.getLayoutNames();
        Iterator iterator = stringNames.iterator();
        while (iterator.hasNext()) {
            String stringName = (String) iterator.next();
            if (this.context.getResources().getIdentifier(stringName, StringDecoder.decryptString(new byte[]{}, 82), this.context.getPackageName()) > 0) {
                problems.add(StringDecoder2.decode(new byte[]{}, 30) + stringName);
            }
        }
        Iterator iterator2 = drawableNames.iterator();
        while (iterator2.hasNext()) {
            String drawableName = (String) iterator2.next();
            if (this.context.getResources().getIdentifier(drawableName, StringDecoder.decryptString(new byte[]{}, 185), this.context.getPackageName()) > 0) {
                problems.add(StringDecoder2.decode(new byte[]{}, 250) + drawableName);
            }
        }
        Iterator iterator3 = layoutNames.iterator();
        while (iterator3.hasNext()) {
            String layoutName = (String) iterator3.next();
            if (this.context.getResources().getIdentifier(layoutName, StringDecoder2.decode(new byte[]{}, 67), this.context.getPackageName()) > 0) {
                problems.add(StringDecoder2.decode(new byte[]{}, 242) + layoutName);
            }
        }
    }
}
