/*
 * Forwards a click on a hot word row to the listener held by the HotWordAdapter. It passes the
 * position that the row's view holder reports when clicked, so a row rebound to other data reports
 * its new position.
 */
package app.search.ui;

import android.view.View;

final class HotWordClickListener implements View.OnClickListener {
  final HotWordAdapter adapter;
  final HotWordAdapter.HotWordViewHolder holder;

  HotWordClickListener(HotWordAdapter adapter, HotWordAdapter.HotWordViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    // Both the position and the adapter's listener are read at click time rather than at bind
    // time.
    int p = holder.getPosition();
    HotWordAdapter.getListener(adapter).onItemClick(p);
  }
}
