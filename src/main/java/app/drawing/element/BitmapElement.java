/*
 * Shows one image element that draws from a bitmap set directly, from an image source that the
 * render context creates from a key, or from a file decoded on a background handler thread. XML
 * attributes pick the source, an optional blend mode, a force-load level and an optional Mask or
 * Paint child. With a mask, drawing goes through the mask layer. With a Paint shape, touch points
 * trace a path onto the shape's canvas until the shape reports finished, and then the element
 * hides itself. The decode thread and draw share loadedBitmap and decodeOptions, guarded by the
 * element's own monitor.
 */
package app.drawing.element;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import app.ui.expressions.AnimatedValue;
import app.ui.expressions.Expression;
import app.engine.drawing.graphics.BlendModes;
import app.callback2.ImageSource;
import app.ui.gesture.controls.GestureHandler;
import app.image.animation.RenderContext;

public class BitmapElement extends ElementView implements Expression.ValueListener, GestureHandler {
    /**
     * When non-null, touch calls extend path and draw renders the shape's canvas instead of the
     * image.
     */
    public PathShape shape;
    public String src;
    public Bitmap baseBitmap;
    /**
     * Last non-null bitmap drawn by drawContent, redrawn as a fallback while getBitmap returns
     * null, unless it has been recycled.
     */
    public Bitmap lastBitmap = null;
    /**
     * Created only when an xfermode attribute is present or onSetAlpha runs, so it may be null
     * when drawing without blending.
     */
    public Paint paint = null;
    /**
     * Key handed to createImageSource; it comes from src, from an expression value, or from src
     * with an index suffix.
     */
    public String srcKey;
    public ImageSource source;
    public String xfermodeName;
    public HandlerThread decodeThread;
    public Handler decodeHandler;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Allocated once at the file's pixel size and set as inBitmap, so later decodes write into
     * this same bitmap.
     */
    public Bitmap reusableBitmap;
    public BitmapFactory.Options decodeOptions;
    public ImageLayer mask;
    /**
     * lastX and lastY hold the last point added to path; offsetX and offsetY hold the element
     * position at attach time and turn touch coordinates into shape-local ones.
     */
    public float lastX;
    public float lastY;
    public float offsetX;
    public float offsetY;
    public Path path;
    /**
     * Once true, loadBitmap returns without queueing a decode.
     */
    public boolean destroyed;
    /**
     * Passed to createImageSource; 3 unless the forceLoad attribute parses as an integer.
     */
    public int forceLoad = 3;

    public BitmapElement(RenderContext context) {
        super(context);
    }

    /**
     * A directly set bitmap wins over the source; when baseBitmap is null, source must be
     * non-null.
     */
    public Bitmap getBitmap() {
        return baseBitmap != null ? baseBitmap : this.source.getBitmap();
    }

    @Override
    public boolean isBlended() {
        // True only inside a group with a non-empty blend mode name; this also makes the
        // translation setters pass zero.
        return this.group != null && !TextUtils.isEmpty(this.xfermodeName);
    }

    /**
     * The parser argument is unused; src becomes the lookup key and the source is rebuilt at once.
     */
    public final boolean applySrc(XmlPullParser parser) {
        this.srcKey = this.src;
        return reloadSource();
    }

    /**
     * Position is sampled here once, so later moves of the element do not shift the shape-local
     * origin.
     */
    public void attachShape(PathShape shape) {
        this.shape = shape;
        this.path = new Path();
        this.offsetX = this.x.getValue();
        this.offsetY = this.y.getValue();
        this.context.bitmapElements.add(this);
    }

    public String getXfermode() {
        return this.xfermodeName;
    }

    /**
     * Translates bounds by the current x and y, e.g. bounds (0,0,100,50) with x=10, y=20 gives
     * (10,20,110,70); fractional offsets are truncated by the int compound assignment.
     */
    public final Rect getOffsetBounds() {
        Rect rect = new Rect(this.bounds);
        float offsetX = this.x.getValue();
        float offsetY = this.y.getValue();
        rect.left += offsetX;
        rect.top += offsetY;
        rect.right += offsetX;
        rect.bottom += offsetY;
        return rect;
    }

