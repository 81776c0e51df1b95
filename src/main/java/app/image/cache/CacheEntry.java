/*
 * Holds one cached bitmap under a key and size value, along with its dimensions and a set of
 * weakly held listeners. Width and height stay -1 until a non-null bitmap is set or setSize is
 * called, and hasSize checks for that. Bitmap and dimension members lock the entry itself, while
 * listener methods lock the listener set, so the two groups do not block each other.
 * notifyListeners passes key, size and a flag to each live listener's evictEntry, and
 * pruneListeners drops cleared references and returns how many remain.
 */
package app.image.cache;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

public class CacheEntry {

    public String key;
    public float size;
    public Bitmap bitmap;
    public int width = -1;
    public int height = -1;
    public HashSet<WeakReference<CacheListener>> listeners;


    public CacheEntry(String s, float f) {
        this.listeners = new HashSet<WeakReference<CacheListener>>();
        this.key = s;
        this.size = f;
    }

    public synchronized int getWidth() {
        return this.width;
    }

    public synchronized boolean hasSize() {
        boolean flag;
        if(width != -1 && height != -1) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Duplicates are found by comparing referents, since WeakReference uses identity equality and
     * a fresh reference would never match one already in the set.
     */
    public void addListener(CacheListener browserimagecachelistener) {
		synchronized (listeners) {
			Iterator<WeakReference<CacheListener>> it;
			for (it = listeners.iterator(); ((it.hasNext())); ) {
				WeakReference<CacheListener> weakreference = (WeakReference<CacheListener>) it
						.next();
				if (weakreference.get() == browserimagecachelistener) {

					return;
				}
			}

			listeners.add(new WeakReference<CacheListener>(
					browserimagecachelistener));
		}
	}
    public void notifyListeners(boolean flag) {
    	synchronized (listeners) {
    		for (WeakReference<CacheListener> weakreference : listeners) {
    			CacheListener browserimagecachelistener = weakreference.get();
    			if (browserimagecachelistener == null) {
    				continue;
    			}
    			browserimagecachelistener.evictEntry(key, size, flag);
    		}
    	}
    }

    /**
     * A null bitmap keeps the previous width and height, so hasSize can stay true after the bitmap
     * is cleared.
     */
    public synchronized void setBitmap(Bitmap bitmap1) {
        bitmap = bitmap1;
        if(bitmap1 != null) {
            width = bitmap1.getWidth();
            height = bitmap1.getHeight();
        }
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized int getHeight() {
        return height;
    }

    public int pruneListeners() {
        synchronized(listeners) {
            HashSet<WeakReference<CacheListener>> hashset = new HashSet<WeakReference<CacheListener>>();
            Iterator<WeakReference<CacheListener>> iterator = listeners.iterator();
            do {
                if(!iterator.hasNext())
                    break;
                WeakReference<CacheListener> weakreference = (WeakReference<CacheListener>)iterator.next();
                if(weakreference.get() != null)
                    hashset.add(weakreference);
            } while(true);
            listeners.clear();
            listeners.addAll(hashset);
            return listeners.size();
        }
    }

    /**
     * Recycles the bitmap and drops it but leaves width and height as they were.
     */
    public synchronized void recycle() {
        if(bitmap != null) {
        	this.bitmap.recycle();
  	        this.bitmap = null;
        }
    }

    public synchronized void setSize(int i, int j) {
        width = i;
        height = j;
    }
}
