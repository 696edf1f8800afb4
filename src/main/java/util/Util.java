/*
 * Reports the bytes a bitmap's allocation holds, the same measure BitmapPool.get compares against.
 */
package util;

import android.graphics.Bitmap;

public final class Util {
  private Util() {
  }

  /** The bytes that the bitmap holds, which may be more than its pixels need when it is reused. */
  public static int getBitmapByteSize(Bitmap bitmap) {
    return bitmap.getAllocationByteCount();
  }
}
