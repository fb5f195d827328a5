/*
 * Builds the HTML page a browser sees when it opens a shared directory, using jQuery Mobile
 * markup. renderPage writes the head, an overlay script and the header rows, then calls
 * buildEntries for the list body and the footer. buildEntries lists the directory through the
 * hidden-file filter, or takes a caller-given name list, sorts it with FileEntryComparator, slices
 * out one page, renders one list item per entry and adds paging links. The listview opened in
 * renderPage's body is closed by the tag buildEntries appends after its items.
 */
package com.ixbero.fileshare.management;

import android.os.Environment;
import android.text.TextUtils;

import com.ixbero.fileshare.R;
import com.ixbero.fileshare.ShareFileApp;

import java.io.File;
import java.io.FilenameFilter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Builds HTML-formated file listing for a given URI
 */
final class DirectoryPageRenderer {

  final MyServerService server;

  /**
   * Shared by renderPage's item count and buildEntries' listing, so both see the same set of
   * names.
   */
  private FilenameFilter fileFilter;

  DirectoryPageRenderer(final MyServerService server) {
    this.server = server;
    this.fileFilter = new HiddenFileFilter(this);
  }

  /**
   * Divides by 1024 until the quotient drops below 1024, counting steps in n, then divides the
   * original size by 1024^n and rounds with a "0" pattern. Example: 3,500,000 bytes gives 3417,
   * then 3 with n = 2, so 3,500,000 / 1,048,576 ≈ 3.34 prints "3 MB".
   */
  private static String formatSize(long size) {
    String rtn;
    if (size > 1024) {
      long scaledSize = size / 1024;
      DecimalFormat decimalFormat = new DecimalFormat("0");

      int n = 1;
      while (scaledSize >= 1024) {
        n++;
        scaledSize = scaledSize / 1024;
      }
      switch (n) {
        case 1:
          rtn = decimalFormat.format(size / Math.pow(1024, 1)) + " KB";
          break;
        case 2:
          rtn = decimalFormat.format(size / Math.pow(1024, 2)) + " MB";
          break;
        case 3:
          rtn = decimalFormat.format(size / Math.pow(1024, 3)) + " GB";
          break;
        case 4:
          rtn = decimalFormat.format(size / Math.pow(1024, 4)) + " TB";
          break;
        default:
          // Reached only when five or more divisions were needed; the raw byte count is printed.
          rtn = decimalFormat.format(size) + " B";
          break;
      }
    } else {
      // Any size of 1024 bytes or less, including zero, gets this fixed label.
      rtn = "1 k";
    }
    return rtn;
  }

