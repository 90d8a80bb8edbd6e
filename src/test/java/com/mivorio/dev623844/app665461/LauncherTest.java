/*
 * Robolectric tests of the launcher screen, its options menu, IndexResolver and the callback
 * timing of InterstitialHelperBase. JUnit builds a fresh MainActivity for each test. Started
 * activities are read back from the shadow's queue, one at a time, through nextStartedClass. The
 * timing test drives a stub helper through show_, then onStop_, then onDestroy_, and logs where
 * the callback runs among those steps.
 */
package com.mivorio.dev623844.app665461;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

  /**
   * setup() takes the activity through create, start, resume and visible, so its list and options
   * menu exist before a test touches them.
   */
  private final MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();

  private String nextStartedClass() {
    // getNextStartedActivity removes the oldest started intent, so each call uses up one start.
    // Successive calls therefore see successive screens.
    return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
  }

  @Test
  public void listsTheOtherScreensAndATapOpensOne() {
    RecyclerView list = (RecyclerView) launcher.findViewById(R.id.recycler);
    // Idling the main looper lets the RecyclerView lay out its rows before they are counted.
    shadowOf(Looper.getMainLooper()).idle();
    // Only one row is expected: the launcher's own entry, at menuIndex 0, is left out and the
    // photo screen remains.
    assertEquals(1, list.getChildCount());
    TextView entry = (TextView) list.getChildAt(0);
    assertEquals("Photo Index", entry.getText().toString());
    assertEquals(R.style.AppTheme, launcher.getThemeResId());

    entry.performClick();
    // The assertion expects the screen to be started already when performClick returns, even
    // though the start goes through ActivityLauncher's interstitial.
    assertEquals(Gallery102229.class.getName(), nextStartedClass());
  }

  @Test
  public void shareItemStartsTheShareChooser() {
    // These checks follow FeatureFlags.createShareIntent: the chooser carries the ACTION_SEND
    // under EXTRA_INTENT, and its text includes the package name.
    assertTrue(shadowOf(launcher).clickMenuItem(R.id.share));
    Intent chooser = shadowOf(launcher).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(launcher.getPackageName()));
  }

  @Test
  public void menuItemsOpenTheirScreensThroughIndexResolver() {
    // menu_screen_1 is entry 1 of IndexResolver.MENU_ITEMS, so it opens class 1 of the list.
    // menu_screen_0 opens the launcher itself, which the menu offers even though the row list
    // hides it.
    assertTrue(shadowOf(launcher).clickMenuItem(R.id.menu_screen_1));
    assertEquals(Gallery102229.class.getName(), nextStartedClass());
    assertTrue(shadowOf(launcher).clickMenuItem(R.id.menu_screen_0));
    assertEquals(MainActivity.class.getName(), nextStartedClass());

    // An item that stands for no screen is left to super.
    assertFalse(IndexResolver.handleMenuItem(launcher, new RoboMenuItem(android.R.id.home)));
    // The rejected item queued nothing, and the two earlier starts were already taken, so the
    // queue is empty.
    assertNull(shadowOf(launcher).getNextStartedActivity());
  }

  @Test
  public void actionBarShownAdSlotPresentAndMenuIndexFound() {
    assertTrue(launcher.getSupportActionBar().isShowing());
    assertNotNull(launcher.findViewById(R.id.contentAdLayout));
    // menuIndex is expected to equal the launcher's position in the screen list.
    assertEquals(0, launcher.menuIndex);
  }

  @Test
  public void indexOfAScreenNotInTheListIsMinusOne() {
    // create() is enough here, because getIndex needs only the class name, the package and the
    // resources. android.app.Activity's name does not start with the app package prefix, so that
    // check yields -1.
    Activity photos = Robolectric.buildActivity(Gallery102229.class).create().get();
    assertEquals(1, IndexResolver.getIndex(photos));
    assertEquals(-1, IndexResolver.getIndex(Robolectric.buildActivity(Activity.class).get()));
  }

  /** A helper whose timing and availability the test sets. */
  private static final class Helper extends InterstitialHelperBase {
    final int state;
    final boolean available;

    Helper(int state, boolean available) {
      this.state = state;
      this.available = available;
    }

    /**
     * init_ and tryLoad_ always succeed, so only the timing value and availability differ from
     * case to case.
     */
    @Override protected boolean init_(Activity activity) { return true; }
    @Override protected boolean tryLoad_() { return true; }
    @Override protected int getState_() { return state; }
    @Override protected boolean isLoaded_() { return available; }
    @Override protected boolean isAvailable_() { return available; }
    @Override protected void loadIntersitalNow_() { }
  }

  /**
   * Adds "run" when the callback fires and a marker after each step. Where "run" falls among the
   * markers shows whether show_, onStop_ or onDestroy_ ran it.
   */
  private static List<String> runs(Helper helper, boolean stop, boolean destroy) {
    final List<String> log = new ArrayList<String>();
    helper.show_(new Runnable() {
      @Override
      public void run() {
        log.add("run");
      }
    });
    log.add("shown");
    if (stop) {
      helper.onStop_();
      log.add("stopped");
    }
    if (destroy) {
      helper.onDestroy_();
      log.add("destroyed");
    }
    return log;
  }

  @Test
  public void interstitialCallbackRunsOnceAtItsTiming() {
    // BEFORE_SHOW and WITHOUT_SHOW both run the callback inside show_, before "shown" is logged.
    assertEquals("[run, shown, stopped]", runs(new Helper(CallbackTiming.BEFORE_SHOW, true), true, false).toString());
    assertEquals("[run, shown]", runs(new Helper(CallbackTiming.WITHOUT_SHOW, true), false, false).toString());
    // ON_STOP runs the callback at onStop_, and the later onDestroy_ does not run it again.
    assertEquals("[shown, run, stopped, destroyed]", runs(new Helper(CallbackTiming.ON_STOP, true), true, true).toString());
    // ON_DESTROY is honoured at onStop_ too, and runs only once.
    assertEquals("[shown, run, stopped, destroyed]", runs(new Helper(CallbackTiming.ON_DESTROY, true), true, true).toString());
    assertEquals("[shown, run, destroyed]", runs(new Helper(CallbackTiming.ON_DESTROY, true), false, true).toString());
    // A timing one past ON_DESTROY matches no constant, and the callback never runs.
    assertEquals("[shown, stopped, destroyed]", runs(new Helper(CallbackTiming.ON_DESTROY + 1, true), true, true).toString());
    // With no interstitial available the callback runs at once, whatever the timing.
    assertEquals("[run, shown, stopped]", runs(new Helper(CallbackTiming.ON_STOP, false), true, false).toString());
  }
}
