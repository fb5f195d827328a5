/*
 * Accepts a name only when the file is not hidden and the name does not start with a dot;
 * DirectoryPageRenderer uses it for both its count and its listing.
 */
package com.ixbero.fileshare.management;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Removes hidden files from listing
 */
final class HiddenFileFilter implements FilenameFilter {

  final DirectoryPageRenderer renderer;

  HiddenFileFilter(DirectoryPageRenderer renderer) {
    this.renderer = renderer;
  }

  @Override
  public final boolean accept(File dir, String filename) {
    boolean hidden = new File(dir, filename).isHidden();
    return !hidden &&
        !filename.startsWith(".");
  }
}
