package com.mivorio.dev623844.app665461;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Positions in the app's screen list, R.array.activity_000_classes, and the dashboard menu items
 * that stand for those screens.
 */
public final class IndexResolver {

  /** R.menu.dashboard_options_menu's items, in the order of the screen list. */
  private static final int[] MENU_ITEMS = {R.id.menu_screen_0, R.id.menu_screen_1};

  private IndexResolver() { }

  /** The activity's position in the screen list, or -1 when it is not listed. */
  public static int getIndex(Activity activity) {
    String name = activity.getClass().getName();
    String prefix = activity.getPackageName() + ".";
    String[] classes = activity.getResources().getStringArray(R.array.activity_000_classes);
    return name.startsWith(prefix) ? Arrays.asList(classes).indexOf(name.substring(prefix.length())) : -1;
  }

  /** Opens the screen that a dashboard menu item stands for; false for any other item. */
  public static boolean handleMenuItem(Activity activity, MenuItem item) {
    for (int i = 0; i < MENU_ITEMS.length; i++) {
      if (MENU_ITEMS[i] == item.getItemId()) {
        openScreen(activity, i);
        return true;
      }
    }
    return false;
  }

  /** Opens the screen at this position of the screen list. */
  static void openScreen(Activity activity, int index) {
    String[] classes = activity.getResources().getStringArray(R.array.activity_000_classes);
    Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + classes[index]);
    ActivityLauncher.start(activity, intent);
  }
}
