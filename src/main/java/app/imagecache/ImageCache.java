/*
 * Downloads images by key with OkHttp, keeps their encoded bytes in an app-private directory and
 * hands decoded bitmaps to callbacks. fetchImage first asks isCached, which needs a path in the
 * in-memory filePaths map whose file still decodes; cached keys are decoded by a DiskLoadTask on
 * the TaskExecutor. Other keys start one download, and later callers for the same key join its set
 * in callbacks until it finishes. A download is either downsampled and recompressed toward about
 * 80 KiB or saved unchanged, then dispatchBitmap or notifyError posts to the UI handler, serves
 * every waiting callback and drops the key's entry.
 */
package app.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.core.singleton.Singleton;
import app.core.task.Task;
import app.core.task.TaskExecutor;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.util.HashUtil;
import app.util.Logger;
import app.util.UiHandler;

/**
 * The shared instance comes from getDefault, which casts what Singleton.getInstance returns for
 * this class.
 */
public class ImageCache extends Singleton {
	
	@Deprecated
	public ImageCache(){
		new LruCache<String, String>(500);
	}
	public static ImageCache getDefault(){
		return (ImageCache) Singleton.getInstance(ImageCache.class);
	}
	/**
	 * Every download goes through this one client.
	 */
	public OkHttpClient client;{client = new OkHttpClient();};
	/**
	 * Maps each key to the absolute path of its saved file, keeping at most 500 entries and
	 * evicting the least recently used. It lives only in memory, so it is empty after a restart,
	 * and prepareDirectory relies on that.
	 */
	public LruCache<String, String> filePaths = new LruCache<String, String>(500);//mem
	/**
	 * A key present here means a download for it is in flight; its set holds everyone waiting on
	 * that download.
	 */
	public ConcurrentHashMap<String, CopyOnWriteArraySet<ImageCallback>> callbacks = new ConcurrentHashMap<String, CopyOnWriteArraySet<ImageCallback>>();//mem
	
	public void fetchImage(final Context context, final String key, final ImageCallback callback){
		if(isCached(key)){
			// load from disk
			Logger.log(StringDecoder.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 197)+key);
			loadFromDisk(key, callback);
		} else {
			// A second request for a key already downloading only adds its callback, so it is
			// served by the same response.
			if(callbacks.containsKey(key)){
				
				// already on a fetch stage
				
				Logger.log(StringDecoder2.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 147)+key);
				CopyOnWriteArraySet<ImageCallback> cbt = callbacks.get(key);
				if(cbt == null) cbt = new CopyOnWriteArraySet<ImageCallback>();
				cbt.add(callback);
				
			} else {
				try {
					
					final CopyOnWriteArraySet<ImageCallback> cbt = new CopyOnWriteArraySet<ImageCallback>();{
						cbt.add(callback);
					}
					// The entry is registered before the call is enqueued, so callers arriving
					// meanwhile join it instead of starting another request.
					callbacks.put(key, cbt);
					String okey = key;//override key
					// lastIndexOf gives -1 when the separator is absent, so p is 0 and the key
					// stays unchanged; if the separator sits at index 10, p is 11 and only the
					// text from index 11 on may be URL-encoded.
					int p = okey.lastIndexOf(StringDecoder2.decode(new byte[]{}, 40))+1;
					if(p > 0){
						String fn = key.substring(p);
						if(needsUrlEncoding(fn)){
							fn = URLEncoder.encode(fn, StringDecoder.decode(new byte[]{}, 42));
						}
						okey = key.substring(0, p)+fn;
					}
					
					// Only the request uses okey; the disk file, filePaths and callbacks are all
					// keyed by the original key.
					final Request request = new Request.Builder().get().url(okey).build();
					
					Logger.log(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 246)+key );
					Logger.log(StringDecoder2.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 63)+okey );
					
