package app.decode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

import engine.Resource;
import load.Options;
import load.ResourceDecoder;
import pool.BitmapPool;
import pool.ByteArrayPool;
import util.ExceptionRecorder;
import util.ExceptionStream;

/**
 * A {@link ResourceDecoder} that decodes resource data from an {@link java.io.InputStream} into a
 * {@link Resource} using a {@link Downsampler}.
 */
public final class StreamDecoder implements ResourceDecoder {
  private final Downsampler downsampler;
  private final ByteArrayPool byteArrayPool;

  /**
   * @param downsampler The downsampler that will be used to decode the data.
   * @param byteArrayPool The byte array pool handed to the buffering stream that wraps the source.
   */
  public StreamDecoder(Downsampler downsampler, ByteArrayPool byteArrayPool) {
    this.downsampler = downsampler;
    this.byteArrayPool = byteArrayPool;
  }

  @Override
  public Resource decode(@NonNull Object data, int width, int height,
      @NonNull Options options) throws IOException {
    InputStream source = (InputStream) data;
    // A stream that is already a RecyclableStream belongs to the caller and is used as is. Any
    // other stream is wrapped here with the pooled byte arrays, and only that wrapper is released
    // in the finally block.
    final RecyclableStream stream;
    final boolean ownsStream;
    if (source instanceof RecyclableStream) {
      ownsStream = false;
      stream = (RecyclableStream) source;
    } else {
      ownsStream = true;
      stream = new RecyclableStream(source, byteArrayPool);
    }

    // The downsampler reads through exceptionStream. The callback checks the same recorder once
    // the bitmap is decoded.
    final ExceptionRecorder exceptionRecorder = ExceptionRecorder.obtain(stream);
    final ExceptionStream exceptionStream = new ExceptionStream(exceptionRecorder);
    final DecodeCallback callback = new DecodeCallback(stream, exceptionRecorder);
    try {
    return downsampler.decode(exceptionStream, width, height, options, callback);
      
    } finally {
      // Runs on every exit, including when decode throws.
      exceptionRecorder.release();
      // Only a stream created here is released here.
      if (ownsStream) {
        stream.release();
      }
    }
  }

  /**
   * Always returns true.
   */
  @Override
  public boolean handles(@NonNull Object source, @NonNull Options options) {
    return true;
  }

  static final class DecodeCallback implements Downsampler.DecodeCallbacks {
    private final RecyclableStream stream;
    private final ExceptionRecorder exceptionRecorder;
    

    DecodeCallback(RecyclableStream stream, ExceptionRecorder exceptionRecorder) {
      this.stream = stream;
      this.exceptionRecorder = exceptionRecorder;      
    }

    @Override
    public void onBitmapDecoded(Bitmap bitmap, BitmapPool bitmapPool) throws IOException {
      // A recorded read failure wins over a decoded bitmap. The bitmap goes back to the pool
      // before the exception is rethrown, so the caller never receives it.
      final IOException e = exceptionRecorder.getException();
      if (e != null) {
        if (bitmap != null) {
          bitmapPool.put(bitmap);
        }
        throw e;
      }
    }

    @Override
    public void onDecodeComplete() {
      stream.fixMarkLimit();
    }
  }
}
