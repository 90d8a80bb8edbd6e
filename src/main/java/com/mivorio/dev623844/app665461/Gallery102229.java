/*
 * Shows a grid of photo thumbnails drawn from bundled assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set the photo as wallpaper or share it. onCreate
 * registers a wallpaper-change receiver, sizes the grid columns from the display and attaches
 * GalleryAdapter, whose ThumbnailHolder sends taps to onItemClick and builds the context menu.
 * Each menu item carries the adapter position as its item id and the action as its group id.
 * onContextItemSelected reads both, handling the storage permission before setAsWallpaper.
 * setAsWallpaper either copies the asset to the public Pictures folder and hands it to a chooser,
 * or streams it straight into WallpaperManager. The wallpaperPending flag links that direct path
 * to the receiver, which shows the success toast.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery102229 extends MivorioActivity implements ItemClickListener {

    /**
     * Used as the request code for the storage permission and matched again in
     * onRequestPermissionsResult to resume the wallpaper action.
     */
    static final int FILE_SAVE_PERMISSION_REQUEST = 2;

    /**
     * Read once when the class loads; when false, the wallpaper menu item is not added and both
     * wallpaper methods return at once.
     */
    private static boolean wallpaperEnabled = ! FeatureFlags.wallpaperDisabled();
    /**
     * Not reassigned in this file; while true, every thumbnail gets a context menu with a share
     * item.
     */
    private static boolean shareEnabled = true;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Copied from FILE_SAVE_PERMISSION_REQUEST just before the permission check, so the rationale
     * dialog's positive button requests with the same code.
     */
    int permissionRequestCode;
    /**
     * Remembers which adapter position is waiting on the permission result, so
     * onRequestPermissionsResult sets the same image.
     */
    private int pendingPosition;
    /**
     * -1 marks the index as not yet resolved; onCreate asks IndexResolver only in that case.
     */
    int currentIndex = -1;
    private int lastIndex = -1;

    /**
     * Set before a direct WallpaperManager.setStream call and cleared on failure or by the
     * receiver, so the success toast follows only wallpapers set from here.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Computed in onCreate and passed to the adapter, where it becomes the side length of each
     * square thumbnail.
     */
    private int columnWidth = 0;
    private int columnCount = 0;

    /**
     * 1 selects the column grid with spacing decoration; 0 or any other value selects a plain
     * vertical list.
     */
    private int layoutType = 1;
    GalleryAdapter adapter;

    private static MivorioActivity.ActionsOptionsGate optionsGate = new MivorioActivity.ActionsOptionsGate();

    /**
     * Maps a position to an asset path through the photo_files array, e.g. an entry "a.jpg" gives
     * "Gallery102229/gallery_0/a.jpg". An empty entry gives "", which every caller checks before
     * opening anything. A position outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int position) {
        Resources res = getResources();
        String[] imgPath = res.getStringArray(R.array.Gallery102229_photo_files);
        if (!"".equals(imgPath[position])) {
            return "Gallery102229/gallery_0/" + imgPath[position];
        }
        return "";

    }

    private void setAsWallpaper(int position) {
        if(! wallpaperEnabled)
            return;
        // The chooser route is taken on GINGERBREAD and later, or whenever WallpaperHelper asks
        // for it. Only older releases where the helper declines write the stream directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
            setWallpaperViaChooser(position);
        }
        else {
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                try {
                    // The flag is raised before setStream because replacing the wallpaper sends
                    // WALLPAPER_CHANGED, and the receiver shows success only while the flag is
                    // set.
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(assetPath);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    wm.setStream(stream);
                    stream.close();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                }
            }

        }
    }

    /**
     * Copies the asset to a uniquely named file, resolves a MediaStore content Uri for it, and
     * offers it through an ACTION_ATTACH_DATA chooser so the user picks the app that applies it.
     * If no activity can take the intent, WallpaperHelper's fallback runs if it has one; otherwise
     * the asset is written directly with WallpaperManager.
     */
    private void setWallpaperViaChooser(int position){
        if(! wallpaperEnabled)
            return;
        String assetPath = getAssetPath(position);
        if (assetPath != "") {

            // wallpaperEnabled is true at this point, since the method returned otherwise, so the
            // copy is named "wallpaper" plus the asset's extension.
            Uri imgUri = copyAssetToPictures(position, wallpaperEnabled);
            File imgFile = new File(imgUri.getPath());
            // A null Uri means the file could not be found in or added to MediaStore; then no
            // chooser is shown.
            Uri uri = findOrInsertMediaUri(this, imgFile);
            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grant flags let whichever app the user picks read the content Uri, which
                // this app owns.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooser);
                }
                catch (ActivityNotFoundException e) {
                    // A fallback from WallpaperHelper takes priority over writing the wallpaper
                    // directly.
                    if(WallpaperHelper.hasFallback()) {
                        WallpaperHelper.showFallback(this);
                        return;
                    }
                    try {
                        if (assetPath != "") {
                            try {
                                wallpaperPending = true;
                                InputStream stream = getResources().getAssets().open(assetPath);
                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                wm.setStream(stream);
                                stream.close();
                            } catch (IOException e_1) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    }
                    catch(NullPointerException e2){
                    }
                }
            }
        }
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns
     * its Uri with the _ID appended. With no row, it inserts one when the file exists on disk. It
     * returns null when the file is neither recorded nor present. The cursor is closed on both the
     * found and not-found paths.
     */
    private static Uri findOrInsertMediaUri(Context context, File mediaFile) {
        String filePath = mediaFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] {MediaStore.Images.ImageColumns._ID},
                        MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[] {filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            int id = cursor.getInt(index);
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null)
            cursor.close();
        // Inserting only for an existing file means a copy that failed and was deleted yields
        // null, not a Uri to nothing.
        if (mediaFile.exists()) {
            ContentValues extValues = new ContentValues();
            extValues.put(MediaStore.Images.ImageColumns.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, extValues);
        }
        return null;
    }

    private static String buildUniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int i = 0;
        while (file.exists()) {
            i++;
            fileName = baseName + i + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    @SuppressWarnings("deprecation")
    private Uri copyAssetToPictures(int index, boolean renameForWallpaper) {
        String assetPath = getAssetPath(index);
        Uri destinationUri = null;
        if (assetPath == "")
            return null;
        Uri uri = Uri.parse(assetPath);
        if (uri == null) {
            return null;
        }
        String fileName = uri.getLastPathSegment();
        String extension;
        // The extension keeps its dot, e.g. "a.jpg" gives ".jpg", so buildUniqueFileUri can put a
        // counter between base name and extension.
        extension = fileName.substring(fileName.lastIndexOf("."));
        if(renameForWallpaper) {
            if(fileName != null && ! "".equals(fileName)) {
                String name = "wallpaper";
                extension = fileName.substring(fileName.lastIndexOf("."));
                fileName = name;
            }
            else{
                fileName = "wallpaper";
                extension = ".jpg";
            }
        }
        else if(fileName == null || "".equals(fileName)){
            fileName = "image";
            extension = ".jpg";
        }
        File dirFile;
        // FROYO and later use the platform's public Pictures directory; earlier releases build the
        // same path from the external storage root.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            dirFile = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), File.separator + "Angel Wallpaper");
        else
            dirFile = new File(Environment.getExternalStorageDirectory() + File.separator +
                    "Pictures" + File.separator + "Angel Wallpaper");

        // mkdirs also succeeds silently when the folder already exists, so repeated copies reuse
        // it.
        dirFile.mkdirs();
        String directory = dirFile.getAbsolutePath();
        String destination = null;
        if (directory != null) {
            destination = buildUniqueFileUri(directory, fileName, extension);
        }
        if (destination != null) {
            destinationUri = Uri.parse(destination);
        }
        File destinationFile = null;
        if (destinationUri != null) {
            destinationFile = new File(destinationUri.getPath());
        }
        if (destinationFile != null) {
            AssetFileDescriptor afd;
            try {
                afd = getResources().getAssets().openFd(assetPath);
                copyAssetFile(afd, destinationFile);
                // The scanner broadcast makes the new file visible to gallery apps; it is sent
                // only after a complete copy.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
            } catch (IOException e1) {
                e1.printStackTrace();
                // No partial copy is left to be offered as the wallpaper.
                destinationFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return destinationUri;
    }

    /**
     * Streams the asset in 8 KB chunks until read returns -1. Both streams are closed in finally,
     * and errors from copying or closing are rethrown to copyAssetToPictures, which deletes the
     * file.
     */
    private static void copyAssetFile(AssetFileDescriptor afd, File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e){
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e){
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Opens the detail activity, looked up by class name, with the tapped position as
     * "index_position". CLEAR_TOP reuses an existing instance above this one rather than stacking
     * another. If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            Intent intent = new Intent(this,
                    Class.forName("com.mivorio.dev623844.app665461.Gallery102229_Content"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected final boolean shouldShowAds() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        // Supplies the activity class names from a resource array to the base activity.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getTitleText() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery102229_activity_title);
    }

    /**
     * Delegates to the gate shared by all instances, queried with the key "none".
     */
    @Override
    protected final boolean isOptionsGated() {
        return optionsGate.isEnabled(this, "none");
    }

    @Override
    protected final void initContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.showBanner(this, adLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id is the adapter position set in onCreateContextMenu, and the group id is the
     * action: 1 sets the wallpaper, 3 shares, and 2 is consumed without action. An id of -1 and
     * any other group fall through to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if(position == -1)
            return super.onContextItemSelected(item);
        switch(item.getGroupId()) {
            case 1:
                if(! wallpaperEnabled)
                    return true;
                // Both values are stored before the check so the dialog button and the permission
                // callback can act on this position later.
                permissionRequestCode = FILE_SAVE_PERMISSION_REQUEST;
                pendingPosition = position;
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // When the user has refused before, a dialog explains the request first; only
                    // its positive button asks again, and cancel does nothing.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int whichButton) {
                                // Any other button closes the dialog without a request.
                                if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery102229.this, new String[]
                                                    {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                }
                            }
                        };
                        String message = getString(R.string.file_save_permission_request);
                        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, buttonListener)
                                .setNegativeButton(android.R.string.cancel, buttonListener).create().show();
                    }
                    else {
                        ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    FILE_SAVE_PERMISSION_REQUEST);
                    }
                }
                else {
                    // With the permission already held, the wallpaper is set at once without a
                    // round trip through onRequestPermissionsResult.
                    setAsWallpaper(pendingPosition);
                }
                return true;
            case 2:
                return true;
            case 3:
                if(! shareEnabled)
                    return true;
                Intent shareIntent = null;
                if (shareEnabled) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String uri = null;
                    String assetPath = getAssetPath(position);
                    if (assetPath != "") {
                        // The share Uri is the asset path appended to the FileAssetProvider
                        // authority, e.g. ".../FileAssetProvider/Gallery102229/gallery_0/a.jpg".
                        // The receiving app reads the asset through that provider.
                        uri = "content://com.mivorio.dev623844.app665461.provider.FileAssetProvider/" + assetPath;
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
                        shareIntent = Intent.createChooser(shareIntent,
                                getString(R.string.share_using));
                    }
                    else {
                        // An empty asset entry leaves nothing to share; the menu item is still
                        // consumed.
                        shareIntent = null;
                    }
                }
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            default:
        }
        return super.onContextItemSelected(item);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before anything else so a wallpaper change is caught for the whole life of
        // the activity; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if(currentIndex == -1) {
            currentIndex = IndexResolver.getIndex(this);
        }
        setUpActivity();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if(recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Example: for 1080 by 1920, columnWidth = min(360, 640) = 360 and columnCount = 3,
            // with no round-up, so the width stays 360. For 1920 by 1080, min(640, 360) = 360, so
            // 1920 / 360 = 5. Since 5 < 5.33, the count becomes 6 and the width 320.
            int w = display.getWidth();
            int h = display.getHeight();
            int portraitgrid = 3;
            columnWidth = Math.min(w / portraitgrid, h / portraitgrid);
            columnCount = w / columnWidth;
            // The column count is rounded up so the columns cover the full width. Then the width
            // is recomputed so count times width never exceeds the screen width.
            if((double)columnCount < (double)w / (double) columnWidth)
                columnCount++;
            columnWidth = w / columnCount;

            recyclerView.setHasFixedSize(true);
            switch(layoutType){
                case 0: layoutManager = new LinearLayoutManager(this);
                    break;
                case 1: layoutManager = new ColumnGridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            adapter = new GalleryAdapter(this, columnWidth, this);
            // Spacing is added only to the grid; the list layout gets none.
            if(layoutType == 1)
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            recyclerView.setAdapter(adapter);
        }
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.showBanner(this, adLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy(){
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; without it the receiver would outlive
        // the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Only the storage request code is handled here; other codes go to the base class. An empty
     * grantResults, as when the request is interrupted, leaves the wallpaper unset.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults){
        switch (requestCode){
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
                return;
            case FILE_SAVE_PERMISSION_REQUEST:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    setAsWallpaper(pendingPosition);
                }
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Binds thumbnails from the photo_index_files array. Taps and menu items pass the same
     * position to getAssetPath, which reads the photo_files array instead.
     */
    public static final class GalleryAdapter extends
            RecyclerView.Adapter<GalleryAdapter.ThumbnailHolder> {

        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        private int thumbnailSize;
        private ItemClickListener clickListener;
        int photoIndexArrayId = R.array.Gallery102229_photo_index_files;
        Resources resources;
        String photoFiles[];

        public GalleryAdapter(Context context, int thumbSize,
                              ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexArrayId);

            this.thumbnailSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(ThumbnailHolder holder, int position) {
            String path = "Gallery102229/gallery_0/" + photoFiles[position];
            if(holder != null && holder.thumbnail != null) {
                ImageLoadTask task = new ImageLoadTask(holder.thumbnail, path);
                // The view is tagged with the path before the cache lookup. When the cache returns
                // a drawable at once, it is shown and the tag is cleared.
                holder.thumbnail.setTag(path);
                BitmapDrawable drawable = imageCache.getDrawable(path, task);
                // A null drawable leaves the view unchanged here; the ImageLoadTask handed to the
                // cache holds the view and path.
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.index_grid_entry, parent, false);
            ThumbnailHolder holder = new ThumbnailHolder(view, thumbnailSize, clickListener);
            return holder;
        }

        /**
         * Makes its thumbnail a square of the given size, forwards taps to the listener, and
         * builds the per-item context menu.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnCreateContextMenuListener{

            private ItemClickListener listener;
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView, int thumbSize, ItemClickListener clickListener) {
                super(itemView);
                listener = clickListener;
                itemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one action exists, so a
                // long press with both actions disabled shows no menu.
                if(wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if(thumbnail != null){
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while the list is changing; the
                    // value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            };

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                    ContextMenu.ContextMenuInfo menuInfo){
                // The position goes in as the menu item id and the action as the group id (1
                // wallpaper, 3 share), which onContextItemSelected reads back.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                // Add the wallpaper option
                if(wallpaperEnabled)
                    menu.add(1 , position, 0, R.string.photo_context_menu_wallpaper);
                //Add the share option
                if(shareEnabled)
                    menu.add(3 , position, 0, R.string.photo_context_menu_share);
                return;
            }
        }
    }

    /**
     * Shows the success toast once for a wallpaper change while wallpaperPending is set, then
     * clears the flag. A change made elsewhere during that window also counts as success.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }
}
