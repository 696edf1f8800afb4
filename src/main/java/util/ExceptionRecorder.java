/*
 * Pairs a stream with the IOException that an ExceptionStream records while reading it. Recorders
 * are reused. obtain takes one from a static queue shared by all threads under its lock, or makes
 * a new one. release clears both fields and queues the recorder again, so a caller must not touch
 * a recorder after releasing it.
 */
package util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Queue;

/** Holds a stream and the IOException that a read of it raised, for {@link ExceptionStream}. */
public final class ExceptionRecorder {
  private static final Queue<ExceptionRecorder> RELEASED = new ArrayDeque<>();

  /**
   * Package-private so that ExceptionStream can read the stream and write the exception directly.
   */
  InputStream stream;
  IOException exception;

  private ExceptionRecorder() {
  }

  /** Hands out a recorder for the stream, reusing a released one where there is one. */
  public static ExceptionRecorder obtain(InputStream stream) {
    ExceptionRecorder recorder;
    synchronized (RELEASED) {
      recorder = RELEASED.poll();
    }
    if (recorder == null) {
      recorder = new ExceptionRecorder();
    }
    recorder.stream = stream;
    return recorder;
  }

  /** The IOException that a read raised, or null. */
  public IOException getException() {
    return exception;
  }

  public void release() {
    stream = null;
    exception = null;
    synchronized (RELEASED) {
      RELEASED.offer(this);
    }
  }
}
