/*
 * Builds a vertical list of icon-and-title rows, then shows it in a focusable PopupWindow at a
 * screen position taken from the anchor's rect. Call addItem for each row before show. A tap on a
 * row dismisses the window and then reports that row's id to the ItemListener.
 */
package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A list of items with an icon and a title each, shown in a PopupWindow at an anchor view. */
public final class PopupMenu {

  public interface ItemListener {
    void onMenuItemSelected(int itemId);
  }

  private final Context context;
  private final Rect anchorRect;
  private final View anchor;
  private final ItemListener listener;
  private final LinearLayout itemList;
  /**
   * Set only by show, so the item taps rely on show having run.
   */
  private PopupWindow window;

  /**
   * @param anchorRect The anchor's rect on the screen. The menu opens below its left edge.
   */
  public PopupMenu(Context context, Rect anchorRect, View anchor, ItemListener listener) {
    this.context = context;
    this.anchorRect = anchorRect;
    this.anchor = anchor;
    this.listener = listener;
    itemList = new LinearLayout(context);
    itemList.setOrientation(LinearLayout.VERTICAL);
    itemList.setBackgroundColor(Color.WHITE);
  }

  /** Items are listed in the order they are added. */
  public void addItem(final int id, int iconRes, int titleRes) {
    TextView item = new TextView(context);
    item.setText(titleRes);
    item.setTextColor(Color.BLACK);
    // The zeros mean no drawable on the other three sides.
    item.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    item.setCompoundDrawablePadding(16);
    item.setGravity(Gravity.CENTER_VERTICAL);
    // These paddings, like the drawable padding, are raw pixels and are not scaled for density.
    item.setPadding(24, 16, 24, 16);
    item.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The menu closes before the listener acts, even when the listener starts another screen.
        window.dismiss();
        listener.onMenuItemSelected(id);
      }
    });
    itemList.addView(item);
  }

  public void show() {
    window = new PopupWindow(itemList, ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, true);
    // With TOP and START gravity the offsets count from the screen's top-left, so the menu's
    // corner sits at the rect's left and bottom. The anchor view only supplies the window token.
    window.showAtLocation(anchor, Gravity.TOP | Gravity.START, anchorRect.left, anchorRect.bottom);
  }
}
