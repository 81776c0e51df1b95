/*
 * Keeps an in-memory map from each key to its entry's total byte length, ordered by last access,
 * with size as the running sum. That map and the file names are the only state, and open rebuilds
 * them from the directory listing. get and getFile mark an entry as used. An Editor writes
 * key.index.tmp files, and completeEdit checks them, renames them over the old files, counts them
 * in, and then trims the least recently used entries. get, getFile, edit, remove, size, flush and
 * completeEdit lock on the cache, so counting and eviction happen one call at a time.
 */
package com.vivo.mobilead.cache2;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A size-bounded file cache in one directory: each entry is {@code valueCount} files named {@code key.index}; the
 * least recently used entries are deleted once the total passes {@code maxSize}. Entries found on disk at
 * {@link #open} are taken in, oldest first.
 */
public final class DiskLruCache {
    private static final String TMP = ".tmp";
    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private long size;
    /**
     * The true flag sets access order: each get or put moves a key to the end, so iteration starts
     * at the least recently used entry.
     */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(16, 0.75f, true);

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("can't create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        File[] files = directory.listFiles();
        if (files != null) {
            // Files are sorted oldest-modified first, so entries read later count as more recently
            // used and survive eviction longer.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (File f : files) {
                String name = f.getName();
                // A leftover temporary file belongs to an edit that was never committed, so it is
                // dropped.
                if (name.endsWith(TMP)) {
                    f.delete();
                    continue;
                }
                int dot = name.lastIndexOf('.');
                // Only the index-0 file starts reading an entry, so each key is read once. The
                // last dot splits the name, so "a.b.0" gives key "a.b", and a name like ".0", with
                // nothing before the dot, is skipped.
                if (dot > 0 && name.substring(dot + 1).equals("0")) {
                    cache.readEntry(name.substring(0, dot));
                }
            }
        }
        // The directory may already hold more than maxSize bytes.
        cache.trimToSize();
        return cache;
    }

    private void readEntry(String key) {
        long length = 0;
        for (int i = 0; i < valueCount; i++) {
            File f = file(key, i);
            // An entry with any file missing is not counted, and its remaining files stay on disk.
            if (!f.isFile()) {
                return;
            }
            length += f.length();
        }
        entries.put(key, length);
        size += length;
    }

    private File file(String key, int index) {
        return new File(directory, key + "." + index);
    }

    public synchronized Snapshot get(String key) throws IOException {
        // This lookup also marks the entry as recently used.
        if (entries.get(key) == null) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        long[] lengths = new long[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                File f = file(key, i);
                lengths[i] = f.length();
                ins[i] = new FileInputStream(f);
            }
        } catch (FileNotFoundException e) {
            for (InputStream in : ins) {
                com.vivo.mobilead.util.IoUtils.close(in);
            }
            return null;
        }
        // The caller owns the returned streams and must close the Snapshot.
        return new Snapshot(ins, lengths);
    }

    /** The file of a stored entry, or null when there is none. */
    public synchronized File getFile(String key, int index) {
        if (entries.get(key) == null) {
            return null;
        }
        return file(key, index);
    }

    public synchronized Editor edit(String key) {
        // Nothing on disk changes until commit or abort.
        return new Editor(key);
    }

    public synchronized boolean remove(String key) {
        Long length = entries.remove(key);
        if (length == null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            file(key, i).delete();
        }
        size -= length;
        return true;
    }

    public synchronized long size() {
        return size;
    }

    public synchronized void flush() {
        trimToSize();
    }

    private void trimToSize() {
        // Keys are collected first and removed after the loop, because remove changes the map.
        // Example: with maxSize 100 and a=60, b=50, c=30 from oldest to newest (size 140), only a
        // is evicted, leaving 80.
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        List<String> evicted = new ArrayList<>();
        long remaining = size;
        while (remaining > maxSize && it.hasNext()) {
            Map.Entry<String, Long> e = it.next();
            evicted.add(e.getKey());
            remaining -= e.getValue();
        }
        for (String key : evicted) {
            remove(key);
        }
    }

    private synchronized void completeEdit(String key, boolean success) {
        if (success) {
            long length = 0;
            for (int i = 0; i < valueCount; i++) {
                File tmp = new File(directory, key + "." + i + TMP);
                // A missing temporary file for any index turns the commit into an abort, and the
                // old entry is kept.
                if (!tmp.isFile()) {
                    success = false;
                    break;
                }
                length += tmp.length();
            }
            if (success) {
                // The old entry's files and length go first, so size never counts both versions.
                remove(key);
                for (int i = 0; i < valueCount; i++) {
                    new File(directory, key + "." + i + TMP).renameTo(file(key, i));
                }
                entries.put(key, length);
                size += length;
                // The new entry is the newest, so it is evicted last, but an entry larger than
                // maxSize on its own is evicted too.
                trimToSize();
                return;
            }
        }
        for (int i = 0; i < valueCount; i++) {
            new File(directory, key + "." + i + TMP).delete();
        }
    }

    public static void close(Closeable closeable) {
        com.vivo.mobilead.util.IoUtils.close(closeable);
    }

    /** The values of one entry as read at one moment. */
    public final class Snapshot implements Closeable {
        private final InputStream[] ins;
        private final long[] lengths;

        private Snapshot(InputStream[] ins, long[] lengths) {
            this.ins = ins;
            this.lengths = lengths;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        public long getLength(int index) {
            return lengths[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                com.vivo.mobilead.util.IoUtils.close(in);
            }
        }
    }

    /** Writes the values of one entry; they replace the old ones on {@link #commit()}. */
    public final class Editor {
        private final String key;

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            // Close each stream before commit, because commit measures the temporary files'
            // lengths.
            return new FileOutputStream(new File(directory, key + "." + index + TMP));
        }

        public void commit() {
            completeEdit(key, true);
        }

        public void abort() {
            completeEdit(key, false);
        }
    }
}
