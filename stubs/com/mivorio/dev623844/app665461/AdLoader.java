// Stand-in for the ad service, which is not rebuilt here: it loads and shows no ad.
package com.mivorio.dev623844.app665461;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad loader: the banner slot is left empty and nothing is counted.
 */
public final class AdLoader {

  private AdLoader() { }

  /** Shows no banner: the slot stays empty. */
  public static void showBanner(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
  }

  public static void notifyScreenCreated() {
  }

  public static void onInterstitialClosed() {
  }
}
