/*
 * Decodes an image stream in two passes. A bounds-only decode reads the pixel size, then the
 * stream is reset to its mark. A second decode reads the pixels at a power-of-two sample size,
 * into a bitmap lent by the BitmapPool when one is large enough. The DecodeCallbacks hear when the
 * bounds pass ends, and they receive the decoded bitmap, or null, before the BitmapResourceDecoder
 * wraps it.
 */
package app.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import engine.Resource;
import load.Options;
import pool.BitmapPool;

/** Decodes an image stream into a bitmap scaled down by a power of two to the requested size. */
public final class Downsampler {
  /** How far the stream may be read for the image bounds and still be reset. */
  private static final int MARK_LIMIT = 10 * 1024 * 1024;

  public interface DecodeCallbacks {
    /** Called once the bounds are read and the stream is reset, before the image is decoded. */
    void onDecodeComplete();

    /** Called with the decoded bitmap, or null, before it is returned. */
    void onBitmapDecoded(Bitmap bitmap, BitmapPool bitmapPool) throws IOException;
  }

  private final BitmapPool bitmapPool;
  private final BitmapResourceDecoder bitmapDecoder = new BitmapResourceDecoder();

  public Downsampler(BitmapPool bitmapPool) {
    this.bitmapPool = bitmapPool;
  }

  /**
   * The stream must support mark and reset. Returns null when the stream holds no image that
   * can be decoded.
   */
  public Resource decode(InputStream is, int width, int height, Options options,
      DecodeCallbacks callbacks) throws IOException {
    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    bitmapOptions.inJustDecodeBounds = true;
    // The mark lets reset rewind to the first byte after the bounds pass, so the pixel decode
    // reads the header again from the start.
    is.mark(MARK_LIMIT);
    BitmapFactory.decodeStream(is, null, bitmapOptions);
    is.reset();
    callbacks.onDecodeComplete();

    // The largest power of two that keeps the image at least the requested width and height.
    int sampleSize = 1;
    // Example: a 400 x 300 image asked for at 100 x 100 gives 200 x 150 at 2. At 4 it would give
    // 100 x 75, whose height is under 100, so the loop stops at 2.
    while (bitmapOptions.outWidth / (sampleSize * 2) >= width
        && bitmapOptions.outHeight / (sampleSize * 2) >= height) {
      sampleSize *= 2;
    }
    // Rounds up, so a 401-pixel edge at sample size 2 counts as 201.
    int sampledWidth = (bitmapOptions.outWidth + sampleSize - 1) / sampleSize;
    int sampledHeight = (bitmapOptions.outHeight + sampleSize - 1) / sampleSize;
    bitmapOptions.inJustDecodeBounds = false;
    bitmapOptions.inSampleSize = sampleSize;
    bitmapOptions.inMutable = true;
    // The byte count assumes 4 bytes a pixel, the ARGB_8888 default, so 200 x 150 asks the pool
    // for 120000 bytes. With no bitmap that fits, inBitmap is null and BitmapFactory allocates a
    // new one.
    bitmapOptions.inBitmap = bitmapPool.get(sampledWidth * sampledHeight * 4);
    Bitmap bitmap = BitmapFactory.decodeStream(is, null, bitmapOptions);
    // Called even when the decode gave null, so the callback sees every outcome before anything is
    // returned.
    callbacks.onBitmapDecoded(bitmap, bitmapPool);
    return bitmap == null ? null : bitmapDecoder.decode(bitmap, width, height, options);
  }
}