					client.newCall(request).enqueue(new Callback(){
						// Network failures reach every waiting callback through notifyError on the
						// UI thread.
						@Override public void onFailure(Call call, IOException e) {
							dispatchErrorFor(ImageCache.this, key, StringDecoder.decode(new byte[]{}, 182)+e.getMessage());
						}
						@Override
						public void onResponse(Call call, Response response) {
							try {
								// The whole body is held in memory because it is decoded twice,
								// once for bounds and once for pixels.
								final byte[] ba = response.body().bytes();
								int ssh;
								int scale;
								//[+determine image dimensions]
									BitmapFactory.Options o = new BitmapFactory.Options();
									o.inJustDecodeBounds=true;
									InputStream inputStream = new ByteArrayInputStream(ba);
									// With inJustDecodeBounds set, only outWidth and outHeight are
									// filled and no pixels are allocated.
									BitmapFactory.decodeStream(inputStream,null,o);
								//[-determine image dimensions]
								inputStream.close();
								// size estimate in 80 KiB steps, corrected by the sample size below
								ssh = ba.length/81920-1;
								// No minimum side and a cap of 262144 pixels: a 2000x1500 image
								// gives ceil(sqrt(3000000/262144)) = 4, already a power of two, so
								// scale is 4.
								scale = computeInSampleSize(o,-1,262144);
								o.inSampleSize = scale;
								if(scale>1){
									// Sampling by scale cuts the pixel count by scale squared:
									// 400000 bytes gives 400000/81920-1 = 3 unscaled, but with
									// scale 4 it gives 25000/81920-1 = -1.
									ssh = ba.length/(scale*scale)/81920-1;
								}
								Logger.log(StringDecoder.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 191)+formatLength(ba.length) );
								if(ssh>1){
									Logger.log(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 101)+o.inSampleSize );
								}
								String sKey = key;
								o.inJustDecodeBounds=false;
								// Downsample when scale is at least 2 or the payload is at least
								// 81920 bytes; a 50000-byte image with scale 1 has ssh = -1 and is
								// saved unchanged in the else branch.
								if(scale>=2 || ssh>=0){
									final Bitmap overviewBitmap = BitmapFactory.decodeStream(inputStream =new ByteArrayInputStream(ba),null,o);
									inputStream.close();
									if(overviewBitmap!=null){
										Logger.log(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 39));
										// The JPEG or PNG bytes are written under sKey, which
										// equals key, so a later isCached finds them.
										compressBitmapFor(ImageCache.this, context, 90, sKey, overviewBitmap);
										if(overviewBitmap!=null){
											dispatchBitmapFor(ImageCache.this, key, overviewBitmap);
											// Returning skips the error dispatch at the end of
											// this method.
											return;
										}
									}
								} else {
									Logger.log(StringDecoder2.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 76));
									// Small payloads are stored as downloaded, which also puts key
									// into filePaths when the write succeeds.
									saveBytesFor(ImageCache.this, context, key, ba);
									Logger.log(StringDecoder2.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 82)+filePaths.get(key));
									File filet = new File((String)filePaths.get(key));
									Logger.log(StringDecoder.decode(new byte[]{}, 120), filet.exists()+StringDecoder.decode(new byte[]{}, 150)+(String)filePaths.get(key)+StringDecoder.decode(new byte[]{}, 77)+filet.getTotalSpace());
									if(BitmapFactory.decodeFile((String)filePaths.get(key))==null){
										Logger.log(StringDecoder2.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 231));
										decodeBytes(ba);
									}
									// Decodes at full resolution from memory, since these bytes
									// are already small.
									final Bitmap smooth = BitmapFactory.decodeStream(inputStream =new ByteArrayInputStream(ba));
									inputStream.close();
									if(smooth!=null){
										dispatchBitmapFor(ImageCache.this, key, smooth);
										return;
									}
									// Last resort: Glide loads the URL itself, and get() blocks
									// this callback thread until it finishes; any failure leaves
									// re null.
									Future<Bitmap> rsbitmap = Glide.with(context).asBitmap().load(sKey).submit();
									Bitmap re = null;
									try{
										re = rsbitmap.get();
									}catch (Throwable t){
										t.printStackTrace();
									}
									if(re!=null){
										dispatchBitmapFor(ImageCache.this, key, re);
										return;
									}
								}
								// Reached only when every decode path above produced no bitmap.
								dispatchErrorFor(ImageCache.this, key, StringDecoder2.decode(new byte[]{}, 142));
							} catch (Throwable t){
								t.printStackTrace();
								dispatchErrorFor(ImageCache.this, key, StringDecoder.decode(new byte[]{}, 204)+t.getMessage());
							}
						}});
				} catch (Throwable t){
					// Errors from building the request also land here; the key is already
					// registered, so notifyError still reaches the caller's callback.
					notifyError(key, StringDecoder.decode(new byte[]{}, 99)+t.getMessage());
				}
			}
		}
	}
	
	/**
	 * The pattern is compiled on each call, and the result is true if it matches anywhere in s.
	 */
	public boolean needsUrlEncoding(String s) {
		return Pattern.compile(StringDecoder.decode(new byte[]{}, 142)).matcher(s).find();
	}
	
	public void loadImage(final Context context, final String key, final ImageCallback callback) {
		loadImageSized(context, key, 2, callback);
	}
	
	public void loadImageSized(final Context context, final String key, int width, final ImageCallback callback){
		fetchImage(context, key, callback);
	}

	/**
	 * onBitmap and onError come on the UI thread through dispatchBitmap and notifyError, but
	 * errors from loadFromDisk and DiskLoadTask are called on the calling or executor thread.
	 */
	public interface ImageCallback {

		public void onBitmap(String key, Bitmap bitmap);

		public void onError(String key, String error);
		
	}

	/**
	 * A mapped path counts as cached only if its file still decodes to a bitmap, which decodes the
	 * whole file on every check.
	 */
	public final boolean isCached(String key) {
		return filePaths.get(key) != null ? (BitmapFactory.decodeFile((String)filePaths.get(key))!=null) : false;
	}

	public final void saveToDisk(Context context, String url, byte[] bytes) {
	
		File dir = context.getDir(StringDecoder.decode(new byte[]{}, 84), Context.MODE_PRIVATE);
		// When filePaths is empty, the directory is emptied first; files from earlier runs cannot
		// be looked up anyway, since the map is not persisted.
		prepareDirectory(dir);
		try{
			// The file is named by HashUtil.digestString of the url rather than the url itself.
			File file = new File(dir.getAbsolutePath(), HashUtil.digestString(url));
			Logger.log(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 234)+file.getAbsolutePath());
			FileOutputStream stream = new FileOutputStream(file);
			stream.write(bytes);
			Logger.log(StringDecoder2.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 211)+formatLength(file.length()));
			stream.flush();

			stream.close();
			// The path is recorded only after write and close succeed; on IOException the key
			// stays uncached.
			filePaths.put(url, file.getAbsolutePath());
		} catch (IOException e){
			Logger.log(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 153)+e.getMessage());
		}
	}

	public static String formatSize(long size) {
		return formatLength(size);
	}
	
	public static String formatLength(long length){
		// 1536 falls in the second band and becomes 1536/1024 = 1.5 in this pattern plus that
		// band's suffix. 1048576*1024 is 2^30, which still fits in an int.
		DecimalFormat dec = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 90));
		String fileSize = StringDecoder.decode(new byte[]{}, 163);
		if (length == 0) return fileSize;
		else if (length < 1024) fileSize = dec.format((double) length) + StringDecoder2.decode(new byte[]{}, 125);
		else if (length < 1048576) fileSize = dec.format((double) length / 1024) + StringDecoder.decode(new byte[]{}, 201);
		else if (length < 1048576 * 1024) fileSize = dec.format((double) length / (1024*1024)) +  StringDecoder2.decode(new byte[]{}, 145);
		else fileSize = dec.format((double) length / (1024*1024*1024)) + StringDecoder2.decode(new byte[]{}, 68);
		return fileSize;
	}

	/**
	 * The path can be evicted between isCached and this call; then the callback gets an error
	 * directly on the calling thread.
	 */
	public final void loadFromDisk(String key, ImageCallback callback) {
		if(filePaths != null && filePaths.get(key) != null) {
			TaskExecutor.getInstance().submit(new DiskLoadTask(key, callback));
		} else {
			callback.onError(key, StringDecoder2.decode(new byte[]{}, 232));
		}
	}
	
	/**
	 * The set is read when the runnable runs, so callbacks added before then are served too;
	 * clearing and removing the entry lets the next fetch start a new download.
	 */
	public final void notifyError(final String key, final String error){
		if(callbacks.containsKey(key)){
		UiHandler.getInstance().post(new Runnable(){
			@Override
			public void run() {
				CopyOnWriteArraySet<ImageCallback> cbtmp = callbacks.get(key);
				if(cbtmp!= null && cbtmp.size() > 0){
					for(ImageCallback callback : cbtmp){
						callback.onError(key, error);
					}
					cbtmp.clear();
				}
				removeCallbacksFor(ImageCache.this, key);
			}});
		}
	}
	/**
	 * Each callback gets its own mutable RGB_565 copy, and the original is recycled once every
	 * copy exists, so the caller must not use the bitmap it passed in afterwards.
	 */
	public final void dispatchBitmap(final String key, final Bitmap bitmap){
		if(callbacks.containsKey(key)){
			UiHandler.getInstance().post(new Runnable(){
				@Override
				public void run() {
					CopyOnWriteArraySet<ImageCallback> cbtmp = callbacks.get(key);
					if(cbtmp!= null && cbtmp.size() > 0){
						for(ImageCallback callback : cbtmp){
							try{
								final Bitmap ret = bitmap.copy(Bitmap.Config.RGB_565, true);
								if(ret!=null){
									callback.onBitmap(key, ret);
								}else callback.onError(key, StringDecoder.decode(new byte[]{}, 214));
							}catch(Exception e){
								callback.onError(key, StringDecoder2.decode(new byte[]{}, 244));
							}
						}
						cbtmp.clear();
						if(bitmap!=null)if(!bitmap.isRecycled())bitmap.recycle();
					}
					removeCallbacksFor(ImageCache.this, key);
				}});
		}
	}
	public final void removeCallbacks(String key){
		callbacks.remove(key);
	}
	/**
	 * These static forwarders let the anonymous OkHttp callback reach the instance through
	 * ImageCache.this.
	 */
	public static void dispatchBitmapFor(ImageCache target, String key, Bitmap bitmap){
		target.dispatchBitmap(key, bitmap);
	}
	public static void dispatchErrorFor(ImageCache target, String key, String message){
		target.notifyError(key, message);
	}
	public static void removeCallbacksFor(ImageCache target, final String key){
		target.removeCallbacks(key);
	}
	public static Bitmap compressBitmapFor(ImageCache ref, Context context, int qBasement, String key, Bitmap bitmap){
		return ref.compressBitmap(context, qBasement, key, bitmap);
	}
	public static void saveBytesFor(ImageCache what, Context context, String key, byte[] bar){
		what.saveToDisk(context, key, bar);
	}
	/**
	 * Decodes at full resolution; the SoftReference is dereferenced at once, so the caller gets an
	 * ordinary reference.
	 */
	public static Bitmap decodeBytes(byte[] bytes){
		BitmapFactory.Options opts;
		(opts=new BitmapFactory.Options()).inSampleSize=1;
		InputStream in;
		Bitmap ret = new SoftReference<Bitmap>(BitmapFactory.decodeStream(in= new ByteArrayInputStream(bytes),null,opts)).get();
		try{
			in.close();
		}catch(IOException x){
			x.printStackTrace();;
		}
		return ret;
	}
	/**
	 * Ratios up to 8 round up to a power of two (3 to 4, 5 to 8); larger ones round up to a
	 * multiple of 8 (11 to 16, 17 to 24).
	 */
	public static int computeInSampleSize(BitmapFactory.Options options,int minSideLength,int maxNumOfPixels){
			int ii = computeRatio(options, minSideLength, maxNumOfPixels);
			if(ii<=8){
				 int sqrt = 1;
				 while (sqrt < ii) {
					 sqrt <<= 1;
				 }
				 return sqrt;
			} else {
				return (ii+7)/8*8;
			}
	}
	/**
	 * With minSideLength 100 on a 1000x800 image and no pixel cap, lowerBound is 1 and upperBound
	 * is min(10, 8) = 8, so 8 is returned; with both limits at -1 the result is 1.
	 */
	public static int computeRatio(BitmapFactory.Options opts, int minSideLength, int maxNumOfPixels) {
		double w = opts.outWidth;
		double h = opts.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 :
				(int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 :
				(int) Math.min(Math.floor(w / minSideLength), Math
						.floor(h / minSideLength));
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
					return lowerBound;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
				return 1;
		} else if (minSideLength == -1) {
				return lowerBound;
		} else {
				return upperBound;
		}
	}
	
	/**
	 * Opaque bitmaps become JPEG at falling quality; bitmaps with alpha become PNG, and are
	 * downsampled and compressed again when the output exceeds 81920 bytes.
	 */
	public final Bitmap compressBitmap(Context context, int qBasement, String key, Bitmap bitmap) {
		try{
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			if(!bitmap.hasAlpha()){
			
				Logger.log(StringDecoder.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 18));
				Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
				// lower the quality in steps of 5 while the output stays above 80 KiB
				for(int q=qBasement;(stream.toByteArray().length>81920 && q>5) || (q==90);q-=5){
					stream.reset();
					bitmap.compress(format, q, stream);
				}
			
			}else{
				Logger.log(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 111));
				Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
					// PNG is lossless, so the quality argument has no effect on its size.
					bitmap.compress(format, qBasement, stream);
				if(stream.toByteArray().length>81920){
					Logger.log(StringDecoder2.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 107)+formatLength(stream.toByteArray().length));
					//decode bounds
					BitmapFactory.Options o = new BitmapFactory.Options();
					o.inJustDecodeBounds=true;
					InputStream inputStream= new ByteArrayInputStream(stream.toByteArray());
					BitmapFactory.decodeStream(inputStream,null,o);
					// A cap of 65536 pixels: 1024x768 gives ceil(sqrt(786432/65536)) = 4, so the
					// second pass is 256x192.
					o.inSampleSize=computeInSampleSize(o, -1, 65536);
					//decode downsampled and compress again
					o.inJustDecodeBounds=false;
					// RGB_565 drops the alpha channel, which lowers memory use for this pass.
					o.inPreferredConfig=Bitmap.Config.RGB_565;
					bitmap = BitmapFactory.decodeStream(inputStream = new ByteArrayInputStream(stream.toByteArray()),null,o);
					stream.reset();
					bitmap.compress(format, qBasement, stream);
				}
			}
			// The file is keyed by key, so a later isCached and loadFromDisk find the compressed
			// version.
			saveToDisk(context, key, stream.toByteArray());
			stream.close();
		}catch(IOException x){
			x.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Creates the directory when absent; otherwise clears leftover files only while filePaths
	 * holds no entry.
	 */
	public final void prepareDirectory(File dir) {
		if(!dir.exists()){
			dir.mkdirs();
		} else {
			if(filePaths.size() == 0){
				File[] files = dir.listFiles();
				if(files != null && files.length > 0){
					for(File file : files){
						file.delete();
					}
				}
			}
		}
	}

	/**
	 * Runs on the TaskExecutor, so the decode happens off the UI thread, and it reads the path
	 * again from filePaths when it runs.
	 */
	public class DiskLoadTask extends Task{
		
		public final String key;
		public final ImageCallback callback;

		public DiskLoadTask(String key, ImageCallback callback) {
			this.key = key;
			this.callback = callback;
		}

		@Override
		public void work() {
			File file = new File(filePaths.get(key));
			boolean exists = file.exists();
			if(exists){
				try{
					Logger.log(StringDecoder2.decode(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 229)+filePaths.get(key));
					final Bitmap overviewBitmap = BitmapFactory.decodeFile(filePaths.get(key));
					Logger.log(StringDecoder.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 75)+(overviewBitmap ==null));
					Logger.log(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 69)+overviewBitmap.getByteCount()+StringDecoder.decode(new byte[]{}, 242)+formatSize(overviewBitmap.getByteCount()));
					if(overviewBitmap != null){
						// The bitmap goes straight to this task's callback on the UI thread;
						// unlike dispatchBitmap, it is neither copied nor recycled, and callbacks
						// is not consulted.
						UiHandler.getInstance().post(new DeliverBitmapRunnable(overviewBitmap));
					}
				}catch(Throwable t){
					callback.onError(key, StringDecoder2.decode(new byte[]{}, 208));
					t.printStackTrace();
				}
			} else {
				callback.onError(key, StringDecoder2.decode(new byte[]{}, 227));
			}
		}
		/**
		 * Uses the enclosing task's key and callback; an exception from the callback is printed
		 * and does not propagate into the UI handler.
		 */
		public class DeliverBitmapRunnable implements Runnable{
			public final Bitmap bitmap;

			public DeliverBitmapRunnable(final Bitmap bitmap) {
				this.bitmap = bitmap;
			}

			@Override
			public void run() {
				try{
					callback.onBitmap(key, bitmap);
				} catch (Throwable t){
					t.printStackTrace();
					
				}
			}
		}
	}
	
}
