/*
 * Walks an XML block with a pull parser up to the end tag named endToken. ContentProviderBinder
 * elements go to ContentProviderParser and SensorBinder elements go to VariableReader, all sharing
 * one RenderContext.
 */
package app.reveal.binding;

import app.image.animation.RenderContext;

import org.xmlpull.v1.XmlPullParser;

public class BinderParser {

    public RenderContext host;
    public BinderParser(RenderContext host) {
        this.host = host;
    }

    public boolean parseBlock(XmlPullParser parser, String endToken) {
        int eventType;
        try {
            // 1, 2 and 3 are XmlPullParser's END_DOCUMENT, START_TAG and END_TAG. It returns true
            // at the matching end tag and false at the end of the document or on any exception.
            while ((eventType = parser.next()) != 1) {
                if (eventType == 2) {
                    if (parser.getName().equals("ContentProviderBinder")) {
                        new ContentProviderParser(host).parse(parser, "ContentProviderBinder");
                        continue;
                    } else if (parser.getName().equals("SensorBinder")) {
                        new VariableReader(host).readVariables(parser, "SensorBinder");
                        continue;
                    } else {
                        continue;
                    }
                }
                if (eventType == 3 && parser.getName().equals(endToken)) {
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
