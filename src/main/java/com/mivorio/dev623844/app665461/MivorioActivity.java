package com.mivorio.dev623844.app665461;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

/**
 * Base of the app's screens. It applies the theme from getThemeResId() before the window is made;
 * a subclass calls setUpActivity() after super.onCreate to set its content view, title and ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setTheme(getThemeResId());
    super.onCreate(savedInstanceState);
  }

  /** Sets the content view and the title, then loads the ads when the screen shows them. */
  protected void setUpActivity() {
    initContentView();
    setTitle(getActivityTitle());
    if (shouldShowAds()) {
      loadAds();
    }
  }

  /** The theme this screen is declared with in the manifest (the application's when it names none). */
  public int getThemeResId() {
    try {
      return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
    } catch (PackageManager.NameNotFoundException e) {
      return R.style.AppTheme;
    }
  }

  /** The content view; by default the one setContentLayout() sets. */
  protected void initContentView() {
    setContentLayout();
  }

  /** Sets the content view; the same hook as initContentView() under another name. */
  protected void setContentLayout() {
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // A gated screen shows no options menu.
    return !isOptionsGated() && super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    if (shouldShowAds()) {
      reloadAds();
    }
  }

  /** The app's screens, as class names relative to the package. */
  public String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  protected String getActivityTitle() {
    return String.valueOf(getTitle());
  }

  protected String getTitleText() {
    return getActivityTitle();
  }

  protected String getActivityType() {
    return "";
  }

  protected boolean shouldShowAds() {
    return true;
  }

  public void loadAds() {
  }

  public void reloadAds() {
  }

  protected boolean isOptionsGated() {
    return false;
  }

  protected boolean isContentActivity() {
    return false;
  }

  protected boolean hasNoBackground() {
    return false;
  }

  /** Says whether a named options gate is on; the name "none" is no gate. */
  public static class ActionsOptionsGate {
    public boolean isEnabled(Context context, String gate) {
      return gate != null && !"none".equals(gate);
    }
  }

  /** Says whether a screen setting holds a value; "none" is no value. */
  public static class ActivityHelper {
    public boolean hasValue(Context context, String value) {
      return value != null && !"none".equals(value);
    }
  }
}
