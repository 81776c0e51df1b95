/*
 * Builds one node of a scene tree from XML and keeps its position, rotation, alpha and visibility
 * in step with the nodes under it. parseElement reads the element's attributes into AnimatedValue
 * fields, then sends each child start tag by name through the parsers map to a read method, which
 * builds a child node, animation or control and registers it with the shared RenderContext.
 * Children call setParent, which adds them to this node's observers, and changes here reach them
 * as setLabel calls carrying a property name. Absolute values are computed by recursing up the
 * parent chain. The constructor fills parsers before parseElement can run, and parseElement
 * subscribes the value fields only once its own end tag is reached.
 */
package app.drawing.element;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import app.action.Widget;
import app.animation.Animation;
import app.animation.AlphaAnimation;
import app.animation.PositionAnimation;
import app.animation.RotationAnimation;
import app.animation.SizeAnimation;
import app.image.animation.RenderContext;
import app.timeline.parse.SliderElement;
import app.ui.expressions.AnimatedValue;
import app.ui.expressions.AnimatedValue.AttributeCallback;
import app.ui.gesture.controls.Converter;
import app.ui.gesture.controls.NamedItemListener;
import app.ui.gesture.controls.ViewController;

public class GroupNode implements AttributeCallback, ViewController, NamedItemListener {
   /**
    * Shared RenderContext; every read method hands its successfully parsed child, animation or
    * control to it.
    */
   public RenderContext scene;
   /**
    * Nodes and controllers told by setLabel(name) whenever a value here changes; a child's
    * setParent adds it.
    */
   public ArrayList<ViewController> observers;
   /**
    * Null for a root; the getAbsolute methods stop recursing there and use 0, or 1 for visibility
    * and alpha.
    */
   public GroupNode parent;
   public ArrayList<Animation> animations;
   public ArrayList<SliderElement> sliders;
   public ArrayList<Widget> buttons;
   /**
    * Maps child tag names, matched exactly, to handlers; tags missing from the map are skipped by
    * parseElement.
    */
   public HashMap<String, Converter<XmlPullParser, Void>> parsers;
   public AnimatedValue visibility;
   /**
    * Runtime offsets set through the ViewController setters and added on top of the parsed values:
    * setY fills rotationXValue, setX rotationYValue, setPosition xPosition and yPosition, setSize
    * xOffset and yOffset, setWidth alphaValue and setScale rotationValue.
    */
   public float rotationXValue;
   public float rotationYValue;
   public float xPosition;
   public float xOffset;
   public float yPosition;
   public float yOffset;
   public float alphaValue;
   public float rotationValue;

   public String name;
   public Object tag;
   /**
    * Visibility multiplier, read once from the "active" attribute (default 1) and later replaced
    * by setAlpha.
    */
   public float active;
   /**
    * Images kept here stay unregistered; readImage only puts them here in a layered node when they
    * have no source key.
    */
   public ArrayList<BitmapElement> images;

   public AnimatedValue height;
   public AnimatedValue y;
   public AnimatedValue x;

   public AnimatedValue width;
   public AnimatedValue layered;
   public AnimatedValue alpha;
   public AnimatedValue rotation;
   public AnimatedValue rotationX;
   public AnimatedValue rotationY;
   /**
    * Only a value of exactly 1 makes isClipped true; it defaults to 0.
    */
   public AnimatedValue clip;

   public ArrayList<BitmapElement> getImages() {
      return images;
   }

   public final void addImage(BitmapElement image) {
      images.add(image);
   }

   /**
    * The animation is registered with the scene and kept in animations only if it parses; that
    * list is what show, hide and reset drive.
    */
   public final void readRotationAnimation(XmlPullParser parser) {
      RotationAnimation anim=new RotationAnimation(this);
      if (anim.parse(parser)) {
         scene.addAnimation(anim);
         animations.add(anim);
      }
   }

   @Override
   public void setAlpha(float value) {
      // Storing into active changes effective visibility, so the visibility path of
      // onPropertyChanged runs to start or stop animations and update sliders.
      this.active =value ;
      onPropertyChanged("visibility",0);
   }

