/*
 * Carries out SearchAppAdapter's popup choices for one app: 100 broadcasts a send-to-desktop
 * request, 101 and 102 open details or uninstall by package name, and 103 broadcasts a locate
 * request and finishes the SearchActivity.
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

final class SearchMenuActionListener implements PopupMenu.ItemListener {
  final SearchAppAdapter adapter;
  final AppInfo appInfo;
  final Context context;

  SearchMenuActionListener(SearchAppAdapter adapter, AppInfo appInfo, Context context) {
    this.adapter = adapter;
    this.appInfo = appInfo;
    this.context = context;
  }

  @Override
  public void onMenuItemSelected(int itemId) {
    String packageName = this.appInfo.packageName;
    switch (itemId) {
      case 100: {
        ComponentName componentName =
            appInfo.launchIntent == null ? null : appInfo.launchIntent.getComponent();
        if (componentName != null) {
          Intent intent = new Intent();
          intent.setAction(context.getPackageName() + ".ACTION_SEND_TO_DESKTOP");
          intent.putExtra("componentName", componentName.toString())
              .setPackage(SearchAppAdapter.getContext(adapter).getPackageName());
          // Replaces the package set just above; both match when the menu comes from
          // SearchItemLongClickListener, which passes the adapter's context.
          intent.setPackage(context.getPackageName());
          context.sendBroadcast(intent);
          Toast.makeText(SearchAppAdapter.getContext(adapter), R.string.sent_to_desktop,
              Toast.LENGTH_SHORT).show();
        }
        break;
      }
      case 101: {
        // Only the stored package name is used here; with none, the choice does nothing.
        if (packageName != null) {
          ShortcutUtils.openAppDetails(context, packageName);
        }
        break;
      }
      case 102: {
        if (packageName != null) {
          ShortcutUtils.uninstall(context, packageName);
        }
        break;
      }
      case 103: {
        ComponentName componentName =
            appInfo.launchIntent == null ? null : appInfo.launchIntent.getComponent();
        // Needs a component and a SearchActivity context; otherwise an error toast appears and
        // nothing is sent.
        if (componentName != null && context instanceof SearchActivity) {
          Intent intent = new Intent();
          intent.setAction(context.getPackageName() + ".ACTION_PISITIONING");
          // The ComponentName object is the extra here, not its string form as in case 100.
          intent.putExtra("componentName", componentName).setPackage(SearchAppAdapter.getContext(adapter).getPackageName());
          intent.setPackage(context.getPackageName());
          context.sendBroadcast(intent);
          ((SearchActivity) context).finish();
        } else {
          Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
        }
      }
    }
  }
}
