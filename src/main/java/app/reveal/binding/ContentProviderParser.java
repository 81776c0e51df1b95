/*
 * Reads a binder element from an XmlPullParser, collecting the name and column of each Variable
 * until the closing tag. It then queries the content provider at the element's uri and copies the
 * matching columns of the first row into the host's variable store. parse must start with the
 * parser on the binder's start tag, because it reads uri before advancing. names and columns are
 * filled together, so index i in each list belongs to the same Variable.
 */
package app.reveal.binding;

import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.image.animation.RenderContext;

/**
 * &lt;ContentProviderBinder uri="content://…"&gt;&lt;Variable name column/&gt;…&lt;/ContentProviderBinder&gt;:
 * reads the first row of the provider's answer and sets each named variable from its column.
 */
public class ContentProviderParser {
    public RenderContext host;
    public ArrayList<String> names = new ArrayList<>();
    public ArrayList<String> columns = new ArrayList<>();

    public ContentProviderParser(RenderContext host) {
        this.host = host;
    }

    public boolean parse(XmlPullParser parser, String endTag) {
        String uri = parser.getAttributeValue(null, "uri");
        try {
            int ev;
            // Returns false, and runs no query, if the document ends before endTag or parsing
            // throws.
            while ((ev = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (ev == XmlPullParser.START_TAG && parser.getName().equals("Variable")) {
                    names.add(parser.getAttributeValue(null, "name"));
                    columns.add(parser.getAttributeValue(null, "column"));
                } else if (ev == XmlPullParser.END_TAG && parser.getName().equals(endTag)) {
                    query(uri);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void query(String uri) {
        if (uri == null) {
            return;
        }
        // The try-with-resources closes the cursor on every path, including the early return for
        // an empty answer.
        try (Cursor cursor = host.context.getContentResolver().query(Uri.parse(uri), null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            for (int i = 0; i < names.size(); i++) {
                // A column that the answer lacks gives -1 and is skipped, which leaves that
                // variable unchanged.
                int index = cursor.getColumnIndex(columns.get(i));
                if (index >= 0) {
                    host.variableStore.setVariableValue(names.get(i), cursor.getString(index));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
