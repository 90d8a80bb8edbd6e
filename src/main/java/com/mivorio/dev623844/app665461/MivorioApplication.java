package com.mivorio.dev623844.app665461;

import android.app.Application;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The application. It keeps the instance for code without a Context, and registers the receiver of
 * the audio player's state broadcasts.
 */
public class MivorioApplication extends Application {

  private static MivorioApplication instance;

  public static MivorioApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    InterstitialHelperBase.appContext = this;
    InterstitialHelperBase.broadcastManager = LocalBroadcastManager.getInstance(this);
    InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
    // The receiver's own action: it tells its broadcasts apart by it.
    InterstitialHelperBase.broadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
  }
}
