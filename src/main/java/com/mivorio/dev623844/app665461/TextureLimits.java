package com.mivorio.dev623844.app665461;

/**
 * The largest bitmap the hardware canvas can draw, recorded by MaxTextureSizeLinearLayout; 0 while
 * not yet known. Image loading decodes no larger than this.
 */
public final class TextureLimits {
  static int maxWidth;
  static int maxHeight;

  private TextureLimits() { }
}
