/*
 * Subclasses FileProvider unchanged, inheriting all of its behavior.
 */
package com.mivorio.dev623844.app665461;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

}
