/*
 * Builds the elements of one animated scene from XML and switches them between a running and a
 * stopped state. parseUntilEndTag walks the parser and passes each start tag to the handler
 * registered for its name. Each handler creates an image, frame, text, image-number or group
 * element, attaches it under parentGroup or directly to the stage, and records it in elements. The
 * optional Trigger is kept separately and fired by start, which first hides every recorded element
 * and sets its alpha and rotation; stop and translate also act on every recorded element.
 */
package app.timeline.parse;

import java.util.ArrayList;
import java.util.HashMap;

import app.action.Trigger;
import app.drawing.element.BitmapElement;
import app.drawing.element.CaptionView;
import app.drawing.element.Frame;
import app.drawing.element.GroupNode;
import app.drawing.element.ImageNumber;
import app.drawing.element.Stage;
import app.image.animation.RenderContext;
import app.ui.gesture.controls.Converter;
import app.ui.gesture.controls.ViewController;

import org.xmlpull.v1.XmlPullParser;

public class TimelineScene {

    public boolean running;
    public RenderContext context;
    public Stage stage;
    /**
     * Every element the handlers parsed successfully, in document order; start, stop and translate
     * iterate this list.
     */
    public ArrayList<ViewController> elements; // controlled elements
    /**
     * When set, new elements become children of this group instead of being added to the stage; it
     * must be set before parsing for that to apply.
     */
    public GroupNode parentGroup;
    /**
     * Maps a tag name to the method that parses it; filled by registerHandlers from the
     * constructor.
     */
    public HashMap<String, Converter<XmlPullParser,Void>> handlers; // tag handlers
    /**
     * Only the most recent Trigger tag is kept; null when none was parsed or the last one failed.
     */
    public Trigger trigger;

    public TimelineScene(RenderContext context) {
        this.context = context;
        this.stage = context.stage;
        this.elements = new ArrayList<>();
        // Handlers must exist before parseUntilEndTag runs, since it looks each tag up in this
        // map.
        registerHandlers();
    }


    /**
     * Each element parse method follows one pattern: the element reads its own tag, and only on
     * success is it attached and recorded; otherwise it is discarded.
     */
    public final void parseImage(XmlPullParser parser) {
        BitmapElement e = new BitmapElement(context);
        if( e.parseAttributes( parser, "Image")) {
            if( parentGroup!=null)
                e.setParent(parentGroup);
            else stage.addElement(e);
            elements.add(e);
        }
    }


    public final void parseTrigger(XmlPullParser parser) {
        trigger = new Trigger( context);
        // The field is replaced before parsing, so a failed parse also drops any earlier trigger.
        if( !trigger.parseTrigger(parser, "Trigger"))
            trigger = null;
    }


