package com.mivorio.dev623844.app665461;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset image off the UI thread, no larger than TextureLimits allows once known, and
 * stores it in the ImageCache. It sets the image on its view only while the view's tag still names
 * this path, so a view rebound to another photo keeps that one.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

  private final WeakReference<ImageView> viewRef;
  private final String path;
  private final Resources resources;
  private final ImageCache cache;

  public ImageLoadTask(ImageView view, String path) {
    this.viewRef = new WeakReference<ImageView>(view);
    this.path = path;
    this.resources = view.getResources();
    this.cache = ImageCache.getInstance(view.getContext());
  }

  @Override
  protected BitmapDrawable doInBackground(Void... params) {
    Bitmap bitmap = decode(resources.getAssets(), path);
    if (bitmap == null) {
      return null;
    }
    BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
    cache.put(path, drawable);
    return drawable;
  }

  @Override
  protected void onPostExecute(BitmapDrawable drawable) {
    ImageView view = viewRef.get();
    if (drawable != null && view != null && path.equals(view.getTag())) {
      view.setImageDrawable(drawable);
    }
  }

  /** Halves the size until it fits the texture limits, then decodes; null when it can't be read. */
  static Bitmap decode(AssetManager assets, String path) {
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      read(assets, path, options);
      options.inSampleSize = 1;
      while ((TextureLimits.maxWidth > 0 && options.outWidth / options.inSampleSize > TextureLimits.maxWidth)
          || (TextureLimits.maxHeight > 0 && options.outHeight / options.inSampleSize > TextureLimits.maxHeight)) {
        options.inSampleSize *= 2;
      }
      options.inJustDecodeBounds = false;
      return read(assets, path, options);
    } catch (IOException e) {
      return null;
    }
  }

  private static Bitmap read(AssetManager assets, String path, BitmapFactory.Options options) throws IOException {
    InputStream in = assets.open(path);
    try {
      return BitmapFactory.decodeStream(in, null, options);
    } finally {
      in.close();
    }
  }
}
