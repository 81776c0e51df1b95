/*
 * Wraps a RenderContext built from the given context and listener. It forwards load control,
 * callback registration and view lookup and creation to it, and exposes several of its fields.
 * Variable reads and writes go through the request's VariableStore and do nothing, or return null,
 * when that store is absent. Captions and bitmaps are pushed straight into views, but only when
 * the view has the matching element type.
 */
package app.image.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.callback2.EngineListener;
import app.callback2.GestureListener;
import app.callback2.ImageSource;
import app.drawing.element.BitmapElement;
import app.drawing.element.CaptionView;
import app.reveal.binding.VariableStore;

public class ImageLoaderHandle
{

    public RenderContext request;

    public ImageLoaderHandle(Context context, EngineListener browserimageloaderlistener)
    {
        request = new RenderContext(context, browserimageloaderlistener);
    }

    public int getRequestWidth()
    {
        return request.requestWidth;
    }

    public void start()
    {
        request.startLoad();
    }

    public void addCallback(ImageSource source)
    {
        request.addCallback(source);
    }

    /**
     * Returns null when the request has no VariableStore; otherwise the store's resolve result is
     * passed through.
     */
    public String lookupPath(String s)
    {
        VariableStore contentgenerator = request.variableStore;
        if (contentgenerator != null)
            return contentgenerator.resolve(s);
        return null;
    }

    public int getStatus()
    {
        return request.status;
    }

    public void setPriority(int priority)
    {
        request.setPriority(priority);
    }

    /**
     * A null view, or one that is not a CaptionView, is ignored without any signal to the caller.
     */
    public void setCaption(View view, String s)
    {
        if (view != null && (view instanceof CaptionView))
            ((CaptionView)view).setText(s);
    }

    public int getCacheSize()
    {
        return request.cacheSize;
    }

    public String getSourceUrl()
    {
        return request.sourceUrl;
    }

    public void setMode(int mode)
    {
        request.setMode(mode);
    }

    public void pause()
    {
        request.pause();
    }

    public float getScale(String s)
    {
        return request.getScale(s);
    }

    public View findView(String s)
    {
        return request.findView(s);
    }

    public float getRatio()
    {
        return request.ratio;
    }

    /**
     * The string goes to BitmapElement.setBitmap along with the bitmap; views of any other type
     * are skipped.
     */
    public void setBitmap(View view, String s, Bitmap bitmap)
    {
        if (view != null && (view instanceof BitmapElement))
            ((BitmapElement)view).setBitmap(s, bitmap);
    }

    public void setCancelled(boolean flag)
    {
        request.setCancelled(flag);
    }

    public void finish()
    {
        request.finish();
    }

    /**
     * The write is dropped when the request has no VariableStore.
     */
    public void putValue(String key, String s)
    {
        VariableStore contentgenerator = request.variableStore;
        if (contentgenerator != null)
            contentgenerator.setVariableValue(key, s);
    }

    public View createView(String s, GestureListener inputcallback)
    {
        return request.createView(s, inputcallback);
    }

    public void setMuted(boolean mute)
    {
        request.setMuted(mute);
    }

    /**
     * Counterpart of addCallback: unregisters the source from the request.
     */
    public void removeRequest(ImageSource source)
    {
        request.removeCallback(source);
    }
}
