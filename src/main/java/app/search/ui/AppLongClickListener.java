/*
 * Opens the app popup menu after a short vibration, but only for entries whose launch intent names
 * a component outside the two listed package names. Every path returns true, so the long press is
 * always consumed and no click follows.
 */
package app.search.ui;

import android.view.View;

import model.AppInfo;

final class AppLongClickListener implements View.OnLongClickListener {
  final AppListAdapter adapter;
  final int position;
  final AppListAdapter.AppViewHolder holder;

  AppLongClickListener(AppListAdapter adapter, int position, AppListAdapter.AppViewHolder holder) {
    this.adapter = adapter;
    this.position = position;
    this.holder = holder;
  }

  @Override
  public boolean onLongClick(View view) {
    // Uses the position captured when the row was bound, not the row's current adapter position.
    AppInfo appInfo = AppListAdapter.getApps(adapter).get(position);
    if (appInfo == null) return true;

    if (appInfo.launchIntent == null)
      return true;
    if (appInfo.launchIntent != null && appInfo.launchIntent.getComponent() == null)
      return true;
    if (appInfo.launchIntent != null
        && appInfo.launchIntent.getComponent() != null && appInfo.launchIntent.getComponent()
        .getPackageName()
        .equals("com.launcher.os.launcher"))
      return true;
    if (appInfo.launchIntent != null
        && appInfo.launchIntent.getComponent() != null && appInfo.launchIntent.getComponent()
        .getPackageName()
        .equals("com.launcher.os14.launcher"))
      return true;

    adapter.vibrator.vibrate(50);
    AppListAdapter.showPopupMenu(adapter, AppListAdapter.getContext(adapter), holder.itemView, position);
    return true;
  }
}
