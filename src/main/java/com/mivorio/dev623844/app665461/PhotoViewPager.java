package com.mivorio.dev623844.app665461;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager. pendingTarget holds a page target still pending; the viewer clears it
 * once a page is selected.
 */
public class PhotoViewPager extends ViewPager {

  Object pendingTarget;

  public PhotoViewPager(Context context) {
    super(context);
  }

  public PhotoViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
