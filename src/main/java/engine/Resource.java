/*
 * Contract for a decoded result: the object, its class, its size in bytes and a recycle call.
 */
package engine;

import androidx.annotation.NonNull;

/** What a decode returns: a decoded object with its size in bytes. */
public interface Resource {
  int getSize();

  void recycle();

  @NonNull
  Class<?> getResourceClass();

  @NonNull
  Object get();
}
