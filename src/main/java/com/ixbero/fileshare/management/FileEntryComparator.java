/*
 * Orders names within one directory for the listing: directories always come before files. Within
 * each group it uses case-insensitive name order, or, when sortByDate is set, newest-modified
 * first; buildEntries passes its media-directory test as that flag.
 */
package com.ixbero.fileshare.management;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

/**
 * File entry comparator
 */
final class FileEntryComparator implements Comparator<String> {

  final DirectoryPageRenderer renderer;
  private final File dir;
  private final boolean sortByDate;

  FileEntryComparator(DirectoryPageRenderer renderer, File dir, boolean sortByDate) {
    this.renderer = renderer;
    this.dir = dir;
    this.sortByDate = sortByDate;
  }

  @Override
  public final int compare(String f1, String f2) {
    int rc;
    File file1 = new File(dir, f1);
    File file2 = new File(dir, f2);

    if (file1.isDirectory() && !file2.isDirectory()) {
      rc = -1;
    } else if (!file1.isDirectory() && file2.isDirectory()) {
      rc = 1;
    } else if (!sortByDate) {
      rc = f1.toLowerCase().compareTo(f2.toLowerCase());
    } else {
      Date d1 = new Date(file1.lastModified());
      Date d2 = new Date(file2.lastModified());
      // The arguments are reversed so a later modification time sorts earlier.
      rc = d2.compareTo(d1);
    }
    return rc;
  }
}
