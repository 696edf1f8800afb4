/*
 * Holds spare bitmaps in insertion order behind one lock. get removes the first bitmap that is
 * large enough and returns it, so each bitmap is lent to one caller at a time.
 */
package pool;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Keeps bitmaps that no caller holds, for the Downsampler to decode into again. */
public final class BitmapPool {
  private final List<Bitmap> bitmaps = new ArrayList<>();

  /** Takes back a bitmap that its caller will never use again. */
  public synchronized void put(Bitmap bitmap) {
    bitmaps.add(bitmap);
  }

  /** Removes and returns a bitmap that holds at least the given bytes, or null if none does. */
  public synchronized Bitmap get(int byteCount) {
    for (Iterator<Bitmap> it = bitmaps.iterator(); it.hasNext(); ) {
      Bitmap bitmap = it.next();
      // First fit, not best fit: if a 480000-byte bitmap was put before a 120000-byte one,
      // get(120000) returns the larger.
      if (bitmap.getAllocationByteCount() >= byteCount) {
        it.remove();
        return bitmap;
      }
    }
    return null;
  }
}
