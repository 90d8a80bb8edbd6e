/*
 * Shows a swipeable pager of photos bundled as assets, with one PhotoViewerFragment per page built
 * from three parallel string arrays: files, titles and captions. From the options and context
 * menus the user can toggle captions on every page, share the current photo, or set it as
 * wallpaper. Sharing copies the asset into private app storage and hands it out through a
 * FileProvider Uri. Setting a wallpaper first checks storage permission, then either streams the
 * asset straight to WallpaperManager or saves a copy to Pictures and offers it through an
 * ATTACH_DATA chooser. The wallpaperPending flag links that step to a receiver for the
 * wallpaper-changed broadcast, and captionsVisible is saved across recreation under
 * "CaptionState".
 */
package com.mivorio.dev623844.app665461;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery102229_Content extends MivorioActivity
    implements ViewPager.OnPageChangeListener
{

    /**
     * Sets the defaults: wallpaper is on unless FeatureFlags turns it off, sharing and captions
     * are on, and captions start visible; imageCache stays null until onCreate fetches it, which
     * must happen before the adapter creates any page.
     */
    public Gallery102229_Content()
    {
        selectedIndex = -1;
        useIntentPosition = true;
        wallpaperEnabled = !FeatureFlags.wallpaperDisabled();
        shareEnabled = true;
        captionsEnabled = true;
        wallpaperPending = false;
        captionsVisible = captionsEnabled;
        imageCache = null;
    }

    private Uri saveImageToGallery(int index, boolean asWallpaper)
    {
        String assetPath = getAssetPath(index);
        File file = null;
        if (assetPath != "")
        {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null)
            {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot: "a.jpg" gives ".jpg".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (asWallpaper)
                {
                    if (fileName != null && !"".equals(fileName))
                    {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else
                    {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName))
                {
                    fileName = "image";
                    extension = ".jpg";
                }
                File directory;
                // API 8 and later use the public Pictures directory call; older devices build the
                // same path from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Angel Wallpaper");
                } else
                {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Angel Wallpaper");
                }
                if (!directory.exists())
                {
                    // mkdirs also creates any missing parent folders.
                    directory.mkdirs();
                }
                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null)
                {
                    absolutePath = uniqueFileUri(absolutePath, fileName, extension);
                }
                Uri savedUri;
                if (absolutePath != null)
                {
                    savedUri = Uri.parse(absolutePath);
                    if (savedUri != null)
                    {
                        file = new File(savedUri.getPath());
                    }
                } else
                {
                    savedUri = null;
                }
                if (file != null)
                {
                    try
                    {
                        // openFd works only for assets stored uncompressed in the APK; otherwise
                        // it throws, and the catch below reports the failure.
                        copyAsset(getResources().getAssets().openFd(assetPath), file);
                        // The scan request lets galleries and MediaStore find the new file, and
                        // setWallpaperWithChooser then looks it up there through getMediaStoreUri.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedUri));
                    }
                    catch (IOException ioexception)
                    {
                        ioexception.printStackTrace();
                        // No partial copy is left to be offered as the wallpaper.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return savedUri;
            }
        }
        return null;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * its content Uri. If no row matches but the file exists, it inserts a row holding only that
     * path and returns the Uri that insert gives. It returns null when there is neither a row nor
     * a file. The cursor is closed on both paths.
     */
    private static Uri getMediaStoreUri(Context context, File file)
    {
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
            MediaStore.Images.ImageColumns._ID
        }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] {
            absolutePath
        }, null);
        if (cursor != null && cursor.moveToFirst())
        {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null)
        {
            cursor.close();
        }
        if (file.exists())
        {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    // Appends a counter to the base name until no file with that name exists.
    private static String uniqueFileUri(String directory, String baseName, String extension)
    {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        // The counter starts at 0, so the first name tried has no number; if "wallpaper.jpg" and
        // "wallpaper1.jpg" both exist, the result ends in "wallpaper2.jpg".
        int counter = 0;
        for (; file.exists(); file = new File(directory, fileName))
        {
            counter++;
            fileName = baseName + counter + extension;
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * The bounds check drops out-of-range positions, such as the position + 1 that onPageScrolled
     * sends while on the last page.
     */
    private void setCaptionVisibility(int index, boolean visible, boolean animate)
    {
        if (index >= 0 && index < pagerAdapter.getCount())
        {
            // instantiateItem returns the fragment the adapter already holds for that position, or
            // creates one through getItem; either way the override records it in fragmentRefs.
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
            if (fragment != null)
            {
                fragment.setCaptionVisible(visible, animate);
            }
        }
    }

    /**
     * Streams the asset into file through buffered streams. I/O errors are logged and rethrown to
     * the caller, and the streams are closed in finally.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File file)
        throws IOException
    {
        InputStream input = null;
        OutputStream output = null;
        try
        {
            byte buffer[] = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            while (true)
            {
                // read returns -1 at end of stream, which ends the loop.
                int read = input.read(buffer);
                if (read == -1)
                {
                    break;
                }
                output.write(buffer, 0, read);
            }
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
            throw ioexception;
        }
        finally
        {
            try
            {
                if (input != null)
                {
                    input.close();
                }
                if (output != null)
                {
                    output.close();
                }
            }
            catch (IOException ioexception)
            {
                ioexception.printStackTrace();
                throw ioexception;
            }
        }
    }

    /**
     * Both buttons report to the same listener, which tells them apart by its which argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener)
    {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    private Intent buildShareIntent(int index)
    {
        if (shareEnabled)
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String assetPath = getAssetPath(index);
            if (assetPath != "")
            {
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                // The copy is named after the current millisecond count plus the asset's
                // extension, so repeated shares give distinct files.
                String fileName = System.currentTimeMillis() + extension;
                File file = new File(getFilesDir(), fileName);
                // try-with-resources closes both streams on the return path and on the exception
                // path.
                try (InputStream input = getAssets().open(assetPath); FileOutputStream output = new FileOutputStream(file))
                {
                    byte buffer[] = new byte[1024];
                    while (true)
                    {
                        int read = input.read(buffer, 0, 1024);
                        // Copying ends when read returns 0 or less.
                        if (read <= 0)
                        {
                            break;
                        }
                        output.write(buffer, 0, read);
                    }
                    // The authority is the package name plus ".provider", here
                    // com.mivorio.dev623844.app665461.provider.
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // Without the read grant the receiving app cannot open the private file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                }
                catch (Exception exception)
                {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a system chooser; a null from buildShareIntent passes through, so
     * callers check before calling startActivity.
     */
    private Intent buildShareChooser(int index)
    {
        if (shareEnabled)
        {
            Intent intent = buildShareIntent(index);
            if (intent != null)
            {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a pager position to an asset path under "Gallery102229/gallery_0/". It reads the same
     * array that PhotoPagerAdapter.getCount uses, so page indices and asset indices line up. An
     * out-of-range index returns "".
     */
    private String getAssetPath(int index)
    {
        String files[] = getResources().getStringArray(R.array.Gallery102229_photo_files);
        if (index >= 0 && index < files.length && files[index] != "")
        {
            return "Gallery102229/gallery_0/" + files[index];
        }
        return "";
    }

    /**
     * Only below API 9, and when WallpaperHelper.useChooser() is false, is the asset streamed
     * directly to WallpaperManager; every other case goes through setWallpaperWithChooser.
     */
    private void setWallpaper(int index)
    {
        if (wallpaperEnabled)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser())
            {
                String assetPath = getAssetPath(index);
                if (assetPath != "")
                {
                    try
                    {
                        // The flag is set before setStream so the WALLPAPER_CHANGED broadcast that
                        // follows finds it and shows the success toast; on failure it is cleared
                        // and a failure toast is shown.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                        return;
                    }
                    catch (IOException ioexception)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            setWallpaperWithChooser(index);
        }
    }

    /**
     * Saves a copy named "wallpaper" to Pictures, resolves its MediaStore Uri and offers it
     * through an ATTACH_DATA chooser. If no activity can handle the chooser, it falls back to
     * WallpaperHelper and then to a direct setStream.
     */
    private void setWallpaperWithChooser(int index)
    {
        if (wallpaperEnabled)
        {
            String assetPath = getAssetPath(index);
            if (assetPath != "")
            {
                // wallpaperEnabled is true inside this branch, so the saved copy always gets the
                // "wallpaper" base name.
                Uri savedUri = saveImageToGallery(index, wallpaperEnabled);
                Uri contentUri = getMediaStoreUri(this, new File(savedUri.getPath()));
                if (contentUri != null)
                {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The chosen app may both read and write the Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start its own task, apart from this activity's.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try
                    {
                        startActivity(chooser);
                        return;
                    }
                    catch (ActivityNotFoundException activitynotfoundexception)
                    {
                        // This handles only the case where no activity resolves the chooser. A
                        // helper fallback takes priority over the direct setStream below.
                        if (WallpaperHelper.hasFallback())
                        {
                            WallpaperHelper.showFallback(this);
                            return;
                        }
                        try
                        {
                            if (assetPath != "")
                            {
                                try
                                {
                                    wallpaperPending = true;
                                    InputStream stream = getResources().getAssets().open(assetPath);
                                    WallpaperManager.getInstance(this).setStream(stream);
                                    stream.close();
                                    return;
                                }
                                catch (IOException ioexception)
                                {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            return;
                        }
                        catch (NullPointerException nullpointerexception)
                        {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Writing to shared Pictures needs WRITE_EXTERNAL_STORAGE.
     * Without the permission, it shows a rationale or requests it directly, and
     * onRequestPermissionsResult resumes with the current page.
     */
    private void requestWallpaper()
    {
        // The code is kept in a field so the anonymous dialog listener can pass it later to
        // requestPermissions.
        permissionRequestCode = Gallery102229.FILE_SAVE_PERMISSION_REQUEST;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        // Any other button closes the dialog without a request.
                        if (which == DialogInterface.BUTTON_POSITIVE)
                        {
                            ActivityCompat.requestPermissions(Gallery102229_Content.this, new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, Gallery102229_Content.this.permissionRequestCode);
                        }
                    }
                });
                return;
            }
            ActivityCompat.requestPermissions(this, new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, Gallery102229.FILE_SAVE_PERMISSION_REQUEST);
            return;
        }
        // With the permission already granted, the wallpaper is set right away for the page now
        // shown.
        setWallpaper(viewPager.getCurrentItem());
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    /**
     * During a swipe, the page at position and the one at position + 1 are both on screen, so both
     * get the current caption state without animation. For example, dragging from page 2 toward
     * page 3 gives position 2 and updates pages 2 and 3.
     */
    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels)
    {
        setCaptionVisibility(position, captionsVisible, false);
        setCaptionVisibility(position + 1, captionsVisible, false);
    }

    @Override
    protected final boolean isContentActivity()
    {
        return true;
    }

    @Override
    public final void onPageSelected(int position)
    {
        viewPager.pendingTarget = null;
        setCaptionVisibility(position, captionsVisible, false);
    }

    @Override
    public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType()
    {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery102229_activity_title);
    }

    @Override
    protected final boolean hasNoBackground()
    {
        return activityHelper.hasValue(this, "none");
    }

    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.photo_main);
    }

    /**
     * Swaps each of the two unpinned detail themes for its pinned form; any other theme passes
     * through unchanged.
     */
    @Override
    public final int getThemeResId()
    {
        int theme = super.getThemeResId();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage)
        {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
    public final void reloadAds()
    {
        super.reloadAds();
        AdLoader.showBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group ids that onCreateContextMenu assigns: 1 for wallpaper, 3 for share.
     * Group 2 is consumed without action, and any other group goes to super.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuitem)
    {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem != -1)
        {
            switch (menuitem.getGroupId())
            {
            case 1:
                if (wallpaperEnabled)
                {
                    requestWallpaper();
                }
                break;

            case 2:
                break;

            case 3:
                if (shareEnabled)
                {
                    Intent intent = buildShareChooser(currentItem);
                    if (intent != null)
                    {
                        startActivity(intent);
                    }
                }
                break;

            default:
                return super.onContextItemSelected(menuitem);
            }
            return true;
        }
        return super.onContextItemSelected(menuitem);
    }

    /**
     * The order here matters: captionsVisible and imageCache are set before the adapter exists,
     * because getItem reads both into every new fragment. The receiver registered here is
     * unregistered in onDestroy.
     */
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setUpActivity();
        // On recreation the saved state is read, with true if the key is missing; on a fresh start
        // the default from the constructor is kept.
        captionsVisible = bundle != null ? bundle.getBoolean("CaptionState", true) : captionsEnabled;
        imageCache = ImageCache.getInstance(this);
        IntentFilter intentfilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentfilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager)findViewById(R.id.pager);
        // The margin is 16 dp, for example 32 px at density 2.0.
        viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // The optional "index_position" extra picks the first page shown, without animation; a
        // missing extra or -1 leaves the pager on page 0.
        if (useIntentPosition)
        {
            Bundle extras = getIntent().getExtras();
            int position;
            if (extras != null)
            {
                position = extras.getInt("index_position", -1);
            } else
            {
                position = -1;
            }
            if (position != -1)
            {
                viewPager.setCurrentItem(position, false);
            }
        }
        AdLoader.showBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    /**
     * The group ids passed to add must match the cases in onContextItemSelected.
     */
    @Override
    public void onCreateContextMenu(ContextMenu contextmenu, View view, ContextMenu.ContextMenuInfo contextmenuinfo)
    {
        super.onCreateContextMenu(contextmenu, view, contextmenuinfo);
        contextmenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
        {
            contextmenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled)
        {
            contextmenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Removes the captions and wallpaper items when those features are off, and adds the share
     * item under R.id.share so onOptionsItemSelected can match it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null)
        {
            if (!captionsEnabled)
            {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled)
        {
            MenuItem menuitem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (menuitem != null)
            {
                // Keeps share in the action bar.
                menuitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuitem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * The captions item falls through to the toggle below, the wallpaper and share items are
     * handled in the switch, and anything else goes to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        int itemId = menuitem.getItemId();
        if (itemId != R.id.captions)
        {
            switch (itemId)
            {
            case R.id.set_as_wallpaper:
                requestWallpaper();
                return true;

            case R.id.share:
                Intent shareIntent = buildShareChooser(viewPager.getCurrentItem());
                if (shareIntent != null)
                {
                    startActivity(shareIntent);
                }
                return true;

            default:
                return super.onOptionsItemSelected(menuitem);
            }
        }
        // After the toggle, the current page animates its change while every other live fragment
        // in fragmentRefs switches at once. Fragments that were destroyed or collected pick up the
        // new state from getItem when they are recreated, because getItem reads captionsVisible.
        captionsVisible = !captionsVisible;
        int currentItem = viewPager.getCurrentItem();
        setCaptionVisibility(currentItem, captionsVisible, true);
        for (int i = 0; i < this.pagerAdapter.getCount(); i++)
        {
            Fragment fragment = null;
            WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(i);
            if (reference != null)
            {
                fragment = reference.get();
            }
            // Casting a null reference gives null, which the check below skips.
            PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
            if (i != currentItem && photoFragment != null)
            {
                photoFragment.setCaptionVisible(captionsVisible, false);
            }
        }
        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[])
    {
        // Requests with other codes are left to the superclass.
        if (requestCode != Gallery102229.FILE_SAVE_PERMISSION_REQUEST)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty grantResults, as after a cancelled request, does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Restores the same "CaptionState" key that onSaveInstanceState writes and onCreate also
     * reads.
     */
    @Override
    protected void onRestoreInstanceState(Bundle bundle)
    {
        if (bundle != null)
        {
            captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        if (bundle != null)
        {
            bundle.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
    /**
     * Package-private so that code outside this class can reach the adapter.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    /**
     * Holds the request code sent with the dialog-driven permission request;
     * onRequestPermissionsResult compares against the FILE_SAVE_PERMISSION_REQUEST constant.
     */
    private int permissionRequestCode;
    int selectedIndex;
    private boolean useIntentPosition;
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private boolean captionsEnabled;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    // Set while a wallpaper is being applied so the change broadcast can confirm it.
    private boolean wallpaperPending;
    private boolean captionsVisible;
    private ImageCache imageCache;

    /**
     * Pager adapter that builds one PhotoViewerFragment per entry in the photo files array. It
     * tracks live fragments in fragmentRefs through weak references, so the caption toggle can
     * reach them without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {

        /**
         * Clears the weak reference but keeps the map entry; instantiateItem replaces it when the
         * page returns.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> reference = fragmentRefs.get(position);
            if (reference != null)
            {
                reference.clear();
            }
        }

        /**
         * Reads the array on every call, so the page count always matches the array getAssetPath
         * uses.
         */
        @Override
        public final int getCount()
        {
            return Gallery102229_Content.this.getResources().getStringArray(R.array.Gallery102229_photo_files).length;
        }

        /**
         * The titles and captions arrays must have at least as many entries as files, or indexing
         * by position throws; each new fragment gets the current caption state and the shared
         * image cache.
         */
        @Override
        public final Fragment getItem(int position)
        {
            Resources resources = Gallery102229_Content.this.getResources();
            if (resources != null)
            {
                String files[] = resources.getStringArray(R.array.Gallery102229_photo_files);
                String titles[] = resources.getStringArray(R.array.Gallery102229_photo_titles);
                String captions[] = resources.getStringArray(R.array.Gallery102229_photo_captions);
                if (files != null && titles != null && captions != null)
                {
                    return PhotoViewerFragment.newInstance("Gallery102229/gallery_0/" + files[position], titles[position], captions[position], Gallery102229_Content.this.captionsVisible, Gallery102229_Content.this.imageCache);
                }
            }
            return null;
        }

        /**
         * Any older reference for the position is cleared before the new one is stored, so the map
         * holds one reference per position.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            Object item = super.instantiateItem(container, position);
            if (item != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment)item;
                WeakReference<Fragment> weakreference = fragmentRefs.get(position);
                if (weakreference != null)
                {
                    weakreference.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentmanager)
        {
            super(fragmentmanager);
        }
    }


    /**
     * Shows the success toast for the first wallpaper change after wallpaperPending is set, then
     * clears the flag; other changes are ignored. Only the direct setStream paths set the flag, so
     * a wallpaper set through the chooser shows no toast here.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver
    {

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

        private WallpaperChangeReceiver()
        {
        }
    }

}
