package com.mivorio.dev623844.app665461;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the image, loaded through the ImageCache, its title and its
 * caption. What it shows is kept in its arguments, so the page survives recreation.
 */
public class PhotoViewerFragment extends Fragment {

  private static final String ARG_PATH = "assetPath";
  private static final String ARG_TITLE = "title";
  private static final String ARG_CAPTION = "caption";
  private static final String ARG_CAPTION_VISIBLE = "captionVisible";

  private ImageCache imageCache;
  private TextView captionView;

  public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
      boolean captionsVisible, ImageCache cache) {
    Bundle args = new Bundle();
    args.putString(ARG_PATH, assetPath);
    args.putString(ARG_TITLE, title);
    args.putString(ARG_CAPTION, caption);
    args.putBoolean(ARG_CAPTION_VISIBLE, captionsVisible);
    PhotoViewerFragment fragment = new PhotoViewerFragment();
    fragment.setArguments(args);
    fragment.imageCache = cache;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Bundle args = getArguments();
    View view = inflater.inflate(R.layout.photo_page, container, false);
    ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
    captionView = (TextView) view.findViewById(R.id.photo_caption);
    captionView.setText(args.getString(ARG_CAPTION));
    captionView.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);

    // A recreated page has no cache handed in: it takes the app's.
    if (imageCache == null) {
      imageCache = ImageCache.getInstance(inflater.getContext());
    }
    String path = args.getString(ARG_PATH);
    ImageView photo = (ImageView) view.findViewById(R.id.photo);
    photo.setTag(path);
    BitmapDrawable drawable = imageCache.getDrawable(path, new ImageLoadTask(photo, path));
    if (drawable != null) {
      photo.setImageDrawable(drawable);
    }
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    captionView = null;
  }

  /** Shows or hides the caption, fading when animate is set; a page not yet shown keeps the state. */
  public void setCaptionVisible(boolean visible, boolean animate) {
    getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
    if (captionView == null || (captionView.getVisibility() == View.VISIBLE) == visible) {
      return;
    }
    captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    if (animate) {
      captionView.startAnimation(AnimationUtils.loadAnimation(captionView.getContext(),
          visible ? android.R.anim.fade_in : android.R.anim.fade_out));
    }
  }
}
