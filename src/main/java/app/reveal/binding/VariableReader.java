/*
 * Collects indexed variable names from the Variable children of an XML element and passes them,
 * with the element's type attribute, to the render context's bindings once that element closes.
 */
package app.reveal.binding;

import app.image.animation.RenderContext;
import org.xmlpull.v1.XmlPullParser;

public class VariableReader {
    public String[] values;
    public RenderContext context;

    public VariableReader(RenderContext contextIn) {
        this.context = contextIn;
        values = new String[4];
    }

    public boolean readVariables(XmlPullParser parser, String parent) {
        boolean success = false;
        // Read before the parser advances, so it comes from the parent's own start tag.
        String type = parser.getAttributeValue(null, "type");
        try {
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("Variable")) {
                        // The index must be 0 to 3. Anything else, or a non-numeric index, throws
                        // and is caught below, and the call returns false.
                        int index = Integer.parseInt(parser.getAttributeValue(null, "index"));
                        String value = parser.getAttributeValue(null, "name");
                        // The array is created once in the constructor, so slots not set in this
                        // call keep their earlier contents.
                        values[index]=value;
                    }
                }
                if (event == XmlPullParser.END_TAG) {
                    if (parser.getName().equals(parent)) {
                        context.bindings.addVariables(type, values);
                        success = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Returns false if the document ends before the parent's end tag.
        return success;
    }
}
