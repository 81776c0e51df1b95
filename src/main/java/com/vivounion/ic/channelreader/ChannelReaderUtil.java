/*
 * Finds the ZIP end-of-central-directory record by scanning backwards from the file's end, then
 * either reads that record's comment as the channel or checks whether the APK Signing Block magic
 * sits just before the central directory. Both public methods share findEocd and open the APK
 * read-only, closing it through try-with-resources. Any failure makes getMode answer 1 and
 * readChannel return a ChannalInfo holding the exception.
 */
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/** Reads the channel that the build wrote into the APK's ZIP comment, and tells the signing scheme. */
public class ChannelReaderUtil {
    /**
     * The record's fixed part is 22 bytes, so it can start no later than length - 22.
     */
    private static final int EOCD_SIZE = 22;
    /**
     * The signature as an int after the little-endian read done through Integer.reverseBytes.
     */
    private static final int EOCD_MAGIC = 0x06054b50;
    /**
     * These 16 ASCII bytes end a signing block, which lies directly before the central directory.
     */
    private static final byte[] SIG_BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    /** 2 when the APK has a v2 signing block, else 1. */
    public static int getMode(File apk, String packageName) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = findEocd(file);
            if (eocd < 0) {
                return 1;
            }
            // Offset 16 of the record holds the central directory's start offset.
            long centralDir = readUInt(file, eocd + 16);
            // Keeps the seek below from going before the start of the file.
            if (centralDir < SIG_BLOCK_MAGIC.length) {
                return 1;
            }
            byte[] magic = new byte[SIG_BLOCK_MAGIC.length];
            file.seek(centralDir - SIG_BLOCK_MAGIC.length);
            file.readFully(magic);
            return java.util.Arrays.equals(magic, SIG_BLOCK_MAGIC) ? 2 : 1;
        } catch (IOException e) {
            return 1;
        }
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = findEocd(file);
            if (eocd < 0) {
                return new ChannalInfo(null, new IOException("not a zip file"));
            }
            // Offset 20 holds the comment length as two little-endian bytes, for example 0x05 0x00
            // for 5 bytes.
            file.seek(eocd + 20);
            int length = (file.read() & 0xff) | (file.read() & 0xff) << 8;
            byte[] comment = new byte[length];
            file.readFully(comment);
            // An empty comment gives "", which ChannalInfo.isRight rejects.
            return new ChannalInfo(new String(comment, StandardCharsets.UTF_8).trim(), null);
        } catch (IOException e) {
            return new ChannalInfo(null, e);
        }
    }

    private static long findEocd(RandomAccessFile file) throws IOException {
        long length = file.length();
        // A comment can be up to 0xffff bytes long, which bounds the search; a 100-byte file
        // starts at 78 and stops at 0.
        long stop = Math.max(0, length - EOCD_SIZE - 0xffff);
        // The match nearest the end wins; a file shorter than 22 bytes skips the loop and gives
        // -1.
        for (long pos = length - EOCD_SIZE; pos >= stop; pos--) {
            file.seek(pos);
            // readInt reads big-endian, so the bytes are reversed to match ZIP's little-endian
            // order.
            if (Integer.reverseBytes(file.readInt()) == EOCD_MAGIC) {
                return pos;
            }
        }
        return -1;
    }

    private static long readUInt(RandomAccessFile file, long pos) throws IOException {
        file.seek(pos);
        // Keeps offsets above 2^31 positive.
        return Integer.toUnsignedLong(Integer.reverseBytes(file.readInt()));
    }
}
