/*
 * Launches the search result under the tapped icon, then hides the soft keyboard if a view has
 * focus; entries without a launch intent ignore the tap.
 */
package app.search.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

final class SearchItemClickListener implements View.OnClickListener {
  final SearchAppAdapter adapter;
  final SearchAppAdapter.SearchAppViewHolder holder;

  SearchItemClickListener(SearchAppAdapter adapter, SearchAppAdapter.SearchAppViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    // Read at click time, so the entry matches where the row is now rather than where it was
    // bound.
    int position = holder.getPosition();
    if (SearchAppAdapter.getApps(adapter).get(position).launchIntent != null) {
      try {
        try {
          SearchAppAdapter.getContext(adapter).startActivity(SearchAppAdapter.getApps(adapter).get(position).launchIntent);
        } catch (Exception e) {
          Toast.makeText(SearchAppAdapter.getContext(adapter), "App not found", Toast.LENGTH_LONG)
              .show();
        }
        if (((Activity) SearchAppAdapter.getContext(adapter)).getCurrentFocus() != null) {
          InputMethodManager imm = (InputMethodManager) SearchAppAdapter.getContext(adapter).getSystemService(
              Context.INPUT_METHOD_SERVICE);
          // Uses the decor view's window token with no flags rather than the focused view's token.
          imm.hideSoftInputFromWindow(((Activity) SearchAppAdapter.getContext(adapter)).getWindow().getDecorView().getWindowToken(),
              0);
        }
      } catch (Exception e) {
        // Catches failures outside the launch, such as a context that is not an Activity; they are
        // only printed.
        e.printStackTrace();
      }
    }
  }
}
