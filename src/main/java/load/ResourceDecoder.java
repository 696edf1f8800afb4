/*
 * Contract that pairs handles, which checks whether a source and options are accepted, with
 * decode, which turns them into a Resource for a target width and height.
 */
package load;

import androidx.annotation.NonNull;

import java.io.IOException;

import engine.Resource;

/** Decodes a source, such as a stream or a bitmap, into a {@link Resource}. */
public interface ResourceDecoder {
  boolean handles(@NonNull Object source, @NonNull Options options);

  Resource decode(@NonNull Object source, int width, int height, @NonNull Options options)
      throws IOException;
}
