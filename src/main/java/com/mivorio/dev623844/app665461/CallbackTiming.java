package com.mivorio.dev623844.app665461;

/**
 * When InterstitialHelperBase runs the callback given to show_, as getState_() says.
 */
public final class CallbackTiming {
  /** Before the interstitial shows. */
  public static final int BEFORE_SHOW = 0;
  /** At once, showing nothing. */
  public static final int WITHOUT_SHOW = 1;
  /** When the interstitial's screen stops. */
  public static final int ON_STOP = 2;
  /** When the interstitial's screen is destroyed. */
  public static final int ON_DESTROY = 3;

  private CallbackTiming() { }
}
