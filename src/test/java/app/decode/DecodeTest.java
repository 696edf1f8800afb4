/*
 * Robolectric tests, with native graphics so that BitmapFactory really decodes. They cover the
 * bitmap wrapper, sampling a stream down to a requested size, and a stream that fails midway. For
 * the failing stream, its own IOException must reach the caller, the stream buffer must go back to
 * the ByteArrayPool, and the partly decoded bitmap must go to the BitmapPool.
 */
package app.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import engine.Resource;
import load.Options;
import pool.BitmapPool;
import pool.ByteArrayPool;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecodeTest {
  private final BitmapPool bitmapPool = new BitmapPool();
  private final ByteArrayPool byteArrayPool = new ByteArrayPool();
  private final StreamDecoder decoder = new StreamDecoder(new Downsampler(bitmapPool), byteArrayPool);

  /** A real PNG of 400 x 300 pixels, of noise so that a read can fail midway. */
  private static byte[] png() throws IOException {
    BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    // The fixed seed makes every call yield the same image and bytes.
    Random random = new Random(1);
    for (int y = 0; y < 300; y++) {
      for (int x = 0; x < 400; x++) {
        image.setRGB(x, y, random.nextInt());
      }
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "png", out);
    return out.toByteArray();
  }

  @Test
  public void wrapsABitmap() {
    Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
    Resource resource = new BitmapResourceDecoder().decode(bitmap, 20, 10, new Options());
    assertSame(bitmap, resource.get());
    assertEquals(Bitmap.class, resource.getResourceClass());
    // 20 x 10 pixels at 4 bytes each in ARGB_8888 is 800 bytes.
    assertEquals(20 * 10 * 4, resource.getSize());
  }

  @Test
  public void decodesAStreamScaledDownToTheRequestedSize() throws IOException {
    Resource resource = decoder.decode(new ByteArrayInputStream(png()), 100, 100, new Options());
    Bitmap bitmap = (Bitmap) resource.get();
    // A 400 x 300 image asked for at 100 x 100 samples by 2, since sampling by 4 would make the
    // height 75.
    assertEquals(200, bitmap.getWidth());
    assertEquals(150, bitmap.getHeight());
  }

  @Test
  public void aStreamThatFailsGivesItsExceptionAndTheBitmapToThePool() throws IOException {
    byte[] buffer = new byte[64 * 1024];
    // Pooled first so the decode can borrow this very array; getting it back below shows it was
    // returned despite the failure.
    byteArrayPool.put(buffer);
    final byte[] png = png();
    final IOException failure = new IOException("read failed");
    // Throws once half of the image has been read.
    InputStream failing = new FilterInputStream(new ByteArrayInputStream(png)) {
      int read;

      @Override
      public int read(byte[] b, int off, int len) throws IOException {
        // Once more than half the bytes have been handed out, every further read throws.
        if (read > png.length / 2) {
          throw failure;
        }
        int n = super.read(b, off, len);
        read += n;
        return n;
      }
    };
    try {
      decoder.decode(failing, 100, 100, new Options());
      fail();
    } catch (IOException e) {
      // The caller sees this exact exception, not a wrapped or replaced one.
      assertSame(failure, e);
    }
    assertSame(buffer, byteArrayPool.get(64 * 1024));
    // The partly decoded bitmap went back to the pool, and the next decode reuses it.
    Bitmap pooled = bitmapPool.get(1);
    assertNotNull(pooled);
    bitmapPool.put(pooled);
    // The same PNG needs 200 x 150 x 4 = 120000 bytes, which the pooled bitmap holds, so the
    // decode reuses that bitmap.
    assertSame(pooled, decoder.decode(new ByteArrayInputStream(png), 100, 100, new Options()).get());
  }
}
