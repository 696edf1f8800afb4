/*
 * Binds search results to icon-button rows in a RecyclerView: a tap on the icon launches the app
 * through SearchItemClickListener, and a long press, when enabled, vibrates and opens a popup
 * whose choices go to SearchMenuActionListener. The static accessors give those package-level
 * listeners the adapter's list and context.
 */
package app.search.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;
import com.example.search.SearchActivity;

import java.util.ArrayList;

import model.AppInfo;
import popup.PopupMenu;

public final class SearchAppAdapter extends RecyclerView.Adapter {
  private ArrayList<AppInfo> apps;
  private Context context;
  private PopupMenu popupMenu;
  Vibrator vibrator;
  private final Rect visibleRect = new Rect();
  private boolean longPressEnabled=false;

  /**
   * The context is a SearchActivity, which SearchMenuActionListener can finish after a locate
   * broadcast and SearchItemClickListener casts to Activity to hide the keyboard.
   */
  public SearchAppAdapter(SearchActivity activity, ArrayList<AppInfo> apps, boolean longPressEnabled) {
    this.apps = apps;
    this.context = activity;
    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    this.longPressEnabled=longPressEnabled;
  }

  static void showPopupMenu(SearchAppAdapter adapter, Context context, View anchor, int position) {
    AppInfo appInfo = adapter.apps.get(position);
    Rect r = adapter.visibleRect;
    anchor.getGlobalVisibleRect(r);
    adapter.popupMenu = new PopupMenu(context, r, anchor, new SearchMenuActionListener(adapter,
        appInfo, context));
    // With long press enabled the first item is locate (103) instead of send to desktop (100);
    // details (101) and uninstall (102) follow in both cases.
    if (adapter.longPressEnabled) {
      adapter.popupMenu.addItem(103, R.drawable.ic_popup_locate, R.string.popup_locate);
    } else {
      adapter.popupMenu.addItem(100, R.drawable.ic_popup_send_to_desktop,
          R.string.popup_send_to_desktop);
    }
    adapter.popupMenu.addItem(101, R.drawable.ic_popup_app_details,
        R.string.popup_app_details);
    adapter.popupMenu.addItem(102, R.drawable.ic_popup_uninstall,
        R.string.popup_uninstall);
    adapter.popupMenu.show();
  }

  static ArrayList<AppInfo> getApps(SearchAppAdapter adapter) {
    return adapter.apps;
  }

  static Context getContext(SearchAppAdapter adapter) {
    return adapter.context;
  }

  public final class SearchAppViewHolder extends RecyclerView.ViewHolder {
    ImageButton iconButton;
    TextView labelView;

    public SearchAppViewHolder(View itemView) {
      super(itemView);
      iconButton = itemView.findViewById(R.id.icon);
      labelView = itemView.findViewById(R.id.title);
    }
  }

  @Override
  public int getItemCount() {
    return apps.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new SearchAppViewHolder(LayoutInflater.from(context).inflate(
        R.layout.search_result_item, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    SearchAppViewHolder holder = (SearchAppViewHolder) viewHolder;
    holder.iconButton.setImageDrawable(apps.get(position).icon);
    holder.labelView.setText(apps.get(position).label);
    // The click listener looks up the holder's position at click time, while the long-click
    // listener below keeps the position from this bind.
    holder.iconButton.setOnClickListener(new SearchItemClickListener(this, holder));
    // A package name containing "model" turns on long presses even when longPressEnabled is false.
    if (context.getPackageName().contains("model") || longPressEnabled) {
      holder.iconButton.setOnLongClickListener(new SearchItemLongClickListener(this, holder, position));
    }
  }
}
