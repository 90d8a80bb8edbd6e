package com.mivorio.dev623844.app665461;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): does the host's part under Robolectric. It resolves the app's MAIN/LAUNCHER
 * activity through the package manager, starts it and prints what the screen shows. Surefire leaves
 * it out of the tests; `mvn test -Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(app.getPackageName());
    ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
    launch.setClassName(app, launcher.activityInfo.name);
    Activity screen = Robolectric.buildActivity(
        Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();

    System.out.println("Screen: " + screen.getTitle());
    RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler);
    for (int i = 0; i < list.getChildCount(); i++) {
      System.out.println("  - " + ((TextView) list.getChildAt(i)).getText());
    }
  }
}