  /**
   * Returns the list items for one page, the closing list tag and, when paging applies, a page bar
   * and links. startIndex is a zero-based page number and count the page size; a negative
   * startIndex shows every entry. A non-empty multiFileList is listed as given, unsorted and
   * unpaged, with names resolved against dirPath.
   */
  private String buildEntries(String dirPath, String urlPath, int startIndex, int count, String[] multiFileList)
      throws UnsupportedEncodingException {
    String rtn = "";
    int picSrcCount = 0, entriesCount = 0, lastPageIndex = 0;

    DateFormat timeFormat = new SimpleDateFormat("yyyy年MM月d日 HH:mm", Locale.getDefault());
    File curDir = new File(dirPath);
    // exclusive end index of the requested page
    int endIndex = (startIndex + 1) * count;
    Date curDate = null;
    // no page navigation is rendered when everything fits on one page
    boolean singlePage = false;
    String[] fileList = null;
    String[] allFiles = null;
    boolean hasMore = false;

    // True when the lowercased absolute path contains "/" plus one of five Environment media
    // directory names anywhere, so subfolders count too. It switches sorting to newest-first and
    // turns on per-day dividers.
    boolean inImageDir = curDir.getAbsolutePath().toLowerCase().contains("/" + Environment.DIRECTORY_DCIM.toLowerCase())
        || curDir.getAbsolutePath().toLowerCase().contains("/" +Environment.DIRECTORY_PICTURES.toLowerCase())
        || curDir.getAbsolutePath().toLowerCase().contains("/" +Environment.DIRECTORY_MOVIES.toLowerCase())
        || curDir.getAbsolutePath().toLowerCase().contains("/" +Environment.DIRECTORY_MUSIC.toLowerCase())
        || curDir.getAbsolutePath().toLowerCase().contains("/" +Environment.DIRECTORY_DOWNLOADS.toLowerCase());
    boolean isLastPage = false;

    if (multiFileList != null && multiFileList.length > 0) {

      fileList = multiFileList;
      entriesCount = fileList.length;
      singlePage = true;

      if (endIndex >= entriesCount) {
        isLastPage = true;
      }


    } else {
      // list returns null when dirPath is not a readable directory; that and an empty listing both
      // return one "no files" divider at once.
      allFiles = curDir.list(fileFilter);

      if (allFiles == null || allFiles.length == 0) {
        return "<li data-role=\"list-divider\">没有文件</li>";
      }

      entriesCount = allFiles.length;//文件总数
      if (endIndex >= entriesCount) {
        isLastPage = true;
      }

      //sort by date or name
      Arrays.sort(allFiles, new FileEntryComparator(this, curDir, inImageDir));


      // For 45 entries at count 20: page 0 has endIndex 20, hasMore and slice 0–20; page 1 has
      // endIndex 40, hasMore and slice 20–40; page 2 has endIndex 60 and takes the partial slice
      // 40–45 below. With exactly 40 entries, page 1 hits endIndex == entriesCount, so hasMore
      // stays false but navigation still shows.
      if (startIndex >= 0) {
        if (endIndex <= entriesCount) {
          if (endIndex < entriesCount) {
            hasMore = true;
          } else if (startIndex == 0) {
            singlePage = true;
          }
          //get files indicated by start and count
          fileList = Arrays.copyOfRange(allFiles, startIndex * count, endIndex);
        } else {
          // Partial last page: the slice runs from the page start to the end of the list; a page
          // past the last one is empty. A first page that holds every entry needs no navigation.
          singlePage = startIndex == 0;
          fileList = Arrays.copyOfRange(allFiles, Math.min(startIndex * count, entriesCount), entriesCount);
        }
      } else {
        singlePage = true;
        fileList = allFiles;
      }
    }
    DateFormat dayFormat = new SimpleDateFormat("yyyy年MM月d日", Locale.getDefault());
    // Escaped once for every href on the page; file names are URL-encoded separately.
    String htmlUrlPath = TextUtils.htmlEncode(urlPath);

    //final files for the page
    for (int i = 0, len = fileList.length; i < len; i++) {
      String sep = urlPath.endsWith("/") ? "" : "/";
      String file = fileList[i];
      // URLEncoder turns spaces into "+" and escapes non-ASCII as UTF-8 percent codes; this
      // encoded name feeds both the link and the thumbnail URL.
      String encodedFile = URLEncoder.encode(file, "UTF-8");
      boolean isFolder = false;
      String imgSrc, type, size;
      String item;
      String tmpUrl = htmlUrlPath + sep + encodedFile;

      String lowerName = file.toLowerCase(Locale.getDefault());
      File tmpFile = new File(curDir, fileList[i]);

      // A directory's size column is its child count, e.g. "12项"; if list() returns null, size
      // stays null and falls back to formatSize below.
      if (tmpFile.isDirectory()) {
        isFolder = true;
        imgSrc = "/icons/folder_icon.png";
        type = "DIR";
        if (tmpFile.list() != null) {
          size = tmpFile.list().length + "项";
        } else {
          size = null;
        }

      } else if (lowerName.endsWith(".jpg") || lowerName.endsWith(".png") || lowerName.endsWith(".bmp") || lowerName.endsWith(".jpeg")
          || lowerName.endsWith(".gif")) {
        // Only the first 100 images get a thumbnail URL under icons_thumb/ beside the page path;
        // later ones use a generic icon. The counter also selects the item template further down.
        if (picSrcCount < 100) {
          picSrcCount++;
          imgSrc = urlPath.endsWith("/") ? htmlUrlPath + "icons_thumb/" + encodedFile
              : (htmlUrlPath + "/icons_thumb/" + encodedFile);
        } else {
          imgSrc = "/icons/image_icon.png";
        }
        size = null;
        type = "IMG";
      } else if (lowerName.endsWith(".pdf")) {
        imgSrc = "/icons/file_icon.png";
        type = "PDF";
        size = null;
      } else if (lowerName.endsWith(".doc") || lowerName.endsWith(".docx") || lowerName.endsWith(".odt") || lowerName.endsWith(".rtf")
          || lowerName.endsWith(".sxw")) {
        imgSrc = "/icons/file_icon.png";
        type = "DOC";
        size = null;
      } else if (lowerName.endsWith(".css")) {
        imgSrc = "/icons/file_icon.png";
        type = "CSS";
        size = null;
      } else if (lowerName.endsWith(".xls") || lowerName.endsWith(".xlsx") || lowerName.endsWith(".ods") || lowerName.endsWith(".sxc")) {
        imgSrc = "/icons/file_icon.png";
        type = "CAL";
        size = null;
      } else if (lowerName.endsWith(".exe")) {
        imgSrc = "/icons/exec_icon.png";
        type = "EXE";
        size = null;
      } else if (lowerName.endsWith(".zip") || lowerName.endsWith(".rar") || lowerName.endsWith(".gz") || lowerName.endsWith(".tar")
          || lowerName.endsWith(".jar") || lowerName.endsWith(".bz2") || lowerName.endsWith(".lzma") || lowerName.endsWith(".7z")
          || lowerName.endsWith(".cbz") || lowerName.endsWith(".ar")) {
        imgSrc = "/icons/file_icon.png";
        type = "PAK";
        size = null;
      } else if (lowerName.endsWith(".mp3") || lowerName.endsWith(".mp4") || lowerName.endsWith(".wmv") || lowerName.endsWith(".mpg")
          || lowerName.endsWith(".divx") || lowerName.endsWith(".ogg") || lowerName.endsWith(".avi") || lowerName.endsWith(".aac")
          || lowerName.endsWith(".ogm") || lowerName.endsWith(".cda") || lowerName.endsWith(".wma") || lowerName.endsWith(".wav")
          || lowerName.endsWith(".mid") || lowerName.endsWith(".midi") || lowerName.endsWith(".mkv") || lowerName.endsWith(".mov")
          || lowerName.endsWith(".3gp") || lowerName.endsWith(".asf") ) {
        imgSrc = "/icons/multi_icon.png";
        type = "MUL";
        size = null;
      } else if (lowerName.endsWith(".html") || lowerName.endsWith(".htm")) {
        imgSrc = "/icons/file_icon.png";
        type = "HTM";
        size = null;
      } else if (lowerName.endsWith(".sh") || lowerName.endsWith(".vbs") || lowerName.endsWith(".py") || lowerName.endsWith(".pyc")
          || lowerName.endsWith(".pyd") || lowerName.endsWith(".pyo") || lowerName.endsWith(".pyw") ||  lowerName.endsWith(".apk")) {
        imgSrc = "/icons/exec_icon.png";
        type = "SCR";
        size = null;
      } else {
        // Names with no listed extension land here. Checks run in order and the first match wins,
        // e.g. "a.tar.gz" ends with ".gz" and is typed PAK; the type only feeds the alt text.
        imgSrc = "/icons/other_icon.png";
        type = "FILE";
        size = null;
      }

      // Every non-directory, and a directory whose listing failed, takes its size from the file
      // length.
      if (size == null) {
        size = formatSize(tmpFile.length());
      }

      //加入日期
      Date d = new Date(tmpFile.lastModified());
      // Only files in media directories get dividers: a new day row appears whenever a file's
      // calendar day differs from the last divider's. With the newest-first sort this groups files
      // by day; directories, sorted first, neither get nor reset a divider.
      if ((curDate == null || d.getYear() != curDate.getYear() || d.getMonth() != curDate.getMonth()
          || d.getDate() != curDate.getDate()) && tmpFile.isFile() && inImageDir) {

        rtn += "<li data-role=\"list-divider\">" + dayFormat.format(d) + "</li>";
        curDate = d;

      }

      // Folders get a right arrow and navigate in place; files get a down arrow, the download
      // query and a new window.
      String dataIcon = "data-icon=\"arrow-d\"";
      if (isFolder) {
        dataIcon = "data-icon=\"arrow-r\"";
      }

      String target = "";
      String action = "";
      if (tmpFile.isFile()) {
        action = "?action=download";
        target = "TARGET=\"_blank\"";
      }

      //build the entry only simple HTML:
      if (picSrcCount < 100) {
        // The hundredth image raises the counter to 100 before this check, so it and every later
        // entry use the plainer template below, without the thumb id and padding.
        item = "<li " + dataIcon + "><A HREF=\"" + tmpUrl + action + "\" " + target + "><img src=\"" + imgSrc + "\" alt=\"[" + type + "]\"  class=\"ui-li-icon ui-corner-none \" id=\"ui-li-thumb\"><p style=\"padding-left:5px\">" + TextUtils.htmlEncode(file) + "</p></A><p style=\"text-align:right\">"
            + timeFormat.format(d) + " (" + size + ")" + ""
            + "</p></li>";
      } else {
        // DateFormat.format takes the timestamp as a Number here, giving the same text as the Date
        // form above.
        item = "<li " + dataIcon + "><A HREF=\"" + tmpUrl + action + "\" " + target + "><img src=\"" + imgSrc + "\" alt=\"[" + type + "]\"  class=\"ui-li-icon ui-corner-none\"><p>" + TextUtils.htmlEncode(file) + "</p></A><p style=\"text-align:right\">"
            + timeFormat.format(new File(dirPath, fileList[i]).lastModified()) + " (" + size + ")" + ""
            + "</p></li>";
      }
      rtn += item;
    }

    rtn += "</ul>";

    // Skipped for single pages, which includes multi-file lists and a negative startIndex.
    if (!singlePage) {
      String pageNav = "";

      if (startIndex > 0) {
        pageNav += "<li><a href=\"" + htmlUrlPath + "?startIndex=0\" >首页</a></li>";
      }

      // The previous-page link starts at page 2; on page 1 the first-page link already leads to
      // page 0.
      if (startIndex > 1) {
        pageNav += "<li><a href=\"" + htmlUrlPath + "?startIndex=" + (startIndex - 1) + "\" >上一页</a></li>";
      }

      if (hasMore) {
        pageNav += "<li><a href=\"" + htmlUrlPath + "?startIndex=" + (startIndex + 1) + "\" class=\"ui-btn-active\">下一页</a></li>";
      }

      // Set only for directory listings. count is a divisor here, so paged requests need count
      // above zero.
      if (allFiles != null) {
        // lastPageIndex is the zero-based number of the last page. Example: 45 files at 20 per
        // page give 2, while exactly 40 files give 1.
        lastPageIndex = allFiles.length / count;
        if (allFiles.length % count == 0) {
          lastPageIndex -= 1;
        }

        // isLastPage holds once endIndex covers every entry, so the last-page link shows only on
        // earlier pages.
        if (!isLastPage) {
          pageNav += "<li><a href=\"" + htmlUrlPath + "?startIndex=" + lastPageIndex + "\" >末页</a></li>";
        }

      }

      // The links are wrapped in a navbar only when at least one was added.
      if (pageNav.trim().length() > 0) {
        String nav = "<div data-role=\"navbar\" >";
        nav += "<ul>";
        nav += pageNav;
        nav += "</ul>";
        nav += "</div>";
        pageNav = nav;
      }


      // Example: 45 entries, count 20, startIndex 1 gives "第2页，共3页，45项".
      String bar = " <div class=\"ui-bar ui-bar-a\" ><p>第" + (startIndex + 1) + "页，共";
      bar += (lastPageIndex + 1) + "页，" + entriesCount + "项</p></div>";
      rtn += bar + pageNav;

    }

    return rtn;
  }

