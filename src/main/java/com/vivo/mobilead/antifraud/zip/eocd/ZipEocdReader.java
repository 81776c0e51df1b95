/*
 * Finds a ZIP archive's End of Central Directory record by reading the tail of the file.
 * findEocdRecord first checks the last 22 bytes for a record with no comment, then reads up to
 * 65535 more bytes and scans backwards. It returns a little-endian buffer starting at the record,
 * together with the record's file offset. The getters read the central directory fields from that
 * buffer, and hasZip64Locator uses the offset to look for a ZIP64 locator just before the record.
 */
package com.vivo.mobilead.antifraud.zip.eocd;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.crypto.strings.StringDecoder2;

public final class ZipEocdReader {
    private static final int CENTRAL_DIR_OFFSET_OFFSET = 16;
    private static final int CENTRAL_DIR_SIZE_OFFSET = 12;
    private static final int COMMENT_LENGTH_OFFSET = 20;
    private static final int EOCD_SIGNATURE = 101010256;
    private static final int MAX_COMMENT_LENGTH = 65535;
    private static final int MIN_EOCD_SIZE = 22;
    /**
     * Compared with the result of RandomAccessFile.readInt, which reads big-endian, unlike the
     * little-endian buffer reads used with EOCD_SIGNATURE.
     */
    private static final int ZIP64_LOCATOR_SIGNATURE = 1347094023;
    private static final int ZIP64_LOCATOR_SIZE = 20;

    private static long readUnsignedInt(ByteBuffer byteBuffer, int i2) {
        // Masks to 32 bits, so a field of bytes ff ff ff ff gives 4294967295 rather than -1.
        return byteBuffer.getInt(i2) & 4294967295L;
    }

    private static int readUnsignedShort(ByteBuffer byteBuffer, int i2) {
        return byteBuffer.getShort(i2) & 65535;
    }

    public static Pair<ByteBuffer, Long> findEocdRecord(RandomAccessFile f) throws IOException {
        if (f.length() < 22) {
            return null;
        }
        // Try without an archive comment first, then allow the maximum comment length.
        Pair<ByteBuffer, Long> searchEocdRecord = searchEocdRecord(f, 0);
        if (searchEocdRecord != null) {
            return searchEocdRecord;
        }
        return searchEocdRecord(f, MAX_COMMENT_LENGTH);
    }

    private static Pair<ByteBuffer, Long> searchEocdRecord(RandomAccessFile f, int i2) throws IOException {
        if (i2 < 0 || i2 > MAX_COMMENT_LENGTH) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 234) + i2);
        }
        long length = f.length();
        if (length < 22) {
            return null;
        }
        // Reads the 22-byte record plus at most i2 comment bytes, never more than the file holds.
        // Example: a 100-byte file with i2 65535 gives min(65535, 78) + 22 = 100, so the whole
        // file is read from offset 0.
        ByteBuffer allocate = ByteBuffer.allocate((int) Math.min(i2, length - 22) + 22);
        ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
        allocate.order(byteOrder);
        long capacity = length - allocate.capacity();
        f.seek(capacity);
        f.readFully(allocate.array(), allocate.arrayOffset(), allocate.capacity());
        int findEocdOffset = findEocdOffset(allocate);
        if (findEocdOffset == -1) {
            return null;
        }
        ((Buffer) allocate).position(findEocdOffset);
        // slice makes the record index 0 but does not keep the byte order, so the order is set
        // again; the returned offset is the file position where the buffer starts plus the
        // record's index.
        ByteBuffer eocd = allocate.slice();
        eocd.order(byteOrder);
        return Pair.create(eocd, Long.valueOf(capacity + findEocdOffset));
    }

    public static final boolean hasZip64Locator(RandomAccessFile f, long j2) throws IOException {
        // A ZIP64 locator is 20 bytes long and sits right before the EOCD, so its signature would
        // start at j2 - 20; with less room than that there is no locator.
        long j3 = j2 - 20;
        if (j3 < 0) {
            return false;
        }
        f.seek(j3);
        return f.readInt() == ZIP64_LOCATOR_SIGNATURE;
    }

    private static int findEocdOffset(ByteBuffer byteBuffer) {
        checkLittleEndian(byteBuffer);
        int capacity = byteBuffer.capacity();
        if (capacity < 22) {
            return -1;
        }
        int i2 = capacity - 22;
        int min = Math.min(i2, MAX_COMMENT_LENGTH);
        // Scan backwards for a signature whose recorded comment length matches its distance from the end.
        for (int i3 = 0; i3 <= min; i3++) {
            int i4 = i2 - i3;
            // A match needs the comment length field to equal i3, the number of bytes after the
            // 22-byte record. Example: with capacity 54 and a 10-byte comment, the match comes at
            // i3 10, index 22.
            if (byteBuffer.getInt(i4) == EOCD_SIGNATURE && readUnsignedShort(byteBuffer, i4 + COMMENT_LENGTH_OFFSET) == i3) {
                return i4;
            }
        }
        return -1;
    }

    private static void checkLittleEndian(ByteBuffer byteBuffer) {
        if (byteBuffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 226));
        }
    }

    public static long getCentralDirectorySize(ByteBuffer byteBuffer) {
        checkLittleEndian(byteBuffer);
        // The offset is taken from the buffer's position, which is 0 in the buffer that
        // findEocdRecord returns.
        return readUnsignedInt(byteBuffer, byteBuffer.position() + 12);
    }

    public static long getCentralDirectoryOffset(ByteBuffer byteBuffer) {
        checkLittleEndian(byteBuffer);
        return readUnsignedInt(byteBuffer, byteBuffer.position() + 16);
    }
}
