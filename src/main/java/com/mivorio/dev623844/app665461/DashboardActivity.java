/*
 * Abstract base for dashboard screens. onCreate either hides the action bar or looks up this
 * screen's menu position. It then may show a content banner and always notifies AdLoader. The
 * options menu inflates the dashboard menu and adds a share action. On selection, share is handled
 * first, then IndexResolver, then the superclass.
 */
package com.mivorio.dev623844.app665461;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

  /**
   * This screen's position in getActivityClasses(). It is -1 until found; a subclass that presets
   * it skips the lookup.
   */
  int menuIndex = -1;
  private ImageView headerImage;

  public void onBackPressed() {
      super.onBackPressed();
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // When the bar is hidden the lookup is skipped, so menuIndex keeps its preset value or -1.
    if (isActionBarHidden()) {
      ActionBar ab = getSupportActionBar();
      if (ab != null)
        ab.hide();
    }
    else if (menuIndex == -1) {
      // Each entry is a class name relative to the package name; if none matches, menuIndex stays
      // -1.
      String[] parts = getActivityClasses();
      String thisScreen = this.getClass().getName();
      String prefix = getPackageName() + ".";
      for (int i = 0, len = parts.length; i < len; i++) {
        if (thisScreen.equals(prefix + parts[i])) {
          menuIndex = i;
          break;
        }
      }
    }

    if (shouldShowAd()) {
      AdLoader.showBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    // Runs whether or not a banner was shown.
    AdLoader.notifyScreenCreated();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater mi = getMenuInflater();
    if (mi != null) {
      mi.inflate(R.menu.dashboard_options_menu, menu);
    }

    // Added after inflation and always shown in the bar with its own icon.
    final MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
    if (item != null) {
      item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      item.setIcon(R.drawable.ic_share_black_24dp);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    if (headerImage != null) {
      headerImage.setImageDrawable(null);
      headerImage.setBackgroundDrawable(null);
      headerImage = null;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.share) {
      final Intent i = FeatureFlags.createShareIntent(this);
      startActivity(i);
      return true;
    }

    // Share never reaches IndexResolver, because it returns true above.
    return IndexResolver.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
  }

  public void onPause() { super.onPause(); }

  public void onResume() { super.onResume(); }

  public void onStart() {
    super.onStart();
  }

  public void onStop() {
    super.onStop();
  }

  protected abstract boolean isActionBarHidden();

  protected abstract boolean shouldShowAd();
}
