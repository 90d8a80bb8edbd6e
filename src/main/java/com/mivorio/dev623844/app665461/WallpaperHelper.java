package com.mivorio.dev623844.app665461;

import android.app.Activity;
import android.content.Intent;

/**
 * How a photo is set as wallpaper: through the "Set as" chooser, and when that can't be opened,
 * through the system's wallpaper picker where there is one.
 */
public final class WallpaperHelper {

  private WallpaperHelper() { }

  /** The "Set as" chooser (ACTION_ATTACH_DATA) is on every release, so it is always used. */
  public static boolean useChooser() {
    return true;
  }

  /** Whether the system has a wallpaper picker to fall back to. */
  public static boolean hasFallback() {
    MivorioApplication app = MivorioApplication.getInstance();
    return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(app.getPackageManager()) != null;
  }

  public static void showFallback(Activity activity) {
    activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }
}
