package com.tornelor.io.cache;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

final class LineReader implements Closeable {
    private final Charset charset;
    /*
     * Buffered data is stored in {@code buffer}. As long as no exception occurs, 0 <= pos <= end
     * and the data in the range [pos, end) is buffered for reading. At end of input, if there is
     * an unterminated line, we set end == -1, otherwise end == pos. If the underlying
     * {@code InputStream} throws an {@code IOException}, end may remain as either pos or -1.
     */
    private byte[] buffer;
    private int pos;
    private int end;
    private final InputStream input;

    public LineReader(InputStream inputStream, Charset charset) {
        this(inputStream, 8192, charset);
    }

    private LineReader(InputStream input, int capacity, Charset charset) {
        super();
        if (input == null || charset == null) {
            throw new NullPointerException();
        }
        else if (!charset.equals(CacheUtil.CHARSET)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        else {
            this.input = input;
            this.charset = charset;
            this.buffer = new byte[capacity];
        }
    }

    @Override
    public final void close() throws IOException {
        // Locking on the input makes close and readLine mutually exclusive; the null buffer marks
        // the reader as closed, so a second close does nothing.
        synchronized (this.input) {
            if (this.buffer != null) {
                this.buffer = null;
                this.input.close();
            }
        }
    }

    public final String readLine() throws IOException {
        synchronized (this.input) {
            if (this.buffer == null) {
                throw new IOException("LineReader is closed");
            }

            // When no data is buffered, fill throws EOFException at end of input, so readLine
            // never returns null.
            if (this.pos >= end) {
                fill();
            }

            // Look for a line terminator in the data already buffered
            for (int present = this.pos; present != this.end; present++) {
                if (this.buffer[present] == 10) {
                    int lineEnd = present;
                    // A CR immediately before the LF is dropped, so "ab\r\n" yields "ab". The pos
                    // check keeps the index from going below the start of the buffered line.
                    if (present != this.pos && this.buffer[present - 1] == 13) {
                        lineEnd = present - 1;
                    }

                    String res = new String(this.buffer, this.pos, lineEnd - this.pos, this.charset.name());
                    this.pos = present + 1;
                    return res;
                }
            }

            // The line continues past the buffer, so collect it over several refills
            ByteArrayOutputStream out = new ByteArrayOutputStream(this.end - this.pos + 80) {
                @Override
                public final String toString() {
                    String x = null;
                    // The CR is stripped here because a CRLF can be split across refills, leaving
                    // the CR as the last byte collected before the LF.
                    int length = count > 0 && buf[count - 1] == '\r' ?
                            count - 1 : count;
                    try {
                        x = new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }

                    return x;

                }
            };

            while (true) {
                out.write(this.buffer, this.pos, this.end - this.pos);
                // Stays -1 if the end of input is reached while filling
                this.end = -1;
                // If fill throws EOFException, end is left at -1, so isEof reports true after an
                // unterminated last line.
                this.fill();

                for (int present = this.pos; present != this.end; present++) {
                    if (this.buffer[present] == 10) {
                        // Skips the write when the LF is the first byte of the new fill, since no
                        // bytes come before it.
                        if (present != this.pos) {
                            out.write(this.buffer, this.pos, present - this.pos);
                        }

                        this.pos = present + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    public final boolean isEof() {
        // True only after reading stopped partway through an unterminated line; a clean end of
        // input leaves end at a non-negative value.
        return end == -1;
    }

    private void fill() throws IOException {
        // Reads at most one buffer's worth and resets pos to 0, discarding any unread buffered
        // data.
        int result = input.read(buffer, 0, buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }
}
