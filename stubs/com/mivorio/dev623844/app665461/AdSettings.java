// Stand-in for the ad service's settings, which are not rebuilt here.
package com.mivorio.dev623844.app665461;

/**
 * Stand-in: where a banner would go.
 */
public final class AdSettings {

  private AdSettings() { }

  public enum Placement {
    CONTENT
  }
}