   public void registerParsers() {
      // Each handler forwards to a static helper that calls the matching read method on this node;
      // SizeAnimation calls readSizeAnimation directly.
      parsers=new HashMap<>();
      parsers.put("Image", new Converter<XmlPullParser, Void>() {
         @Override
         public Void convert(XmlPullParser xmlPullParser) {
            parseImage(GroupNode.this,xmlPullParser);
            return null;
         }
      });
      parsers.put("Frame", new Converter<XmlPullParser, Void>() {
         @Override
         public Void convert(XmlPullParser xmlPullParser) {
            parseFrame(GroupNode.this,xmlPullParser);
            return null;
         }
      });
      parsers.put("Text", new Converter<XmlPullParser, Void>() {
         @Override
         public Void convert(XmlPullParser xmlPullParser) {
            parseText(GroupNode.this,xmlPullParser);
            return null;
         }
      });
      parsers.put("ImageNumber", new Converter<XmlPullParser, Void>() {
         @Override
         public Void convert(XmlPullParser xmlPullParser) {
            parseImageNumber(GroupNode.this,xmlPullParser);
            return null;
         }
      });
      parsers.put("Slider", new Converter<XmlPullParser, Void>() {
         @Override
         public Void convert(XmlPullParser xmlPullParser) {
            parseSlider(GroupNode.this,xmlPullParser);
            return null;
         }
      });
      parsers.put("Button", new Converter<XmlPullParser, Void>() {
         @Override
         public Void convert(XmlPullParser xmlPullParser) {
            parseButton(GroupNode.this,xmlPullParser);
            return null;
         }
      });
      parsers.put("Group", new Converter<XmlPullParser, Void>() {
         @Override
         public Void convert(XmlPullParser xmlPullParser) {
            parseGroup(GroupNode.this,xmlPullParser);
            return null;
         }
      });
      

      parsers.put("PositionAnimation", new Converter<XmlPullParser, Void>() {
         @Override
         public Void convert(XmlPullParser xmlPullParser) {
            parsePositionAnimation(GroupNode.this,xmlPullParser);
            return null;
         }
      });
      parsers.put("AlphaAnimation", new Converter<XmlPullParser, Void>() {
         @Override
         public Void convert(XmlPullParser xmlPullParser) {
            parseAlphaAnimation(GroupNode.this,xmlPullParser);
            return null;
         }
      });
      parsers.put("RotationAnimation", new Converter<XmlPullParser, Void>() {
         @Override
         public Void convert(XmlPullParser xmlPullParser) {
            parseRotationAnimation(GroupNode.this,xmlPullParser);
            return null;
         }
      });
      parsers.put("SizeAnimation", new Converter<XmlPullParser, Void>() {
         @Override
         public Void convert(XmlPullParser xmlPullParser) {
            GroupNode.this.readSizeAnimation(xmlPullParser);
            return null;
         }
      });
   }

   /**
    * These static helpers only forward to the instance read method of the given node.
    */
   public static void parseAlphaAnimation(GroupNode self, XmlPullParser xmlPullParser) {
      self.readAlphaAnimation(xmlPullParser);
   }

   public static void parseRotationAnimation(GroupNode self, XmlPullParser parser) {
      self.readRotationAnimation(parser);
   }

   public static void parseButton(GroupNode self, XmlPullParser parser) {
      self.readButton(parser);
   }
   public static void parseGroup(GroupNode self, XmlPullParser parser) {
      self.readGroup(parser);
   }
   public static void parseSlider(GroupNode self, XmlPullParser parser) {
      self.readSlider(parser);
   }

   public static void parsePositionAnimation(GroupNode self, XmlPullParser xmlPullParser) {
      self.readPositionAnimation(xmlPullParser);
   }

   public static void parseImageNumber(GroupNode self, XmlPullParser parser) {
      self.readImageNumber(parser);
   }

   public static void parseImage(GroupNode self, XmlPullParser parser) {
      self.readImage(parser);
   }

   public static void parseText(GroupNode self, XmlPullParser parser) {
      self.readText(parser);
   }

   public static void parseFrame(GroupNode self, XmlPullParser parser) {
      self.readFrame(parser);
   }

   public final void readAlphaAnimation(XmlPullParser parser) {
      AlphaAnimation anim=new AlphaAnimation(this);
      if (anim.parse(parser)) {
         scene.addAnimation(anim);
         animations.add(anim);
      }
   }

   public final void readImageNumber(XmlPullParser parser) {
      // The ImageNumber receives this node's tag and parent only after it parses; on failure it is
      // neither linked nor named.
      ImageNumber number =new ImageNumber(scene);
      if (number.parseFrom(parser, "ImageNumber")) {
         number.setTag(tag);
         number.setParent(this);
         if (number.getName()!=null)
            scene.namedItems.put(number.getName(),number);
      }
   }

   /**
    * alphaValue starts at 255 so it has no effect in getAbsoluteAlpha; the AnimatedValue fields
    * stay null until parseElement, so getters such as getWidth would throw before then.
    */
   public GroupNode(RenderContext scene) {
      this.scene = scene;
      observers =new ArrayList<>();
      alphaValue =255;
      animations=new ArrayList<>();
      sliders=new ArrayList<>();
      buttons =new ArrayList<>();
      images=new ArrayList<>();
      registerParsers();
   }