    /**
     * Parse tag content until we hit the end tag or reach the end of the document
     * @param parser    parser
     * @param tag       tag name up until we stop
     * @return          true if encountered closing tag, false otherwise
     */
    public boolean parseUntilEndTag( XmlPullParser parser, String tag) {
        // Any Throwable from the parser or a handler is printed and ends parsing with false;
        // elements parsed so far stay attached.
        try {
            while (true) {
                int ev = parser.next();
                switch (ev) {
                    case XmlPullParser.END_DOCUMENT:
                        return false;
                    case XmlPullParser.END_TAG:
                        // End tags with other names, such as those of nested elements, are
                        // skipped.
                        if( parser.getName().equals( tag))
                            return true;
                        break;
                    case XmlPullParser.START_TAG:
                        Converter<XmlPullParser,Void> h = handlers.get( parser.getName());
                        // Tags without a handler are ignored, but parsing goes on into their
                        // children, so known tags nested inside are still handled.
                        if( h!=null)
                            h.convert(parser);
                        break;
                }
            }
        }
        catch( Throwable e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Start scene animation
     */
    public void start() {
        // The trigger fires only after every element has been hidden with alpha and rotation set
        // to 1.
        for( ViewController v : elements) {
            v.setAlpha(1.f);
            v.setRotation(1.f);
            v.hide();
        }
        if( trigger!=null)
            trigger.fire();
        running = true;
    }


    public boolean isRunning() {
        return running;
    }


    public void setParentGroup(GroupNode parentGroup) {
        this.parentGroup = parentGroup;
    }


    public final void parseFrame(XmlPullParser parser) {
        Frame f = new Frame( context);
        if( f.parseFrom(parser, "Frame")) {
            if( parentGroup!=null)
                f.setParent( parentGroup);
            else stage.addElement(f);
            elements.add(f);
        }
    }


    public final void parseImageNumber( XmlPullParser parser) {
        ImageNumber n = new ImageNumber( context);
        if( n.parseFrom(parser, "ImageNumber")) {
            if( parentGroup!=null)
                n.setParent(parentGroup);
            else stage.addElement(n);
            elements.add(n);
        }
    }


    /**
     * Calling this again replaces the whole map, dropping any handlers added since.
     */
    public final void registerHandlers() {
        handlers = new HashMap<>();
        handlers.put("Image",
                new Converter<XmlPullParser, Void>() {
                    @Override
                    public Void convert(XmlPullParser xmlPullParser) {
                        parseImage(xmlPullParser);
                        return null;
                    }
                });
        handlers.put("Frame",
                new Converter<XmlPullParser, Void>() {
                    @Override
                    public Void convert(XmlPullParser xmlPullParser) {
                        parseFrame(xmlPullParser);
                        return null;
                    }
                });
        handlers.put("Text",
                new Converter<XmlPullParser, Void>() {
                    @Override
                    public Void convert(XmlPullParser xmlPullParser) {
                        parseText(xmlPullParser);
                        return null;
                    }
                });
        handlers.put("ImageNumber",
                new Converter<XmlPullParser, Void>() {
                    @Override
                    public Void convert(XmlPullParser xmlPullParser) {
                        parseImageNumber(xmlPullParser);
                        return null;
                    }
                });
        handlers.put("Group",
                new Converter<XmlPullParser, Void>() {
                    @Override
                    public Void convert(XmlPullParser xmlPullParser) {
                        parseGroup(xmlPullParser);
                        return null;
                    }
                });
        handlers.put("Trigger",
                new Converter<XmlPullParser, Void>() {
                    @Override
                    public Void convert(XmlPullParser xmlPullParser) {
                        parseTrigger(xmlPullParser);
                        return null;
                    }
                });
    }


    /**
     * Stops elements animations on this timeline scene
     */
    public void stop(boolean preserveState) {
        // preserveState chooses reset over show for each element; alpha and rotation are then set
        // to 0 either way.
        for( ViewController v : elements) {
            if( preserveState)
                v.reset();
            else v.show();
            v.setAlpha(0.f);
            v.setRotation(0.f);
        }
        running = false;
    }


    /**
     * The group parses its own tag; this scene's parentGroup is not changed, so later siblings
     * still attach to the same parent.
     */
    public final void parseGroup( XmlPullParser parser) {
        GroupNode g = new GroupNode( context);
        if( g.parseElement(parser, "Group")) {
            if( parentGroup!=null)
                g.setParent( parentGroup);
            else stage.addElement(g);
            elements.add(g);
        }
    }


    public final void parseText( XmlPullParser parser) {
        CaptionView t = new CaptionView( context);
        if( t.parseFrom(parser, "Text")) {
            if( parentGroup!=null)
                t.setParent( parentGroup);
            else stage.addElement(t);
            elements.add(t);
        }
    }


    /**
     * Offset elements in scene by (x,y)
     */
    public void translate(float x, float y) {
        // Every element receives the same (x,y) through setPosition.
        for( ViewController v : elements)
            v.setPosition(x,y);
    }
}
