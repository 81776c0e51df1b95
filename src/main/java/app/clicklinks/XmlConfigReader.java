package app.clicklinks;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class XmlConfigReader {
    public String       lastXml;
    public HashMap<String, String> values;
    public final ArrayList<String>     names = new ArrayList<String>(); // 拆分得到的名称
    public final ArrayList<String>     links = new ArrayList<String>(); // 读取到的属性值

    public XmlConfigReader () {
        super();
    }

    public void parse(String xml) {
        if (lastXml != null && lastXml.equals(xml)) {
            return;
        }
        ArrayList<XmlItem> items = null;
        values = null;
        names.clear();
        links.clear();
        boolean isValue = false;
        XmlPullParser parser = Xml.newPullParser();
        ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
        try {
            parser.setInput(stream, StringDecoder.decryptString(new byte[]{}, 9));
            int eventType = parser.getEventType();
            XmlItem i = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if (StringDecoder.decryptString(new byte[]{}, 57).equals(tag)) {
                            items = new ArrayList<XmlItem>();
                        } else if (StringDecoder2.decode(new byte[]{}, 232).equals(tag)) {
                            items = new ArrayList<XmlItem>();
                        } else if (StringDecoder.decryptString(new byte[]{}, 136).equals(tag)) {
                            items = new ArrayList<XmlItem>();
                        } else if (StringDecoder.decryptString(new byte[]{}, 118).equals(tag)) {
                            items = new ArrayList<XmlItem>();
                        } else if (StringDecoder2.decode(new byte[]{}, 175).equals(tag)) {
                            items = new ArrayList<XmlItem>();
                        } else if (StringDecoder2.decode(new byte[]{}, 67).equals(tag)) {
                            HashMap<String, String> values = new HashMap<String, String>();
                            for (int j = 0, attrCount = parser.getAttributeCount(); j < attrCount; j++) {
                                values.put(parser.getAttributeName(j), parser.getAttributeValue(j));
                            }
                            i = new XmlItem (values);
                        } else if (StringDecoder2.decode(new byte[]{}, 75).equals(tag)) {
                            isValue = true;
                            values = new HashMap<String, String>();
                        } else if (isValue) {
                            String value = parser.nextText();
                            values.put(tag, value);
                        } else if (StringDecoder2.decode(new byte[]{}, 77).equals(tag)) {
                            String name = parser.nextText();
                            if (name.length() > 0) {
                                String[] n = name.split(StringDecoder.decryptString(new byte[]{}, 237));
                                if (n.length > 0) {
                                    Collections.addAll(names, n);
                                }
                            }
                        } else if (StringDecoder.decryptString(new byte[]{}, 115).equals(tag)) {
                            String attr = parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 84));
                            if (attr != null) {
                                links.add(attr);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String name = parser.getName();
                        if (StringDecoder2.decode(new byte[]{}, 171).equals(name)) {
                            if (items != null) {
                                items.add(i);
                            }
                        } else if (StringDecoder.decryptString(new byte[]{}, 134).equals(name)) {
                            isValue = false;
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        lastXml = xml;
    }
}
