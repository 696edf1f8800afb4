/*
 * Robolectric tests of the long-press menu that the app list and search result adapters show. They
 * use SearchActivityTest's helpers to install apps, start the screen and find rows. They read
 * Robolectric's record of the latest popup, the started activities, broadcasts and toasts. Two
 * apps are installed: Camera, and a second package labelled Desktop.
 */
package app.search.ui;

import static com.example.search.SearchActivityTest.CAMERA;
import static com.example.search.SearchActivityTest.install;
import static com.example.search.SearchActivityTest.row;
import static com.example.search.SearchActivityTest.start;
import static com.example.search.SearchActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;
import com.example.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import model.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class PopupMenuTest {
  /**
   * The package whose row the first test expects to show no menu on a long press.
   */
  private static final ComponentName LAUNCHER =
      new ComponentName("com.launcher.os.launcher", "com.launcher.os.launcher.Main");

  /** The titles of the latest menu's items. */
  private static List<String> menu() {
    // Each menu item is a TextView child of the popup's content view, so text returns its title.
    ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
        .getLatestPopupWindow().getContentView();
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < items.getChildCount(); i++) {
      titles.add(text(items.getChildAt(i)));
    }
    return titles;
  }

  private static void tap(String title) {
    ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
        .getLatestPopupWindow().getContentView();
    // A title that is not in the menu gives index -1, and then there is no child to click.
    items.getChildAt(menu().indexOf(title)).performClick();
  }

  private static Intent lastBroadcast() {
    List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    return sent.get(sent.size() - 1);
  }

  /** Opens the menu three times through the long press, and runs each of its items. */
  private static void runsTheMenu(SearchActivity activity, View view, String locate) {
    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    Uri camera = Uri.parse("package:" + CAMERA.getPackageName());
    // Expects a 50 ms vibration and three items in order: the locate item, App details, Uninstall.
    view.performLongClick();
    assertEquals(50, shadowOf(vibrator).getMilliseconds());
    assertEquals(List.of(locate, "App details", "Uninstall"), menu());
    tap("App details");
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
    assertEquals(camera, started.getData());
    // Each tap dismissed the menu, so the next item needs a fresh long press.
    view.performLongClick();
    tap("Uninstall");
    started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_DELETE, started.getAction());
    assertEquals(camera, started.getData());
    view.performLongClick();
    tap(locate);
    // The locate item broadcasts the ComponentName as a parcelable extra and finishes the search
    // screen.
    assertEquals("com.example.search.ACTION_PISITIONING", lastBroadcast().getAction());
    assertEquals(CAMERA, lastBroadcast().getParcelableExtra("componentName"));
    assertTrue(activity.isFinishing());
  }

  @Before
  public void installApps() {
    install(CAMERA, "Camera");
    install(LAUNCHER, "Desktop");
  }

  @Test
  public void longPressingAnAppRunsItsMenu() {
    SearchActivity activity = start(true);
    row(activity, R.id.app_list, "Desktop").performLongClick();
    // The Desktop row shows no popup at all, so the menu checked below is Camera's.
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

    // On the app list the locate item is titled Desktop.
    runsTheMenu(activity, row(activity, R.id.app_list, "Camera"), "Desktop");
  }

  @Test
  public void longPressingASearchResultRunsItsMenu() {
    SearchActivity activity = start(true);
    ((EditText) activity.findViewById(R.id.search_box)).setText("cam");
    // On search results the long press goes to the row's icon view, and the locate item reads
    // Locate on desktop.
    runsTheMenu(activity, row(activity, R.id.search_results, "Camera").findViewById(R.id.icon),
        "Locate on desktop");
  }

  @Test
  public void sendToDesktopShowsWithoutLongPress() {
    SearchActivity activity = start(false);
    RecyclerView apps = activity.findViewById(R.id.app_list);
    View row = row(activity, R.id.app_list, "Camera");
    // With the extra false the row handles no long press, so performLongClick returns false. The
    // menu is therefore opened through the adapter's static showPopupMenu.
    assertFalse(row.performLongClick());
    AppListAdapter.showPopupMenu((AppListAdapter) apps.getAdapter(), activity, row,
        apps.getChildAdapterPosition(row));
    assertEquals(List.of("Desktop", "App details", "Uninstall"), menu());
    tap("Desktop");
    // Without long press the first item sends to the desktop. Its extra is a String holding the
    // ComponentName's toString form, not a parcelable.
    assertEquals("com.example.search.ACTION_SEND_TO_DESKTOP", lastBroadcast().getAction());
    assertEquals(CAMERA.toString(), lastBroadcast().getStringExtra("componentName"));
    assertEquals("Sent to desktop", ShadowToast.getTextOfLatestToast());

    ((EditText) activity.findViewById(R.id.search_box)).setText("cam");
    RecyclerView results = activity.findViewById(R.id.search_results);
    SearchAppAdapter.showPopupMenu((SearchAppAdapter) results.getAdapter(), activity,
        row(activity, R.id.search_results, "Camera"), 0);
    assertEquals(List.of("Send to desktop", "App details", "Uninstall"), menu());
    tap("Send to desktop");
    // One broadcast came from each menu, so the search result's Send to desktop also sent one.
    assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
  }

  @Test
  public void aSearchResultWithoutALaunchIntentGetsNoBroadcast() {
    SearchActivity activity = start(true);
    // An AppInfo with only a package name, so its launchIntent is null.
    AppInfo app = new AppInfo();
    app.packageName = CAMERA.getPackageName();
    ArrayList<AppInfo> apps = new ArrayList<>(List.of(app));
    View anchor = activity.findViewById(R.id.search_box);
    SearchAppAdapter.showPopupMenu(new SearchAppAdapter(activity, apps, true), activity, anchor, 0);
    tap("Locate on desktop");
    // The locate item then only toasts Error and leaves the screen open.
    assertEquals("Error", ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
    SearchAppAdapter.showPopupMenu(new SearchAppAdapter(activity, apps, false), activity, anchor, 0);
    tap("Send to desktop");
    // Send to desktop sends nothing for it either.
    assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
  }
}
