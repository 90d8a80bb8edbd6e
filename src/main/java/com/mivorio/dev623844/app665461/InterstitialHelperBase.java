/*
 * Base class for interstitial ad helpers: subclasses supply loading, availability and a timing
 * state, and this class runs a one-shot dismiss callback at the moment that state picks. That
 * moment can be before showing, instead of showing, on stop or on destroy, and each path also
 * reports to AdLoader that the interstitial closed. Static fields hold audio playback details that
 * AudioServiceReceiver records when playback pauses.
 */
package com.mivorio.dev623844.app665461;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase
{

    public InterstitialHelperBase()
    {
        enabled = true;
    }

    /**
     * Clearing the callback after it runs makes it fire at most once, however many of the paths
     * below reach it.
     */
    private void runDismissCallback()
    {
        if (onDismiss != null)
        {
            onDismiss.run();
            onDismiss = null;
        }
    }

    public String getDefaultKey()
    {
        return "developer_forgot_about_this_one";
    }

    protected abstract boolean init_(Activity activity);

    /**
     * Stores the callback, then runs it at once when the timing is BEFORE_SHOW. It also runs when
     * no ad is available or the timing is WITHOUT_SHOW. The return value tells the caller whether
     * an ad was available.
     */
    public final boolean show_(Runnable runnable)
    {
        onDismiss = runnable;
        if (getState_() == CallbackTiming.BEFORE_SHOW)
        {
            runDismissCallback();
            AdLoader.onInterstitialClosed();
        }
        boolean flag = isAvailable_();
        if (!flag || getState_() == CallbackTiming.WITHOUT_SHOW)
        {
            runDismissCallback();
            AdLoader.onInterstitialClosed();
        }
        return flag;
    }

    protected abstract boolean tryLoad_();

    protected abstract int getState_();

    protected abstract boolean isLoaded_();

    protected abstract boolean isAvailable_();

    protected abstract void loadIntersitalNow_();

    /**
     * Under ON_DESTROY timing the callback already runs here at stop, so onDestroy_ later finds it
     * cleared.
     */
    protected final void onStop_()
    {
        if (getState_() == CallbackTiming.ON_STOP || getState_() == CallbackTiming.ON_DESTROY)
        {
            runDismissCallback();
        }
        AdLoader.onInterstitialClosed();
    }

    protected final void onDestroy_()
    {
        if (getState_() == CallbackTiming.ON_DESTROY)
        {
            runDismissCallback();
        }
        AdLoader.onInterstitialClosed();
    }

    static AudioItem pausedAudioItem;
    static boolean audioPaused;
    static Context appContext;
    static LocalBroadcastManager broadcastManager;
    static AudioServiceReceiver audioReceiver;
    private Runnable onDismiss;
    boolean enabled;


    /**
     * On a Paused report, and only while audioPaused is set, stores the parcelable audio item and
     * clears the flag, so only the first pause after the flag is set is captured.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && "".equals(intent.getAction()))
            {
                String s = intent.getStringExtra("");
                switch (AudioService.PlaybackState.valueOf(s))
                {
                case Paused:
                    if (InterstitialHelperBase.audioPaused)
                    {
                        InterstitialHelperBase.pausedAudioItem = intent.getParcelableExtra("");
                        InterstitialHelperBase.audioPaused = false;
                    }
                    break;

                default:
                    break;
                }
            }
        }
    }

}