   @Override
   public void setScale(float value) {
      // Stores the rotation offset and has every observer recompute "rotation"; a GroupNode
      // observer relays this through setLabel to its own observers, so it cascades down the tree.
      rotationValue=value;
      for (ViewController next : observers) {
         next.setLabel("rotation");
      }
   }

   @Override
   public void setRotation(float value) {
      // Writes into the visibility value, the same field onHover sets to 1 or 0.
      visibility.setValue(value);
   }

   public final void readGroup(XmlPullParser parser) {
      // The child takes this node's tag before parsing and gets its own parsers map; it joins
      // observers through setParent only if its parse succeeds.
      GroupNode g =new GroupNode(scene);
      g.setTag(tag);
      if (g.parseElement(parser, "Group")) {
         g.setParent(this);
         if (g.getName()!=null)
            scene.namedItems.put(g.getName(),g);
      }
   }

   public boolean isClipped() {
      // Compares exactly, so 0.5 or a missing clip counts as not clipped.
      return clip !=null && clip.getValue()==1.0f;
   }

   public final void readFrame(XmlPullParser parser) {
      Frame frame=new Frame(scene);
      if (frame.parseFrom(parser, "Frame")) {
         frame.setTag(tag);
         frame.setParent(this);
         if (frame.getName()!=null)
            scene.namedItems.put(frame.getName(),frame);
      }
   }

   public float getAbsoluteY() {
      // Sum of parent's absolute Y, own y, yOffset and yPosition; e.g. parent 10, y 5, yOffset 2,
      // yPosition 0 gives 17.
      return (parent !=null?parent.getAbsoluteY():0.0f)+y.getValue()+yOffset +yPosition;
   }

   /**
    * Subscribes this node to nine values; layered and clip are not subscribed. parseElement calls
    * this only after every field is assigned.
    */
   public void applyProperties() {
      x.addCallback(this);
      y.addCallback(this);
      width.addCallback(this);
      height.addCallback(this);
      alpha.addCallback(this);
      rotation.addCallback(this);
      rotationX.addCallback(this);
      rotationY.addCallback(this);
      visibility.addCallback(this);
   }

   public float getWidth() {
      return width.getValue();
   }

   public void setParent(GroupNode g) {
      // Makes this node an observer of the parent so parent changes arrive as setLabel; each call
      // adds another observer entry.
      parent=g;
      parent.addObserver(this);
   }

   public final void readButton(XmlPullParser parser) {
      // The layout is set before parsing; the button goes to scene.controls, not to buttons, which
      // only addButton fills.
      Widget button =new Widget(scene);
      button.setLayout(this);
      if (button.parseFrom(parser, "Button")) {
         scene.controls.add(button);
         if (button.getName()!=null)
            scene.namedItems.put(button.getName(),button);
      }
   }

   @Override
   public void show() {
      // Updates every animation; hide starts them and reset stops them.
      for (Animation next : animations)next.update();
   }

   @Override
   public void onSelect(String value) {
      // "play" starts the animations through hide, "stop" stops them through reset; other values
      // do nothing.
      if (value.equals("play")) hide();else if (value.equals("stop")) reset();
   }

   @Override
   public void setLabel(String name) {
      // A parent's notice is handled as if this node's own property changed, so it is passed on to
      // this node's observers too.
      onPropertyChanged(name, 0);
   }

   @Override
   public void hide() {
      for (Animation next : animations)next.start();
   }

   @Override
   public void onHover(String value) {
      // "toggle" turns exactly 1 into 0 and any other value into 1; unknown strings leave
      // visibility unchanged.
      if (value.equals("true")) {
         visibility.setValue(1.0f);
      }else if (value.equals("false")) {
         visibility.setValue(0.0f);
      }else if (value.equals("toggle")) {
         if (visibility.getValue()==1.0f) {
            visibility.setValue(0.0f);
         }else {
            visibility.setValue(1.0f);
         }
      }
   }

   @Override
   public void translateBy(float dx, float dy) {

   }

   @Override
   public void reset() {
      for (Animation next : animations)next.stop();
   }

   @Override
   public void onDeselect(String value) {
      // Only observers that also implement NamedItemListener receive the value; this node does
      // nothing else with it.
      for (ViewController next : observers) {
         if (next instanceof NamedItemListener)
           ((NamedItemListener)next).onDeselect(value);
      }
   }

   @Override
   public String getName() {
      return name;
   }

