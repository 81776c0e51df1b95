/*
 * Turns the SDK's manifest snapshot, read from a stream, into a ComponentRegistry by walking it
 * once with a namespace-aware pull parser. parse sorts each start tag by name into the registry's
 * lists. Two locals carry state across events: the last activity, alias or receiver opened, and
 * the intent filter being built, which is attached to that component when the filter's end tag
 * arrives. themeOf resolves a theme reference through the context's resources, and addData copies
 * a data element's attributes into the filter. Any exception while parsing drops the partial
 * result and yields null.
 */
package com.vivo.unionsdk.pkg;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Xml;

import com.vivo.unionsdk.utils.LOG;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads the SDK's manifest snapshot, a manifest in text form: activity, activity-alias, receiver (with their
 * intent filters), service, provider and meta-data elements, and string, drawable and layout elements naming
 * the resources the SDK reserves.
 */
public class ManifestParser {
    /**
     * Namespace URI that android:-prefixed attributes resolve to once namespace processing is on;
     * lookups with it match android:name, android:theme and android:value.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /**
     * Returns the filled registry, or null when the stream can't be parsed, so callers must check
     * for null.
     */
    public static ComponentRegistry parse(Context context, InputStream stream) {
        ComponentRegistry registry = new ComponentRegistry();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(stream, "UTF-8");
            // component is not reset when its element ends, so it stays the most recent activity,
            // alias or receiver until the next one starts.
            ActivityInfoEntry component = null;
            IntentFilter filter = null;
            // Starts from the current event, which is START_DOCUMENT for fresh input, and advances
            // with next() until the document ends.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.END_TAG) {
                    // A filter is complete only at its end tag, after its nested action, category
                    // and data children were added; a filter seen before any component is dropped
                    // here.
                    if ("intent-filter".equals(parser.getName())) {
                        if (component != null) {
                            component.addIntentFilter(filter);
                        }
                        filter = null;
                    }
                    continue;
                }
                // Text, comments and other events carry nothing the registry keeps.
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                // Read for every tag; it is null for elements without android:name, such as
                // intent-filter.
                String name = parser.getAttributeValue(ANDROID, "name");
                switch (tag) {
                    case "activity":
                    case "activity-alias":
                    case "receiver":
                        // The same entry is stored in the registry now and kept as component, so
                        // filters attached later land in the stored entry.
                        component = new ActivityInfoEntry(name);
                        component.setTheme(themeOf(context, parser.getAttributeValue(ANDROID, "theme")));
                        if ("activity".equals(tag)) {
                            registry.getActivities().add(component);
                        } else if ("receiver".equals(tag)) {
                            registry.getReceivers().add(component);
                        } else {
                            registry.getActivityAliases().add(component);
                        }
                        break;
                    case "service":
                        registry.getServices().add(new ComponentInfo(name));
                        break;
                    case "provider":
                        registry.getProviders().add(new ComponentInfo(name));
                        break;
                    case "meta-data":
                        // A meta-data element without android:value is stored with a null value.
                        registry.getMetaData().add(new ManifestEntry(name, parser.getAttributeValue(ANDROID, "value")));
                        break;
                    case "intent-filter":
                        // Starts a new filter; action, category and data children go into it until
                        // its end tag.
                        filter = new IntentFilter();
                        break;
                    case "action":
                        if (filter != null) {
                            filter.addAction(name);
                        }
                        break;
                    case "category":
                        if (filter != null) {
                            filter.addCategory(name);
                        }
                        break;
                    case "data":
                        if (filter != null) {
                            addData(filter, parser);
                        }
                        break;
                    case "string":
                        // Resource-name elements carry a plain name attribute with no namespace,
                        // unlike component elements, so the lookup passes null as the namespace.
                        registry.getStringNames().add(parser.getAttributeValue(null, "name"));
                        break;
                    case "drawable":
                        registry.getDrawableNames().add(parser.getAttributeValue(null, "name"));
                        break;
                    case "layout":
                        registry.getLayoutNames().add(parser.getAttributeValue(null, "name"));
                        break;
                    default:
                        break;
                }
            }
            return registry;
        } catch (Exception e) {
            LOG.e("ManifestParser", "snapshot unreadable", e);
            return null;
        }
    }

    /**
     * Scheme, host and path are each added only when present. The port is read only together with
     * a host and may be null, which the framework takes as no port. The path is matched literally,
     * not as a prefix or pattern.
     */
    private static void addData(IntentFilter filter, XmlPullParser parser) {
        String scheme = parser.getAttributeValue(ANDROID, "scheme");
        String host = parser.getAttributeValue(ANDROID, "host");
        String path = parser.getAttributeValue(ANDROID, "path");
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        if (host != null) {
            filter.addDataAuthority(host, parser.getAttributeValue(ANDROID, "port"));
        }
        if (path != null) {
            filter.addDataPath(path, android.os.PatternMatcher.PATTERN_LITERAL);
        }
    }

    /** "@style/name" or "@android:style/name" as a resource id; 0 for none. */
    private static int themeOf(Context context, String theme) {
        // Anything not starting with "@", including null or a "?attr" reference, gives 0.
        if (theme == null || !theme.startsWith("@")) {
            return 0;
        }
        // Example: "@android:style/Theme.Dialog" leaves ref "android:style/Theme.Dialog". The
        // colon sets pkg to "android" and ref to "style/Theme.Dialog", and the slash then splits
        // type "style" from name "Theme.Dialog". Without a package prefix, "@style/Main" looks up
        // style Main in the host app's own package.
        String ref = theme.substring(1);
        String pkg = context.getPackageName();
        int colon = ref.indexOf(':');
        if (colon >= 0) {
            pkg = ref.substring(0, colon);
            ref = ref.substring(colon + 1);
        }
        int slash = ref.indexOf('/');
        // A reference without a type segment can't be looked up.
        if (slash < 0) {
            return 0;
        }
        // getIdentifier returns 0 when no such resource exists, so an unknown theme also ends as
        // 0.
        return context.getResources().getIdentifier(ref.substring(slash + 1), ref.substring(0, slash), pkg);
    }
}
