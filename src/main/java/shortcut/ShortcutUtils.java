/*
 * Static helpers that start system screens for a package. Each screen is addressed by a package
 * URI such as package:com.demo.camera, built with Uri.fromParts.
 */
package shortcut;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class ShortcutUtils {
  private ShortcutUtils() {
  }

  /** Starts the system's app details screen for the package. */
  public static void openAppDetails(Context context, String packageName) {
    // The package name becomes the URI's scheme-specific part, with no fragment.
    context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", packageName, null)));
  }

  /** Starts the system's uninstall request for the package. */
  public static void uninstall(Context context, String packageName) {
    context.startActivity(new Intent(Intent.ACTION_DELETE,
        Uri.fromParts("package", packageName, null)));
  }
}
