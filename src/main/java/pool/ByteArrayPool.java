/*
 * Keeps spare byte arrays in insertion order behind one lock. get removes and returns the first
 * array that is long enough, so the array may be longer than asked.
 */
package pool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Lends byte arrays and takes them back, so that buffers are reused rather than allocated. */
public final class ByteArrayPool {
  private final List<byte[]> arrays = new ArrayList<>();

  /** An array of at least the given length: a pooled one where one fits, else a new one. */
  public synchronized byte[] get(int length) {
    for (Iterator<byte[]> it = arrays.iterator(); it.hasNext(); ) {
      byte[] array = it.next();
      if (array.length >= length) {
        it.remove();
        return array;
      }
    }
    // A newly made array joins the pool only when a caller puts it back.
    return new byte[length];
  }

  public synchronized void put(byte[] array) {
    arrays.add(array);
  }
}
