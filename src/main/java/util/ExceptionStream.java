/*
 * Turns read failures into a normal end of stream. Each override catches the IOException, stores
 * it in the shared recorder and returns the value meaning no data. Whoever reads through this
 * stream must then call getException on the recorder to tell a failure from a true end.
 */
package util;

import java.io.FilterInputStream;
import java.io.IOException;

/**
 * Reads through the recorder's stream. A read that throws records the IOException in the recorder
 * and reports the end of the stream, so that a decoder reading this stream ends its decode.
 */
public final class ExceptionStream extends FilterInputStream {
  private final ExceptionRecorder recorder;

  public ExceptionStream(ExceptionRecorder recorder) {
    super(recorder.stream);
    this.recorder = recorder;
  }

  @Override
  public int read() {
    try {
      return super.read();
    } catch (IOException e) {
      // A later failure overwrites an earlier one, so the recorder holds the last.
      recorder.exception = e;
      return -1;
    }
  }

  /**
   * read(byte[]) needs no override, because FilterInputStream routes it to this three-argument
   * read.
   */
  @Override
  public int read(byte[] buffer, int offset, int length) {
    try {
      return super.read(buffer, offset, length);
    } catch (IOException e) {
      recorder.exception = e;
      return -1;
    }
  }

  @Override
  public long skip(long count) {
    try {
      return super.skip(count);
    } catch (IOException e) {
      recorder.exception = e;
      // Here zero bytes skipped stands for the failure, as -1 does for the reads.
      return 0;
    }
  }
}
