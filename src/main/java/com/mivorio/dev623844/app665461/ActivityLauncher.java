package com.mivorio.dev623844.app665461;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's screens. The interstitial runs first, through InterstitialHelperBase.show_, and
 * its callback starts the screen at the timing the helper gives.
 */
public final class ActivityLauncher {

  private static final InterstitialHelperBase interstitial = new AdInterstitialHelper();

  private ActivityLauncher() { }

  public static void start(final Activity activity, final Intent intent) {
    interstitial.show_(new Runnable() {
      @Override
      public void run() {
        activity.startActivity(intent);
      }
    });
  }
}
