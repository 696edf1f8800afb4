/*
 * Launches the tapped app from the adapter's list, shows a toast if starting the activity throws,
 * records a search_click_recent analytics event and hides the soft keyboard; entries without a
 * launch intent ignore the tap.
 */
package app.search.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import model.AppInfo;

final class AppLaunchClickListener implements View.OnClickListener {
  final AppListAdapter adapter;
  final AppInfo appInfo;

  AppLaunchClickListener(AppListAdapter adapter, AppInfo appInfo) {
    this.adapter = adapter;
    this.appInfo = appInfo;
  }

  @Override
  public void onClick(View view) {
    if (appInfo.launchIntent != null) {
      try {
        AppListAdapter.getContext(adapter).startActivity(appInfo.launchIntent);
      } catch (Exception e) {
        // Every exception from startActivity is caught here, so the analytics event and keyboard
        // hiding below still run after a failed launch.
        Toast.makeText(AppListAdapter.getContext(adapter), "App not found", Toast.LENGTH_LONG).show();
      }
      MobclickAgent.onEvent(AppListAdapter.getContext(adapter), "search_click_recent");
      // The cast needs the adapter's context to be an Activity.
      View v = ((Activity) AppListAdapter.getContext(adapter)).getCurrentFocus();
      if (v != null) {
        InputMethodManager imm = (InputMethodManager) AppListAdapter.getContext(adapter).getSystemService(
            Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
  }
}
