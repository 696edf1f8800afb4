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
  final SearchAppAdapter outer;
  final AppInfo appInfo;
  final Context context;

  SearchMenuActionListener(SearchAppAdapter adapter, AppInfo appInfo, Context context) {
    this.outer = adapter;
    this.appInfo = appInfo;
    this.context = context;
  }

  @Override
  public void onMenuItemSelected(int itemId) {
    String packgename = this.appInfo.packageName;
    // Ids match those added in SearchAppAdapter.showPopupMenu.
    switch (itemId) {
      case 100: {
        ComponentName componentName =
            appInfo.launchIntent == null ? null : appInfo.launchIntent.getComponent();
        if (componentName != null) {
          Intent intent = new Intent();
          intent.setAction(context.getPackageName() + ".ACTION_SEND_TO_DESKTOP");
          intent.putExtra("componentName", componentName.toString())
              .setPackage(SearchAppAdapter.getContext(outer).getPackageName());
          // Replaces the package set in the chained call above. Delivery is limited to the
          // context's package.
          intent.setPackage(context.getPackageName());
          context.sendBroadcast(intent);
          Toast.makeText(SearchAppAdapter.getContext(outer), R.string.sent_to_desktop,
              Toast.LENGTH_SHORT).show();
        }
        break;
      }
      case 101: {
        // Unlike PopupMenuActionListener, a null packageName has no fallback, so nothing happens.
        if (packgename != null) {
          ShortcutUtils.openAppDetails(context, packgename);
        }
        break;
      }
      case 102: {
        if (packgename != null) {
          ShortcutUtils.uninstall(context, packgename);
        }
        break;
      }
      case 103: {
        ComponentName componentName =
            appInfo.launchIntent == null ? null : appInfo.launchIntent.getComponent();
        if (componentName != null && context instanceof SearchActivity) {
          Intent intent = new Intent();
          intent.setAction(context.getPackageName() + ".ACTION_PISITIONING");
          // Sent as a ComponentName here, while case 100 sends a string.
          intent.putExtra("componentName", componentName).setPackage(SearchAppAdapter.getContext(outer).getPackageName());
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
