/*
 * Carries out the choice made in AppListAdapter's popup for one app: 100 and 103 send broadcasts
 * limited to this app's package, 101 opens the app's details and 102 starts an uninstall, both
 * through ShortcutUtils. Unknown ids do nothing.
 */
package app.search.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.search.R;
import com.example.search.SearchActivity;

import model.AppInfo;
import popup.PopupMenu;
import shortcut.ShortcutUtils;

final class PopupMenuActionListener implements PopupMenu.ItemListener {
  final AppListAdapter adapter;
  final AppInfo appInfo;
  final Context context;

  PopupMenuActionListener(AppListAdapter adapter, AppInfo appInfo, Context context) {
    this.adapter = adapter;
    this.appInfo = appInfo;
    this.context = context;
  }

  @Override
  public void onMenuItemSelected(int itemId) {
    String packageName = appInfo.packageName;
    switch (itemId) {
      case 100: {
        // AppLongClickListener opens this menu only for entries whose launch intent has a
        // component, which this dereference relies on.
        ComponentName componentName = appInfo.launchIntent.getComponent();
        if (componentName != null) {
          Intent intent = new Intent();
          intent.setAction(context.getPackageName() + ".ACTION_SEND_TO_DESKTOP");
          // The component goes in as its string form here, while case 103 puts the ComponentName
          // object itself, so receivers read the two extras differently.
          intent.putExtra("componentName", componentName.toString())
              .setPackage(AppListAdapter.getContext(adapter).getPackageName());
          context.sendBroadcast(intent);
          Toast.makeText(AppListAdapter.getContext(adapter), R.string.sent_to_desktop,
              Toast.LENGTH_SHORT).show();
        }
        break;
      }
      case 101: {
        // The stored package name wins; the launch intent's component package is the fallback, and
        // with neither nothing happens.
        if (packageName != null) {
          ShortcutUtils.openAppDetails(context, packageName);
        } else if (appInfo.launchIntent != null
            && appInfo.launchIntent.getComponent() != null
            && appInfo.launchIntent.getComponent().getPackageName() != null) {
          ShortcutUtils.openAppDetails(context,
              appInfo.launchIntent.getComponent().getPackageName());
        }
        break;
      }
      case 102: {
        if (packageName != null) {
          ShortcutUtils.uninstall(context, packageName);
        } else if (appInfo.launchIntent != null
            && appInfo.launchIntent.getComponent() != null
            && appInfo.launchIntent.getComponent().getPackageName() != null) {
          ShortcutUtils.uninstall(context,
              appInfo.launchIntent.getComponent().getPackageName());
        }
        break;
      }
      case 103: {
        ComponentName componentName = appInfo.launchIntent.getComponent();
        // Only a SearchActivity context can be finished after the broadcast; any other context, or
        // a missing component, just shows an error toast.
        if (componentName != null && context instanceof SearchActivity) {
          Intent intent = new Intent();
          intent.setAction(context.getPackageName() + ".ACTION_PISITIONING");
          intent.putExtra("componentName", componentName)
              .setPackage(AppListAdapter.getContext(adapter).getPackageName());
          context.sendBroadcast(intent);
          ((SearchActivity) context).finish();
        } else {
          Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
        }
        break;
      }
    }
  }
}
