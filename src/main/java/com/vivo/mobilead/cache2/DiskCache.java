/*
 * Keeps downloaded content in three size-bounded DiskLruCache stores under the app's cache
 * directory, plus a fourth plain directory whose files are tracked by an in-memory LruCache
 * mapping hashed key to absolute path. init must run before anything else: until then the store
 * fields are null, and most readers log and return null, -1, 1, false or "" instead. Every public
 * key passes through hashKey, so callers hand in raw keys such as URLs and the stores only see hex
 * digests (or a decimal hashCode on fallback). Writes copy a caller's stream into entry index 0.
 * Reads open a snapshot, decode or copy that stream, and close both in finally.
 */
package com.vivo.mobilead.cache2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.LoadTask;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.task.ThreadUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class DiskCache {
	private static final String TAG = StringDecoder2.decode(new byte[]{}, 102);
	/**
	 * Directory of the fourth store; set only by the type 4 branch of openCache, and used by
	 * putPath and getPath to build file paths.
	 */
	private File cacheDir;
	/**
	 * The 20 MB store. Every read method (getBytes, getBitmap, getImageSize, calculateSampleSize,
	 * getSampledBitmap, getAvailable, getFile) reads only this one.
	 */
	private DiskLruCache mainCache;
	private DiskLruCache subCache;
	private DiskLruCache tempCache;
	/**
	 * Maps hashed key to absolute file path. Capacity counts entries, not bytes, because sizeOf is
	 * not overridden, so each entry weighs 1.
	 */
	private LruCache<String, String> pathIndex;

	/**
	 * The instance is built when InstanceHolder is first loaded on this call, and JVM class
	 * initialisation makes that happen exactly once across threads.
	 */
	public static DiskCache getInstance() {
		return InstanceHolder.get();
	}

	private DiskCache() {
	}

	/**
	 * Opens the four stores in a fixed order. Each openCache call swallows its own failure, so a
	 * store that fails to open leaves its field null and later calls on it fall back to default
	 * results.
	 */
	public void init(Context context) {
		// 定义缓存参数（20MB）
		final long maxui = 1024 * 1024 * 20; // 20MB
		// Both per-store counts are 1, so their order in the open call makes no difference here.
		// Every read and write path uses value index 0.
		int valueCountui = 1;
		int appVersionui = 1;
		// 使用上下文获取文件系统的缓存目录
		openCache(1, context, StringDecoder.decode(new byte[]{}, 130), valueCountui, appVersionui,
				maxui);

		// 定义缓存参数（10MB）
		final long maxad = 1024 * 1024 * 10; // 10MB
		int valueCountad = 1;
		int appVersionad = 1;
		// 使用上下文获取文件系统的缓存目录
		openCache(2, context, StringDecoder2.decode(new byte[]{}, 221), valueCountad, appVersionad,
				maxad);

		// 定义缓存参数（10MB）
		final long maxtemp = 1024 * 1024 * 10; // 10MB
		int valueCounttemp = 1;
		int appVersiontemp = 1;
		// 使用上下文获取文件系统的缓存目录
		openCache(3, context, StringDecoder2.decode(new byte[]{}, 127), valueCounttemp,
				appVersiontemp, maxtemp);

		// 定义路径索引容量（50）
		final long maximg = 50; // 50 项
		// On the type 4 branch the last argument is not a byte size: 50 becomes the LruCache
		// capacity, so at most 50 files stay indexed. The two 1s are not used on that branch.
		openCache(4, context, StringDecoder.decode(new byte[]{}, 255), 1, 1, maximg);
	}

	private void openCache(int type, Context context, String pathstring,
			int maxFileCount, int appvision, long maxFileSizeMB) {
		// The decoded suffix is appended directly, with no separator added between it and the
		// cache directory.
		String catephath = context.getCacheDir().getAbsolutePath() + pathstring;
		File cachefile = new File(catephath);
		if (!cachefile.exists()) {
			cachefile.mkdir();
		}
		// Checked again after mkdir, so if the directory could not be created no store is opened
		// and the field stays null.
		if (cachefile.exists()) {
			try {
				if (type == 1) {
					mainCache = DiskLruCache.open(cachefile, maxFileCount,
							appvision, maxFileSizeMB);
				} else if (type == 2) {
					subCache = DiskLruCache.open(cachefile, maxFileCount,
							appvision, maxFileSizeMB);
				} else if (type == 3) {
					tempCache = DiskLruCache.open(cachefile, maxFileCount,
							appvision, maxFileSizeMB);
				} else if (type == 4) {
					cacheDir = cachefile;
					pathIndex = new LruCache<String, String>((int) maxFileSizeMB) {
						// 重写entryRemoved方法，当某缓存项被淘汰时，清除对应文件
						@Override
						public void entryRemoved(boolean evicted,
								String key, String oldValue, String newValue) {
							LogUtil.logWarn(TAG, key + StringDecoder.decode(new byte[]{}, 9)
									+ oldValue + StringDecoder.decode(new byte[]{}, 149) + newValue);
							// evicted is true only when an entry is pushed out to make room.
							// Explicit removal or replacing a key passes false, so in those cases
							// the file stays on disk.
							if (evicted) {
								CacheFiles.delete(oldValue);
							}
						}
					};
					// Rebuilds the index from disk at startup, keyed by file name, which putPath
					// sets to the hashed key. With more than 50 files, the later puts evict the
					// earliest listed entries, and their files are deleted.
					File[] files = cachefile.listFiles();
					for (File file : files) {
						pathIndex.put(file.getName(), file.getAbsolutePath());
					}
				}
			} catch (IOException e) {
				LogUtil.logWarn(TAG,
						StringDecoder2.decode(new byte[]{}, 245) + e.getMessage());
			} catch (Exception e) {
				LogUtil.logWarn(TAG, StringDecoder.decode(new byte[]{}, 55) + e.getMessage());
			}
		}
	}

	// 存入临时缓存
	public boolean putTemp(String key, InputStream inputStream) {
		// Returns false when the temp store was never opened.
		return putInto(tempCache, key, inputStream);
	}

	// 存入主要缓存
	public boolean putMain(String key, InputStream inputStream) {
		return putInto(mainCache, key, inputStream);
	}

	// 存入次级缓存
	public boolean putSub(String key, InputStream inputStream) {
		return putInto(subCache, key, inputStream);
	}

	// 存储文件到索引目录
	public boolean putPath(String key, InputStream inputStream) {
		// Any exception, including a null cacheDir or pathIndex before init, ends in false.
		try {
			String hashedKey = hashKey(key);
			// A non-empty index entry counts as already stored without checking the file itself.
			// In that case the input stream is left unread.
			if (!TextUtils.isEmpty(pathIndex.get(hashedKey))) {
				// 文件已存在，避免重复处理
				return true; // 文件已存在，视为成功
			}
			String targetPath = cacheDir.getAbsolutePath() + File.separator + hashedKey;
			boolean success = CacheFiles.write(targetPath, inputStream);
			if (success) {
				// 更新 LRU索引
				pathIndex.put(hashedKey, targetPath);
			}
			return success;

		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Any failure during the lookup, such as mainCache being null, is logged and the method
	 * returns null.
	 */
	public File getFile(String key) {
		File file = null;
		DiskLruCache.Snapshot snapshot = null;
		try {
			String hashedKey = hashKey(key);
			// 获取缓存文件
			file = mainCache.getFile(hashedKey, 0);
		} catch (Exception e) {
			LogUtil.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 183) + e.getMessage());
		} finally {
			DiskLruCache.close(snapshot);
		}
		return file;

	}

	/**
	 * Copies the whole of entry stream 0 into a new array. Returns null when there is no entry, no
	 * stream, or an exception.
	 */
	public byte[] getBytes(String key) {
		DiskLruCache.Snapshot snapshot = null;
		InputStream inputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;

		try {
			String hashedKey = hashKey(key);

			// 获取快照
			snapshot = mainCache.get(hashedKey);
			if (snapshot != null) {
				// 获取输入流
				inputStream = snapshot.getInputStream(0);
				if (inputStream != null) {
					byteArrayOutputStream = new ByteArrayOutputStream();

					int bytesRead;
					// The buffer is sized to the entry length, so one read usually fills it. An
					// entry of length 0 gives a zero-length read that returns 0 and ends the loop,
					// yielding an empty array.
					int m = (int) snapshot.getLength(0);
					byte[] buffer = new byte[m]; // 按缓存项长度分配缓冲区
					inputStream.mark(m);
					// 读取输入流内容到输出流
					while ((bytesRead = inputStream.read(buffer, 0, m)) > 0) {
						byteArrayOutputStream.write(buffer, 0, bytesRead);
					}
					byteArrayOutputStream.flush();
					// 返回 byte[]
					return byteArrayOutputStream.toByteArray();
				}
			}
		} catch (Exception e) {
			LogUtil.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 229) + e.getMessage());
		} finally {
			// 确保资源被正确关闭
			DiskLruCache.close(snapshot);
			if (byteArrayOutputStream != null) {
				try {
					byteArrayOutputStream.close();
				} catch (Exception e) {
					LogUtil.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 83)
							+ e.getMessage());
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					LogUtil.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 210) + e.getMessage());
				}
			}
		}
		return null; // 未找到缓存时返回 null
	}

	/**
	 * Precondition: init has run, since pathIndex and cacheDir are dereferenced without null
	 * checks.
	 */
	public String getPath(String key) {
		String hashedKey = hashKey(key);
		// 检查索引中是否已有路径
		String cachedPath = pathIndex.get(hashedKey);
		if (!TextUtils.isEmpty(cachedPath)) {
			return cachedPath;
		} else {
			// Fallback for a file that exists on disk but is absent from the index: it is
			// re-indexed so the next lookup hits directly.
			File targetFile = new File(cacheDir.getAbsolutePath() + File.separator + hashedKey);
			if (targetFile.exists()) {
				// 更新索引
				pathIndex.put(hashedKey, targetFile.getAbsolutePath());
				return targetFile.getAbsolutePath();
			}
		}

		// Empty string, not null, signals that nothing was found.
		return "";
	}

	// 加载异步或失败
	public void loadAsyncOrFail(String url, final int index,
			LoadCallback callback) {
		// 检查缓存状态和回调
		if (TextUtils.isEmpty(url) || mainCache == null) {
			if (callback != null) {
				callback.onFailed(url, null); // 缓存失败回调
			}
			return;
		}
		// 创建并启动异步加载任务
		LoadTask task = new LoadTask(url, index, callback);
		ThreadUtils2.execute2(task);
	}

	// 加载异步
	public void loadAsync(String url, final int index, LoadCallback callback) {
		// 检查缓存状态和回调
		if (TextUtils.isEmpty(url) || mainCache == null) {
			if (callback != null) {
				callback.onFailed(url, null); // 缓存失败回调
				return; // 退出方法
			}
		}

		// 创建并启动异步加载任务
		LoadTask task = new LoadTask(url, index, callback);
		ThreadUtils2.execute2(task);
	}

	/**
	 * The path is assembled from strings, not asked of subCache. It therefore matches the entry's
	 * file only if these segments match the store's directory and file naming. Returns "" when
	 * hasSub is false.
	 */
	public String getSubPath(Context context, String key) {
		if (hasSub(key)) {
			try {
				String path = context.getCacheDir().getAbsolutePath()
						+ StringDecoder.decode(new byte[]{}, 139) + StringDecoder2.decode(new byte[]{}, 117)
						+ hashKey(key)
						+ StringDecoder2.decode(new byte[]{}, 116); // 构造完整路径
				return path;
			} catch (Exception e) {
				LogUtil.logWarn(TAG, StringDecoder.decode(new byte[]{}, 167) + e.getMessage());
			}
		}
		return "";
	}

	/**
	 * Same construction as getSubPath, gated on hasTemp, with its own decoded directory segments
	 * and suffix.
	 */
	public String getTempPath(Context context, String key) {
		if (hasTemp(key)) {
			try {
				String path = context.getCacheDir().getAbsolutePath()
						+ StringDecoder.decode(new byte[]{}, 90) + StringDecoder.decode(new byte[]{}, 229)
						+ hashKey(key)
						+ StringDecoder2.decode(new byte[]{}, 153); // 构造完整路径
				return path;
			} catch (Exception e) {
				LogUtil.logWarn(TAG, StringDecoder.decode(new byte[]{}, 81) + e.getMessage());
			}
		}
		return "";
	}

	public int[] getImageSize(String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		if (mainCache == null) {
			LogUtil.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 68));
			return null;
		}
		DiskLruCache.Snapshot snapshot = null;
		InputStream inputStream = null;
		try {
			// 获取缓存文件
			String hashedKey = hashKey(key);
			snapshot = mainCache.get(hashedKey);
			if (snapshot == null) {
				return null;
			}
			inputStream = snapshot.getInputStream(0);
			// 仅解码图片尺寸
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only decoding reads the image header and allocates no pixels. On data
			// BitmapFactory cannot decode, outWidth and outHeight are -1.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputStream, null, options);
			int[] sizearr = new int[]{options.outWidth, options.outHeight};
			return sizearr;
		} catch (Exception e) {
			LogUtil.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 0) + e.getMessage());
		} finally {
			// 确保资源被释放
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				LogUtil.logWarn(TAG, StringDecoder.decode(new byte[]{}, 0) + e.getMessage());
			}
			try {
				if (snapshot != null) {
					snapshot.close();
				}
			} catch (Exception e) {
				LogUtil.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 69) + e.getMessage());
			}
		}
		return null;
	}

	/**
	 * Full decode of the main entry. decodeStream returns null when the bytes are not a decodable
	 * image.
	 */
	public Bitmap getBitmap(String key) {
		// 检查缓存管理器是否可用
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		if (mainCache == null) {
			LogUtil.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 236));
			return null;
		}
		DiskLruCache.Snapshot snapshot = null;
		InputStream inputStream = null;
		try {
			// 获取缓存文件
			String hashedKey = hashKey(key);
			snapshot = mainCache.get(hashedKey);
			if (snapshot == null) {
				return null;
			}
			inputStream = snapshot.getInputStream(0);
			// 解码图片为 Bitmap
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			return bitmap;
		} catch (Exception e) {
			LogUtil.logWarn(TAG, StringDecoder.decode(new byte[]{}, 198) + e.getMessage());
		} finally {
			// 确保资源被释放
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				LogUtil.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 108) + e.getMessage());
			}
			try {
				if (snapshot != null) {
					snapshot.close();
				}
			} catch (Exception e) {
				LogUtil.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 218) + e.getMessage());
			}
		}
		return null;
	}

	public int calculateSampleSize(String key, float expectedW,
			float expectedH) {
		// Both expectations zero, an empty key or a missing store all mean no downsampling, so the
		// result is 1.
		if (TextUtils.isEmpty(key) || (expectedW == 0 && expectedH == 0)) {
			return 1;
		}
		if (mainCache == null) {
			LogUtil.logWarn(TAG, StringDecoder.decode(new byte[]{}, 72));
			return 1;
		}
		DiskLruCache.Snapshot cacheFile = null;
		InputStream inputStream = null;
		try {
			// 获取缓存文件
			String hashedKey = hashKey(key);
			cacheFile = mainCache.get(hashedKey);
			if (cacheFile != null) {
				// 设置解码选项为仅获取图片尺寸
				inputStream = cacheFile.getInputStream(0);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(inputStream, null, options);
				// 计算缩放比例
				int widthRatio = (int) (expectedW == 0 ? 1 : Math
						.floor((float) options.outWidth / expectedW));
				int heightRatio = (int) (expectedH == 0 ? 1 : Math
						.floor((float) options.outHeight / expectedH));

				// 取较小的缩放比例
				int ratio = Math.min(widthRatio, heightRatio);
				// Images smaller than expected give ratios of 0, which are clamped to 1.
				if (ratio > 1) {
					return ratio;
				} else {
					return 1;
				}
			}
		} catch (Exception e) {
			LogUtil.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 85) + e.getMessage());
		} finally {
			// 确保资源被释放
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				LogUtil.logWarn(TAG, StringDecoder.decode(new byte[]{}, 174) + e.getMessage());
			}
			try {
				if (cacheFile != null) {
					cacheFile.close();
				}
			} catch (Exception e) {
				LogUtil.logWarn(TAG, StringDecoder.decode(new byte[]{}, 55) + e.getMessage());
			}

		}
		return 1;
	}

	public Bitmap getSampledBitmap(String key, int scale) {
		// 验证参数
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		if (mainCache == null) {
			LogUtil.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 187));
			return null;
		}
		DiskLruCache.Snapshot cacheFile = null;
		InputStream inputStream = null;
		Bitmap sampledBitmap = null;
		try {
			// 获取缓存文件
			String hashedKey = hashKey(key);
			cacheFile = mainCache.get(hashedKey);
			if (cacheFile != null) {
				// BitmapFactory rounds inSampleSize down to a power of two, so a scale of 3
				// decodes at half width and half height. Scale 1 or less decodes at full size.
				if (scale > 1) {
					inputStream = cacheFile.getInputStream(0);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					options.inSampleSize = scale;
					sampledBitmap = BitmapFactory.decodeStream(inputStream,
							null, options);
				} else {
					inputStream = cacheFile.getInputStream(0);
					sampledBitmap = BitmapFactory.decodeStream(inputStream);
				}
			}
		} catch (Exception e) {
			LogUtil.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 163) + e.getMessage());
		} finally {
			// 确保资源被释放
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				LogUtil.logWarn(TAG, StringDecoder.decode(new byte[]{}, 58) + e.getMessage());
			}
			try {
				if (cacheFile != null) {
					cacheFile.close();
				}
			} catch (Exception e) {
				LogUtil.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 140) + e.getMessage());
			}
		}
		return sampledBitmap;
	}

	/**
	 * Empty input returns "", which hasEntry treats as absent.
	 */
	public String hashKey(String key) {
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		String cacheKey;
		try {
			// The key is digested using the platform default charset from getBytes().
			final MessageDigest mDigest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 193));
			mDigest.update(key.getBytes());
			cacheKey = toHex(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			// Fallback key is the decimal String.hashCode, which can be negative, for example
			// "-123", and is much shorter than a digest.
			cacheKey = String.valueOf(key.hashCode());
		} catch (Exception e) {
			cacheKey = String.valueOf(key.hashCode());
		}
		return cacheKey;
	}

	private String toHex(byte[] bytes) {
		if (bytes == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF stops negative bytes from sign-extending. A byte 0x0A gives "a",
			// padded to "0a", so the output is always two characters per digest byte.
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	public boolean hasSub(String key) {
		return hasEntry(subCache, key);
	}

	public boolean hasMain(String key) {
		return hasEntry(mainCache, key);
	}

	public boolean hasTemp(String key) {
		return hasEntry(tempCache, key);
	}

	/**
	 * Returns whatever available() reports for the freshly opened stream of the main entry.
	 * Returns -1 for an empty key, an unopened store, a missing entry or an error.
	 */
	public int getAvailable(String key) {
		if (TextUtils.isEmpty(key)) {
			return -1;
		}
		DiskLruCache.Snapshot snapshot = null;
		InputStream inputStream = null;
		int size = -1;
		try {
			// 获取缓存文件
			String hashedKey = hashKey(key);
			if (mainCache == null) {
				return size;
			}
			snapshot = mainCache.get(hashedKey);
			if (snapshot == null) {
				return size;
			}
			inputStream = snapshot.getInputStream(0);
			if (inputStream == null) {
				return size;
			}
			// 获取可用的数据字节数
			size = inputStream.available();
			return size;

		} catch (Exception e) {
			LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 87) + e.getMessage());
		} finally {
			try {
				IoUtils.closeAll(inputStream, snapshot); // 关闭输入流和快照
			} catch (Exception e) {
				LogUtil.logError(TAG, StringDecoder2.decode(new byte[]{}, 217) + e.getMessage());
			}
		}
		return -1;
	}

	/**
	 * Presence is tested by opening a snapshot. The snapshot is closed in finally even when the
	 * method returns true.
	 */
	public boolean hasEntry(DiskLruCache mCache, String key) {
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		if (mCache == null) {
			LogUtil.logWarn(TAG, StringDecoder.decode(new byte[]{}, 133));
			return false;
		}
		DiskLruCache.Snapshot snapshot = null;
		try {
			String hashedKey = hashKey(key);
			if (TextUtils.isEmpty(hashedKey)) {
				return false;
			}
			snapshot = mCache.get(hashedKey);
			if (snapshot != null) {
				return true;
			}
		} catch (IOException e) {
			LogUtil.logWarn(TAG, StringDecoder.decode(new byte[]{}, 215)
					+ e.getMessage());
		} catch (Exception e) {
			LogUtil.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 1) + e.getMessage());
		} finally {
			try {
				if (snapshot != null) {
					snapshot.close(); // 确保关闭快照
				}
			} catch (Exception e) {
				LogUtil.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 25) + e.getMessage());
			}
		}
		return false;
	}

	/**
	 * Copies byte by byte through 8 KB buffers, flushing the output before commit so the committed
	 * entry holds all the data.
	 */
	public boolean putInto(DiskLruCache mCache, String key,
			InputStream inputStream) {
		if (mCache == null) {
			LogUtil.logWarn(TAG, StringDecoder.decode(new byte[]{}, 123));
			return false;
		}
		boolean success = false;
		BufferedInputStream is = null;
		BufferedOutputStream os = null;
		DiskLruCache.Editor editor = null;
		try {
			String hashedKey = hashKey(key);
			// If edit returns null, nothing is written, success stays false, and the store is
			// still flushed below.
			editor = mCache.edit(hashedKey);
			if (editor != null) {
				os = new BufferedOutputStream(
						editor.newOutputStream(0),
						1024 * 8);
				is = new BufferedInputStream(inputStream, 1024 * 8);
				int b;
				// 循环读取输入流并写入输出流
				while ((b = is.read()) != -1) {
					os.write(b);
				}
				os.flush();
				editor.commit();
				success = true;
			}
			// 仅在未出错时刷新缓存日志
			mCache.flush();

		} catch (IOException e) {
			LogUtil.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 97) + e.getMessage());
			// Only IOExceptions abort the open editor. Other exceptions are logged without calling
			// abort.
			if (editor != null) {
				try {
					editor.abort(); // 中断编辑
				} catch (Exception e2) {
					LogUtil.logWarn(TAG, StringDecoder.decode(new byte[]{}, 60) + e.getMessage()); // 捕获例外，但不处理
				}
			}
		} catch (Exception e) {
			LogUtil.logWarn(TAG, StringDecoder.decode(new byte[]{}, 155) + e.getMessage());
		} finally {
			try {
				IoUtils.closeAll(os);
				// Closing the buffered wrapper also closes the caller's stream, so this method
				// takes ownership of it once an editor was obtained. When edit returned null, the
				// wrapper was never made and the caller's stream stays open.
				IoUtils.closeAll(is);
			} catch (Exception e) {
				LogUtil.logWarn(TAG, StringDecoder.decode(new byte[]{}, 116) + e.getMessage());
			}
		}
		return success;
	}

	/**
	 * Null or empty input returns null rather than an empty list. Otherwise the result keeps input
	 * order and duplicates, listing each URL with no main entry.
	 */
	public ArrayList<String> filterMissing(ArrayList<String> urls) {
		if (urls == null || urls.isEmpty()) {
			return null;
		}
		ArrayList<String> missingUrls = new ArrayList<>();
		for (String url : urls) {
			if (!hasMain(url)) {
				missingUrls.add(url);
			}
		}
		return missingUrls;
	}

	/**
	 * Holder class for lazy, once-only creation of the shared instance.
	 */
	public static class InstanceHolder {
		private static final DiskCache INSTANCE = new DiskCache();

		public static DiskCache get() {
			return INSTANCE;
		}
	}
}
