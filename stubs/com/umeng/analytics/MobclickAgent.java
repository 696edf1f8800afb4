// Stand-in for Umeng's analytics SDK, which no registry here serves: it sends nothing and writes
// each event to the log instead, so that it can be seen.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
  private MobclickAgent() {
  }

  /**
   * The context is ignored here, whereas the real SDK uses it to record the event.
   */
  public static void onEvent(Context context, String eventId) {
    Log.i("MobclickAgent", eventId);
  }
}
