/*
 * Shows the recent search words as one text row each. When an item listener is set, each bound row
 * gets a RecentWordClickListener, which reads that listener back through getListener when clicked.
 */
package app.search.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;

import java.util.ArrayList;
import java.util.List;

public final class RecentAdapter extends RecyclerView.Adapter {

  public interface OnItemClickListener {
    void onItemClick(int position);
  }

  private List<String> recentWords;
  private Context context;
  private RecentAdapter.OnItemClickListener listener;

  public RecentAdapter(Context context, ArrayList<String> recentWords) {
    this.context = context;
    // Keeps the caller's list itself, so later changes to it appear once the caller notifies the
    // adapter.
    this.recentWords = recentWords;
  }

  final class RecentViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;

    public RecentViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.title);
    }
  }

  /**
   * Static accessor that lets RecentWordClickListener read the listener when a click happens.
   */
  static RecentAdapter.OnItemClickListener getListener(RecentAdapter adapter) {
    return adapter.listener;
  }

  @Override
  public int getItemCount() {
    return recentWords.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Shares the hot words' row layout.
    return new RecentViewHolder(LayoutInflater.from(context).inflate(
        R.layout.search_word_item, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    RecentViewHolder holder = (RecentViewHolder) viewHolder;
    holder.titleView.setText(recentWords.get(position));
    // Rows bound while no listener is set get no click handler until they are bound again.
    if (listener != null)
      holder.itemView.setOnClickListener(new RecentWordClickListener(this, holder));
  }

  public void setOnItemClickListener(RecentAdapter.OnItemClickListener listener) {
    this.listener = listener;
  }
}
