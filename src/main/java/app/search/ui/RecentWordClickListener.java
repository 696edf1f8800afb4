/*
 * Forwards a click on a recent search row to the RecentAdapter's item listener, passing the
 * position the row's holder reports when clicked.
 */
package app.search.ui;

import android.view.View;

final class RecentWordClickListener implements View.OnClickListener {
  final RecentAdapter adapter;
  final RecentAdapter.RecentViewHolder holder;

  RecentWordClickListener(RecentAdapter adapter, RecentAdapter.RecentViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    // Both the position and the listener are read at click time. The listener must be set before
    // any click.
    int p = holder.getPosition();
    RecentAdapter.getListener(adapter).onItemClick(p);
  }
}
