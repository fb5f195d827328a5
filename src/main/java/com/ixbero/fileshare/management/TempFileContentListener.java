/*
 * Streams incoming request body content into a new temporary file, appending each chunk at a
 * running offset. contentAvailable may run many times as data arrives; finished then closes the
 * stream and its channel. A FileContentDecoder writes straight into the file channel, while any
 * other decoder is wrapped as a readable channel and pulled in with transferFrom.
 */
package com.ixbero.fileshare.management;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

import org.apache.http.nio.ContentDecoder;
import org.apache.http.nio.ContentDecoderChannel;
import org.apache.http.nio.FileContentDecoder;
import org.apache.http.nio.IOControl;
import org.apache.http.nio.entity.ContentListener;

/**
 * temp file content listener
 */
final class TempFileContentListener implements ContentListener {

  private final boolean fileTransferEnabled;
  private final File tempFile;
  private final FileOutputStream output;
  private final FileChannel channel;

  private long offset = 0;

  TempFileContentListener() throws IOException {
      fileTransferEnabled = true;
      // A null directory places the file in the system default temp directory.
      tempFile = File.createTempFile("tmp", ".tmp", null);
      output = new FileOutputStream(tempFile);
      channel = output.getChannel();
  }

  @Override
  public final void contentAvailable(final ContentDecoder decoder, final IOControl ioctrl) throws IOException {

    long transferred;
    if (fileTransferEnabled && decoder instanceof FileContentDecoder) {
      transferred = ((FileContentDecoder)decoder).transfer(channel, offset, Long.MAX_VALUE);
    } else {
      ReadableByteChannel source = new ContentDecoderChannel(decoder);
      transferred = channel.transferFrom(source, offset, Long.MAX_VALUE);
    }

    // The offset advances only on a positive count, so a zero or negative result leaves the next
    // write position unchanged.
    if (transferred > 0) {
      this.offset += transferred;
    }
  }

  @Override
  public final void finished() {
    // Each close is tried separately, so a failure on the stream still lets the channel close;
    // errors are dropped.
    try {
      output.close();
    } catch (IOException ignore) { }
    try {
      channel.close();
    } catch (IOException ignore) { }
  }
}
