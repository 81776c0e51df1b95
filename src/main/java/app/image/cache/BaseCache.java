/*
 * Keeps decoded bitmaps in CacheEntry objects keyed by url and scale, decoding a file on demand
 * and subsampling large ones. getBitmap goes through peekRequest to checkRequest, which creates
 * the entry if absent and decodes into it while its bitmap is null, all under the instance lock.
 * schedule posts refresh on the main thread's handler, refresh recycles decoded bitmaps and tells
 * their listeners, and destroy cancels any pending refresh before recycling and clearing every
 * entry. setSize and setMode should run before the first decode, because decode reads maxWidth,
 * maxHeight and mode each time.
 */
package app.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Decoded scene images, one CacheEntry per file and scale. Files larger than twice the buffer
 * size are subsampled; mode 0 decodes ARGB_8888, any other mode RGB_565. refresh drops every
 * decoded bitmap (its listeners hear of it) and the next request decodes the file again.
 */
public abstract class BaseCache {
    /**
     * Keyed by makeKey, so each url and scale pair owns one entry; this class removes entries only
     * in destroy.
     */
    public HashMap<String, CacheEntry> entries = new HashMap<>();
    /**
     * Decode target size; when either side is zero or less, decode does no subsampling at all.
     */
    public int maxWidth;
    public int maxHeight;
    public int mode;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so schedule can cancel the pending post with removeCallbacks before
     * posting it again.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public void setSize(int width, int height) {
        this.maxWidth = width;
        this.maxHeight = height;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String makeKey(String url, float scale) {
        return url + "@" + scale;
    }

    /** Makes sure the entry for url and scale exists and holds its decoded bitmap. */
    public synchronized void checkRequest(String url, float scale, int flag) {
        String key = makeKey(url, scale);
        CacheEntry entry = entries.get(key);
        if (entry == null) {
            entry = new CacheEntry(url, scale);
            entries.put(key, entry);
            // A subclass that implements CacheListener registers itself on each new entry, so it
            // hears notifyListeners calls such as the one in refresh.
            if (this instanceof CacheListener) {
                entry.addListener((CacheListener) this);
            }
        }
        // Decodes whenever the entry reports no bitmap, which includes every newly created entry.
        if (entry.getBitmap() == null) {
            entry.setBitmap(decode(url, scale));
        }
    }

    public synchronized CacheEntry peekRequest(String url, float scale) {
        // checkRequest also locks this object, and Java locks are reentrant, so this call does not
        // block and the lookup after it finds the entry it created.
        checkRequest(url, scale, 0);
        return entries.get(makeKey(url, scale));
    }

    public Bitmap getBitmap(String url, float scale) {
        return peekRequest(url, scale).getBitmap();
    }

    public Bitmap decode(String url, float scale) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions; a missing or unreadable file leaves them at
        // zero or below, and decode returns null.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = mode == 0 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving still leaves at least twice the target on
        // both sides. Example: a 4000x3000 file with target 500x400 passes at 2000x1500 (at least
        // 1000x800), then fails at 1000x750 since 750 is below 800, so inSampleSize stays 2.
        while (maxWidth > 0 && maxHeight > 0
                && bounds.outWidth / (options.inSampleSize * 2) >= maxWidth * 2
                && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight * 2) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(url, options);
        if (bitmap != null && scale != 1.0f) {
            // The size comes from the file's full dimensions, not the subsampled bitmap, rounded
            // to nearest and at least 1; for example, 4000x3000 at scale 0.5 gives 2000x1500 even
            // when decoded at sample size 2.
            int w = Math.max(1, (int) (bounds.outWidth * scale + 0.5f));
            int h = Math.max(1, (int) (bounds.outHeight * scale + 0.5f));
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        return bitmap;
    }

    /** Runs refresh after delay ms, replacing an earlier pending one. */
    public void schedule(long delay) {
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, delay);
    }

    /**
     * Only entries that still hold a bitmap are recycled and announced, so each decoded image
     * produces one notification with flag true.
     */
    public synchronized void refresh() {
        for (CacheEntry entry : entries.values()) {
            if (entry.getBitmap() != null) {
                entry.recycle();
                entry.notifyListeners(true);
            }
        }
    }

    public synchronized void recycleAll() {
        for (CacheEntry entry : entries.values()) {
            entry.recycle();
        }
    }

    public synchronized void destroy() {
        // Removes a pending refresh first; recycleAll then recycles every entry, including empty
        // ones that refresh skips, before the map is emptied.
        handler.removeCallbacks(refreshTask);
        recycleAll();
        entries.clear();
    }
}
