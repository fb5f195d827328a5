/*
 * Logs connection events from the non-blocking HttpCore server under the "MyHttpServerService"
 * tag. Opens, timeouts and closes are logged at info level, and I/O and protocol failures at error
 * level with the stack trace. MyServerService.startServer installs it on the service handler.
 */
package com.ixbero.fileshare.management;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.nio.NHttpConnection;
import org.apache.http.nio.protocol.EventListener;

final class EventLogger implements EventListener 
{

	@Override
	public final void connectionOpen(final NHttpConnection conn) 
	{
		Log.i("MyHttpServerService", "EventLogger::Connection open: " + conn);
	}

	@Override
	public final void connectionTimeout(final NHttpConnection conn) 
	{
		Log.i("MyHttpServerService", "EventLogger::Connection timed out: " + conn);
	}

	@Override
	public final void connectionClosed(final NHttpConnection conn) 
	{
		Log.i("MyHttpServerService", "EventLogger::Connection closed: " + conn);
	}

	@Override
	public final void fatalIOException(final IOException ex,final NHttpConnection conn) 
	{
		// The exception is only logged; nothing here closes or alters the connection.
		Log.e("MyHttpServerService", "EventLogger::I/O error: "+ ex.getMessage(), ex);
	}

	@Override
	public final void fatalProtocolException( final HttpException ex,final NHttpConnection conn) 
	{
		Log.e("MyHttpServerService", "EventLogger::HTTP error: "+ ex.getMessage(), ex);
	}

}
