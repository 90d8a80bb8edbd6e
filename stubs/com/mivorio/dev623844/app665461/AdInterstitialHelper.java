// Stand-in for the ad network's interstitial, which is not rebuilt here: no interstitial is ever
// available, so show_ runs its callback at once.
package com.mivorio.dev623844.app665461;

import android.app.Activity;

/**
 * Stand-in interstitial helper: loads nothing and is never available.
 */
public final class AdInterstitialHelper extends InterstitialHelperBase {

  @Override
  protected boolean init_(Activity activity) {
    return false;
  }

  @Override
  protected boolean tryLoad_() {
    return false;
  }

  @Override
  protected int getState_() {
    return CallbackTiming.WITHOUT_SHOW;
  }

  @Override
  protected boolean isLoaded_() {
    return false;
  }

  @Override
  protected boolean isAvailable_() {
    return false;
  }

  @Override
  protected void loadIntersitalNow_() {
  }
}
