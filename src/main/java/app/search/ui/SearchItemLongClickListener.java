/*
 * Vibrates for 50 ms and opens the popup for the bind-time position, with no launch-intent checks;
 * returning true consumes the long press.
 */
package app.search.ui;

import android.view.View;

final class SearchItemLongClickListener implements View.OnLongClickListener {
  final SearchAppAdapter adapter;
  final SearchAppAdapter.SearchAppViewHolder holder;
  final int position;

  SearchItemLongClickListener(SearchAppAdapter adapter, SearchAppAdapter.SearchAppViewHolder holder, int position) {
    this.adapter = adapter;
    this.holder = holder;
    this.position = position;
  }

  @Override
  public boolean onLongClick(View v) {
    adapter.vibrator.vibrate(50);
    SearchAppAdapter.showPopupMenu(adapter, SearchAppAdapter.getContext(adapter), holder.itemView, position);
    return true;
  }
}
