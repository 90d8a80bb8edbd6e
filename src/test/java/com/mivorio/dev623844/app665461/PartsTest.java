/*
 * Robolectric tests of smaller parts. They cover the audio-pause receiver that
 * InterstitialHelperBase holds, how AspectRatioImageView measures, MaxTextureSizeLinearLayout
 * filling TextureLimits for ImageLoadTask.decode, the title binding of CustomCheckboxPreference,
 * and the Glide module named in the manifest. TextureLimits is static and shared by every test, so
 * forgetTextureLimits sets it back to 0, meaning unknown, after each test. Without that reset,
 * later decodes would keep shrinking images.
 */
package com.mivorio.dev623844.app665461;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void forgetTextureLimits() {
    TextureLimits.maxWidth = 0;
    TextureLimits.maxHeight = 0;
  }

  @Test
  public void pausedBroadcastStoresTheItemOnlyWhileAPauseIsExpected() {
    // Any distinct item serves here: the test only checks whether the field still points to this
    // same object.
    AudioItem kept = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
    InterstitialHelperBase.pausedAudioItem = kept;
    // While audioPaused is false, no pause is expected, and the Paused broadcast must leave the
    // stored item alone.
    InterstitialHelperBase.audioPaused = false;
    Intent paused = new Intent("").putExtra("", AudioService.PlaybackState.Paused.name());
    // sendBroadcastSync runs the matching receivers on this thread before it returns, so the
    // fields can be checked right away.
    LocalBroadcastManager.getInstance(app).sendBroadcastSync(paused);
    assertSame(kept, InterstitialHelperBase.pausedAudioItem);

    InterstitialHelperBase.audioPaused = true;
    LocalBroadcastManager.getInstance(app).sendBroadcastSync(paused);
    // With a pause expected, the receiver clears the flag and replaces the stored item.
    assertFalse(InterstitialHelperBase.audioPaused);
    assertNotSame(kept, InterstitialHelperBase.pausedAudioItem);
  }

  /**
   * Measures a 200 x 100 image inside a square parent of side containerSize with id R.id.pager.
   * The width spec is always exactly 300.
   */
  private static int[] measure(AttributeSet attrs, int containerSize) {
    return measure(attrs, containerSize, View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
  }

  private static int[] measure(AttributeSet attrs, int containerSize, int heightSpec) {
    AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attrs);
    ShapeDrawable image = new ShapeDrawable();
    image.setIntrinsicWidth(200);
    image.setIntrinsicHeight(100);
    view.setImageDrawable(image);
    FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
    container.setId(R.id.pager);
    container.setLayoutParams(new ViewGroup.LayoutParams(containerSize, containerSize));
    container.addView(view);
    int exactly300 = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
    view.measure(exactly300, heightSpec);
    return new int[] {view.getMeasuredWidth(), view.getMeasuredHeight()};
  }

  @Test
  public void aspectRatioImageViewKeepsTheRatioWithinItsContainersShare() {
    AttributeSet both = Robolectric.buildAttributeSet().addAttribute(R.attr.aspectScale, "width|height").build();
    // Scaling both axes keeps the 2:1 ratio: a width of 300 gives a height of 150, even though the
    // height spec is also exactly 300.
    assertEquals("[300, 150]", java.util.Arrays.toString(measure(both, 400)));
    // A vertically scrolling list leaves the height open (UNSPECIFIED, size 0): the width decides.
    int openHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    assertEquals("[300, 150]", java.util.Arrays.toString(measure(both, 400, openHeight)));

    // Capped to a quarter of the container's width and half of its height: 100 x 200.
    AttributeSet capped = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.aspectScale, "width|height")
        .addAttribute(R.attr.widthRatio, "0.25")
        .addAttribute(R.attr.heightRatio, "0.5")
        .addAttribute(R.attr.ratioContainer, "@id/pager")
        .build();
    // The caps are a quarter of the 400 width, which is 100, and half of the 400 height, which is
    // 200. A width of 100 at 2:1 gives a height of 50, which fits under 200.
    assertEquals("[100, 50]", java.util.Arrays.toString(measure(capped, 400)));

    AttributeSet widthOnly = Robolectric.buildAttributeSet().addAttribute(R.attr.aspectScale, "width").build();
    assertEquals("[300, 150]", java.util.Arrays.toString(measure(widthOnly, 400)));
  }

  @Test
  public void textureLimitsFromTheCanvasBoundImageDecoding() {
    MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(app, null);
    // A canvas that reports hardware acceleration and limits of 120 x 150 lets draw record those
    // limits into TextureLimits. After that the layout is expected to stop drawing.
    layout.draw(new Canvas() {
      @Override public boolean isHardwareAccelerated() { return true; }
      @Override public int getMaximumBitmapWidth() { return 120; }
      @Override public int getMaximumBitmapHeight() { return 150; }
    });
    assertEquals(120, TextureLimits.maxWidth);
    assertEquals(150, TextureLimits.maxHeight);
    assertTrue(layout.willNotDraw());

    // A 240 x 400 photo is halved until it fits 120 x 150.
    Bitmap photo = ImageLoadTask.decode(app.getAssets(), "Gallery102229/gallery_0/photo_1.jpg");
    // Tracing decode: at sample 1, 240 is more than 120, so the sample becomes 2. At 2, the width
    // of 120 fits but 400/2 = 200 is more than 150, so the sample becomes 4. At 4, 60 x 100 fits.
    assertEquals(60, photo.getWidth());
    assertEquals(100, photo.getHeight());
  }

  @Test
  public void checkboxPreferenceTitleWrapsAfterBinding() {
    FrameLayout item = new FrameLayout(app);
    TextView title = new TextView(app);
    title.setId(android.R.id.title);
    title.setSingleLine(true);
    item.addView(title);
    // createInstanceForTests wraps the given item view. Binding finds the title by
    // android.R.id.title and is expected to let it wrap.
    new CustomCheckboxPreference(app).onBindViewHolder(PreferenceViewHolder.createInstanceForTests(item));
    assertFalse(title.isSingleLine());
  }

  @Test
  public void glideFindsGlideConfigurationInTheManifestAndItAsksForArgb8888() {
    // ManifestParser reads the GlideModule entries from the manifest's meta-data, and exactly one
    // is expected.
    List<GlideModule> modules = new ManifestParser(app).parse();
    assertEquals(1, modules.size());
    final DecodeFormat[] format = new DecodeFormat[1];
    // This GlideBuilder subclass only records the decode format that applyOptions sets.
    modules.get(0).applyOptions(app, new GlideBuilder(app) {
      @Override
      public GlideBuilder setDecodeFormat(DecodeFormat decodeFormat) {
        format[0] = decodeFormat;
        return this;
      }
    });
    assertTrue(modules.get(0) instanceof GlideConfiguration);
    assertEquals(DecodeFormat.PREFER_ARGB_8888, format[0]);
  }
}