  /**
   * Its item count repeats the filtered list call that buildEntries makes, or uses the multi-file
   * list length; a failed listing counts as 0.
   */
  final String renderPage(String dirPath, String urlPath, int startIndex, int count, String[] multiFileList) throws UnsupportedEncodingException {

    int fileCount = 0;
    String appName = ShareFileApp.getInstance().getString(R.string.app_name);
    if (multiFileList != null && multiFileList.length > 0) {
      fileCount = multiFileList.length;
    } else {
      File dir = new File(dirPath);
      String[] files = dir.list(fileFilter);
      if (files != null) {
        fileCount = files.length;
      }
    }
    String dirLine = "<li><p>请点击文件下载 (共" + fileCount + "项)<p></li>";
    // Outside the root, a back row links to the parent via ".." and shows the URL path decoded and
    // HTML-escaped; at "/" only the count row appears.
    String headerItems = !urlPath.equals("/") ? ("<li data-icon=\"back\"><A HREF=\"..\"><p>" + TextUtils.htmlEncode(URLDecoder.decode(urlPath, "UTF-8")) + "</p></A></li>") + dirLine : dirLine;

    String strHead = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" >";
    strHead += "<meta http-equiv=\"Cache-Control\" content=\"no-cache, no-store, must-revalidate\" >";
    strHead += "<meta http-equiv=\"Pragma\" content=\"no-cache\" >";
    strHead += "<meta http-equiv=\"Expires\" content=\"0\" >";
    strHead += "<meta charset=\"utf-8\" > <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" >";
    // URLDecoder.decode throws IllegalArgumentException on malformed percent escapes and turns "+"
    // into spaces.
    strHead += "<title>" + TextUtils.htmlEncode(URLDecoder.decode(appName + urlPath, "UTF-8")) + "</title>";
    strHead += "<link rel=\"stylesheet\" href=\"jquery.mobile-1.4.2.min.css\" >";
    strHead += "<script src=\"jquery.js\"></script> ";
    strHead += "<script src=\"jquery.mobile-1.4.2.min.js\" > </script>";
    strHead += "<style> *{margin:0; padding:0;}a{text-decoration: none;}#wximg{max-width: 100%; height: auto;}.weixin-tip{display: none; position: fixed; left:0; top:0; bottom:0; background: rgba(0,0,0,0.8); filter:alpha(opacity=80);  height: 100%; width: 100%; z-index: 100;}.weixin-tip p{text-align: center; margin-top: 10%; padding:0 5%;}#ui-li-thumb {\t\t\t\t    max-height: 32px;\t\t\t\t    max-width: 32px;\t\t\t\t} </style></head> <body>";

    // A dimmed full-screen overlay, hidden at first; the load handler sizes it to the window and
    // shows it when the user agent matches either of two in-app browser patterns, swapping the
    // image for the second one.
    String tipScript = "<div class=\"weixin-tip\">";
    tipScript += "\t<p>";
    tipScript += "\t\t<img id=\"wximg\" src=\"/icons/live_weixin.png\" alt=\"Weixin, open in browser\"/>";
    tipScript += "\t</p>";
    tipScript += "</div>";
    tipScript += "<script type=\"text/javascript\">";
    tipScript += "    $(window).on(\"load\",function(){";
    tipScript += "    var winHeight = $(window).height();\t\t";
    tipScript += "function is_weixin() {\t\t" +
        "    var ua = navigator.userAgent.toLowerCase();\t\t" +
        "    if (ua.match(/MicroMessenger/i) == \"micromessenger\") {\t\t        return true;\t\t    } else {\t\t        return false;\t\t    }\t\t}";
    tipScript += "\t  var isWeixin = is_weixin();";
    tipScript += "    function is_mobileQQ() {";
    tipScript += "        var ua = navigator.userAgent.toLowerCase();";
    tipScript += "        if (ua.match(/\\sQQ/i) == \" qq\" && /iphone/i.test(ua) == false) {";
    tipScript += "            return true;";
    tipScript += "        } else {";
    tipScript += "            return false;";
    tipScript += "        }";
    tipScript += "    }\t\t";
    tipScript += "    function showQQImg(img) {";
    tipScript += "       if(img) {";
    tipScript += "            img.src = \"/icons/live_qq.png\";";
    tipScript += "       }";
    tipScript += "    }\t";
    tipScript += "  var ismobileQQ = is_mobileQQ();\t\tif(isWeixin){";
    tipScript += "\t\t\t$(\".weixin-tip\").css(\"height\",winHeight);";
    tipScript += "            $(\".weixin-tip\").show();\t\t}";
    tipScript += "else if(ismobileQQ){ ";
    tipScript += "\t\t\tshowQQImg($(\"#wximg\").get()[0]); ";
    tipScript += "\t\t\t$(\".weixin-tip\").css(\"height\",winHeight);";
    tipScript += "            $(\".weixin-tip\").show();\t\t}";
    tipScript += "    })";
    tipScript += "</script>";

    // Opens the page, content and listview containers; buildEntries supplies the items and the
    // closing ul, and the footer closes the two divs.
    String strBody = "<div data-role=\"page\"   data-quicklinks=\"true\"><div " +
        "role=\"main\" class=\"ui-content jqm-content\"><ul data-role=\"listview\" data-inset=\"true\">" + headerItems +
        buildEntries(dirPath, urlPath, startIndex, count, multiFileList);

    String strFoot = "</div></div><ADDRESS><a href=\"http://code.google.com/p/servdroidweb/\">ServDroid.web </a></ADDRESS></body></html>";

    return strHead + tipScript + strBody + strFoot;
  }

}
