/*
 * Finds the APK signing block from the central directory offset taken out of the EOCD record,
 * walks its id-value pairs to the v2 signature block, and parses that block's nested
 * length-prefixed fields down to each signer's DER certificates. All lengths are checked against
 * what is left in the buffer, and any underflow or certificate parse failure becomes an
 * IOException, so callers handle a single exception type.
 */
package com.vivo.mobilead.antifraud.cellinfo.apk;

import android.util.Pair;

import com.vivo.mobilead.antifraud.zip.eocd.ZipEocdReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the signers' certificates from an APK's signing block (APK Signature Scheme v2): the block sits right
 * before the ZIP central directory and ends with its size and the magic "APK Sig Block 42". Certificates are only
 * read, not verified.
 */
public final class CertificateReader {
    /**
     * The 16-byte block magic read as two little-endian longs, compared against the last 16 bytes
     * of the footer.
     */
    private static final long MAGIC_LO = 0x20676953204b5041L;
    private static final long MAGIC_HI = 0x3234206b636f6c42L;
    private static final int V2_BLOCK_ID = 0x7109871a;

    private CertificateReader() {
    }

    /** The certificates found: one array per signer, its own certificate first. */
    public static final class Certificates {
        public final X509Certificate[][] certificates;

        Certificates(X509Certificate[][] certificates) {
            this.certificates = certificates;
        }
    }

    /**
     * eocd is the EOCD buffer and its file offset; only the buffer is used to find the central
     * directory.
     */
    public static Certificates readCertificates(RandomAccessFile apk, Pair<ByteBuffer, Long> eocd) throws IOException {
        if (eocd == null) {
            throw new IOException("not a ZIP archive");
        }
        long centralDirOffset = ZipEocdReader.getCentralDirectoryOffset(eocd.first);
        ByteBuffer v2Block = findV2Block(apk, centralDirOffset);
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            // The v2 block is a length-prefixed list of signers; each signer starts with its
            // length-prefixed signed data, which holds the digests and then the certificates, and
            // only those two fields are read.
            ByteBuffer signers = lengthPrefixed(v2Block);
            List<X509Certificate[]> result = new ArrayList<>();
            while (signers.hasRemaining()) {
                ByteBuffer signer = lengthPrefixed(signers);
                ByteBuffer signedData = lengthPrefixed(signer);
                // Read only to step past the digests.
                lengthPrefixed(signedData); // digests
                ByteBuffer encodedCerts = lengthPrefixed(signedData);
                List<X509Certificate> certs = new ArrayList<>();
                while (encodedCerts.hasRemaining()) {
                    ByteBuffer cert = lengthPrefixed(encodedCerts);
                    byte[] der = new byte[cert.remaining()];
                    cert.get(der);
                    certs.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(der)));
                }
                if (certs.isEmpty()) {
                    throw new IOException("signer without certificates");
                }
                result.add(certs.toArray(new X509Certificate[0]));
            }
            if (result.isEmpty()) {
                throw new IOException("no signers");
            }
            return new Certificates(result.toArray(new X509Certificate[0][]));
        } catch (CertificateException | BufferUnderflowException e) {
            throw new IOException("malformed APK signature block", e);
        }
    }

    private static ByteBuffer findV2Block(RandomAccessFile apk, long centralDirOffset) throws IOException {
        // 32 bytes is the smallest block: an 8-byte leading size plus the 24-byte footer.
        if (centralDirOffset < 32) {
            throw new IOException("no APK signing block");
        }
        ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        apk.seek(centralDirOffset - 24);
        apk.readFully(footer.array());
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new IOException("no APK signing block");
        }
        // The size counts everything after the leading 8-byte size field, footer included; with
        // the central directory at 10000 and a size of 4096, the block starts at 5896 and its
        // pairs are 4072 bytes from 5904.
        long blockSize = footer.getLong(0);
        long blockStart = centralDirOffset - blockSize - 8;
        // The upper bound keeps the cast to int below from overflowing.
        if (blockSize < 24 || blockSize > Integer.MAX_VALUE - 8 || blockStart < 0) {
            throw new IOException("bad APK signing block size");
        }
        // the pairs lie between the leading size and the footer
        ByteBuffer pairs = ByteBuffer.allocate((int) (blockSize - 24)).order(ByteOrder.LITTLE_ENDIAN);
        apk.seek(blockStart + 8);
        apk.readFully(pairs.array());
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            // Each pair is an 8-byte length, then a 4-byte id and the value; the length covers the
            // id, so it must be at least 4 and fit what remains.
            if (length < 4 || length > pairs.remaining()) {
                throw new IOException("bad APK signing block entry");
            }
            int id = pairs.getInt();
            int valueLength = (int) (length - 4);
            if (id == V2_BLOCK_ID) {
                // The slice shares the block's bytes and starts at the value, limited to its
                // length.
                ByteBuffer value = pairs.slice().order(ByteOrder.LITTLE_ENDIAN);
                value.limit(valueLength);
                return value;
            }
            pairs.position(pairs.position() + valueLength);
        }
        throw new IOException("no v2 signature in the APK signing block");
    }

    /**
     * Reads a 4-byte little-endian length, returns a view of that many following bytes and moves
     * the source past them; a missing length field throws BufferUnderflowException.
     */
    private static ByteBuffer lengthPrefixed(ByteBuffer source) throws IOException {
        int length = source.getInt();
        if (length < 0 || length > source.remaining()) {
            throw new IOException("bad length " + length);
        }
        ByteBuffer part = source.slice().order(ByteOrder.LITTLE_ENDIAN);
        part.limit(length);
        source.position(source.position() + length);
        return part;
    }
}
