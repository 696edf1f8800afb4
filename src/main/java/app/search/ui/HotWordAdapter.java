/*
 * Shows hot search words as rounded, randomly colored chips that scale in when bound. The
 * constructor sizes the chip corners from the screen diagonal, each view holder builds its own
 * background from cornerRadii and a random palette, and onBindViewHolder sets the text, runs the
 * animation and attaches a HotWordClickListener when an item listener has been set.
 */
package app.search.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;
import com.example.search.model.HotWordInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class HotWordAdapter extends RecyclerView.Adapter {

  private ObjectAnimator scaleXAnimator;
  private ObjectAnimator scaleYAnimator;


  public interface OnItemClickListener {
    void onItemClick(int position);
  }

  private List<HotWordInfo> hotWords;
  private Activity activity;
  private HotWordAdapter.OnItemClickListener listener;
  private Random random = new Random();

  /**
   * Ten pairs of color strings; the first of each pair is the normal background and the second,
   * with a different alpha prefix, the pressed or selected one.
   */
  private String[][]colorPalettes = new String[][] {
      { "#ff9575cd", "#bb9575cd" },
      { "#ff7986cb", "#bb7986cb" },
      { "#ff7082de", "#bb7082de" },
      { "#ff039be5", "#bb039be5" },
      { "#ff64b5f6", "#bb64b5f6" },
      { "#ff4fc3f7", "#bb4fc3f7" },
      { "#ff1e88e5", "#bb1e88e5" },
      { "#ff26c6da", "#bb26c6da" },
      { "#ff64b5f6", "#bb64b5f6" },
      { "#ff4dd0e1", "#bb4dd0e1" } };

  public HotWordAdapter(Context activity, ArrayList<HotWordInfo> hotWords) {
    // The context must be an Activity: the cast throws otherwise, and its window manager supplies
    // the display size.
    this.activity = (Activity) activity;
    this.hotWords = hotWords;

    cornerRadii = new float[8];
    Display display = this.activity.getWindowManager().getDefaultDisplay();
    DisplayMetrics dm = new DisplayMetrics();
    display.getMetrics(dm);
    int density = dm.densityDpi;
    int widthPixels = display.getWidth();
    int heightPixels = display.getHeight();

    // Pixel diagonal over dots per inch approximates the diagonal in inches; for example 1080x1920
    // at 480 dpi gives about 2203 / 480 ≈ 4.59, so the corners get radius 80.
    float screenInches = (float) Math.sqrt(widthPixels * widthPixels + heightPixels * heightPixels)
        / density;

    if (screenInches < 4.1f) {
      for (int i = 0; i < cornerRadii.length; i++) {
        cornerRadii[i] = 30f;
      }
    } else {
      for (int i = 0; i < cornerRadii.length; i++) {
        cornerRadii[i] = 80f;
      }
    }
  }

  /**
   * Declared after the constructor, but its null initializer runs before the constructor body, so
   * the array set there is kept.
   */
  float[] cornerRadii = null;

  final class HotWordViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;

    public HotWordViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.title);
      // Chosen once per holder, so a recycled view keeps its color when rebound to another word.
      int paletteIndex = random.nextInt(10);
      RoundRectShape shape = new RoundRectShape(cornerRadii, null, null);
      ShapeDrawable pressedDrawable = new ShapeDrawable(shape);
      pressedDrawable.getPaint().setColor(Color.parseColor(colorPalettes[paletteIndex][1]));
      pressedDrawable.getPaint().setAntiAlias(true);
      ShapeDrawable normalDrawable = new ShapeDrawable(shape);
      normalDrawable.getPaint().setColor(Color.parseColor(colorPalettes[paletteIndex][0]));
      normalDrawable.getPaint().setAntiAlias(true);
      StateListDrawable drawable = new StateListDrawable();
      drawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_window_focused }, pressedDrawable);
      drawable.addState(new int[] { android.R.attr.state_selected, android.R.attr.state_window_focused }, pressedDrawable);
      // The empty state set matches any state, so it must come last to let the pressed and
      // selected entries win.
      drawable.addState(new int[] {}, normalDrawable);
      titleView.setBackgroundDrawable(drawable);
    }
  }

  static HotWordAdapter.OnItemClickListener getListener(HotWordAdapter adapter) {
    return adapter.listener;
  }

  @Override
  public int getItemCount() {
    return hotWords.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new HotWordViewHolder(LayoutInflater.from(activity).inflate(
        R.layout.search_word_item, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    HotWordViewHolder holder = (HotWordViewHolder) viewHolder;
    holder.titleView.setText(hotWords.get(position).getWord());
    scaleXAnimator = ObjectAnimator.ofFloat(holder.titleView, "scaleX", 0f, 1f, 1f);
    scaleYAnimator = ObjectAnimator.ofFloat(holder.titleView, "scaleY", 0f, 1f, 1f);
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.play(scaleXAnimator).with(scaleYAnimator);
    // Later positions animate longer: position 0 takes 350 ms, position 3 takes 350 + 240 = 590
    // ms.
    animatorSet.setDuration(350 + 80 * position);
    animatorSet.start();

    // A listener set after an item is bound reaches that item only when it is bound again.
    if (listener != null)
      holder.itemView.setOnClickListener(new HotWordClickListener(this, holder));
  }

  public void setOnItemClickListener(HotWordAdapter.OnItemClickListener listener) {
    this.listener = listener;
  }
}