    /**
     * Sizes the element, prepares a reusable target bitmap and queues an asynchronous decode; the
     * whole body holds the monitor that the decode handler and draw also take.
     */
    public void loadBitmap(String fileName) {
        BitmapFactory.Options options;
        try {
            synchronized (this) {
                if (this.destroyed) {
                    return;
                }
                // With no size yet, the file's pixel size is scaled and rounded, e.g. 200x100 at
                // scale 1.5 gives 300x150 (200*1.5+0.5 = 300.5, truncated to 300).
                if (this.width.getValue() == 0.0f || this.height.getValue() == 0.0f) {
                    options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(this.context.basePath + fileName, options);
                    setDimensions((int) ((options.outWidth * this.context.scale) + 0.5f), (int) ((options.outHeight * this.context.scale) + 0.5f));
                    requestLayout();
                    if (this.reusableBitmap == null) {
                        // A file whose bounds cannot be read makes createBitmap throw, which the
                        // outer catch absorbs, so no decode is queued.
                        this.reusableBitmap = Bitmap.createBitmap(options.outWidth, options.outHeight, Bitmap.Config.ARGB_8888);
                        this.decodeOptions = new BitmapFactory.Options();
                        // Density scaling is off, so the decoded pixels keep the file's size and
                        // fit the reusable bitmap.
                        this.decodeOptions.inDensity = 0;
                        this.decodeOptions.inScaled = false;
                        this.decodeOptions.inMutable = true;
                        this.decodeOptions.inSampleSize = 1;
                        this.decodeOptions.inBitmap = this.reusableBitmap;
                    }
                } else if (this.reusableBitmap == null) {
                    options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(this.context.basePath + fileName, options);
                    // This branch allocates only when the bounds read back as positive.
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        this.reusableBitmap = Bitmap.createBitmap(options.outWidth, options.outHeight, Bitmap.Config.ARGB_8888);
                        this.decodeOptions = new BitmapFactory.Options();
                        this.decodeOptions.inMutable = true;
                        this.decodeOptions.inSampleSize = 1;
                        this.decodeOptions.inBitmap = this.reusableBitmap;
                    }
                }
                // Created lazily; after onDetachedFromWindow clears it, the next load starts a
                // fresh thread and handler.
                if (this.decodeThread == null) {
                    this.decodeThread = new HandlerThread("");
                    this.decodeThread.start();
                    // Decodes the requested file on the background thread, reusing the shared bitmap.
                    this.decodeHandler = new Handler(this.decodeThread.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            try {
                                synchronized (BitmapElement.this) {
                                    // Decoding under the monitor keeps draw from reading
                                    // loadedBitmap mid-update; postInvalidate is used because this
                                    // runs off the UI thread.
                                    BitmapElement.this.loadedBitmap = BitmapFactory.decodeFile(BitmapElement.this.context.basePath + msg.obj, BitmapElement.this.decodeOptions);
                                }
                                BitmapElement.this.postInvalidate();
                            } catch (Throwable ignored) {
                            }
                        }
                    };
                }
                // Requests run one at a time in send order on the single looper; the file name
                // travels in obj and is joined to basePath there.
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = fileName;
                this.decodeHandler.sendMessage(msg);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Builds a new source for srcKey each call and adopts its size only while either dimension is
     * still zero; plain exceptions return false silently, other throwables are printed first.
     */
    public boolean reloadSource() {
        try {
            this.source = this.context.createImageSource(this.srcKey, this, this.forceLoad);
            if (this.width.getValue() == 0.0f || this.height.getValue() == 0.0f) {
                setDimensions(this.source.getWidth(), this.source.getHeight());
            }
            invalidate();
            return true;
        } catch (Exception e) {
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Order matters: the shape parses, binds to this element, prepares, and only then is stored
     * and registered; a failed parse leaves shape unchanged.
     */
    public final boolean parseShape(XmlPullParser parser) {
        PathShape el = new PathShape(this.context);
        if (!el.parse(parser)) {
            return false;
        }
        el.attachTo(this);
        el.prepare();
        attachShape(el);
        return true;
    }

    public final void enableLayoutListener(String enable) {
        try {
            // Only the exact value "1" installs the listener.
            if (!TextUtils.isEmpty(enable) && "1".equals(enable)) {
                this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            if (BitmapElement.this.context != null) {
                                // The listener removes itself only after reporting to an event
                                // listener; while eventListener is null it stays registered and
                                // runs again on each layout.
                                if (BitmapElement.this.context.eventListener != null) {
                                    Map<String, String> p = new HashMap<>();
                                    if (!TextUtils.isEmpty(BitmapElement.this.name)) {
                                        p.put("name", BitmapElement.this.name);
                                    }
                                    p.put("type", "onGlobalLayout");
                                    BitmapElement.this.context.eventListener.onEvent(BitmapElement.this, p);
                                    BitmapElement.this.getViewTreeObserver().removeOnGlobalLayoutListener(BitmapElement.this.layoutListener);
                                    BitmapElement.this.layoutListener = null;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Removed from the scene: the decode thread quits, and a later load starts a new one. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Taken under the same monitor as loadBitmap, so a load sees either the running thread or
        // null and never posts to a thread being quit here.
        synchronized (this) {
            if (this.decodeThread != null) {
                this.decodeThread.quit();
                this.decodeThread = null;
            }
        }
    }

    /**
     * Since getBitmap prefers baseBitmap, this overrides any image source until cleared.
     */
    public void setBitmap(String src, Bitmap bitmap) {
        this.src = src;
        this.baseBitmap = bitmap;
        invalidate();
    }

    @Override
    public void scrollBy(float x, float y) {
        // Visibility 0 is View.VISIBLE; this starts a new subpath at the touch point in
        // shape-local coordinates.
        if (this.shape != null && getVisibility() == 0) {
            this.lastX = x;
            this.lastY = y;
            this.path.moveTo(x - this.offsetX, y - this.offsetY);
        }
    }

    @Override
    public void onTouchDown(float x, float y) {
        if (this.shape != null && getVisibility() == 0) {
            float dx = Math.abs(x - this.lastX);
            float dy = Math.abs(y - this.lastY);
            if (dx > 3.0f || dy > 3.0f) {
                this.path.lineTo(x - this.offsetX, y - this.offsetY);
                this.lastX = x;
                this.lastY = y;
            }
            invalidate();
        }
    }

    @Override
    public void onTouchMove(float x, float y) {
    }

    @Override
    public boolean onTouchUp(float x, float y) {
        return true;
    }

    @Override
    public boolean isDragging() {
        return false;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onValue(String v) {
        this.srcKey = v;
        reloadSource();
    }

    @Override
    public void finish() {
    }

    @Override
    public void moveBy(float x, float y) {
        // Forwarded only while a shape is attached and the element is visible.
        if (this.shape != null && getVisibility() == 0) {
            this.shape.onMove();
        }
    }

    /**
     * Written by the decode handler under the monitor; once non-null, draw shows only this bitmap.
     */
    public Bitmap loadedBitmap;

    @Override
    public void draw(Canvas canvas) {
        try {
            synchronized (this) {
                if (this.loadedBitmap != null) {
                    canvas.drawBitmap(this.loadedBitmap, null, this.bounds, this.paint);
                    return;
                }
            }
            if (!(this.source == null && this.baseBitmap == null)) {
                if (this.source == null || this.shape == null) {
                    drawContent(canvas);
                } else if (this.shape.isFinished()) {
                    // A finished shape is released and the element goes GONE (8), so this frame
                    // draws nothing.
                    this.shape.release();
                    this.shape = null;
                    setVisibility(8);
                } else {
                    // The full path is redrawn onto the shape's canvas each frame, and that
                    // canvas's bitmap is drawn at the origin rather than into bounds.
                    this.shape.getCanvas().drawPath(this.path, this.shape.getPaint());
                    canvas.drawBitmap(this.shape.getRenderedBitmap(), 0.0f, 0.0f, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A mask takes over completely; otherwise blending, then the current bitmap, then the last
     * drawn one.
     */
    public final void drawContent(Canvas canvas) {
        if (this.mask != null) {
            this.mask.draw();
            canvas.drawBitmap(this.mask.getBitmap(), null, this.bounds, null);
            return;
        }
        Bitmap bitmap = getBitmap();
        if (isBlended()) {
            drawWithGroup(canvas, bitmap);
        } else if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, this.bounds, this.paint);
            this.lastBitmap = bitmap;
        } else if (this.lastBitmap != null && !this.lastBitmap.isRecycled()) {
            canvas.drawBitmap(this.lastBitmap, null, this.bounds, this.paint);
        }
    }

    public final void drawWithGroup(Canvas canvas, Bitmap bitmap) {
        if (bitmap != null) {
            // The layer spans the whole render canvas so group members at their offset bounds land
            // inside it; the flag value is passed as given.
            int saved = canvas.saveLayer(0.0f, 0.0f, RenderContext.canvasWidth, RenderContext.canvasHeight, this.paint, 31);
            if (this.group != null && this.group.getImages().size() > 0) {
                for (BitmapElement img : this.group.getImages()) {
                    Bitmap groupImg = img.getBitmap();
                    Rect rect = img.getOffsetBounds();
                    if (groupImg != null) {
                        // Group members are drawn without a paint, forming the destination that
                        // this image's blend mode combines with.
                        canvas.drawBitmap(groupImg, null, rect, null);
                    }
                }
            }
            if (!TextUtils.isEmpty(this.xfermodeName)) {
                this.paint.setXfermode(BlendModes.fromName(this.xfermodeName));
            }
            if (bitmap != null) {
                // Uses offset bounds because blended elements keep zero view translation and are
                // positioned inside the layer instead.
                canvas.drawBitmap(bitmap, null, getOffsetBounds(), this.paint);
            }
            // The blend mode is cleared before restoring, so the same paint used for alpha later
            // draws without it.
            this.paint.setXfermode(null);
            canvas.restoreToCount(saved);
        }
    }

    /**
     * Reads base attributes, then the source, then forceLoad, then the nested element; because
     * forceLoad is read after applySrc, the first load uses the default value.
     */
    public boolean parseAttributes(XmlPullParser parser, String tag) {
        parseBaseAttributes(parser);
        try {
            this.src = parser.getAttributeValue(null, "src");
            enableLayoutListener(parser.getAttributeValue(null, "viewlistener"));
            this.xfermodeName = parser.getAttributeValue(null, "xfermode");
            if (!TextUtils.isEmpty(this.xfermodeName)) {
                this.paint = new Paint();
                this.paint.setAntiAlias(true);
            }
            if (this.src != null) {
                // A leading '@' marks a resource string reference; an empty src makes charAt
                // throw, which the outer catch turns into false.
                if (this.src.charAt(0) == '@') {
                    this.src = this.context.resources.resolveString(this.src.substring(1));
                }
                String v = parser.getAttributeValue(null, "srcid");
                if (v != null) {
                    // With srcid the image loads when the animated value calls setFloatAttribute,
                    // not here.
                    new AnimatedValue(this.context, "srcid", v, 0.0f, this, false);
                } else if (!applySrc(parser)) {
                    return false;
                }
            } else {
                String v = parser.getAttributeValue(null, "srcExp");
                if (v != null) {
                    // With no src, the expression supplies the key later through onValue.
                    new Expression(this.context, v, this);
                }
            }
            String str = parser.getAttributeValue(null, "forceLoad");
            if (!TextUtils.isEmpty(str)) {
                try {
                    this.forceLoad = Integer.parseInt(str);
                } catch (Throwable ignored) {
                }
            }
            if (!parseElement(parser, tag)) {
                return false;
            }
            // The name checked is the parser's current tag after parseElement, which selects a
            // Mask or Paint child.
            if (parser.getName().equals("Mask")) {
                this.mask = new ImageLayer(this.context, this);
                if (!this.mask.parseAttributes(parser, "Mask")) {
                    return false;
                }
            } else if (parser.getName().equals("Paint") && !parseShape(parser)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setFloatAttribute(String name, float v) {
        if (name != null) {
            if (name.equals("srcid")) {
                // Inserts the index before the file extension, e.g. "a.png" -> "a_2.png".
                int sep = this.src.lastIndexOf('.');
                this.srcKey = this.src.substring(0, sep) + "_" + ((int) v) + this.src.substring(sep);
                reloadSource();
                return;
            }
            super.setFloatAttribute(name, v);
        }
    }

    @Override
    public boolean onSetAlpha(int value) {
        // On API 19 and below, false leaves alpha handling to the framework.
        if (Build.VERSION.SDK_INT <= 19) {
            return false;
        }
        if (this.paint == null) {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
        }
        // Out-of-range values are clamped, e.g. 300 becomes 255; returning true tells the view
        // that this element applies alpha itself through paint.
        if (value < 0) {
            value = 0;
        }
        if (value > 255) {
            value = 255;
        }
        this.paint.setAlpha(value);
        return true;
    }

    @Override
    public void setTranslationX(float translationX) {
        // Blended elements ignore translation because drawWithGroup places them through offset
        // bounds; mask align mode 1 also forces a redraw.
        super.setTranslationX(isBlended() ? 0.0f : translationX);
        if (this.mask != null && this.mask.getAlignMode() == 1) {
            invalidate();
        }
    }

    @Override
    public void setTranslationY(float translationY) {
        // Same rule as setTranslationX, applied to the vertical axis.
        super.setTranslationY(isBlended() ? 0.0f : translationY);
        if (this.mask != null && this.mask.getAlignMode() == 1) {
            invalidate();
        }
    }
}
