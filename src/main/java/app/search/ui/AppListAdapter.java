/*
 * Binds AppInfo entries to icon-and-label rows in a RecyclerView. Each row gets an
 * AppLaunchClickListener and, when enabled, an AppLongClickListener that leads to showPopupMenu,
 * whose choices go to a PopupMenuActionListener built for the pressed app. The static accessors
 * let those package-level listeners reach the adapter's context and list.
 */
package app.search.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;

import java.util.ArrayList;
import java.util.List;

import model.AppInfo;
import popup.PopupMenu;

public final class AppListAdapter extends RecyclerView.Adapter {
  private Context context;
  private List<AppInfo> apps;
  private PopupMenu popupMenu;
  /**
   * Chooses the first popup item (103 instead of 100) and, together with the package-name test in
   * onBindViewHolder, whether rows react to long presses.
   */
  private boolean longPressEnabled = false;
  Vibrator vibrator;

  /**
   * Reused by every showPopupMenu call to receive the anchor's on-screen bounds.
   */
  private final Rect visibleRect = new Rect();

  public AppListAdapter(Context context, ArrayList<AppInfo> appInfos, boolean longPressEnabled) {
    this.context = context;
    this.apps = appInfos;
    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    this.longPressEnabled = longPressEnabled;
  }

  static void showPopupMenu(AppListAdapter adapter, Context context, View anchor, int position) {
    AppInfo appInfo = adapter.apps.get(position);
    Rect r = adapter.visibleRect;
    anchor.getGlobalVisibleRect(r);
    adapter.popupMenu = new PopupMenu(context, r,
        anchor, new PopupMenuActionListener(adapter, appInfo, context));
    // Only the first item's id differs: PopupMenuActionListener treats 103 as a locate broadcast
    // that finishes the SearchActivity and 100 as a send-to-desktop broadcast, both shown with the
    // same icon and label here.
    if (adapter.longPressEnabled) {
      adapter.popupMenu.addItem(103, R.drawable.ic_popup_send_to_desktop, R.string.popup_desktop);
    } else {
      adapter.popupMenu.addItem(100, R.drawable.ic_popup_send_to_desktop,
          R.string.popup_desktop);
    }
    adapter.popupMenu.addItem(101, R.drawable.ic_popup_app_details,
        R.string.popup_app_details);
    adapter.popupMenu
        .addItem(102, R.drawable.ic_popup_uninstall, R.string.popup_uninstall);
    adapter.popupMenu.show();
  }

  static Context getContext(AppListAdapter adapter) {
    return adapter.context;
  }

  static List<AppInfo> getApps(AppListAdapter adapter) {
    return adapter.apps;
  }

  @Override
  public int getItemCount() {
    // A null list shows as empty instead of throwing.
    if (apps == null)
      return 0;
    return apps.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new AppViewHolder(LayoutInflater.from(context)
        .inflate(R.layout.search_app_list_item, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    AppViewHolder holder = (AppViewHolder) viewHolder;
    AppInfo appInfo = apps.get(position);
    holder.iconView.setImageDrawable(appInfo.icon);
    holder.labelView.setText(appInfo.label);
    holder.itemView.setOnClickListener(new AppLaunchClickListener(this, appInfo));
    // Long presses are also enabled when this app's package name contains "model"; the listener
    // keeps the bind-time position.
    if (context.getPackageName().contains("model") || longPressEnabled) {
      holder.itemView.setOnLongClickListener(new AppLongClickListener(this, position, holder));
    }
  }

  final class AppViewHolder extends RecyclerView.ViewHolder {
    private ImageView iconView;
    private TextView labelView;

    public AppViewHolder(View itemView) {
      super(itemView);
      this.iconView = itemView.findViewById(R.id.app_icon);
      this.labelView = itemView.findViewById(R.id.app_label);
    }
  }
}
