package com.vivo.mobilead.cache2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 用来逐行读取InputStream中的文本
 */
public class LineReader implements Closeable {
        private static final byte CR = (byte) '\r';//13
        private static final byte LF = (byte) '\n';//10
        private final InputStream in;//inputStream
        private final Charset charset;
        private byte[] buf;//buffer

        private int pos;//buffer读到的位置
        private int limit;//buffer当前读到内容长度

        /**
         * Constructs a new {@code LineReader} with the specified capacity and
         * charset.
         *
         * @param in the {@code InputStream} to read data from.
         * @param capacity the capacity of the buffered reader.
         * @param charset the charset used to decode data. Only
         * {@link IoUtils#CHARSET} is supported.
         * @throws NullPointerException if {@code in} or {@code charset} is
         * null.
         * @throws IllegalArgumentException if {@code capacity} is negative or
         * the charset is not supported.
         */
        public LineReader(InputStream in, int capacity, Charset charset) {
            if (in == null || charset == null) {
                throw new NullPointerException();
            }
            if (capacity < 0) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 27));
            }
            if (!(charset.equals(IoUtils.CHARSET))) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 139));
            }

            this.in = in;
            this.charset = charset;
            buf = new byte[capacity];
        }

        public LineReader(InputStream in, Charset charset) {
            this(in, 8192, charset);
        }

        public static Charset getCharset(LineReader that) {
            return that.charset;
        }


        /**
         * Reports whether the end of the stream has been reached. Must only be
         * called synchronized on {@code in}.
         */
        public boolean isEndOfStream() {
            return limit == -1;
        }

        /**
         * Returns the next line.
         *
         * <p>The returned string does not include the newline sequence terminating
         * the line.
         *
         * @throws IOException if a problem occurs reading from the underlying
         * stream
         */
        public String readLine() throws IOException {
            synchronized (in) {
                if (buf == null) {
                    throw new IOException(StringDecoder2.decode(new byte[]{}, 239));
                }

                // Read more data if we are at the end of the buffered data.
                // Though it's an error to read after an exception, we will let
                // {@code fillBuffer()} throw again if that happens; thus we need
                // to handle {@code limit} as -1 as well.
                if (pos >= limit) {
                    fillBuffer();
                }

                for (int i = pos; i != limit; ++i) {
                    if (buf[i] == LF) {
                        int lineEnd = (i != pos && buf[i - 1] == CR) ? (i - 1) : i;
                        String res = new String(buf, pos, lineEnd - pos, charset.name());
                        pos = i + 1;
                        return res;
                    }
                }
                // Let's anticipate up to 80 characters on top of those already read.
                ByteArrayOutputStream out = new ByteArrayOutputStream(limit - pos + 80) {
                    @Override public String toString() {
                        int length = (count > 0 && buf[count - 1] == CR) ? count - 1 : count;
                        try {
                            return new String(buf, 0, length, getCharset(LineReader.this).name());
                        } catch (UnsupportedEncodingException e) {
                            throw new AssertionError(e); // Since we control the charset this will never happen.
                        }
                    }
                };
                while (true) {
                    out.write(buf, pos, limit - pos);
                    // Mark unfilled so that next read fills buffer.
                    limit = -1;
                    fillBuffer();
                    // Try to find terminator in the new segment.
                    for (int i = pos; i != limit; ++i) {
                        if (buf[i] == LF) {
                            if (i != pos) {
                                out.write(buf, pos, i - pos);
                            }
                            pos = i + 1;
                            return out.toString();
                        }
                    }
                }
            }

        }

        /**
         * Closes the reader by closing the underlying {@code InputStream} and
         * marking this reader as closed.
         *
         * @throws IOException for errors when closing the underlying {@code InputStream}.
         */
        @Override
        public void close() throws IOException {
            synchronized (in) {
                if (buf != null) {
                    buf = null;
                    in.close();
                }
            }
        }

        /**
         * Kernel of this class: when buf is exhausted, we fill it with more data.
         * pos is guaranteed to be zero after this method is called.
         */
        private void fillBuffer() throws IOException {
            int result = in.read(buf, 0, buf.length);
            if (result == -1) {
                throw new EOFException();
            }
            pos = 0;
            limit = result;
        }
}
