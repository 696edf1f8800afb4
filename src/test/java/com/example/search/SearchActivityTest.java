/*
 * Robolectric tests of SearchActivity's lists, search, launching and recent words, plus public
 * static helpers that PopupMenuTest reuses. Apps are registered with Robolectric's package manager
 * before each test. The screen is built through the full create-to-resume cycle. Rows are read
 * from each RecyclerView's laid-out children after the main looper is drained.
 */
package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
  public static final ComponentName CAMERA = new ComponentName("com.demo.camera", "com.demo.camera.Main");
  private static final ComponentName MAIL = new ComponentName("com.demo.mail", "com.demo.mail.Main");

  /** Installs a launchable app with the given label. */
  public static void install(ComponentName component, String label) {
    PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    // addActivityIfNotPresent returns the registered activity's info, so the label is set on that
    // entry itself.
    shadowOf(pm).addActivityIfNotPresent(component).nonLocalizedLabel = label;
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    // The MAIN plus LAUNCHER filter is what makes loadApps's query return this activity.
    shadowOf(pm).addIntentFilterForActivity(component, filter);
  }

  /** Starts the search screen as the launcher starts it. */
  public static SearchActivity start(boolean longPressEnabled) {
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .putExtra(SearchActivity.EXTRA_LONG_PRESS_ENABLED, longPressEnabled);
    // setup runs create, start, post-create, resume and visible, so the lists are attached before
    // this returns.
    SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    // Runs queued main-looper work so the RecyclerViews lay out their rows.
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  /** The rows that a list shows. */
  public static List<View> rows(Activity activity, int listId) {
    // Idling first lets layout catch up with adapter changes made since the last call.
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView list = activity.findViewById(listId);
    List<View> rows = new ArrayList<>();
    // Only rows laid out on screen are child views, so rows scrolled off are missing.
    for (int i = 0; i < list.getChildCount(); i++) {
      rows.add(list.getChildAt(i));
    }
    return rows;
  }

  /** The text of a row: that of its last view. */
  public static String text(View row) {
    // Recurses into the last child, so a row of icon then title resolves to the title. A last leaf
    // that is neither a TextView nor a ViewGroup throws ClassCastException.
    return row instanceof TextView ? ((TextView) row).getText().toString()
        : text(((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1));
  }

  public static List<String> texts(Activity activity, int listId) {
    List<String> texts = new ArrayList<>();
    for (View row : rows(activity, listId)) {
      texts.add(text(row));
    }
    return texts;
  }

  public static View row(Activity activity, int listId, String text) {
    // indexOf gives -1 when no row has the text, and get(-1) then throws.
    return rows(activity, listId).get(texts(activity, listId).indexOf(text));
  }

  private static void search(Activity activity, String query) {
    ((EditText) activity.findViewById(R.id.search_box)).setText(query);
  }

  @Before
  public void installApps() {
    install(CAMERA, "Camera");
    install(MAIL, "Mail");
  }

  @Test
  public void opensWithTheAppsTheHotWordsAndTheRecentSearches() {
    SearchActivity first = start(false);
    search(first, "mai");
    ((EditText) first.findViewById(R.id.search_box)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    first.finish();

    SearchActivity activity = start(false);
    assertTrue(texts(activity, R.id.app_list).containsAll(List.of("Camera", "Mail")));
    // The hot words come from the string array resource, in its order.
    assertEquals(List.of("Camera", "Music", "Maps"), texts(activity, R.id.hot_words));
    assertEquals(List.of("mai"), texts(activity, R.id.recent_searches));
  }

  @Test
  public void aQueryShowsTheAppsWhoseLabelHoldsIt() {
    SearchActivity activity = start(false);
    // Upper case still matches, since search lowercases both sides.
    search(activity, "CAM");
    assertEquals(List.of("Camera"), texts(activity, R.id.search_results));
    search(activity, "");
    assertEquals(List.of(), texts(activity, R.id.search_results));
  }

  @Test
  public void tappingAnAppLaunchesIt() {
    SearchActivity activity = start(false);
    View box = activity.findViewById(R.id.search_box);
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    shadowOf(activity).setCurrentFocus(box);
    // The keyboard is shown first, so the assertion below proves that the tap hid it.
    imm.showSoftInput(box, 0);
    row(activity, R.id.app_list, "Camera").performClick();
    assertEquals(CAMERA, shadowOf(activity).getNextStartedActivity().getComponent());
    // The tap is also expected to log search_click_recent as the first entry under that tag.
    assertEquals("search_click_recent", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
    assertFalse(shadowOf(imm).isSoftInputVisible());

    // Makes startActivity fail for intents that no installed activity resolves, as happens after
    // Mail's package is removed below.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    shadowOf(activity.getPackageManager()).removePackage(MAIL.getPackageName());
    row(activity, R.id.app_list, "Mail").performClick();
    // The tap is expected to catch that failure and toast App not found.
    assertEquals("App not found", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void tappingASearchResultLaunchesIt() {
    SearchActivity activity = start(false);
    search(activity, "mail");
    // A search result launches from its icon view, not the whole row.
    row(activity, R.id.search_results, "Mail").findViewById(R.id.icon).performClick();
    assertEquals(MAIL, shadowOf(activity).getNextStartedActivity().getComponent());
  }

  @Test
  public void tappingAHotWordOrARecentSearchMakesItTheQuery() {
    SearchActivity activity = start(false);
    // The hot word's click only sets the box text; the text change alone runs the search.
    row(activity, R.id.hot_words, "Camera").performClick();
    assertEquals(List.of("Camera"), texts(activity, R.id.search_results));

    search(activity, "mail");
    ((EditText) activity.findViewById(R.id.search_box)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    // Clearing the box first shows that the recent word tap, not the earlier text, sets the query.
    search(activity, "");
    row(activity, R.id.recent_searches, "mail").performClick();
    assertEquals("mail", ((EditText) activity.findViewById(R.id.search_box)).getText().toString());
    assertEquals(List.of("Mail"), texts(activity, R.id.search_results));
  }
}