   public float getHeight() {
      return height.getValue();
   }

   public float getAbsoluteAlpha() {
      // Parent's absolute alpha scaled to 0..1, times own alpha, times alphaValue/255, rounded to
      // nearest integer. E.g. parent 128, alpha 128, alphaValue 255: 128/255*128 = 64.25, plus 0.5
      // truncates to 64.
      float value=(parent !=null?(parent.getAbsoluteAlpha()/255.0f):1.0f)*alpha.getValue()* alphaValue /255.0f;
      return (int)(value+0.5f);
   }

    public float getEffectiveVisibility() {
        // Product down the chain, so any zero hides the subtree; e.g. parent 1, visibility 1,
        // active 0 gives 0.
        return (parent !=null?parent.getEffectiveVisibility():1.0f)*visibility.getValue()*active;
    }

   @Override
   public void setX(float value) {
      // setY mirrors this for rotationXValue and "rotationX".
      rotationYValue=value;
      for (ViewController next : observers) {
         next.setLabel("rotationY");
      }
   }

   @Override
   public void setY(float value) {
      rotationXValue=value;
      for (ViewController next : observers) {
         next.setLabel("rotationX");
      }
   }

   @Override
   public void setPosition(float px, float py) {
      // Observers recompute both x and y since absolute coordinates include these, and buttons
      // refresh their bounds.
      xPosition =px;
      yPosition =py;
      for (ViewController next : observers) {
         next.setLabel("x");
         next.setLabel("y");
      }
      for (Widget next : buttons)next.updateBounds();
   }

   public float getAbsoluteX() {
      return (parent !=null?parent.getAbsoluteX():0.0f)+x.getValue()+xOffset +xPosition;
   }
   public float getAbsoluteRotation() {
      // Summed like position: parent's absolute rotation plus parsed rotation plus rotationValue;
      // the X and Y variants do the same with their own fields.
      return (parent !=null?parent.getAbsoluteRotation():0.0f)+rotation.getValue()+ rotationValue;
   }

   public float getAbsoluteRotationY() {
      return (parent !=null?parent.getAbsoluteRotationY():0.0f)+rotationY.getValue()+rotationYValue;
   }

   public float getAbsoluteRotationX() {
      return (parent !=null?parent.getAbsoluteRotationX():0.0f)+rotationX.getValue()+rotationXValue;
   }
   /**
    * No duplicate check; the same controller can be notified more than once.
    */
   public void addObserver(ViewController next) {
      observers.add(next);
   }

   public final void readSizeAnimation(XmlPullParser parser) {
      SizeAnimation anim=new SizeAnimation(this);
      if (anim.parse(parser)) {
         scene.addAnimation(anim);
         animations.add(anim);
      }
   }

   public final void readPositionAnimation(XmlPullParser parser) {
      PositionAnimation anim=new PositionAnimation(this);
      if (anim.parse(parser)) {
         scene.addAnimation(anim);
         animations.add(anim);
      }
   }

   @Override
   public void onPropertyChanged(String name, float newvalue) {
      for (ViewController observer : observers) {
         observer.setLabel(name);
      }
      if (name.equals("x")||name.equals("y")) {
         for (Widget next : buttons)next.updateBounds();
      }else if (name.equals("visibility")) {
         if (getEffectiveVisibility()!=0.0f){
            hide();
            for (SliderElement next : sliders) {
               next.onHover("true");
            }
        } else {

            reset();
            for (SliderElement next : sliders) {
               next.onHover("false");
            }
         }
         if (this.name!=null)
             scene.notifyProperty(this.name+".visibility",""+getEffectiveVisibility());
      }

   }

   @Override
   public void setSize(float px, float py) {
      // Stores into xOffset and yOffset, with the same observer and button updates as setPosition.
      xOffset =px;
      yOffset =py;
      for (ViewController next : observers) {
         next.setLabel("x");
         next.setLabel("y");
      }
      for (Widget next : buttons)next.updateBounds();
   }


   public final void readText(XmlPullParser parser) {
      // Same parse-then-link order as readFrame and readImageNumber.
      CaptionView view=new CaptionView(scene);
      if (view.parseFrom(parser, "Text")) {
         view.setTag(tag);
         view.setParent(this);
         if (view.getName()!=null)
            scene.namedItems.put(view.getName(),view);
      }
   }

   public void setTag(Object tag) {
      this.tag=tag;
   }

   @Override
   public void setWidth(float value) {
      // Stores into alphaValue and has observers recompute "alpha".
      alphaValue =value;
      for (ViewController next : observers) {
         next.setLabel("alpha");
      }
   }

