/*
 * Holds a scene's triggers and fires them by name. parseTriggers walks the parser events and turns
 * each Trigger start tag into a Trigger, keeping only those that parse. It returns when it meets
 * the end tag named endTag.
 */
package app.action;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.image.animation.RenderContext;

public class TriggerSet {
    public RenderContext owner;
    public ArrayList<Trigger> triggers;

    public TriggerSet(RenderContext owner) {
        this.owner = owner;
        triggers = new ArrayList<Trigger>();
    }

    public void fireByName(String name) {
        for (Trigger trigger : triggers) {
            // Every trigger with a matching name fires, in list order; a trigger with no name
            // never fires here, and a null name matches nothing.
            if (trigger.name != null && trigger.name.equals(name)) {
                trigger.fire();
            }
        }
    }

    public boolean parseTriggers(XmlPullParser parser, String endTag) {
        try {
            int eventType;
            while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Other start tags are skipped, but Trigger tags nested inside them are
                        // still parsed.
                        if (parser.getName().equals("Trigger")) {
                            Trigger trigger = new Trigger(owner);
                            if (trigger.parseTrigger(parser, "Trigger")) {
                                triggers.add(trigger);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals(endTag)) {
                            return true;
                        }
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reaching the end of the document or hitting any exception returns false, while triggers
        // added so far stay in the list.
        return false;
    }
}
