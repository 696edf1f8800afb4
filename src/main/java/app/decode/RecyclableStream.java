/*
 * A BufferedInputStream whose buffer is borrowed from a ByteArrayPool instead of being allocated.
 * fixMarkLimit stops an open mark from growing that buffer, and release hands the buffer back.
 */
package app.decode;

import java.io.BufferedInputStream;
import java.io.InputStream;

import pool.ByteArrayPool;

/** A buffered stream with mark and reset, whose buffer is lent by a {@link ByteArrayPool}. */
public final class RecyclableStream extends BufferedInputStream {
  private static final int BUFFER_SIZE = 64 * 1024;
  private final ByteArrayPool byteArrayPool;

  public RecyclableStream(InputStream in, ByteArrayPool byteArrayPool) {
    // The 1-byte buffer made by this call is replaced at once by a pooled 64 KiB array.
    super(in, 1);
    this.byteArrayPool = byteArrayPool;
    buf = byteArrayPool.get(BUFFER_SIZE);
  }

  /** Stops the mark from growing the buffer further: a read past the buffer drops the mark. */
  public synchronized void fixMarkLimit() {
    marklimit = buf.length;
  }

  /** Gives the buffer back to the pool. The stream can't be read after this. */
  public synchronized void release() {
    if (buf != null) {
      // Puts back the current buffer, which may be a larger array than the one lent if an open
      // mark made the stream grow it.
      byteArrayPool.put(buf);
      buf = null;
    }
  }
}
