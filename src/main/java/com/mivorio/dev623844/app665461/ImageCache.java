package com.mivorio.dev623844.app665461;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's memory cache of decoded asset images, keyed by asset path, using an eighth of the
 * app's memory class.
 */
public final class ImageCache {

  private static ImageCache instance;

  private final LruCache<String, BitmapDrawable> drawables;

  private ImageCache(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    drawables = new LruCache<String, BitmapDrawable>(am.getMemoryClass() * 1024 * 1024 / 8) {
      @Override
      protected int sizeOf(String path, BitmapDrawable drawable) {
        return drawable.getBitmap().getByteCount();
      }
    };
  }

  public static synchronized ImageCache getInstance(Context context) {
    if (instance == null) {
      instance = new ImageCache(context.getApplicationContext());
    }
    return instance;
  }

  /**
   * Returns the cached drawable at once. On a miss it returns null and starts the task, which loads
   * the image off the UI thread and sets it on its view.
   */
  public BitmapDrawable getDrawable(String path, ImageLoadTask task) {
    BitmapDrawable drawable = drawables.get(path);
    if (drawable == null && task != null) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    return drawable;
  }

  void put(String path, BitmapDrawable drawable) {
    drawables.put(path, drawable);
  }
}