   public boolean parseElement(XmlPullParser xpp, String name) {
      // Expects the parser on this element's start tag. Returns true only at the matching end tag;
      // reaching the end of the document or any Throwable returns false, possibly with some fields
      // already set.
      try{
         // Local copy that shadows the tag field; it only holds the current child tag name.
         String tag="";
         this.name=xpp.getAttributeValue(null,"name");

         x = new AnimatedValue(scene,"x",xpp.getAttributeValue(null, "x"),0.0f,null,true);
         y = new AnimatedValue(scene,"y",xpp.getAttributeValue(null, "y"),0.0f,null,true);
         String w=xpp.getAttributeValue(null, "w");
         // "w" wins over "width" and "h" over "height" when both are present; "rotation" likewise
         // wins over "angle" below.
         if (w==null)w=xpp.getAttributeValue(null,"width");
         width = new AnimatedValue(scene,"width",w,0.0f,null,true);
         String h=xpp.getAttributeValue(null, "h");
         if (h==null)h=xpp.getAttributeValue(null,"height");
         height = new AnimatedValue(scene,"height",h,0.0f,null,true);
         alpha = new AnimatedValue(scene,"alpha",xpp.getAttributeValue(null, "alpha"),255.0f,null,false);
         String angle=xpp.getAttributeValue(null, "rotation");
         if (angle==null)angle=xpp.getAttributeValue(null,"angle");
         rotation = new AnimatedValue(scene,"rotation",angle,0.0f,null,false);
         rotationX = new AnimatedValue(scene,"rotationX",xpp.getAttributeValue(null, "rotationX"),0.0f,null,false);
         rotationY = new AnimatedValue(scene,"rotationY",xpp.getAttributeValue(null, "rotationY"),0.0f,null,false);
         // Only the value at parse time is kept, so later changes of this AnimatedValue never
         // reach active.
         active = new AnimatedValue(scene,"active",xpp.getAttributeValue(null, "active"),1.0f,null,false).getValue();
         visibility=new AnimatedValue(scene,"visibility",xpp.getAttributeValue(null, "visibility"),1.0f,null,false);
         layered = new AnimatedValue(scene,"layered",xpp.getAttributeValue(null, "layered"),0.0f,null,false);
         clip = new AnimatedValue(scene,"clip",xpp.getAttributeValue(null, "clip"),0.0f,null,false);


         // Dispatch child tags to their parsers until this element's end tag is reached
         int eventType;
         while ((eventType = xpp.next()) != XmlPullParser.END_DOCUMENT) {
            if(eventType == XmlPullParser.START_TAG) {
               tag=xpp.getName();
               Converter<XmlPullParser, Void> converter = parsers.get(tag);
               if (converter!=null){
                  converter.convert(xpp);
               }
            }else if(eventType == XmlPullParser.END_TAG) {
               // A nested Group is parsed by readGroup, which consumes its own closing tag, so an
               // outer Group stops only at its own.
               if (xpp.getName().equals(name)){
                  applyProperties();
                  return true;
               }
            }

         }
      }catch (Throwable t) {
         t.printStackTrace();
      }
      return false;
   }
   public final void readSlider(XmlPullParser parser) {
      // The slider goes to scene.controls and to sliders, which onPropertyChanged drives with
      // onHover when visibility changes.
      SliderElement slider=new SliderElement(scene);
      if (slider.parseFrom(parser, "Slider")) {
         scene.controls.add(slider);
         if (slider.getName()!=null)
            scene.namedItems.put(slider.getName(),slider);
         sliders.add(slider);
      }
   }

   public final void readImage(XmlPullParser parser) {
      BitmapElement element=new BitmapElement(scene);
      if (element.parseAttributes(parser, "Image")) {
         // TextUtils.isEmpty is true for null or "", so in a layered node images lacking a source
         // key are kept unlinked in images; all others are tagged, linked and named.
         if (layered.getValue()==1.0f  && TextUtils.isEmpty(element.srcKey)) {
            addImage(element);
         }else {
            registerImage(element);
         }

      }
   }

   public final void registerImage(BitmapElement element) {
      // The named entry uses the element's own name; a later item with the same name replaces it
      // in scene.namedItems.
      element.setTag(tag);
      element.setParent(this);
      if (element.getName()!=null)
         scene.namedItems.put(element.getName(),element);
   }

   public ArrayList<ViewController> getObservers() {
      return observers;
   }

   @Override
   public RenderContext getItem() {
      return scene;
   }

   /**
    * Buttons added here get updateBounds whenever setPosition, setSize or an x or y change moves
    * this node.
    */
   public void addButton(Widget button) {
      buttons.add(button);
   }
}
