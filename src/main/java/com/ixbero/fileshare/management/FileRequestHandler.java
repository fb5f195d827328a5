/*
 * Serves HTTP requests for a shared root through the HttpCore NIO handler interface. The root may
 * be a single file or a directory. handle parses the raw path and query, then takes one of two
 * routes. In the first, the root file, or the only default page, is sent as an attachment whatever
 * the path. In the second, the decoded path is resolved under the root, and the request gets a
 * listing page from DirectoryPageRenderer, a file, a 304, a 403 or 404 page, or an icon or
 * thumbnail built by getIconStream when no file exists there. Request bodies are streamed to a
 * TempFileContentListener by entityRequest, and each branch of handle that completes ends with
 * trigger.submitResponse.
 */
package com.ixbero.fileshare.management;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.ixbero.fileshare.ShareFileApp;
import com.ixbero.fileshare.bluetooth.NetworkUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.MethodNotSupportedException;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.nio.entity.ConsumingNHttpEntity;
import org.apache.http.nio.entity.ConsumingNHttpEntityTemplate;
import org.apache.http.nio.entity.NFileEntity;
import org.apache.http.nio.entity.NStringEntity;
import org.apache.http.nio.protocol.NHttpRequestHandler;
import org.apache.http.nio.protocol.NHttpResponseTrigger;
import org.apache.http.protocol.HttpContext;

final class FileRequestHandler implements NHttpRequestHandler {
    
    final MyServerService service;
	private boolean allowListing;
	/**
	 * Uses an HTTP-date pattern with Locale.US, so day and month names stay English. It both
	 * formats response headers and parses If-Modified-Since.
	 */
	private DateFormat dateFormat;
	private DirectoryPageRenderer listingBuilder;
	/**
	 * Maps a resource id to the raw bytes of that resource. getIconStream fills it lazily and is
	 * the only code that writes to it.
	 */
	private Map<Integer, byte[]> iconCache;
	/**
	 * May name a file or a directory, and handle serves each of them differently.
	 */
	private File rootFile;
	/**
	 * handle consults this only when it holds exactly one entry.
	 */
	private String[] defaultPages;

