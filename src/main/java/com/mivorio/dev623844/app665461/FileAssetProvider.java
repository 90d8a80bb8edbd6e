package com.mivorio.dev623844.app665461;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

@SuppressWarnings("NullableProblems")
public class FileAssetProvider extends ContentProvider {

  private AssetManager assets;

  @SuppressWarnings({"TryFinallyCanBeTryWithResources"})
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    // Get the asset path from the incoming URI

    String fileName = uri.getPath().substring(1);
    // 0 also means "unknown": both an empty asset and one that fails to open leave out the SIZE
    // column below.
    long fileSize = 0;
    // Every row reports JPEG, matching getType.
    String mimeType = "image/jpeg";

    // Get the file's size
    if (fileName != null) {
      try {
        // openFd only opens assets stored uncompressed in the package; compressed ones throw and
        // leave the size unknown.
        AssetFileDescriptor fd = assets.openFd(fileName);
        if (fd != null) {
          fileSize = fd.getLength();
          fd.close();
        }
      } catch (IOException e) {
        // The size is left unknown when the asset can't be opened
      }
    }

    // Put the file's details into a single-row cursor; the size column only when it is known
    String[] columns = fileSize == 0 ?
        new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA} :
        new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};

    /*
     * Use a MatrixCursor instead of a ContentResolver,
     * since the content URI points to a file rather than a
     * row in one of the providers
     */
    MatrixCursor cursor = new MatrixCursor(columns);

    // Set the values matching the columns above
    cursor.addRow(fileSize == 0 ?
        new Object[]{uri.getLastPathSegment(), mimeType, uri.getLastPathSegment()} :
        new Object[]{uri.getLastPathSegment(), fileSize, mimeType, uri.getLastPathSegment()});

    return cursor;

  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) {
    // Always returns null, so content is served only through openAssetFile and openTypedAssetFile.
    return null;
  }

  @Override
  public boolean onCreate() {
    // Every query and open below reads assets through this field.
    assets = getContext().getAssets();
    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    String path = uri.getPath().substring(1);
    AssetFileDescriptor result = null;
    if (path != null) {
      try {
        result = assets.openFd(path);
      } catch (IOException ignore) {  }
    }

    if (result == null) {
      // Any open failure, including an IOException, is reported as FileNotFoundException, the type
      // content resolver callers expect.
      throw new FileNotFoundException(fileNotFoundMessage(uri));
    }

    return result;
  }

  @SuppressWarnings("TryFinallyCanBeTryWithResources")
  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mode, Bundle opts) throws FileNotFoundException {
    // Same lookup as openAssetFile; the mode and opts arguments are not consulted.
    String path = uri.getPath().substring(1);
    AssetFileDescriptor result = null;
    if (path != null) {
      try {
        result = assets.openFd(path);
      } catch (IOException ignore) {  }
    }

    if (result == null) {
      throw new FileNotFoundException(fileNotFoundMessage(uri));
    }

    return result;
  }

  static private String fileNotFoundMessage(Uri uri) {
    // Localized message from the app's strings, with the URI filled in.
    return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }

  @Override
  public String getType(Uri uri) {
    //Every asset is reported as JPEG
    return "image/jpeg";
  }

  @Override
  public int delete(Uri uri, String selection,
                    String[] selectionArgs) {
    return 0;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues values,
                    String selection, String[] selectionArgs) {
    return 0;
  }
}
