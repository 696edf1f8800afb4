/*
 * Builds the search screen from four RecyclerViews: all launchable apps, hot words from a string
 * array, recent searches kept in private SharedPreferences, and the apps that match the search
 * box. Every text change reruns search, which refills the shared results list and notifies its
 * adapter. Tapping a hot word or a recent search only sets the box text, and that triggers the
 * same search. The keyboard's search action records the text as the newest recent word and saves
 * the whole list.
 */
package com.example.search;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.model.HotWordInfo;

import java.util.ArrayList;
import java.util.Arrays;

import app.search.ui.AppListAdapter;
import app.search.ui.HotWordAdapter;
import app.search.ui.RecentAdapter;
import app.search.ui.SearchAppAdapter;
import model.AppInfo;

/** The search screen: the installed apps, hot words, recent searches and the apps that match. */
public final class SearchActivity extends Activity {
  /** A boolean extra of the starting intent that turns on the apps' long-press menu. */
  public static final String EXTRA_LONG_PRESS_ENABLED = "longPressEnabled";
  /**
   * Preferences key for the recent words, stored as one string joined by newlines, newest first.
   */
  private static final String KEY_RECENT_WORDS = "recent_words";

  private final ArrayList<AppInfo> apps = new ArrayList<>();
  private final ArrayList<AppInfo> results = new ArrayList<>();
  private final ArrayList<HotWordInfo> hotWords = new ArrayList<>();
  private final ArrayList<String> recentWords = new ArrayList<>();
  private EditText searchBox;
  private SearchAppAdapter searchAppAdapter;
  private RecentAdapter recentAdapter;
  private SharedPreferences preferences;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);
    searchBox = findViewById(R.id.search_box);
    preferences = getSharedPreferences("search", MODE_PRIVATE);
    // A missing extra means false; the flag is only handed on to the two app list adapters.
    boolean longPressEnabled = getIntent().getBooleanExtra(EXTRA_LONG_PRESS_ENABLED, false);

    loadApps();
    for (String word : getResources().getStringArray(R.array.hot_words)) {
      hotWords.add(new HotWordInfo(word));
    }
    String recent = preferences.getString(KEY_RECENT_WORDS, "");
    // Needed because splitting an empty string yields one empty element, which would show as a
    // blank recent word.
    if (!recent.isEmpty()) {
      recentWords.addAll(Arrays.asList(recent.split("\n")));
    }

    // The click listeners are set before the lists are shown, since only rows bound after that
    // get one.
    HotWordAdapter hotWordAdapter = new HotWordAdapter(this, hotWords);
    // Each lambda looks its word up by position in the same list the adapter shows, at the moment
    // of the click.
    hotWordAdapter.setOnItemClickListener(
        position -> searchBox.setText(hotWords.get(position).getWord()));
    recentAdapter = new RecentAdapter(this, recentWords);
    recentAdapter.setOnItemClickListener(position -> searchBox.setText(recentWords.get(position)));
    searchAppAdapter = new SearchAppAdapter(this, results, longPressEnabled);
    show(R.id.hot_words, hotWordAdapter, LinearLayoutManager.HORIZONTAL);
    show(R.id.recent_searches, recentAdapter, LinearLayoutManager.HORIZONTAL);
    show(R.id.search_results, searchAppAdapter, LinearLayoutManager.VERTICAL);
    show(R.id.app_list, new AppListAdapter(this, apps, longPressEnabled),
        LinearLayoutManager.VERTICAL);

    searchBox.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Runs after every edit, including a setText from a hot word or recent word tap.
        search(s.toString());
      }
    });
    searchBox.setOnEditorActionListener((v, actionId, event) -> {
      // Returning false for other actions leaves them to the box's default handling.
      if (actionId != EditorInfo.IME_ACTION_SEARCH) {
        return false;
      }
      // The search already ran on the text change, so this only records the query.
      addRecentWord(v.getText().toString());
      return true;
    });
  }

  private void show(int viewId, RecyclerView.Adapter adapter, int orientation) {
    RecyclerView view = findViewById(viewId);
    view.setLayoutManager(new LinearLayoutManager(this, orientation, false));
    view.setAdapter(adapter);
  }

  /** Lists the installed launchable apps, each with a launch intent that names its component. */
  private void loadApps() {
    PackageManager pm = getPackageManager();
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    // Each match is one launcher activity, so a package with several launcher activities yields
    // several entries.
    for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
      AppInfo app = new AppInfo();
      app.packageName = info.activityInfo.packageName;
      app.label = info.loadLabel(pm);
      app.icon = info.loadIcon(pm);
      // Copies the MAIN and LAUNCHER query intent and pins it to the one activity found. NEW_TASK
      // lets it start from a context that is not an activity.
      app.launchIntent = new Intent(main)
          .setComponent(new ComponentName(app.packageName, info.activityInfo.name))
          .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      apps.add(app);
    }
  }

  /** Shows the apps whose label contains the query, ignoring case. An empty query shows none. */
  private void search(String query) {
    results.clear();
    if (!query.isEmpty()) {
      for (AppInfo app : apps) {
        // Both sides are lowercased, so "CAM" matches the label "Camera".
        if (app.label.toString().toLowerCase().contains(query.toLowerCase())) {
          results.add(app);
        }
      }
    }
    // Notifies on every call, which is also what empties the shown list for an empty query.
    searchAppAdapter.notifyDataSetChanged();
  }

  /** Keeps a submitted query as the newest recent search. */
  private void addRecentWord(String query) {
    if (query.isEmpty()) {
      return;
    }
    // Removing first keeps each word once: with [mail, cam], submitting cam gives [cam, mail].
    recentWords.remove(query);
    recentWords.add(0, query);
    recentAdapter.notifyDataSetChanged();
    // Saves the whole list on every submission; apply writes asynchronously.
    preferences.edit().putString(KEY_RECENT_WORDS, TextUtils.join("\n", recentWords)).apply();
  }
}
