package com.mivorio.dev623844.app665461;

import android.content.Context;
import android.content.Intent;

/**
 * App-wide switches and the intent that shares the app.
 */
public final class FeatureFlags {

  private FeatureFlags() { }

  /** True when set-as-wallpaper is turned off (R.bool.wallpaper_disabled). */
  public static boolean wallpaperDisabled() {
    return MivorioApplication.getInstance().getResources().getBoolean(R.bool.wallpaper_disabled);
  }

  /** A chooser over a text ACTION_SEND that names the app and where to get it. */
  public static Intent createShareIntent(Context context) {
    Intent send = new Intent(Intent.ACTION_SEND);
    send.setType("text/plain");
    send.putExtra(Intent.EXTRA_TEXT,
        context.getString(R.string.share_app_text, context.getString(R.string.app_name), context.getPackageName()));
    return Intent.createChooser(send, context.getString(R.string.share_using));
  }
}
