/*
 * Extracts a zip stream into a directory and deletes files or directory trees, either directly or
 * on a background task. extractZip creates the target directory with mkdirs, checks each entry's
 * canonical path against the target's canonical path before writing it, and writes files through
 * createFileWithParents and a FileOutputStream. closeQuietly releases the streams on both the
 * normal and the exception path. deleteAsync runs deleteRecursively on ThreadUtils2 while holding
 * the ZipUtils class lock, so two async deletes never overlap; direct deleteRecursively calls
 * don't take that lock.
 */
package com.vivo.mobilead.cache2;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.task.SafeRunnable;
import com.vivo.mobilead.util.task.ThreadUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ZipUtils {

    /**
     * 解压文件
     */
    public static boolean extractZip(String targetDirectory, InputStream inputStream){
        // os holds only the most recent entry's stream; the finally block closes it again if an
        // exception left it open.
        ZipInputStream zipInputStream = null;
        OutputStream os = null;
        boolean ret = true;
        // The result is true only when the loop ends without an abort and no exception is thrown;
        // any exception sets ret to false and leaves isUnzipSuccess false.
        boolean isAborted = false, isUnzipSuccess = false;
        File parent = new File(targetDirectory);
        try {
            if(!parent.exists()){
                mkdirs(parent);
            }
            final String absolutePath = parent.getAbsolutePath() + StringDecoder.decode(new byte[]{}, 152);
            final String canonicalBase = parent.getCanonicalPath();
            // Appending the separator keeps a sibling such as /data/out2 from passing the prefix
            // check for the base /data/out.
            final String canonicalPrefix = canonicalBase.endsWith(File.separator) ? canonicalBase : canonicalBase + File.separator;
            // On API 24 and later the stream is built with an explicit charset for entry names;
            // earlier versions use the default constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                zipInputStream = new ZipInputStream(inputStream, Charset.forName(StringDecoder2.decode(new byte[]{}, 186)));
            }
            else {
                zipInputStream = new ZipInputStream(inputStream);
            }
            ZipEntry zipEntry;

            byte[] buffer = new byte[20 * 1024];
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                // Entry names are concatenated onto absolutePath, so a name with ".." segments can
                // resolve outside the target; the canonical check below catches that.
                final File currentFile = new File(absolutePath + zipEntry.getName());
                // 遇到此类条目时停止解压，返回false
                if(zipEntry.getName().contains(StringDecoder.decode(new byte[]{}, 244))){
                    isAborted = true;
                    break;
                }
                final String canonicalPath = currentFile.getCanonicalPath();
                // An entry resolving to anything other than the base itself or a path under it
                // stops extraction; files already written stay on disk.
                if (!canonicalPath.equals(canonicalBase) && !canonicalPath.startsWith(canonicalPrefix)) {
                    isAborted = true;
                    break;
                }
                if (zipEntry.isDirectory()) {
                    mkdirs(currentFile);
                }
                else {
                    try {
                        // Deleting an existing file first lets createNewFile start from scratch; a
                        // failed delete is ignored and the stream then overwrites the file.
                        if(currentFile.exists()){
                            currentFile.delete();
                        }
                    }
                    catch (Exception e) {}
                    createFileWithParents(currentFile);
                    os = new FileOutputStream(currentFile);
                    int len;

                    while (true) {
                        //ZipInputStream继承InflaterInputStream：read可能返回0，此时再读一次
                        len = zipInputStream.read(buffer, 0, 4 * 1024);
                        if (len == 0) {
                            len = zipInputStream.read(buffer, 0, 4 * 1024);
                        }
                        if (len < 0) {
                            break;
                        }
                        // Two zero-length reads in a row count as a stalled stream and raise an
                        // IOException, which the outer catch turns into false.
                        if (len == 0)
                        {
                            closeQuietly(os);//关掉
                            throw new IOException(StringDecoder.decode(new byte[]{}, 242));
                        }
                        os.write(buffer, 0, len);
                    }
                    if(os != null){
                        try{
                            os.flush();
                        }catch (Exception e){}
                        // os is not reset to null, so the finally block closes the last stream a
                        // second time, which closeQuietly tolerates.
                        closeQuietly(os);
                    }
                }
            }
            isUnzipSuccess = true;
        } catch (Exception e) {
            LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 133), e.getMessage());
            ret = false;
        }finally {
            if(os != null){
                try{
                    os.flush();
                }catch (Exception e){}
                closeQuietly(os);
            }
            if(zipInputStream != null) {
                closeQuietly(zipInputStream);
            }

        }
        // After a break, isUnzipSuccess is still set true, so isAborted is what turns the result
        // false; for example an entry resolving outside the base returns false here.
        if(isAborted || !isUnzipSuccess){
            return false;
        }
        return ret;
    }

    /**
     * 删除
     */
    public static void deleteRecursively(File fileOrDirectory){
        // Null or missing paths return silently, and failed deletes are ignored, so callers get no
        // signal of leftovers.
        if (fileOrDirectory == null || !fileOrDirectory.exists()) {
            return;
        }
        if (fileOrDirectory.isDirectory()) {
            final File[] childs = fileOrDirectory.listFiles();
            if (childs != null && childs.length > 0) {
                for (final File child : childs) {
                    deleteRecursively(child);
                }
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * The mkdirs result is ignored; if the parent could not be made, createNewFile throws the
     * IOException to the caller.
     */
    private static boolean createFileWithParents(File file) throws IOException {
        File parent = file.getParentFile();
        if(null != parent && !parent.exists()){
            mkdirs(parent);
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Missing ancestors are pushed deepest first and popped topmost first, so each mkdir runs
     * after its parent exists. For a/b/c with only a present, c then b are pushed and b is made
     * before c. Once one mkdir fails, ret is false and the && skips the rest.
     */
    private static boolean mkdirs(File dir) {
        try{
            boolean ret = true;
            final Stack<File> dirs = new Stack<File>();
            File tmp = dir;
            while (tmp != null && !tmp.exists()) {
                dirs.push(tmp);
                tmp = tmp.getParentFile();
            }

            while (dirs.size() > 0) {
                final File d = dirs.pop();
                ret = ret && d.mkdir();
            }

            return ret;
        }catch (Exception e){}

        return false;
    }

    /**
     * Unlike IoUtils.closeQuietly, this swallows runtime exceptions and errors too.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable ignored) {
        }
    }

    public static void deleteAsync(final String path){
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try{
                    // A null or empty path does nothing.
                    if (!TextUtils.isEmpty(path)) {
                        synchronized (ZipUtils.class){
                            deleteRecursively(new File(path));
                        }
                    }
                }catch (Throwable e){
                    LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 170), e.getMessage());
                }
            }
        });
    }
}
