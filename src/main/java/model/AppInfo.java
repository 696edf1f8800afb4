/*
 * Mutable record that SearchActivity.loadApps fills field by field, one per launchable activity.
 */
package model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/** An installed app as the search screen lists it. */
public final class AppInfo {
  public Intent launchIntent;
  public Drawable icon;
  public CharSequence label;
  public String packageName;
}
