/*
 * Robolectric tests that drive the photo-grid activity through its RecyclerView and check what
 * each user action leaves behind: files copied into the public pictures folder, intents started,
 * permission requests, dialogs and content-provider answers. JUnit makes a new test instance for
 * each test, so every test gets its own application, set-up activity and grid from the field
 * initialisers. Most view work lands on the main looper, so the helpers and tests idle it before
 * reading view holders or drawables. Context-menu actions go through the cell's holder to build
 * the menu and then through the activity's onContextItemSelected, as a long press would.
 */
package com.mivorio.dev623844.app665461;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

  /**
   * Asset behind the cell at position 1: the wallpaper and share tests pick that cell and compare
   * against this path.
   */
  private static final String PHOTO = "Gallery102229/gallery_0/photo_2.jpg";

  private final Application app = RuntimeEnvironment.getApplication();
  private final Gallery102229 index = Robolectric.buildActivity(Gallery102229.class).setup().get();
  private final RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);

  private ImageView thumbnail(int position) {
    // Idling first lets pending layout and binding finish; before that,
    // findViewHolderForAdapterPosition can return null for a cell not yet laid out.
    shadowOf(Looper.getMainLooper()).idle();
    return (ImageView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
  }

  /** Long-presses the cell at position and picks the context menu's item at item. */
  private void contextMenuPick(int position, int item) {
    // The holder fills the menu with a null view and null menu info. Items are read back by the
    // order they were added, so 0 is "set as wallpaper" and 1 is "share" in these tests.
    ContextMenuBuilder menu = new ContextMenuBuilder(index);
    ((Gallery102229.GalleryAdapter.ThumbnailHolder) grid.findViewHolderForAdapterPosition(position))
        .onCreateContextMenu(menu, null, null);
    MenuItem picked = menu.getItem(item);
    // True means the activity claimed the item, not just that the menu held it.
    assertTrue(index.onContextItemSelected(picked));
  }

  /**
   * Where wallpaper copies land: a named subfolder of the shared pictures directory.
   */
  private static File picture(String name) {
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        "Angel Wallpaper/" + name);
  }

  /**
   * Raw asset bytes, used as the expected content of copies and as the expected size in provider
   * answers.
   */
  private byte[] asset(String path) throws Exception {
    InputStream in = app.getAssets().open(path);
    try {
      return in.readAllBytes();
    } finally {
      in.close();
    }
  }

  @Test
  public void gridShowsOneCellAPhotoAndLoadsTheThumbnails() throws Exception {
    // The grid must be the detaching subclass, which detachedGridDropsItsAdapter relies on.
    assertTrue(grid instanceof DetachingRecyclerView);
    assertEquals(3, grid.getAdapter().getItemCount());
    // A third of the 320 x 470 screen's shorter side fits 3.02 times across: 4 columns.
    assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    ImageView first = thumbnail(0);
    // The thumbnail loads off the main thread. This polls up to 100 times with 20 ms sleeps, about
    // 2 s, idling after each sleep so the posted result can reach the view.
    for (int i = 0; i < 100 && first.getDrawable() == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertNotNull(first.getDrawable());
    // A cell bound again gets the cached image at once.
    grid.getAdapter().notifyItemChanged(0);
    assertNotNull(thumbnail(0).getDrawable());
    // On a cache hit the view's tag stays null, unlike a background load, which tags the view with
    // its path.
    assertNull(thumbnail(0).getTag());
  }

  @Test
  public void tapOpensTheViewerAtThatPosition() {
    // A click on the third cell must start the viewer at index 2.
    grid.findViewHolderForAdapterPosition(2).itemView.performClick();
    Intent viewer = shadowOf(index).getNextStartedActivity();
    assertEquals(Gallery102229_Content.class.getName(), viewer.getComponent().getClassName());
    // The viewer reads this same extra key; PhotoViewerTest starts it with the key set to 1.
    assertEquals(2, viewer.getIntExtra("index_position", -1));
  }

  @Test
  public void setAsWallpaperCopiesThePhotoAndOffersItToSetAs() throws Exception {
    // Granted up front, so the flow copies at once instead of asking.
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // Called only to idle the looper and lay out cell 1 so its holder exists.
    thumbnail(1);
    contextMenuPick(1, 0);

    assertArrayEquals(asset(PHOTO), Files.readAllBytes(picture("wallpaper.jpg").toPath()));
    Intent chooser = shadowOf(index).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
    // The data URI lies under the MediaStore images URI, so the copy is offered through the media
    // store rather than as a file path.
    assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

    // The next copy takes the first free name.
    contextMenuPick(1, 0);
    // wallpaper.jpg already exists from the first pick, so the second copy is named
    // wallpaper1.jpg.
    assertTrue(picture("wallpaper1.jpg").exists());
  }

  @Test
  public void setAsWallpaperAsksForStoragePermissionThenCarriesOn() {
    // No permission is granted here, so the pick must ask for it.
    thumbnail(1);
    contextMenuPick(1, 0);
    // The request this triggers uses code 2, which the results below reply to.
    assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(index).getLastRequestedPermission().requestedPermissions[0]);
    // Clearing the queue means the null check below sees only what the denial started.
    shadowOf(index).clearNextStartedActivities();

    // A denial leaves the wallpaper unset; a grant sets it.
    index.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {-1});
    assertNull(shadowOf(index).getNextStartedActivity());
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    index.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(index).getNextStartedActivity().getAction());
  }

  @Test
  public void rationaleDialogRequestsThePermissionOnOk() {
    // With a rationale due, the activity shows a dialog first and makes no request until OK is
    // pressed.
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
    thumbnail(1);
    contextMenuPick(1, 0);
    assertNull(shadowOf(index).getLastRequestedPermission());
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // After OK and an idle, the request goes out with the same code 2 as the direct path.
    assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
  }

  @Test
  public void withoutTheSetAsChooserTheSystemPickerOpens() throws Exception {
    // With activity checking on, only intents some registered activity can handle may start. The
    // one registered here is a made-up picker for ACTION_SET_WALLPAPER, so the flow must fall back
    // to that action.
    shadowOf(app).checkActivities(true);
    ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Pick");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
    IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
    setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    thumbnail(1);
    contextMenuPick(1, 0);
    assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
  }

  @Test
  public void shareOffersThePhotoThroughFileAssetProvider() throws Exception {
    thumbnail(1);
    contextMenuPick(1, 1);
    // The started intent is a chooser; the SEND intent is wrapped inside it.
    Intent send = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The URI is the provider authority followed by the asset path, with no copy made.
    assertEquals("content://com.mivorio.dev623844.app665461.provider.FileAssetProvider/" + PHOTO, uri.toString());

    ContentResolver resolver = app.getContentResolver();
    long size = asset(PHOTO).length;
    // Both the plain and the typed open must report the asset's full length.
    AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r");
    assertEquals(size, fd.getLength());
    fd.close();
    fd = resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
    assertEquals(size, fd.getLength());
    fd.close();
    assertEquals("image/jpeg", resolver.getType(uri));
    // A null projection must still return the display name, size and MIME type columns.
    Cursor row = resolver.query(uri, null, null, null, null);
    assertTrue(row.moveToFirst());
    assertEquals("photo_2.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
    assertEquals(size, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
    assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
    row.close();
  }

  @Test
  public void missingAssetIsRefusedWithTheAppsMessage() throws Exception {
    // No asset exists at none.jpg under the provider's authority.
    Uri missing = Uri.parse("content://com.mivorio.dev623844.app665461.provider.FileAssetProvider/none.jpg");
    try {
      app.getContentResolver().openAssetFileDescriptor(missing, "r");
      fail();
    } catch (FileNotFoundException e) {
      // The error text is the app's string resource formatted with the URI.
      assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
    }
    // Its row leaves out the size it can't know.
    Cursor row = app.getContentResolver().query(missing, null, null, null, null);
    // -1 means the SIZE column is absent, not a row holding a null size.
    assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
    row.close();
  }

  @Test
  public void columnGridAddsColumnsToFitAWideList() {
    // Screen 320 wide, 2 base columns: 160-wide columns are the aim, so a 640-wide list takes 4.
    RecyclerView list = new RecyclerView(index);
    // 2 is the base column count, reached on a list as wide as the screen.
    ColumnGridLayoutManager manager = new ColumnGridLayoutManager(index, 2);
    list.setLayoutManager(manager);
    // The list is 640 wide and 100 tall; the span count is only updated once the idle below runs
    // layout.
    index.setContentView(list, new FrameLayout.LayoutParams(640, 100));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(4, manager.getSpanCount());
  }

  @Test
  public void imageCacheHitIsReturnedAtOnceAndAMissLoadsInTheBackground() throws Exception {
    // An asset that exists, read straight by the loader task.
    String path = "Gallery102229/gallery_0/thumb_3.jpg";
    ImageView view = new ImageView(index);
    // The tag matches the loaded path, so the result is applied; compare the rebound view below.
    view.setTag(path);
    // Waits up to 5 s for the background load; the idle then delivers the result to the view.
    new ImageLoadTask(view, path).execute().get(5, TimeUnit.SECONDS);
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(view.getDrawable());
    ImageCache cache = ImageCache.getInstance(index);
    // The same Drawable instance, not a copy, is stored under the path.
    assertSame(view.getDrawable(), cache.getDrawable(path, null));

    // A miss starts the task; an asset that can't be read leaves the view empty and is not cached.
    ImageView missing = new ImageView(index);
    missing.setTag("none.jpg");
    ImageLoadTask task = new ImageLoadTask(missing, "none.jpg");
    assertNull(cache.getDrawable("none.jpg", task));
    // An unreadable asset yields a null result.
    assertNull(task.get(5, TimeUnit.SECONDS));
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(missing.getDrawable());

    // A view rebound to another photo keeps that one.
    ImageView rebound = new ImageView(index);
    // The tag names another photo, so the finished load for the real path is dropped.
    rebound.setTag("other.jpg");
    new ImageLoadTask(rebound, path).execute().get(5, TimeUnit.SECONDS);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(rebound.getDrawable());
  }

  @Test
  public void detachedGridDropsItsAdapter() {
    ((ViewGroup) grid.getParent()).removeView(grid);
    assertNull(grid.getAdapter());
    assertFalse(grid.isAttachedToWindow());
  }
}
