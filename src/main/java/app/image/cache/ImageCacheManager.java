/*
 * Keeps one ImageRequest per key made from a URL and scale, tracks the BitmapWrapper objects it
 * creates, and reacts to eviction notices from cache entries. getRequest creates and stores a
 * request the first time a key is seen and returns that same object afterward. When an eviction
 * notice carries a true flag, the matching request is removed from the action hub's content view.
 * recycleAll releases every wrapper before the base class recycles.
 */
package app.image.cache;

import ad.overlay.AdController;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.HashSet;

public class ImageCacheManager
    extends BaseCache
    implements CacheListener, CacheCallback
{
    public HashMap<String, ImageRequest> requestMap;
    public AdController						   actionHub;
    public HashSet<BitmapWrapper>            wrappers;

    /**
     * checkRequest runs before the lookup, and because the method is synchronized, two callers
     * cannot both create a request for one key.
     */
    public synchronized ImageRequest getRequest(String url, float f, int d) {
        this.checkRequest(url, f, d);
        String s = this.makeKey(url, f);
        ImageRequest browserimagerequest = this.requestMap.get(s);
        if(browserimagerequest == null) {
            browserimagerequest = new ImageRequest(this, url, f);
            this.requestMap.put(s, browserimagerequest);
        }
        return browserimagerequest;
    }

    public ImageCacheManager() {
        this.requestMap = new HashMap<String, ImageRequest>();
        this.wrappers = new HashSet<BitmapWrapper>();
    }

    public BitmapWrapper createWrapper(int i, int j, Bitmap.Config config) {
        BitmapWrapper bitmapwrapper = new BitmapWrapper(i ,j, config);
        this.wrappers.add(bitmapwrapper);
        return bitmapwrapper;
    }
    @Override
    public int getWidth(String url, float f) {
        // The result of peekRequest is used without a null check, so an entry for url and scale
        // must exist.
        CacheEntry imagerequest = peekRequest(url, f);
        int i = imagerequest.getWidth();
        return i;
    }


    @Override
	public void evictEntry(String url, float scale, boolean flag) {
		if (!flag) {
			return;
		}
		// Any exception from the lookup or removal is swallowed, including one from an unset
		// action hub.
		try {
			String key = makeKey(url, scale);
			ImageRequest imageRequest = requestMap.get(key);
			if (imageRequest == null) {
				return;
			}
			actionHub.getContentView().removeRequest(imageRequest);
		} catch (Exception ex) {
		}
	}

    @Override
    public int getHeight(String url, float f) {
        CacheEntry imagerequest = peekRequest(url, f);
        int i = imagerequest.getHeight();
        return i;
    }
    
	public void setActionHub(AdController actionHub) {
		this.actionHub = actionHub;
	}
    
    @Override
    public void recycleAll() {
       for (BitmapWrapper wrapper : this.wrappers) {
    		wrapper.release();
    	}
       super.recycleAll();
    }

    @Override
    public synchronized void destroy() {
        // After this the manager holds no request map or action hub.
        super.destroy();
        this.requestMap = null;
        this.actionHub = null;
    }
}
