package com.mivorio.dev623844.app665461;

import android.content.Context;

/**
 * Screen facts for the grids.
 */
public final class DisplayUtils {

  private DisplayUtils() { }

  /** Whether grids may add columns to fit their width (R.bool.fit_columns). */
  public static boolean shouldFitColumns(Context context) {
    return context.getResources().getBoolean(R.bool.fit_columns);
  }

  /** The screen's width in pixels. */
  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }
}
