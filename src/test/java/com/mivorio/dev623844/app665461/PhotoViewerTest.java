/*
 * Robolectric tests for the full-screen photo viewer, started at position 1 through the
 * index_position extra. They reach into the activity's viewPager and pagerAdapter fields and read
 * each page's view through the adapter's fragmentRefs, idling the main looper first so pages are
 * created. They check the starting page and theme, a captions toggle that applies to all three
 * pages and survives recreation, and the set-as-wallpaper and share actions from both the options
 * menu and the pager's context menu.
 */
package com.mivorio.dev623844.app665461;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

  /**
   * The controller is kept so the caption test can recreate the same activity.
   */
  private final ActivityController<Gallery102229_Content> controller = Robolectric.buildActivity(
      Gallery102229_Content.class, new Intent().putExtra("index_position", 1)).setup();
  /**
   * Not final: recreate returns a new activity instance that replaces this one.
   */
  private Gallery102229_Content viewer = controller.get();

  private View page(int position) {
    shadowOf(Looper.getMainLooper()).idle();
    // fragmentRefs is indexed by page position; pages 0 and 2 are reachable here as the neighbours
    // of page 1.
    return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
  }

  private String text(int position, int id) {
    return ((TextView) page(position).findViewById(id)).getText().toString();
  }

  private int captionVisibility(int position) {
    return page(position).findViewById(R.id.photo_caption).getVisibility();
  }

  private static byte[] readAll(InputStream in) throws Exception {
    try {
      return in.readAllBytes();
    } finally {
      in.close();
    }
  }

  @Test
  public void opensAtTheIndexPositionWithThatPhotosTitleAndCaption() {
    assertEquals(1, viewer.viewPager.getCurrentItem());
    assertEquals(3, viewer.pagerAdapter.getCount());
    assertEquals("Meadow", text(1, R.id.photo_title));
    assertEquals("Green fields after the rain.", text(1, R.id.photo_caption));
    assertTrue(page(1).findViewById(R.id.photo) instanceof AspectRatioImageView);
    // The photo's tag is its asset path; position 1 shows photo_2.jpg, as in the grid test.
    assertEquals("Gallery102229/gallery_0/photo_2.jpg", page(1).findViewById(R.id.photo).getTag());
    // The viewer's unpinned theme is swapped for the pinned one.
    assertEquals(R.style.DetailOverrides_PinnedWithBackgroundImage, viewer.getThemeResId());
  }

  @Test
  public void captionsItemTogglesEveryPageAndTheStateSurvivesRecreation() {
    assertEquals(View.VISIBLE, captionVisibility(1));
    // The toggle hides captions on the visible page and on both neighbour pages.
    assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
    assertEquals(View.GONE, captionVisibility(1));
    assertEquals(View.GONE, captionVisibility(0));
    assertEquals(View.GONE, captionVisibility(2));

    // After recreate the hidden state is restored, and a second toggle shows captions again.
    viewer = controller.recreate().get();
    assertEquals(View.GONE, captionVisibility(1));
    assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
    assertEquals(View.VISIBLE, captionVisibility(1));
    assertEquals(View.VISIBLE, captionVisibility(2));
  }

  @Test
  public void setAsWallpaperTakesTheCurrentPageFromTheMenus() throws Exception {
    shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // Page 2 shows photo_3.jpg; false jumps there without a smooth scroll.
    viewer.viewPager.setCurrentItem(2, false);
    assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
    Intent setAs = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    InputStream photo3 = viewer.getAssets().open("Gallery102229/gallery_0/photo_3.jpg");
    // The first copy in a fresh test is named wallpaper.jpg.
    assertArrayEquals(readAll(photo3), Files.readAllBytes(new File(pictures, "Angel Wallpaper/wallpaper.jpg").toPath()));

    ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
    // The context menu is built for the pager; item 0 is set as wallpaper and item 1 is share.
    viewer.onCreateContextMenu(menu, viewer.viewPager, null);
    assertTrue(viewer.onContextItemSelected(menu.getItem(0)));
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
  }

  @Test
  public void shareOffersACopyInTheFilesDirThroughFileProviderWrapper() throws Exception {
    // No storage permission is granted, yet share still goes through.
    assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
    Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals(viewer.getPackageName() + ".provider", uri.getAuthority());
    // The copy is named by the URI's last segment and is as long as the source asset.
    File copy = new File(viewer.getFilesDir(), uri.getLastPathSegment());
    assertEquals(viewer.getAssets().openFd("Gallery102229/gallery_0/photo_2.jpg").getLength(), copy.length());
    // The read grant lets the receiving app open the content URI.
    assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

    ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
    viewer.onCreateContextMenu(menu, viewer.viewPager, null);
    assertTrue(viewer.onContextItemSelected(menu.getItem(1)));
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
  }

  @Test
  public void scrollPastTheLastPageIsIgnored() {
    // Page 2 is the last of three, so offset 0.5 would point past it; the scroll must change
    // nothing and captions stay visible.
    viewer.onPageScrolled(2, 0.5f, 10);
    viewer.onPageSelected(2);
    assertEquals(View.VISIBLE, captionVisibility(2));
  }
}