	FileRequestHandler(MyServerService service, File rootFile, String[] defaultPages,
			boolean allowListing) {
        this.service = service;
		dateFormat = new SimpleDateFormat(
				"EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
		listingBuilder = new DirectoryPageRenderer(service);
		iconCache = new HashMap<Integer, byte[]>();
		this.rootFile = rootFile;
		this.allowListing = allowListing;
		this.defaultPages = defaultPages;
	}
	
	/**
	 * Picks the smaller of the two rounded size ratios against a 32x32 target, so the decoded
	 * image stays at least about 32 pixels on its shorter side. For 640x480 the ratios are
	 * round(15)=15 and round(20)=20, which gives 15. For 33x10 they are 0 and 1, which gives 0,
	 * and BitmapFactory treats that the same as 1.
	 */
	private static int computeSampleSize(BitmapFactory.Options options) {

		int targetHeight = 32;
		int targetWidth = 32;

		int sampleSize;

		int outHeight = options.outHeight;
		int outWidth = options.outWidth;

		if (outHeight > targetHeight || outWidth > targetWidth) {

			int heightRatio = Math.round(outHeight / (float) targetHeight);
			int widthRatio = Math.round(outWidth / (float) targetWidth);

			sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

		} else {
			sampleSize = 1;
		}
		return sampleSize;
	}

	/**
	 * For a name under an icons_thumb directory, builds a 32x32 PNG thumbnail of the same-named
	 * file one level up. Otherwise it falls back to a raw resource looked up by bare file name,
	 * then to a bundled asset with that name. It returns null when nothing matches, and handle
	 * turns that into a 404.
	 */
	private InputStream getIconStream(File iconFile) {
		InputStream result = null;
		String fileName = iconFile.getName();
		File parent = iconFile.getParentFile();

		// detect icon for files in icons_thumb
		if (parent.getName().equals("icons_thumb")) {

			File file = new File(parent.getParent(), fileName);
			if (file.exists()) {
				long fileLen = file.length();
				// Integer division gives whole KiB, so 300000 bytes becomes 292.
				fileLen = fileLen / 1024;
				final int thumbSize = 32;
				Bitmap bmp = null;
				if (fileLen > 200 && fileLen < 5000) {
					BitmapFactory.Options boundOpts = new BitmapFactory.Options();
					// This first pass reads only the image dimensions and allocates no pixels, so
					// the sample size can be chosen before the real decode.
					boundOpts.inJustDecodeBounds = true;
					BitmapFactory
							.decodeFile(file.getAbsolutePath(), boundOpts);

					BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
					decodeOpts.outHeight = thumbSize;
					decodeOpts.outWidth = thumbSize;
					decodeOpts.inSampleSize = computeSampleSize(boundOpts);
					decodeOpts.inInputShareable = true;
					decodeOpts.inPurgeable = true;
					bmp = BitmapFactory.decodeFile(file.getAbsolutePath(),
							decodeOpts);
				} else if (fileLen >= 5000) {

					BitmapFactory.Options boundOpts = new BitmapFactory.Options();
					boundOpts.inJustDecodeBounds = true;
					BitmapFactory
							.decodeFile(file.getAbsolutePath(), boundOpts);

					BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
					decodeOpts.outHeight = thumbSize;
					decodeOpts.outWidth = thumbSize;
					decodeOpts.inSampleSize = computeSampleSize(boundOpts);
					decodeOpts.inInputShareable = true;
					decodeOpts.inPurgeable = true;
					bmp = BitmapFactory.decodeFile(file.getAbsolutePath(),
							decodeOpts);
				} else if (fileLen <= 200) {

					BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
					decodeOpts.inPurgeable = true;
					// Small files are decoded at full size and then stretched to exactly 32x32
					// without filtering, whatever their aspect ratio.
					bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
					if (bmp != null) {
						bmp = Bitmap.createScaledBitmap(bmp, thumbSize, thumbSize, false);
					}
				}

				if (bmp != null) {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// PNG is lossless, so the quality argument of 100 has no effect here.
					bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
					result = new ByteArrayInputStream(bos.toByteArray());
				}
				if (result != null) {
					return result;
				}
			}
		}
		try {

			// The key is the file name alone, so the same name requested from any directory gets
			// the same icon.
			Integer iconResId = MyServerService.iconResources.get(fileName);
			// A resource id of 0 is never valid, so it counts as no icon.
			if (iconResId != null && iconResId != 0) {
				byte[] buffer = iconCache.get(iconResId);
				if (buffer == null) {
					InputStream in = ShareFileApp.getInstance().getApplicationContext().getResources()
							.openRawResource(iconResId);
					buffer = NetworkUtils.readStream(in);
					in.close();
					iconCache.put(iconResId, buffer);
				}
				// Each call wraps the cached array in a new stream, so concurrent responses keep
				// separate read positions.
				result = new ByteArrayInputStream(buffer);
			} else if (MyServerService.bundledAssets.contains(fileName)) {
				result = ShareFileApp.getInstance().getApplicationContext().getAssets()
						.open(fileName);
			}
		} catch (Resources.NotFoundException e) {
			Log.e("HttpRequestHandler", "getIconStream", e);

		} catch (IOException e) {
			Log.e("HttpRequestHandler", "getIconStream", e);
		}

		return result;

	}

	/**
	 * Canonical paths resolve "..", "." and symbolic links before the check. The separator is
	 * appended so that a root of /sdcard/share does not accept /sdcard/share2/x. The root itself
	 * counts as inside.
	 */
	private static boolean isWithinRoot(File root, File file) throws IOException {
		String rootPath = root.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (filePath.equals(rootPath)) {
			return true;
		}
		String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
		return filePath.startsWith(prefix);
	}

	/**
	 * Takes the text after the last dot, so "a.tar.gz" gives "gz", ".bashrc" gives "bashrc" and a
	 * name with no dot gives an empty extension. The lookup is case-sensitive, and unknown
	 * extensions fall back to binary/octet-stream.
	 */
	private static String getMimeType(String fileName) {
		String ext = "";
		int i = fileName.lastIndexOf(".");
		if (i >= 0) {
			ext = fileName.substring(i + 1);
		}
		if (MyServerService.mimeTypes.containsKey(ext)) {
			return MyServerService.mimeTypes.get(ext);
		} else {
			return "binary/octet-stream";
		}
	}

	/**
	 * Splits on "&", skips blank pieces and splits each remaining piece at its first "=". A
	 * repeated name overwrites the earlier value, and the map keeps first-insertion order. For
	 * example, "a=1&b&=c" gives a=1, b="" and "=c"="", because a leading "=" makes p zero and the
	 * whole piece becomes the name.
	 */
	private static Map<String, String> parseQuery(URI uri)
			throws UnsupportedEncodingException {
		Map<String, String> result = new LinkedHashMap<String, String>();
		String query = uri.getQuery();
		if (query == null || query.trim().length() == 0) {
			return result;
		}
		String[] params = query.split("&");
		if (params != null) {
			for (String param : params) {
				if (param == null || param.trim().length() == 0) {
					continue;
				}
				int p = param.indexOf("=");
				if (p > 0) {
					String name = URLDecoder.decode(param.substring(0, p), "UTF-8");
					String value = URLDecoder.decode(param.substring(p + 1), "UTF-8");
					result.put(name, value);
				} else {
					result.put(URLDecoder.decode(param, "UTF-8"), "");
				}
			}
		}
		return result;
	}

	/**
	 * Streams the request body into a TempFileContentListener. If building that wrapper throws,
	 * the error is logged and null is returned.
	 */
	@Override
	public ConsumingNHttpEntity entityRequest(HttpEntityEnclosingRequest request,
			HttpContext context) throws HttpException, IOException {

        ConsumingNHttpEntity incomingEntity = null;
        try {
        	incomingEntity = new ConsumingNHttpEntityTemplate(
                    request.getEntity(),
                    new TempFileContentListener());
        } catch (Exception ex) {
            Log.e("MyHttpRequestHandler", "Exception from entityRequest", ex);
        }
        return incomingEntity;
	}

	@Override
	public void handle(HttpRequest request, HttpResponse response,
			NHttpResponseTrigger trigger, HttpContext context)
			throws HttpException, IOException {

		File file = null;
		File fileRoot = rootFile;
		String path = "";
		Map<String, String> query = null;
		// The raw path stays percent-encoded until it is resolved below. If the URI is malformed,
		// path stays empty and query stays null, so the request is treated as a request for the
		// root.
		String uri = request.getRequestLine().getUri();
		try {
			URI reqUri = new URI(uri);
			path = reqUri.getRawPath();
			query = parseQuery(reqUri);
		} catch (URISyntaxException ex) {
			Log.e("MyHttpRequestHandler", "HandleInternal", ex);
		}
				
		String method = request.getRequestLine().getMethod().toUpperCase(Locale.ENGLISH);
        
        // Any other method is rejected before any response state is set.
        if (!method.equals("GET") && !method.equals("HEAD") && !method.equals("POST")) {
            throw new MethodNotSupportedException(method + " method not supported"); 
        }
		
        // This is direct-serve mode: a root that is a file, or a directory whose single default
        // page exists, is sent for every request path.
        if (fileRoot.exists() && fileRoot.canRead()) {
			if (fileRoot.isFile()) {
				file = fileRoot;
			} else {
				if (defaultPages != null && defaultPages.length == 1) {
					File index = new File(fileRoot, defaultPages[0]);
					if (index.isFile()) {
						file = index;
					}
				}
			}
		}
		
		if (file != null) {
			response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Expires", "0");
			// The value is the current time, not the file's modification time.
			response.setHeader("Last-Modified", dateFormat.format(System.currentTimeMillis()));
			String fileName = file.getName();
			// URLEncoder encodes spaces as "+".
			fileName = URLEncoder.encode(fileName, "UTF-8");
            response.setStatusCode(HttpStatus.SC_OK);
            response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
            Log.i("MyHttpRequestHandler", ": serving file download directly ,"+ " " + file.getAbsolutePath());
            response.setEntity(new NFileEntity(file, getMimeType(file.getName())));
		} else {
			String fileName = "";
			String targetUri = "";
			// Both an empty path and "/" map to the root, and the path is reset to "/" for the
			// listing renderer.
			if (path == null || path.trim().length() == 0 || path.trim().equals("/")) {
				file = fileRoot;
				fileName = file.getName();
				targetUri = file.getAbsolutePath();
				path = "/";
			} else {
				// The path is decoded before it is joined to the root, so encoded ".." segments
				// are caught by the containment check that follows.
				String decodedPath = URLDecoder.decode(path, "utf-8");
				file = new File(fileRoot, decodedPath);
				if (!isWithinRoot(fileRoot, file)) {
					response.setStatusCode(HttpStatus.SC_FORBIDDEN);
					NStringEntity entity = new NStringEntity("<html><body><h1>Access denied</h1></body></html>", "utf-8");
					entity.setContentType("text/html");
					response.setEntity(entity);
					Log.e("MyHttpRequestHandler", "Path outside root: " + decodedPath);
					trigger.submitResponse(response);
					return;
				}
				fileName = file.getName();
				targetUri = file.getAbsolutePath();
			}
			String contentType = getMimeType(fileName);
			boolean isDir = file.isDirectory();
			boolean download = false;
			// If startIndex is absent or not a number, it stays 0.
			int startIndex = 0; 
			if (query != null) {
				download = "download".equals(query.get("action")); // detect whether action is download
				String strStartIndex = query.get("startIndex");
				if (strStartIndex != null && strStartIndex.trim().length() > 0) {
					try {
						startIndex = Integer.parseInt(strStartIndex);
					} catch (NumberFormatException ex) {
						Log.e("MyHttpRequestHandler", "parse parameter startIndex error", ex);
					}
				}
			}
			if (!file.exists()) {

				InputStream is = getIconStream(file);
				if (is != null) {
					String enc = URLEncoder.encode(fileName, "UTF-8");
					// For the byte-array streams built in getIconStream, available() equals the
					// full remaining length.
					long fileLen = is.available();
					response.setStatusCode(HttpStatus.SC_OK);
					response.setHeader("Content-Disposition", "inline; filename=\"" + enc + "\"");
                    InputStreamEntity entity = new InputStreamEntity(is, fileLen);
                    entity.setContentType(contentType);
                    response.setEntity(entity);
				} else {
					response.setStatusCode(HttpStatus.SC_NOT_FOUND);
					// The name is HTML-escaped before it goes into the page.
					NStringEntity entity = new NStringEntity("<html><body><h1>File" + TextUtils.htmlEncode(fileName)
							+ " not found</h1></body></html>", "utf-8");
					entity.setContentType("text/html");
					response.setEntity(entity);
					Log.e("MyHttpRequestHandler", "File " + file.getPath() + " not found");
				}
			} else {
				response.setHeader("Date", dateFormat.format(System.currentTimeMillis()));
				response.setHeader("Last-Modified", dateFormat.format(file.lastModified()));
				response.setHeader("Server", "httpxt/1.6.2");
				
				// A file that cannot be read, or a directory when listing is off, gets a 403 page.
				if (!file.canRead() || (!allowListing && file.isDirectory())) {
					response.setStatusCode(HttpStatus.SC_FORBIDDEN);
					NStringEntity entity = new NStringEntity("<html><body><h1>Access denied</h1></body></html>", "utf-8");
					entity.setContentType("text/html");
					response.setEntity(entity);
					Log.e("MyHttpRequestHandler", "File " + targetUri + " not found");
					System.out.println("Cannot read file " + targetUri);
				} else {
					response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
					response.setHeader("Pragma", "no-cache");
					response.setHeader("Expires", "0");
					// setHeader replaces the Last-Modified value set above with the current time.
					response.setHeader("Last-Modified", dateFormat.format(System.currentTimeMillis()));

					if (isDir) {
						// The listing is paged from startIndex using MyServerService.pageSize.
						String page = listingBuilder.renderPage(targetUri, path, startIndex, MyServerService.pageSize, defaultPages);
						NStringEntity entity = new NStringEntity(page, "utf-8");
						entity.setContentType("text/html");
						response.setEntity(entity);
						Log.i("MyHttpRequestHandler", "directory," + " " + targetUri);
					} else {
						// detect if file has been modified
						if (request.containsHeader("If-Modified-Since")) {
							try {
								String strLastModifiedDate = request.getFirstHeader("If-Modified-Since").getValue();
								if (strLastModifiedDate != null && strLastModifiedDate.trim().length() > 0) {
									// Header dates have whole-second precision while lastModified
									// is in milliseconds. A file modified at 10:00:00.500 with a
									// header of 10:00:00 compares as older, so the full file is
									// sent.
									if (dateFormat.parse(strLastModifiedDate).getTime() >= file.lastModified()) {
										response.setStatusCode(HttpStatus.SC_NOT_MODIFIED);
										Log.e("MyHttpRequestHandler", " 304 not modified file");
										trigger.submitResponse(response);
										return;
									}
								}
							} catch (ParseException ex) {
								Log.e("MyHttpRequestHandler", "ParseException", ex);
							}
						}

						String enc = URLEncoder.encode(fileName, "UTF-8");
						response.setStatusCode(HttpStatus.SC_OK);
						// The query parameter action=download makes the file an attachment;
						// otherwise it is shown inline.
						if (download) {
							response.setHeader("Content-Disposition", "attachment; filename=\"" + enc + "\"");
							Log.i("MyHttpRequestHandler", ": serving file download,"+ " " + targetUri);
						} else {
							response.setHeader("Content-Disposition", "inline; filename=\"" + enc + "\"");
							Log.i("MyHttpRequestHandler", ": serving file inline,"+ " " + targetUri);
						}
						response.setEntity(new NFileEntity(file, contentType));
					}
				}
			}
		}
		// This submits every non-early-return outcome, including the 404 and 403 pages.
		trigger.submitResponse(response);
	}

}
