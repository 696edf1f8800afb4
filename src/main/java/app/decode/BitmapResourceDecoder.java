/*
 * Wraps a Bitmap that is already decoded in a Resource: handles accepts every source, and decode
 * casts the source to Bitmap and ignores width, height and options.
 */
package app.decode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import engine.Resource;
import load.Options;
import load.ResourceDecoder;
import util.Util;

/** A simple {@link ResourceDecoder} implementation that wraps a resource around a {@link Bitmap}. */
public final class BitmapResourceDecoder implements ResourceDecoder {
  
  
  @Override public boolean handles(@NonNull Object source, @NonNull Options options) {
    return true;
  }

  @Override
  public Resource decode(@NonNull Object source, int width,
      int height, @NonNull Options options)  {
    // A source that is not a Bitmap fails this cast with ClassCastException.
    return new BitmapResource((Bitmap) source);
  }

  private static final class BitmapResource implements Resource {
    private final Bitmap bitmap;

    BitmapResource(@NonNull Bitmap bitmap) {
      this.bitmap = bitmap;
    }

    @Override
    public int getSize() {
      return Util.getBitmapByteSize(bitmap);
    }

    /**
     * Empty, so releasing this resource leaves the wrapped bitmap untouched.
     */
    @Override
    public void recycle() {
    }

    @NonNull
    @Override
    public Class<Bitmap> getResourceClass() {
      return Bitmap.class;
    }

    @NonNull
    @Override
    public Object get() {
      return bitmap;
    }
  }
}
